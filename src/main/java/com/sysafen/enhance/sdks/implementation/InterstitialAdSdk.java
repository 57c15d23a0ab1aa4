/*
 * Declares what an interstitial connector must do: show, with or without an ad point, returning
 * whether it did, and force-hide. The event hooks only write to the log under the connector's
 * name. A subclass calls them as the ad network reports progress, and the game is not told of any
 * of them.
 */
package com.sysafen.enhance.sdks.implementation;

/**
 * Interstitial ads. The events are reported to the log.
 */
public abstract class InterstitialAdSdk extends BaseSdk {

    public abstract boolean showInterstitialAd();

    public abstract boolean showInterstitialAd(String adPoint);

    public abstract void forceHide();

    protected void onInterstitialLoading() {
        logDebug("interstitial loading");
    }

    protected void onInterstitialReady() {
        logDebug("interstitial ready");
    }

    protected void onInterstitialUnavailable() {
        logDebug("interstitial unavailable");
    }

    protected void onInterstitialShowing() {
        logDebug("interstitial showing");
    }

    protected void onInterstitialClicked() {
        logDebug("interstitial clicked");
    }

    protected void onInterstitialCompleted() {
        logDebug("interstitial completed");
    }

    protected void onInterstitialFailedToShow() {
        logDebug("interstitial failed to show");
    }
}
