/*
 * Reward kinds sent with a grant; ITEM is the only one.
 */
package com.sysafen.enhance.sdks.implementation.rewarded;

public enum RewardType {
    ITEM
}
