// Stand-in for the Fyber SDK's offer wall requester (an outside ad service). Once the SDK is
// started and the device's network is connected, the wall is available as an Intent; the stand-in
// has no wall screen of its own.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;

public class OfferWallRequester {
    public static final String ACTION_OFFER_WALL = "com.fyber.ads.OFFER_WALL";
    private final RequestCallback m_callback;
    private boolean m_closeOnRedirect;

    private OfferWallRequester(RequestCallback callback) {
        m_callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester closeOnRedirect(boolean closeOnRedirect) {
        m_closeOnRedirect = closeOnRedirect;
        return this;
    }

    public void request(Context context) {
        if (!Fyber.isStarted()) {
            m_callback.onAdNotAvailable(AdFormat.OFFER_WALL);
        } else if (!isConnected(context)) {
            m_callback.onRequestError(RequestError.CONNECTION_ERROR);
        } else {
            m_callback.onAdAvailable(new Intent(ACTION_OFFER_WALL).putExtra("CLOSE_ON_REDIRECT", m_closeOnRedirect));
        }
    }

    static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
