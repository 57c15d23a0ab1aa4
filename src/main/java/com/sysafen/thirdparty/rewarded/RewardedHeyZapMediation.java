/*
 * Drives Heyzap incentivized ads for the RewardedAdSdk base under the mediation flag. Construction
 * registers result and status listeners and starts a fetch under the tag "rewarded". The fetch
 * outcome sets two flags: m_isRewardedAdReady marks a loaded ad, and m_isRewardedStateKnown marks
 * that no fetch is pending. isAvailable and showRewardedAd require readiness, and
 * networkIsConnected refetches only after a failed fetch. After a show, the status callbacks
 * report progress back to the base using the stored placement, and onHide fetches the next ad.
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

/**
 * Same rewarded flow as the direct Heyzap adapter, but enabled by its own metadata key; it shares
 * the direct adapter's Heyzap setup, CommonHeyzap, and both register the same static
 * IncentivizedAd listeners.
 */
public class RewardedHeyZapMediation extends RewardedAdSdk {
    /**
     * True after onAvailable, false after onFailedToFetch and from the moment showRewardedAd hands
     * the ad to display.
     */
    boolean m_isRewardedAdReady;
    /**
     * False while a fetch is pending, true once either fetch callback has answered.
     */
    boolean m_isRewardedStateKnown;
    boolean m_isConfigured;
    /**
     * Placement of the latest showRewardedAd, echoed in the show, click and failure callbacks.
     */
    Placement m_shownPlacement;
    /**
     * Keeps the reward grant and the completion notice from interleaving when the callbacks run on
     * different threads.
     */
    private Object m_lock = new Object();

    public RewardedHeyZapMediation() {
        // An early return leaves m_isConfigured false, so availability is false and every show
        // fails.
        if (!getBooleanMetadata("fgl.heyzap_mediation.rewarded_enable") || (CommonHeyzap.getInstance() == null) || (!CommonHeyzap.getInstance().isConfigured())) {
            logDebug("rewarded ads not configured");
            return;
        }

        try {
            HeyzapAds.OnIncentiveResultListener incentiveResultListener = new HeyzapAds.OnIncentiveResultListener() {
                @Override
                public void onComplete(String tag) {
                    synchronized(m_lock) {
                        logDebug("rewarded: onComplete for tag: " + tag);
                        // The reward is reported as an item with amount 0; the tag is not used
                        // beyond logging.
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
                    synchronized (m_lock) {
                        logDebug("rewarded: onHide for tag: " + tag);
                        onRewardedAdCompleted();
                        // Marked unknown before refetching, so networkIsConnected does not start a
                        // duplicate fetch meanwhile.
                        m_isRewardedStateKnown = false;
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
                    // The single fetched ad is offered for all placements.
                    onRewardedAdReady(Placement.ANY);
                }

                @Override
                public void onFailedToFetch(String tag) {
                    logDebug("rewarded: onFailedToFetch for tag: " + tag);
                    m_isRewardedAdReady = false;
                    // A finished fetch without an ad is the only state that lets
                    // networkIsConnected retry.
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
        // Requires the SDK check and this adapter's flag together; an SDK throw counts as not
        // available.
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
        // Callbacks are stored before any branch, so failures below reach the caller too.
        initCallbacks(callbacks, placement);

        if (m_isConfigured) {
            try {
                if (IncentivizedAd.isAvailable() && m_isRewardedAdReady) {
                    Activity currentActivity = Enhance.getForegroundActivity();
                    // Cleared before display; a repeat call before the next onAvailable fails
                    // instead of displaying again.
                    m_isRewardedAdReady = false;
                    m_shownPlacement = placement;
                    IncentivizedAd.display(currentActivity);
                } else {
                    // A miss also triggers a fetch, so a later show can find an ad.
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
        // Kept when HeyzapAds.getVersion throws.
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
        // Retries only after a failed fetch. Clearing the state flag prevents repeat fetches until
        // a fetch callback answers.
        if (m_isConfigured && m_isRewardedStateKnown && !m_isRewardedAdReady) {
            m_isRewardedStateKnown = false;
            logDebug("networkIsConnected: load rewarded ad");
            IncentivizedAd.fetch("rewarded");
        }
    }
}
