// Stand-in for the Fyber SDK's start-up (an outside ad service): it only records that the SDK was
// started, which its requesters check.
package com.fyber;

import android.app.Activity;

public class Fyber {
    private static boolean s_started = false;

    private Fyber() {
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public void start() {
        s_started = true;
    }

    public static boolean isStarted() {
        return s_started;
    }
}
