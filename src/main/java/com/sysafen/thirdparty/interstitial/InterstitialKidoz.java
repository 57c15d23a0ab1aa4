/*
 * Adapts Kidoz interstitials to the InterstitialAdSdk contract in one of two forms chosen by
 * metadata: a KidozInterstitial ad or a FeedView. Construction only marks the adapter configured
 * and registers with CommonKidoz. The ad object is built in initialize, which runs immediately if
 * the shared SDK is already initialized, or later from the SDK-init listener, and at most once
 * thanks to m_initialized. Listener callbacks set m_isInterstitialReady and forward events to the
 * base class. showInterstitialAd needs both m_isConfigured and m_initialized and posts the actual
 * show to the foreground activity's UI thread.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.kidoz.sdk.api.FeedView;
import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.interfaces.IOnFeedViewEventListener;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public class InterstitialKidoz extends InterstitialAdSdk
{
    /**
     * A metadata value other than these two makes initialize build nothing, so every later show
     * request fails.
     */
    private final String TYPE_STANDARD = "STANDARD";
    private final String TYPE_FEED_VIEW = "FEED_VIEW";

    private KidozInterstitial mInterstitial;
    private FeedView mFeedView;

    /**
     * True once the switch and CommonKidoz checks pass and the listener is registered, even if the
     * SDK has not finished initializing.
     */
    boolean m_isConfigured;
    /**
     * Guards initialize so the ad object is built only once, whether the call comes from the
     * constructor or the SDK-init callback.
     */
    boolean m_initialized;
    /**
     * Set by onReady or onViewReady and cleared by a load failure, no offers, or a STANDARD show;
     * fetchAd skips loading while it is true.
     */
    boolean m_isInterstitialReady;

    /**
     * Passed to CommonKidoz so that initialize runs once the shared SDK finishes its own setup,
     * which covers an adapter built before that point.
     */
    private CommonKidoz.SdkListener m_sdkListener = new CommonKidoz.SdkListener() {
        @Override
        public void onSdkInitComplete() {

            initialize();
        }
    };

    private String interstitialType;

    public InterstitialKidoz()
    {
        // A missing or empty value falls back to STANDARD; for example, an unset key gives a
        // KidozInterstitial.
        interstitialType = getStringMetadata("fgl.kidoz.interstitial.type");
        if(interstitialType == null || interstitialType.equals(""))
        {
            interstitialType = TYPE_STANDARD;
        }

        // If any check fails, m_isConfigured stays false, but interstitialType has already been
        // set.
        if (!Enhance.getBooleanMetadata("fgl.kidoz.interstitials_enable") ||
                CommonKidoz.getInstance() == null ||
                !CommonKidoz.getInstance().isConfigured())
        {
            logDebug("interstitials not configured");
        }
        else
        {
            try
            {
                // The listener is registered before the initialized check, so initialize runs
                // either now or from the callback; m_initialized stops a second run if both
                // happen.
                CommonKidoz.getInstance().setInterstitialListener(m_sdkListener);

                logDebug("configured");
                m_isConfigured = true;
                if(CommonKidoz.getInstance().isInitialized())
                {
                    initialize();
                }
            }
            catch (Exception ex)
            {
                logDebug("exception configuring Kidoz: " + ex.toString());
                ex.printStackTrace();
            }
            catch (Error er)
            {
                logDebug("error configuring Kidoz: " + er.toString());
                er.printStackTrace();
            }
        }
    }

    @Override
    public String getSdkName()
    {
        return CommonKidoz.SDK_NAME;
    }

    @Override
    public String getSdkVersion()
    {
        return CommonKidoz.SDK_VERSION;
    }

    @Override
    public String getSdkId()
    {
        return CommonKidoz.SDK_ID;
    }

    /**
     * Builds the ad object with whatever activity is in the foreground at that moment, attaches
     * its listener, then starts the first load.
     */
    private void initialize()
    {
        if(!m_initialized)
        {
            m_initialized = true;

            if(interstitialType.equals(TYPE_STANDARD)){
                mInterstitial = new KidozInterstitial(Enhance.getForegroundActivity(), KidozInterstitial.AD_TYPE.INTERSTITIAL);
                mInterstitial.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
                    @Override
                    public void onClosed()
                    {
                        logDebug("onClosed");
                        // Completion is reported before the reload; fetchAd can load here because
                        // the show path already cleared m_isInterstitialReady.
                        onInterstitialCompleted();

                        //reload
                        fetchAd();
                    }

                    @Override
                    public void onOpened()
                    {
                        logDebug("onOpened");
                    }

                    @Override
                    public void onReady()
                    {
                        logDebug("onReady");
                        m_isInterstitialReady = true;
                        // The flag is set before the base class is told, so a show triggered from
                        // onInterstitialReady passes the ready check.
                        onInterstitialReady();
                    }

                    @Override
                    public void onLoadFailed()
                    {
                        logDebug("onLoadFailed");
                        m_isInterstitialReady = false;
                        // A failed load is reported as no ad and starts no retry; a later show
                        // request calls fetchAd.
                        onInterstitialUnavailable();
                    }

                    @Override
                    public void onNoOffers()
                    {
                        //no offers: report to Enhance that there are no ads
                        m_isInterstitialReady = false;
                        onInterstitialUnavailable();
                    }
                });
            }
            else if(interstitialType.equals(TYPE_FEED_VIEW)){
                // The feed view has no load step; its readiness comes from onViewReady.
                mFeedView = new FeedView(Enhance.getForegroundActivity());
                mFeedView.setOnFeedViewEventListener(new IOnFeedViewEventListener() {
                    @Override
                    public void onDismissView() {
                        logDebug("onDismissView");
                        onInterstitialCompleted();

                        //reload
                        fetchAd();
                    }

                    @Override
                    public void onReadyToShow() {
                        // Only logged; readiness for the feed view is taken from onViewReady.
                        logDebug("onReadyToShow");
                    }

                    @Override
                    public void onViewReady() {
                        logDebug("onViewReady");
                        m_isInterstitialReady = true;
                        onInterstitialReady();
                    }
                });
            }

            // Called after the listener is attached, so load callbacks reach it.
            fetchAd();
        }
    }

    private void fetchAd()
    {
        // Does nothing before initialize. In STANDARD mode it also skips loading when there is no
        // ad object or an ad is already ready, so repeated calls do not reload a loaded ad.
        if(m_initialized)
        {
            if(interstitialType.equals(TYPE_STANDARD))
            {
                if (mInterstitial != null && !m_isInterstitialReady) {
                    mInterstitial.loadAd();
                }
            }
            else if(interstitialType.equals(TYPE_FEED_VIEW))
            {
                //nothing to load for the feed view
            }
        }
    }

    @Override
    public boolean showInterstitialAd()
    {
        return showInterstitialAd(null);
    }

    @Override
    public void forceHide()
    {
    }

    @Override
    public boolean showInterstitialAd(String adPoint)
    {
        // Both are needed: configured means the setup checks passed, initialized means the ad
        // object exists.
        if (m_isConfigured && m_initialized)
        {
            try
            {
                // Because && binds tighter than ||, this reads: ready AND (STANDARD with a loaded
                // ad object, OR FEED_VIEW). For example, FEED_VIEW with ready true passes without
                // any isLoaded check.
                if(this.m_isInterstitialReady && (interstitialType.equals(TYPE_STANDARD) && mInterstitial != null && mInterstitial.isLoaded() || interstitialType.equals(TYPE_FEED_VIEW))) {
                    logDebug("show");

                    if(interstitialType.equals(TYPE_STANDARD) || interstitialType.equals(TYPE_FEED_VIEW)) {
                        Activity adActivity = Enhance.getForegroundActivity();
                        if (adActivity != null) {
                            // The show runs later on the UI thread, so true is returned before it
                            // happens; exceptions there are only logged and not reported as failed
                            // shows.
                            adActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(interstitialType.equals(TYPE_STANDARD)) {
                                            // Clearing readiness before show lets the fetchAd
                                            // after onClosed load the next ad.
                                            m_isInterstitialReady = false;
                                            onInterstitialUnavailable();
                                            mInterstitial.show();
                                        } else if(interstitialType.equals(TYPE_FEED_VIEW)) {
                                            // This path leaves m_isInterstitialReady set, so a
                                            // later request can show the feed view again without a
                                            // new onViewReady.
                                            mFeedView.showView();
                                        }
                                    } catch (Exception ex) {
                                        logError("exception showing Kidoz ad: " + ex.toString(), ex);
                                    } catch (Error er) {
                                        logError("error showing Kidoz ad: " + er.toString(), er);
                                    }
                                }
                            });
                        }
                    }
                    return true;
                }
                else
                {
                    // A load is requested for later calls, and this request is reported as failed.
                    fetchAd();
                    logDebug("no ad is currently ready");
                    onInterstitialFailedToShow();
                }
            }
            catch (Exception ex)
            {
                logError("exception showing Kidoz ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            }
            catch (Error er)
            {
                logError("error showing Kidoz ad: " + er.toString(), er);
                onInterstitialFailedToShow();
            }
        }
        else
        {
            logDebug("not configured");
            onInterstitialFailedToShow();
        }
        // Reached by each path that does not enter the show branch, including caught exceptions.
        return false;
    }

}
