/*
 * Checks that without a HeyZap publisher key the start logs that HeyZap is not configured. Both
 * the interstitial and the rewarded path then fail instead of showing.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.sysafen.thirdparty.interstitial.InterstitialHeyZap;
import com.sysafen.thirdparty.rewarded.RewardedHeyZap;

import org.junit.Test;

public class HeyzapNotConfiguredTest extends AppTestBase {

    @Test
    public void withoutPublisherKeyNothingShows() {
        // The key is removed before StartApp.start, so the whole start runs without it.
        metaData().remove("fgl.heyzap.publisher_key");
        StartApp.start();
        assertTrue(logged("[HeyZap] not configured"));
        assertFalse(CommonHeyzap.getInstance().isConfigured());

        // The interstitial show returns false and logs its failure.
        assertFalse(Enhance.getSdk(InterstitialHeyZap.class).showInterstitialAd());
        assertTrue(logged("[HeyZap] interstitial failed to show"));
        Recorder game = new Recorder();
        Enhance.getSdk(RewardedHeyZap.class).showRewardedAd(game, Placement.ANY);
        // The rewarded call gives the game a single unavailable event instead of a grant.
        assertEquals("[unavailable]", game.events.toString());
    }
}
