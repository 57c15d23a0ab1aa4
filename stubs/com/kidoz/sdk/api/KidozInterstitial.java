// Stand-in for the Kidoz SDK's interstitial (an outside ad service). A load succeeds when the SDK
// is initialized and the device's network is connected; a show uses the ad up, and the user
// closes it.
package com.kidoz.sdk.api;

import android.app.Activity;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public class KidozInterstitial {
    public enum AD_TYPE {
        INTERSTITIAL
    }

    private BaseInterstitial.IOnInterstitialEventListener m_listener = null;
    private boolean m_loaded;

    public KidozInterstitial(Activity activity, AD_TYPE adType) {
    }

    public void setOnInterstitialEventListener(BaseInterstitial.IOnInterstitialEventListener listener) {
        m_listener = listener;
    }

    public void loadAd() {
        m_loaded = KidozSDK.isInitialized() && KidozSDK.isConnected();
        if (m_listener == null) {
            return;
        }
        if (m_loaded) {
            m_listener.onReady();
        } else {
            m_listener.onLoadFailed();
        }
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    /**
     * Calls back at once; the real SDK waits for the user.
     */
    public void show() {
        if (!m_loaded) {
            return;
        }
        m_loaded = false;
        if (m_listener != null) {
            m_listener.onOpened();
            m_listener.onClosed();
        }
    }
}
