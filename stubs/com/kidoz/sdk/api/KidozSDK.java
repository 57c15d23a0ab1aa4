// Stand-in for the Kidoz SDK (an outside ad service): initialization, answered at once to the
// listener. It shows no ads.
package com.kidoz.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kidoz.sdk.api.interfaces.SDKEventListener;

public class KidozSDK {
    static Context s_context = null;
    private static SDKEventListener s_listener = null;

    public static void setSDKListener(SDKEventListener listener) {
        s_listener = listener;
    }

    public static void initialize(Activity activity, String publisherId, String securityToken) {
        // Only non-emptiness is checked here; the real SDK verifies these credentials with its
        // servers.
        boolean valid = publisherId != null && !publisherId.isEmpty() && securityToken != null && !securityToken.isEmpty();
        s_context = valid ? activity.getApplicationContext() : null;
        if (s_listener == null) {
            return;
        }
        if (valid) {
            s_listener.onInitSuccess();
        } else {
            s_listener.onInitError("invalid publisher id or security token");
        }
    }

    static boolean isInitialized() {
        return s_context != null;
    }

    static boolean isConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) s_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
