/*
 * Wraps the Heyzap interstitial SDK as an InterstitialAdSdk. The constructor registers a status
 * listener and starts a fetch. The listener callbacks keep m_isInterstitialReady current and
 * forward each event to the base class. showInterstitialAd either displays on the foreground
 * activity or fetches again and reports failure. getSdkName and getSdkId return the same strings
 * as InterstitialHeyZap, so both adapters identify as the same SDK.
 */
package com.sysafen.thirdparty.interstitial;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

/**
 * Same flow as the plain Heyzap adapter, but gated on the mediation metadata key; it shares the
 * plain adapter's Heyzap setup, CommonHeyzap.
 */
public class InterstitialHeyZapMediation extends InterstitialAdSdk {
    /**
     * Becomes true only when the listener has been set without throwing; until then every show
     * request takes the not-configured branch.
     */
    boolean m_isConfigured;
    /**
     * Set by onAvailable, cleared by onFailedToFetch and by each display.
     */
    boolean m_isInterstitialReady;

    public InterstitialHeyZapMediation() {
        // The mediation metadata key must be true and CommonHeyzap must exist and be configured; a
        // failed check returns before any listener is set.
        if (!getBooleanMetadata("fgl.heyzap_mediation.interstitials_enable") ||
                CommonHeyzap.getInstance() == null ||
                !CommonHeyzap.getInstance().isConfigured()) {
            logDebug("interstitials not configured");
            return;
        }

        try {
            InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
                @Override
                public void onAvailable(String tag) {
                    logDebug("interstitial: onAvailable for tag: " + tag);
                    // Marked before onInterstitialReady runs, so code reacting to that callback
                    // can show immediately.
                    m_isInterstitialReady = true;

                    onInterstitialReady();
                }

                @Override
                public void onFailedToFetch(String tag) {
                    logDebug("interstitial: onFailedToFetch for tag: " + tag);
                    // No retry is scheduled; the next fetch comes from a show request that finds
                    // nothing ready.
                    m_isInterstitialReady = false;

                    onInterstitialUnavailable();
                }

                @Override
                public void onShow(String tag) {
                    logDebug("interstitial: onShow for tag: " + tag);

                    onInterstitialShowing();
                }

                @Override
                public void onClick(String tag) {
                    logDebug("interstitial: onClick for tag: " + tag);

                    onInterstitialClicked();
                }

                @Override
                public void onHide(String tag) {
                    logDebug("interstitial: onHide for tag: " + tag);

                    // Completion is reported on hide; no refetch follows here.
                    onInterstitialCompleted();
                }

                @Override
                public void onFailedToShow(String tag) {
                    logDebug("interstitial: onFailedToShow for tag: " + tag);

                    onInterstitialFailedToShow();
                }

                // Audio callbacks are logged only.
                @Override
                public void onAudioStarted() {
                    logDebug("interstitial: onAudioStarted");
                }

                @Override
                public void onAudioFinished() {
                    logDebug("interstitial: onAudioFinished");
                }
            });

            logDebug("ready");
            m_isConfigured = true;

            // Loading is announced before the fetch, ahead of any ready or unavailable event the
            // fetch produces.
            onInterstitialLoading();

            InterstitialAd.fetch();
        } catch (Exception ex) {
            // Errors are caught too, so linkage failures such as NoClassDefFoundError leave the
            // adapter built but unconfigured.
            logDebug("exception initializing Heyzap: " + ex.toString());
            ex.printStackTrace();
        } catch (Error er) {
            logDebug("error initializing Heyzap: " + er.toString());
            er.printStackTrace();
        }
    }

    @Override
    public String getSdkName() {
        return "HeyZap";
    }

    @Override
    public String getSdkVersion() {
        // Returned unchanged if getVersion throws.
        String version = "0.0.0";
        try {
            version = HeyzapAds.getVersion();
        } catch (Exception ex) {
            logVersionError("exception in HeyzapAds.getVersion: " + ex.toString(), ex);
        } catch (Error er) {
            logVersionError("error in HeyzapAds.getVersion: " + er.toString(), er);
        }
        return version;
    }

    @Override
    public String getSdkId() {
        return "heyzap";
    }

    @Override
    public boolean showInterstitialAd() {
        // The null ad point is never read by the overload.
        return showInterstitialAd(null);
    }

    @Override
    public void forceHide() {
    }

    @Override
    public boolean showInterstitialAd(String adPoint) {
        // Only the display branch sets this to true; each other branch reports one failed show and
        // returns false.
        boolean canDisplayInterstitial = false;
        if (m_isConfigured) {
            try {
                //show if either the SDK reports an ad or the listener marked one as ready
                if (InterstitialAd.isAvailable() || m_isInterstitialReady) {
                    logDebug("show");
                    // Cleared before display, so the flag cannot allow a second show of the same
                    // ad.
                    m_isInterstitialReady = false;
                    InterstitialAd.display(Enhance.getForegroundActivity());
                    canDisplayInterstitial = true;
                } else {
                    // A fresh fetch is requested for later calls while the current request is
                    // reported as failed.
                    InterstitialAd.fetch();
                    logDebug("no ad is currently ready");
                    onInterstitialFailedToShow();
                }
            } catch (Exception ex) {
                logError("exception showing Heyzap ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            } catch (Error er) {
                logError("error showing Heyzap ad: " + er.toString(), er);
                onInterstitialFailedToShow();
            }
        } else {
            logDebug("not configured");
            onInterstitialFailedToShow();
        }
        return canDisplayInterstitial;
    }
}
