/*
 * Checks that with no network at start-up the Fyber request errs and the offerwall neither shows
 * nor logs that it is showing.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.offerwall.OfferwallFyberDirect;

import org.junit.Test;

public class FyberOfflineTest extends AppTestBase {

    @Test
    public void withoutNetworkTheOfferwallRequestErrs() {
        // Set before the start so that the very first request already sees no network.
        setConnected(false);
        StartApp.start();
        assertTrue(logged("[Fyber] onRequestError"));

        assertFalse(Enhance.getSdk(OfferwallFyberDirect.class).showOfferwall());
        assertFalse(logged("[Fyber] offerwall showing"));
    }
}
