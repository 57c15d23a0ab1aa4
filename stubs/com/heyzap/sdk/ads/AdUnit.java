// Part of the Heyzap stand-in: the state of one ad format. A fetch makes an ad available when the
// SDK was started and the device's network is connected; a display uses it up, and the user
// watches it to the end and closes it.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class AdUnit {
    private HeyzapAds.OnStatusListener m_statusListener = null;
    private HeyzapAds.OnIncentiveResultListener m_incentiveListener = null;
    private boolean m_available;
    private String m_tag = "default";

    void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        m_statusListener = listener;
    }

    void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        m_incentiveListener = listener;
    }

    void fetch(String tag) {
        m_tag = tag;
        m_available = HeyzapAds.s_context != null && isConnected(HeyzapAds.s_context);
        if (m_statusListener == null) {
            return;
        }
        if (m_available) {
            m_statusListener.onAvailable(tag);
        } else {
            m_statusListener.onFailedToFetch(tag);
        }
    }

    boolean isAvailable() {
        return m_available;
    }

    /**
     * Calls back at once and shows nothing; the real SDK calls back as the user watches and closes
     * the ad.
     */
    void display(Activity activity) {
        if (!m_available) {
            if (m_statusListener != null) {
                m_statusListener.onFailedToShow(m_tag);
            }
            return;
        }
        m_available = false;
        if (m_statusListener != null) {
            m_statusListener.onShow(m_tag);
        }
        if (m_incentiveListener != null) {
            m_incentiveListener.onComplete(m_tag);
        }
        if (m_statusListener != null) {
            m_statusListener.onHide(m_tag);
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
