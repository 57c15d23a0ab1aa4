// Stand-in for the Fyber SDK's request errors (an outside ad service).
package com.fyber.requesters;

public enum RequestError {
    CONNECTION_ERROR
}
