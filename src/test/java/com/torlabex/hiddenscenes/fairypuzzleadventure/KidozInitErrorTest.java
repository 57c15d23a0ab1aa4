/*
 * Checks that an empty Kidoz publisher id still counts as configured but fails initialization,
 * logging onInitError. After that an interstitial show returns false.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;

import org.junit.Test;

public class KidozInitErrorTest extends AppTestBase {

    @Test
    public void anEmptyPublisherIdFailsInitialization() {
        metaData().putString("fgl.kidoz.publisher_id", "");
        StartApp.start();
        assertTrue(logged("[Kidoz] onInitError"));
        assertTrue(CommonKidoz.getInstance().isConfigured());
        assertFalse(CommonKidoz.getInstance().isInitialized());

        // The id is present here, yet the show still fails because initialization did not succeed.
        assertFalse(Enhance.getSdk(InterstitialKidoz.class).showInterstitialAd());
    }
}
