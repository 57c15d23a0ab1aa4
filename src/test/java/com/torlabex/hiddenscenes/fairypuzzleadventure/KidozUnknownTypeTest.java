/*
 * Checks that with the Kidoz interstitial type set to BANNER no ad loads: neither onReady nor
 * onViewReady is logged, and a show returns false.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertFalse;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;

import org.junit.Test;

public class KidozUnknownTypeTest extends AppTestBase {

    @Test
    public void anUnknownTypeMakesNoAd() {
        metaData().putString("fgl.kidoz.interstitial.type", "BANNER");
        StartApp.start();

        assertFalse(Enhance.getSdk(InterstitialKidoz.class).showInterstitialAd());
        assertFalse(logged("[Kidoz] onReady"));
        assertFalse(logged("[Kidoz] onViewReady"));
    }
}
