/*
 * Checks the default HeyZap rewarded path: an ad is available after start, a show grants one
 * reward of 0 ITEM, and an ad is available again afterwards.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.rewarded.RewardedHeyZap;

import org.junit.Test;

public class HeyzapRewardedTest extends AppTestBase {

    @Test
    public void grantsTheRewardAndFetchesAgainOnHide() {
        StartApp.start();
        RewardedHeyZap ads = Enhance.getSdk(RewardedHeyZap.class);
        assertTrue(ads.isAvailable(Placement.ANY));

        Recorder game = new Recorder();
        ads.showRewardedAd(game, Placement.ANY);
        assertEquals("[granted 0 ITEM]", game.events.toString());
        // This is checked after the show, so a show that used up the loaded ad without fetching a
        // new one would fail here.
        assertTrue(ads.isAvailable(Placement.ANY));
    }
}
