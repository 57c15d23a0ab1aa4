// Stand-in for the Fyber SDK's ad formats (an outside ad service).
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL
}
