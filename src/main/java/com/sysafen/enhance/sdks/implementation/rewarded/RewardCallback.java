package com.sysafen.enhance.sdks.implementation.rewarded;

/**
 * The game's callback for one rewarded ad show.
 */
public interface RewardCallback {
    /**
     * A completion without a grant yields a decline; a failed show yields unavailable.
     */
    void onRewardGranted(int amount, RewardType type);

    void onRewardDeclined();

    void onRewardUnavailable();
}
