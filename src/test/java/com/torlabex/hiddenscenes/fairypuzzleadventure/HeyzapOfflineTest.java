/*
 * Checks that with no network at start, the HeyZap rewarded ad is unavailable and a show reports
 * unavailable to the game. Availability returns once the connection is back, with no second start.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.rewarded.RewardedHeyZap;

import org.junit.Test;

public class HeyzapOfflineTest extends AppTestBase {

    @Test
    public void rewardedIsUnavailableUntilTheNetworkIsBack() {
        setConnected(false);
        StartApp.start();
        RewardedHeyZap ads = Enhance.getSdk(RewardedHeyZap.class);
        assertFalse(ads.isAvailable(Placement.ANY));

        Recorder game = new Recorder();
        ads.showRewardedAd(game, Placement.ANY);
        assertEquals("[unavailable]", game.events.toString());

        setConnected(true);
        // No restart happens between the reconnect and this check, so it passes only if
        // isAvailable reflects the connection at call time.
        assertTrue(ads.isAvailable(Placement.ANY));
    }
}
