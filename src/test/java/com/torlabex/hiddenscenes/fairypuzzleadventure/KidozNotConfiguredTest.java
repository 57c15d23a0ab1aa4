/*
 * Checks that with no Kidoz publisher id, the start logs both the general and the interstitial
 * not-configured messages. A later show returns false and logs that it failed to show.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;

import org.junit.Test;

public class KidozNotConfiguredTest extends AppTestBase {

    @Test
    public void withoutPublisherIdNothingShows() {
        metaData().remove("fgl.kidoz.publisher_id");
        StartApp.start();
        assertTrue(logged("[Kidoz] not configured"));
        assertTrue(logged("[Kidoz] interstitials not configured"));

        assertFalse(Enhance.getSdk(InterstitialKidoz.class).showInterstitialAd());
        assertTrue(logged("[Kidoz] interstitial failed to show"));
    }
}
