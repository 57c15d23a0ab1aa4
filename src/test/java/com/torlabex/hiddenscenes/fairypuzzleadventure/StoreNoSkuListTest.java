/*
 * Checks that with the billing service installed but the SKU list removed, the store still reports
 * available yet binds nothing. Purchase and consume then each fail at once.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoreNoSkuListTest extends AppTestBase {

    @Test
    public void withoutSkuListNothingBindsAndPurchaseAndConsumeFailAtOnce() throws Exception {
        StartApp.installStore();
        // The list is removed after installStore and before start, so the service exists but the
        // app starts without the list.
        metaData().remove("fgl.googleiap.sku_list");
        StartApp.start();
        GoogleInAppPayment store = Enhance.getSdk(GoogleInAppPayment.class);
        // This holds with no SKU list, so availability follows the installed service alone.
        assertTrue(store.isAvailable());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        // never connected: the same path as a call before the service connects
        Recorder game = new Recorder();
        store.attemptPurchase(game, "coins_100");
        store.consume(game, "coins_100");
        // The two failures are recorded with no looper idle between the calls and this check, so
        // both are reported synchronously.
        assertEquals("[purchase failed, consume failed]", game.events.toString());
    }
}
