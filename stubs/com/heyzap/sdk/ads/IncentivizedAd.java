// Stand-in for the Heyzap SDK's incentivized (rewarded) ads (an outside ad service); see AdUnit.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
    private static final AdUnit s_unit = new AdUnit();

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        s_unit.setOnStatusListener(listener);
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        s_unit.setOnIncentiveResultListener(listener);
    }

    public static void fetch(String tag) {
        s_unit.fetch(tag);
    }

    public static boolean isAvailable() {
        return s_unit.isAvailable();
    }

    /**
     * All callbacks fire before this returns; the real SDK reports them later.
     */
    public static void display(Activity activity) {
        s_unit.display(activity);
    }
}
