/*
 * Checks that with the Kidoz interstitial type set to FEED_VIEW, the view is ready after start. It
 * can then be shown twice in a row with only a dismiss between the shows, and each show logs
 * completion.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;

import org.junit.Test;

public class KidozFeedViewTest extends AppTestBase {

    @Test
    public void showsTheFeedViewAgainWithoutReload() {
        metaData().putString("fgl.kidoz.interstitial.type", "FEED_VIEW");
        StartApp.start();
        assertTrue(logged("[Kidoz] onViewReady"));
        InterstitialKidoz ads = Enhance.getSdk(InterstitialKidoz.class);

        assertTrue(ads.showInterstitialAd());
        // idle drains the main looper's queue, so the posted show steps, dismiss and completion,
        // run before the log checks.
        StartApp.idle();
        assertTrue(logged("[Kidoz] onDismissView"));
        assertTrue(ads.showInterstitialAd());
        StartApp.idle();
        assertEquals(2, countLogged("[Kidoz] interstitial completed"));
    }
}
