/*
 * Checks that without a Fyber app id both the common and the offerwall connector report they are
 * not configured, and the wall refuses to show.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.offerwall.OfferwallFyberDirect;

import org.junit.Test;

public class FyberNotConfiguredTest extends AppTestBase {

    @Test
    public void withoutAppIdTheOfferwallIsUnavailable() {
        // Removed before the start, because the connectors read it during start-up.
        metaData().remove("fgl.fyber_direct.app_id");
        StartApp.start();
        assertTrue(logged("[Fyber] not configured"));
        assertTrue(logged("[Fyber] offerwall not configured"));

        assertFalse(Enhance.getSdk(OfferwallFyberDirect.class).showOfferwall());
        assertTrue(logged("[Fyber] offerwall unavailable"));
    }
}
