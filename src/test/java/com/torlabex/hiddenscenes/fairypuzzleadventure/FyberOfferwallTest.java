package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.offerwall.OfferwallFyberDirect;

import org.junit.Test;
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
        assertEquals(9560, wall.requestCode);
        assertEquals(OfferWallRequester.ACTION_OFFER_WALL, wall.intent.getAction());

        VirtualCurrencyRequester.earnCoins(40);
        shadowOf(app.get()).receiveResult(wall.intent, Activity.RESULT_OK, null);
        StartApp.idle();
        assertEquals("[coins 40]", game.events.toString());
    }
}
