/*
 * Checks that with the plain HeyZap rewarded flag off and only the mediation rewarded flag on, a
 * rewarded ad shown through RewardedHeyZapMediation right after start gives the game exactly one
 * grant.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.rewarded.RewardedHeyZapMediation;

import org.junit.Test;

public class HeyzapMediationRewardedTest extends AppTestBase {

    @Test
    public void grantsThroughTheSharedHeyzapStart() {
        metaData().putBoolean("fgl.heyzap.rewarded_enable", false);
        metaData().putBoolean("fgl.heyzap_mediation.rewarded_enable", true);
        StartApp.start();

        Recorder game = new Recorder();
        Enhance.getSdk(RewardedHeyZapMediation.class).showRewardedAd(game, Placement.ANY);
        // The Recorder must hold exactly this one entry, so any extra or missing callback fails
        // the test.
        assertEquals("[granted 0 ITEM]", game.events.toString());
    }
}
