/*
 * Connects Heyzap incentivized ads to the RewardedAdSdk base. The constructor runs only when its
 * flag is set and CommonHeyzap is configured. It registers result and status listeners on the
 * static IncentivizedAd API and starts a fetch under the tag "rewarded". Status callbacks drive
 * two flags: m_isRewardedAdReady says an ad is loaded, and m_isRewardedStateKnown says no fetch is
 * pending. networkIsConnected uses both to retry only after a failed fetch. showRewardedAd records
 * the placement and displays the ad. Later callbacks report showing, clicks, reward and
 * completion, and onHide starts the next fetch.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

public class RewardedHeyZap extends RewardedAdSdk {
    /**
     * Set by onAvailable, cleared by onFailedToFetch and by showRewardedAd just before display.
     */
    boolean m_isRewardedAdReady;
    /**
     * False while a fetch is pending and true once onAvailable or onFailedToFetch has answered.
     */
    boolean m_isRewardedStateKnown;
    boolean m_isConfigured;
    /**
     * Placement passed to the latest showRewardedAd, reported back in the show, click and failure
     * callbacks.
     */
    Placement m_shownPlacement;
    /**
     * Keeps the reward grant in onComplete and the completion in onHide from running at the same
     * time.
     */
    private Object m_lock = new Object();

    public RewardedHeyZap() {
        // Returning here leaves m_isConfigured false, so isAvailable is false and every show
        // fails.
        if (!getBooleanMetadata("fgl.heyzap.rewarded_enable") || (CommonHeyzap.getInstance() == null) || (!CommonHeyzap.getInstance().isConfigured())) {
            logDebug("rewarded ads not configured");
            return;
        }

        try {
            HeyzapAds.OnIncentiveResultListener incentiveResultListener = new HeyzapAds.OnIncentiveResultListener() {
                @Override
                public void onComplete(String tag) {
                    synchronized(m_lock) {
                        logDebug("rewarded: onComplete for tag: " + tag);
                        // The grant is reported as an item with amount 0; the tag is only logged.
                        onRewardedAdGranted(0, RewardType.ITEM);
                    }
                }
                
                @Override
                public void onIncomplete(String tag) {
                    logDebug("rewarded: onIncomplete for tag: " + tag);
                }
            };

            IncentivizedAd.setOnIncentiveResultListener(incentiveResultListener);

            HeyzapAds.OnStatusListener statusListener = new HeyzapAds.OnStatusListener() {
                @Override
                public void onShow(String tag) {
                    logDebug("rewarded: onShow for tag: " + tag);
                    onRewardedAdShowing(m_shownPlacement);
                }

                @Override
                public void onClick(String tag) {
                    logDebug("rewarded: onClick for tag: " + tag);
                    onRewardedAdClicked(m_shownPlacement);
                }

                @Override
                public void onHide(String tag) {
                    synchronized(m_lock) {
                        logDebug("rewarded: onHide for tag: " + tag);
                        onRewardedAdCompleted();
                        // Marked unknown before the fetch below, so networkIsConnected does not
                        // start a second fetch while this one is pending.
                        m_isRewardedStateKnown  = false;
                    }
                    IncentivizedAd.fetch("rewarded");
                }
                
                @Override
                public void onFailedToShow(String tag) {
                    logDebug("rewarded: onFailedToShow for tag: " + tag);
                    onRewardedAdFailedToShow(m_shownPlacement);
                }
                
                @Override
                public void onAvailable(String tag) {
                    logDebug("rewarded: onAvailable for tag: " + tag);
                    m_isRewardedAdReady = true;
                    m_isRewardedStateKnown = true;
                    // One fetched ad serves every placement, so readiness is reported for
                    // Placement.ANY.
                    onRewardedAdReady(Placement.ANY);
                }

                @Override
                public void onFailedToFetch(String tag) {
                    logDebug("rewarded: onFailedToFetch for tag: " + tag);
                    m_isRewardedAdReady = false;
                    // A finished fetch with no ad is the only state in which networkIsConnected
                    // retries.
                    m_isRewardedStateKnown = true;
                    onRewardedAdUnavailable(Placement.ANY);
                }
                
                @Override
                public void onAudioStarted() {
                    logDebug("rewarded: onAudioStarted");
                }
                
                @Override
                public void onAudioFinished() {
                    logDebug("rewarded: onAudioFinished");
                }
            };
            IncentivizedAd.setOnStatusListener(statusListener);

            logDebug("load rewarded ad");
            m_isRewardedStateKnown = false;
            IncentivizedAd.fetch("rewarded");
            m_isConfigured = true;
        } catch (Exception ex) {
            logDebug("exception initializing Heyzap: " + ex.toString());
            ex.printStackTrace();
        } catch (Error err) {
            logDebug("error initializing Heyzap: " + err.toString());
            err.printStackTrace();
        }
    }

    @Override
    public void forceHide() {
        //not applicable
    }

    @Override
    public boolean isAvailable(Placement placement) {
        // Both the SDK check and this adapter's flag must agree; any throw from the SDK yields
        // false.
        boolean rewardedReady = false;
        try {
            boolean isAvailable = IncentivizedAd.isAvailable();
            if (m_isConfigured && isAvailable && m_isRewardedAdReady) {
                rewardedReady = true;
            }
        } catch (Exception ex) {
            // a failing SDK check counts as not available
        } catch (Error err) {
            // a failing SDK check counts as not available
        }
        return rewardedReady;
    }

    @Override
    public void showRewardedAd(RewardCallback callbacks, Placement placement) {
        // Callbacks are stored first so every outcome below, including failure, reaches the
        // caller.
        initCallbacks(callbacks, placement);

        if (m_isConfigured) {
            try {                            
                if (IncentivizedAd.isAvailable() && m_isRewardedAdReady) {
                    Activity currentActivity = Enhance.getForegroundActivity();
                    // Cleared before display, so a second call before the next onAvailable fails
                    // instead of showing the same ad twice.
                    m_isRewardedAdReady = false;
                    m_shownPlacement = placement;
                    IncentivizedAd.display(currentActivity);
                } else {
                    // A missed show also starts a new fetch, so a later call can succeed.
                    m_isRewardedStateKnown  = false;
                    IncentivizedAd.fetch("rewarded");
                    logDebug("no rewarded ad is currently available");
                    onRewardedAdFailedToShow(placement);
                }
            } catch (Exception ex) {
                logError("exception showing Heyzap rewarded ad: " + ex.toString(), ex);
                onRewardedAdFailedToShow(placement);
            } catch (Error err) {
                logError("error showing Heyzap rewarded ad: " + err.toString(), err);
                onRewardedAdFailedToShow(placement);
            }
        } else {
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
        }
    }

    @Override
    public String getSdkName() {
        return "HeyZap";
    }

    @Override
    public String getSdkVersion() {
        // Returned as is when HeyzapAds.getVersion throws.
        String version = "0.0.0";

        try {
            version = HeyzapAds.getVersion();
        } catch (Exception ex) {
            logVersionError("exception in HeyzapAds.getVersion: " + ex.toString(), ex);
        } catch (Error err) {
            logVersionError("error in HeyzapAds.getVersion: " + err.toString(), err);
        }

        return version;
    }

    @Override
    public String getSdkId() {
        return "heyzap";
    }

    @Override
    public void networkIsConnected() {
        // Retries only after a fetch reported failure. Clearing the state flag blocks further
        // retries until the next fetch callback.
        if (m_isConfigured && m_isRewardedStateKnown && !m_isRewardedAdReady) {
            m_isRewardedStateKnown = false;
            logDebug("networkIsConnected: load rewarded ad");
            IncentivizedAd.fetch("rewarded");
        }
    }
}
