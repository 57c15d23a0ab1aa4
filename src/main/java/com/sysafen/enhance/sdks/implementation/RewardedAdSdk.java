/*
 * Turns a rewarded ad network's events into one outcome per show for the game's callback. A
 * subclass calls initCallbacks when a show starts, then the hooks as events arrive. A grant is
 * forwarded at once and remembered, completion reports declined only if nothing was granted since
 * initCallbacks, and a failure to show reports unavailable. The ready, unavailable, showing and
 * clicked hooks only log.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * Rewarded ads. The caller's callback of the show in progress hears whether the reward was
 * granted, declined or unavailable.
 */
public abstract class RewardedAdSdk extends BaseSdk {
    private RewardCallback m_callback = null;
    /**
     * Reset by initCallbacks, so a grant in one show cannot suppress the declined report of the
     * next show.
     */
    private boolean m_granted;

    public abstract boolean isAvailable(Placement placement);

    public abstract void showRewardedAd(RewardCallback callbacks, Placement placement);

    public abstract void forceHide();

    public abstract void networkIsConnected();

    protected void initCallbacks(RewardCallback callbacks, Placement placement) {
        m_callback = callbacks;
        m_granted = false;
    }

    protected void onRewardedAdReady(Placement placement) {
        logDebug("rewarded ad ready [placement: " + placement + "]");
    }

    protected void onRewardedAdUnavailable(Placement placement) {
        logDebug("rewarded ad unavailable [placement: " + placement + "]");
    }

    protected void onRewardedAdShowing(Placement placement) {
        logDebug("rewarded ad showing [placement: " + placement + "]");
    }

    protected void onRewardedAdClicked(Placement placement) {
        logDebug("rewarded ad clicked [placement: " + placement + "]");
    }

    protected void onRewardedAdGranted(int amount, RewardType type) {
        logDebug("reward granted [amount: " + amount + ", type: " + type + "]");
        m_granted = true;
        if (m_callback != null) {
            m_callback.onRewardGranted(amount, type);
        }
    }

    protected void onRewardedAdCompleted() {
        logDebug("rewarded ad completed");
        // Grant then complete gives only onRewardGranted; complete with no grant gives
        // onRewardDeclined.
        if (!m_granted && m_callback != null) {
            m_callback.onRewardDeclined();
        }
    }

    protected void onRewardedAdFailedToShow(Placement placement) {
        logDebug("rewarded ad failed to show [placement: " + placement + "]");
        if (m_callback != null) {
            m_callback.onRewardUnavailable();
        }
    }
}
