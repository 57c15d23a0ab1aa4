package com.sysafen.enhance.sdks.implementation;

/**
 * Offerwalls. The events are reported to the log; the coins earned reach the game through Enhance.
 */
public abstract class OfferwallSdk extends BaseSdk {

    /**
     * False when the wall cannot open, e.g. when unconfigured or offline.
     */
    public abstract boolean showOfferwall();

    public abstract boolean showOfferwall(String placement);

    public abstract void forceHide();

    /**
     * Log only; the coins go through Enhance instead.
     */
    protected void onOfferwallReady() {
        logDebug("offerwall ready");
    }

    protected void onOfferwallUnavailable() {
        logDebug("offerwall unavailable");
    }

    protected void onOfferwallShowing() {
        logDebug("offerwall showing");
    }
}
