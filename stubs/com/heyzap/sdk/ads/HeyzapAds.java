// Stand-in for the Heyzap ads SDK (an outside ad service): HeyzapAds.start and the listener types.
// It shows no ads; see AdUnit for what a fetch and a display do.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;

public class HeyzapAds {
    static final String VERSION = "stand-in 1.0";
    static Context s_context = null;

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    /**
     * Ignores the key and flags, unlike the real SDK.
     */
    public static void start(String publisherKey, Activity activity, int flags) {
        s_context = activity.getApplicationContext();
    }

    public static String getVersion() {
        return VERSION;
    }
}
