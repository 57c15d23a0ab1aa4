// Stand-in for the Fyber SDK's offer wall requester (an outside ad service). Once the SDK is
// started and the device's network is connected, the wall is available as an Intent that opens the
// stand-in's wall screen.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.OfferWallActivity;

public class OfferWallRequester {
    private final RequestCallback m_callback;

    private OfferWallRequester(RequestCallback callback) {
        m_callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    /**
     * The stand-in's wall never redirects out of the app.
     */
    public OfferWallRequester closeOnRedirect(boolean closeOnRedirect) {
        return this;
    }

    /**
     * Answers before request returns; the SDK answers only after its network round trip.
     */
    public void request(Context context) {
        if (!Fyber.isStarted()) {
            m_callback.onAdNotAvailable(AdFormat.OFFER_WALL);
        } else if (!isConnected(context)) {
            m_callback.onRequestError(RequestError.CONNECTION_ERROR);
        } else {
            m_callback.onAdAvailable(new Intent(context, OfferWallActivity.class));
        }
    }

    static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
