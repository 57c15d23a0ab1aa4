// Stand-in for the Fyber SDK's virtual-currency requester and its server (an outside ad service).
// The server's ledger holds the coins the user earned; each answer gives the coins earned since
// the previous answer. The answer is posted to the main looper, as a network round trip would be.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {
    private static int s_earnedCoins = 0;
    private static int s_reportedCoins = 0;
    private final VirtualCurrencyCallback m_callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        m_callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /**
     * Stands in for the user completing an offer in the wall; the app never calls it.
     */
    public static synchronized void earnCoins(int coins) {
        s_earnedCoins += coins;
    }

    private static synchronized int takeDeltaOfCoins() {
        int delta = s_earnedCoins - s_reportedCoins;
        s_reportedCoins = s_earnedCoins;
        return delta;
    }

    public void request(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!Fyber.isStarted()) {
                    m_callback.onError(new VirtualCurrencyErrorResponse());
                } else if (!OfferWallRequester.isConnected(context)) {
                    m_callback.onRequestError(RequestError.CONNECTION_ERROR);
                } else {
                    m_callback.onSuccess(new VirtualCurrencyResponse(takeDeltaOfCoins()));
                }
            }
        });
    }
}
