/*
 * Moves HeyZap interstitials from the plain connector to the mediation one before start-up, and
 * checks that the mediation connector can show an ad.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.interstitial.InterstitialHeyZapMediation;

import org.junit.Test;

public class HeyzapMediationInterstitialTest extends AppTestBase {

    @Test
    public void showsThroughTheSharedHeyzapStart() {
        // Booleans are set before the start and read back as the text "false" and "true".
        metaData().putBoolean("fgl.heyzap.interstitials_enable", false);
        metaData().putBoolean("fgl.heyzap_mediation.interstitials_enable", true);
        StartApp.start();

        assertTrue(Enhance.getSdk(InterstitialHeyZapMediation.class).showInterstitialAd());
        assertTrue(logged("[HeyZap] interstitial completed"));
    }
}
