/*
 * Checks that when the wall returns with no new coins, the connector schedules another check five
 * seconds later. Coins earned in that gap must reach the game through the delayed check.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fyber.requesters.VirtualCurrencyRequester;
import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.offerwall.OfferwallFyberDirect;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class FyberPollTest extends AppTestBase {

    @Test
    public void aReturnWithoutCoinsPollsFiveSecondsLater() throws Exception {
        Recorder game = new Recorder();
        Enhance.setCurrencyCallback(game);
        ActivityController<MainActivity> app = StartApp.start();
        Enhance.getSdk(OfferwallFyberDirect.class).showOfferwall();
        ShadowActivity.IntentForResult wall = shadowOf(app.get()).getNextStartedActivityForResult();

        // A plain RESULT_OK with no data, as if the user closed the wall without earning anything.
        shadowOf(app.get()).receiveResult(wall.intent, Activity.RESULT_OK, null);
        StartApp.idle();
        assertTrue(logged("onVirtualCurrencyNotChanged [requestSource: OFFERWALL]"));
        assertTrue(logged("delay next check with 5000ms"));
        assertEquals("[]", game.events.toString());

        VirtualCurrencyRequester.earnCoins(15);
        // Waits in real time for up to ten seconds, twice the 5000 ms delay. It idles every 100 ms
        // and stops as soon as the game hears anything.
        long deadline = System.currentTimeMillis() + 10000;
        while (game.events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            StartApp.idle();
        }
        assertEquals("[coins 15]", game.events.toString());
    }
}
