/*
 * Checks that the start-up on resume makes one balance request. A second request made while one is
 * pending must be declined rather than queued.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.thirdparty.common.CommonFyberDirect;
import com.sysafen.thirdparty.common.CommonFyberDirect.VirtualCurrencyRequestSource;

import org.junit.Test;

public class FyberStartTest extends AppTestBase {

    @Test
    public void theResumeChecksTheBalanceOneRequestAtATime() {
        StartApp.start();
        CommonFyberDirect fyber = CommonFyberDirect.getInstance();
        assertTrue(fyber.isConfigured());
        assertEquals(1, countLogged("[Fyber] onSuccess"));
        assertTrue(logged("onVirtualCurrencyNotChanged [requestSource: APP_EVENT]"));
        assertFalse(logged("delay next check"));

        fyber.updateVirtualCurrency(VirtualCurrencyRequestSource.APP_EVENT);
        // The first call is still pending, so this one is declined and logged once.
        fyber.updateVirtualCurrency(VirtualCurrencyRequestSource.APP_EVENT);
        assertEquals(1, countLogged("Request declined"));
        StartApp.idle();
        assertEquals(2, countLogged("[Fyber] onSuccess"));
        // With the first request answered, a new one goes through and the declined count stays at
        // one.
        fyber.updateVirtualCurrency(VirtualCurrencyRequestSource.APP_EVENT);
        StartApp.idle();
        assertEquals(3, countLogged("[Fyber] onSuccess"));
        assertEquals(1, countLogged("Request declined"));
    }
}
