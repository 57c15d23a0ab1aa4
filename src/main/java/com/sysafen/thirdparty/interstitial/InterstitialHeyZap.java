/*
 * Adapts the Heyzap interstitial SDK to the InterstitialAdSdk contract. The constructor checks a
 * metadata switch and the shared CommonHeyzap setup, then registers a status listener and starts
 * the first fetch. The listener turns each SDK event into the matching base-class callback and
 * keeps m_isInterstitialReady in step with fetch results. showInterstitialAd reads m_isConfigured
 * and that flag to choose between displaying on the foreground activity and fetching again while
 * reporting a failure.
 */
package com.sysafen.thirdparty.interstitial;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

public class InterstitialHeyZap extends InterstitialAdSdk
{

    /**
     * Set only after the listener is registered, so a constructor that returned early or threw
     * leaves every show request on the not-configured path.
     */
    boolean m_isConfigured;
    /**
     * Written by the listener callbacks and cleared on display; showInterstitialAd treats it as a
     * second sign of an ad besides InterstitialAd.isAvailable().
     */
    boolean m_isInterstitialReady;

    public InterstitialHeyZap()
    {
        // The metadata key must be true and CommonHeyzap must exist and report itself configured;
        // if any check fails, both flags stay false and no listener is installed.
        if (!getBooleanMetadata("fgl.heyzap.interstitials_enable") ||
                CommonHeyzap.getInstance() == null ||
                !CommonHeyzap.getInstance().isConfigured())
        {
            logDebug("interstitials not configured");
            return;
        }

        try
        {
            InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
                @Override
                public void onAvailable(String tag) {
                    logDebug("interstitial: onAvailable for tag: " + tag);
                    // Readiness is set before the base class is told, so a show request made from
                    // inside onInterstitialReady already sees true.
                    m_isInterstitialReady = true;

                    onInterstitialReady();
                }

                @Override
                public void onFailedToFetch(String tag) {
                    logDebug("interstitial: onFailedToFetch for tag: " + tag);
                    // A failed fetch clears readiness and starts no retry; the next fetch comes
                    // from a later showInterstitialAd call that finds no ad.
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

                    // Hiding the ad is reported as completion; no new fetch is started here.
                    onInterstitialCompleted();
                }

                @Override
                public void onFailedToShow(String tag) {
                    logDebug("interstitial: onFailedToShow for tag: " + tag);

                    onInterstitialFailedToShow();
                }

                // Audio events are only logged and have no base-class counterpart.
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

            // Loading is reported before the fetch starts, so it precedes any ready or unavailable
            // callback that the fetch produces.
            onInterstitialLoading();

            InterstitialAd.fetch();
        }
        catch (Exception ex)
        {
            // Catching Error as well as Exception also covers linkage errors such as
            // NoClassDefFoundError, so construction still completes and m_isConfigured stays
            // false.
            logDebug("exception initializing Heyzap: " + ex.toString());
            ex.printStackTrace();
        }
        catch (Error er)
        {
            logDebug("error initializing Heyzap: " + er.toString());
            er.printStackTrace();
        }
    }

    @Override
    public String getSdkName()
    {
        return "HeyZap";
    }

    @Override
    public String getSdkVersion()
    {
        // This placeholder is what callers get when getVersion throws.
        String version = "0.0.0";
        try
        {
            version = HeyzapAds.getVersion();
        }
        catch (Exception ex)
        {
            logVersionError("exception in HeyzapAds.getVersion: " + ex.toString(), ex);
        }
        catch (Error er)
        {
            logVersionError("error in HeyzapAds.getVersion: " + er.toString(), er);
        }
        return version;
    }

    @Override
    public String getSdkId()
    {
        return "heyzap";
    }

    @Override
    public boolean showInterstitialAd()
    {
        // Passes a null ad point; the overload never reads it.
        return showInterstitialAd(null);
    }

    @Override
    public void forceHide()
    {
    }

    @Override
    public boolean showInterstitialAd(String adPoint)
    {
        // Becomes true only after display is called; every other path returns false and calls
        // onInterstitialFailedToShow once.
        boolean canDisplayInterstitial = false;
        if (m_isConfigured)
        {
            try
            {
                //show if either the SDK reports an ad or the listener marked one as ready
                if (InterstitialAd.isAvailable() || m_isInterstitialReady)
                {
                    logDebug("show");
                    // Clearing the flag first means a second show before the next onAvailable
                    // depends on isAvailable() alone.
                    m_isInterstitialReady = false;
                    InterstitialAd.display(Enhance.getForegroundActivity());
                    canDisplayInterstitial = true;
                }
                else
                {
                    // With nothing ready, a fetch is started so a later call may find an ad, and
                    // this request is still reported as failed.
                    InterstitialAd.fetch();
                    logDebug("no ad is currently ready");
                    onInterstitialFailedToShow();
                }
            }
            catch (Exception ex)
            {
                logError("exception showing Heyzap ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            }
            catch (Error er)
            {
                logError("error showing Heyzap ad: " + er.toString(), er);
                onInterstitialFailedToShow();
            }
        }
        else
        {
            logDebug("not configured");
            onInterstitialFailedToShow();
        }
        return canDisplayInterstitial;
    }
}
