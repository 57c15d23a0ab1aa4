/*
 * Checks that a Kidoz load that failed offline at start is asked for again by the next show. That
 * show returns false but leads to onReady once connected, so the show after it returns true.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;

import org.junit.Test;

public class KidozOfflineTest extends AppTestBase {

    @Test
    public void aFailedLoadIsAskedForAgainByTheNextShow() {
        setConnected(false);
        StartApp.start();
        assertTrue(logged("[Kidoz] onLoadFailed"));
        InterstitialKidoz ads = Enhance.getSdk(InterstitialKidoz.class);

        setConnected(true);
        assertFalse(ads.showInterstitialAd());
        assertTrue(logged("[Kidoz] onReady"));
        assertTrue(ads.showInterstitialAd());
    }
}
