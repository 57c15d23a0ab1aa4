/*
 * Opens the Fyber offerwall, credits coins through VirtualCurrencyRequester.earnCoins, and returns
 * the wall's result to MainActivity. It then checks that the game's currency callback receives
 * exactly that amount.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fyber.ads.OfferWallActivity;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.offerwall.OfferwallFyberDirect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class FyberOfferwallTest extends AppTestBase {

    @Test
    public void coinsEarnedInTheWallReachTheGame() {
        Recorder game = new Recorder();
        Enhance.setCurrencyCallback(game);
        ActivityController<MainActivity> app = StartApp.start();

        assertTrue(Enhance.getSdk(OfferwallFyberDirect.class).showOfferwall());
        ShadowActivity.IntentForResult wall = shadowOf(app.get()).getNextStartedActivityForResult();
        // The wall must be started for a result so that its return reaches
        // MainActivity.onActivityResult and, from there, every connector.
        assertEquals(9560, wall.requestCode);
        assertEquals(OfferWallActivity.class.getName(), wall.intent.getComponent().getClassName());

        VirtualCurrencyRequester.earnCoins(40);
        ShadowActivity closed = shadowOf(Robolectric.buildActivity(OfferWallActivity.class, wall.intent).create().get());
        // Passes the wall's own result code and intent back through the activity, as the system
        // would when the wall closes.
        shadowOf(app.get()).receiveResult(wall.intent, closed.getResultCode(), closed.getResultIntent());
        StartApp.idle();
        assertEquals("[coins 40]", game.events.toString());
    }
}
