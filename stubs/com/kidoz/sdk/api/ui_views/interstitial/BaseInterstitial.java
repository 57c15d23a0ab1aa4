// Stand-in for the Kidoz SDK's interstitial base (an outside ad service): its listener type.
package com.kidoz.sdk.api.ui_views.interstitial;

public class BaseInterstitial {

    public interface IOnInterstitialEventListener {
        void onClosed();

        void onOpened();

        void onReady();

        void onLoadFailed();

        void onNoOffers();
    }
}
