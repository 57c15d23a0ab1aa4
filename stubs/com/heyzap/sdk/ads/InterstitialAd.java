// Stand-in for the Heyzap SDK's interstitial ads (an outside ad service); see AdUnit.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
    private static final AdUnit s_unit = new AdUnit();

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        s_unit.setOnStatusListener(listener);
    }

    public static void fetch() {
        s_unit.fetch("default");
    }

    public static boolean isAvailable() {
        return s_unit.isAvailable();
    }

    public static void display(Activity activity) {
        s_unit.display(activity);
    }
}
