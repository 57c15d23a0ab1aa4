/*
 * Checks three store failures that reach the game in call order. Buying an unknown name opens no
 * purchase screen, and consuming coins_100 while nothing is owned fails. A paid-looking result
 * with a signature the app cannot verify is logged as purchased but still reported as a failed
 * purchase.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StoreErrorsTest extends AppTestBase {

    @Test
    public void unknownSkuNothingOwnedAndAnUnverifiedResultFail() throws Exception {
        StartApp.installStore();
        ActivityController<MainActivity> app = StartApp.start();
        GoogleInAppPayment store = Enhance.getSdk(GoogleInAppPayment.class);
        Recorder game = new Recorder();

        store.attemptPurchase(game, "no_such_sku");
        // A null last intent sender request means no buy screen was ever requested for the unknown
        // name.
        assertNull(shadowOf(app.get()).getLastIntentSenderRequest());
        // No purchase was added to the device, so there is nothing to consume.
        store.consume(game, "coins_100");

        store.attemptPurchase(game, "coins_100");
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result is built like a successful store answer: RESPONSE_CODE 0, with purchase data
        // for this package and CONSUMABLE_SKU, but a signature the app cannot verify.
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\": \"1\", \"packageName\": \"" + app.get().getPackageName()
                        + "\", \"productId\": \"" + StartApp.CONSUMABLE_SKU + "\", \"purchaseTime\": 1, \"purchaseToken\": \"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "bm8gc2lnbmF0dXJl");
        // The intent started by attemptPurchase is handed back to the activity as the purchase
        // screen's result.
        shadowOf(app.get()).receiveResult(screen, Activity.RESULT_OK, paid);
        assertTrue(logged("Purchased: " + StartApp.CONSUMABLE_SKU));
        // The Purchased log shows the result reached purchase handling, yet the game hears only
        // failures, one per call.
        assertEquals("[purchase failed, consume failed, purchase failed]", game.events.toString());
    }
}
