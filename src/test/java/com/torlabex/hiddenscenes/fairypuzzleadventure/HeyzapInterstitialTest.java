/*
 * Checks that a ready HeyZap interstitial shows and completes once, and that a second show fails
 * with no ad ready. That failed show fetches a new ad, so a third show succeeds.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.interstitial.InterstitialHeyZap;

import org.junit.Test;

public class HeyzapInterstitialTest extends AppTestBase {

    @Test
    public void showsThenFetchesAgainWhenNoAdIsReady() {
        StartApp.start();
        InterstitialHeyZap ads = Enhance.getSdk(InterstitialHeyZap.class);

        assertTrue(ads.showInterstitialAd());
        assertEquals(1, countLogged("[HeyZap] interstitial showing"));
        assertEquals(1, countLogged("[HeyZap] interstitial completed"));

        assertFalse(ads.showInterstitialAd());
        assertTrue(logged("no ad is currently ready"));
        assertTrue(ads.showInterstitialAd());
    }
}
