// Stand-in for the Kidoz SDK's initialization listener (an outside ad service).
package com.kidoz.sdk.api.interfaces;

public interface SDKEventListener {
    void onInitSuccess();

    void onInitError(String errorMessage);
}
