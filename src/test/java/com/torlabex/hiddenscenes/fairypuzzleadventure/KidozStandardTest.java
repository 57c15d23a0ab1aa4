/*
 * Checks the default Kidoz interstitial: it is initialized after start and a show returns true.
 * Idling the main looper then logs unavailable, opened and completed, and the next show succeeds
 * again.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;

import org.junit.Test;

public class KidozStandardTest extends AppTestBase {

    @Test
    public void showsOnTheUiThreadAndLoadsTheNextAd() {
        StartApp.start();
        assertTrue(CommonKidoz.getInstance().isInitialized());
        InterstitialKidoz ads = Enhance.getSdk(InterstitialKidoz.class);

        assertTrue(ads.showInterstitialAd());
        StartApp.idle();
        assertTrue(logged("[Kidoz] interstitial unavailable"));
        assertTrue(logged("[Kidoz] onOpened"));
        assertTrue(logged("[Kidoz] interstitial completed"));
        // There are two onReady logs, one from the load at start and one from the load after the
        // show, which is what lets the final show return true.
        assertEquals(2, countLogged("[Kidoz] onReady"));
        assertTrue(ads.showInterstitialAd());
    }
}
