/*
 * Checks the main billing flow against the service from StartApp.installStore. Both app products
 * load with their catalogue details, and buying coins_100 launches the purchase screen, whose
 * cancelled result reaches the game as a failed purchase. Destroying the activity then unbinds the
 * service. describe flattens a Product into one line so a whole product can be compared in a
 * single assertion.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.billing.PurchaseActivity;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class StoreTest extends AppTestBase {

    /**
     * Fields are joined in this order: type, store SKU, localized price, price in micros,
     * currency, title / description, then "owned" and the item count.
     */
    static String describe(Product product) {
        return product.type + " " + product.serviceSku + " " + product.localisedPrice + " " + product.priceAmountMicros + " "
                + product.priceCurrencyCode + " " + product.title + " / " + product.description + " owned " + product.getItemCount();
    }

    @Test
    public void loadsTheProductsAndAPurchaseEndsUnpaid() throws Exception {
        StartApp.installStore();
        ActivityController<MainActivity> app = StartApp.start();
        GoogleInAppPayment store = Enhance.getSdk(GoogleInAppPayment.class);
        assertTrue(store.isAvailable());
        // coins_100 and vip_month are the app's names; these lines prove they map to
        // CONSUMABLE_SKU and SUBSCRIPTION_SKU with the catalogue's inapp and subs types.
        assertEquals("inapp com.torlabex.fairypuzzle.coins100 $0.99 990000 USD 100 coins / A bag of 100 coins owned 0",
                describe(store.getProduct("coins_100")));
        assertEquals("subs com.torlabex.fairypuzzle.vip.monthly $4.99 4990000 USD VIP month / No ads for a month owned 0",
                describe(store.getProduct("vip_month")));

        Recorder game = new Recorder();
        store.attemptPurchase(game, "coins_100");
        // The buy screen must be launched through an intent sender with request code 1749.
        assertEquals(1749, shadowOf(app.get()).getLastIntentSenderRequest().requestCode);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started screen carries the store SKU, not the app's name coins_100.
        assertEquals(StartApp.CONSUMABLE_SKU, screen.getStringExtra("sku"));
        // The purchase screen is built from the captured intent and run until it finishes, so its
        // own result code and data are what get fed back next.
        ShadowActivity purchase = shadowOf(Robolectric.buildActivity(PurchaseActivity.class, screen).create().get());
        // The screen's result goes back to the app's activity as its activity result.
        shadowOf(app.get()).receiveResult(screen, purchase.getResultCode(), purchase.getResultIntent());
        assertEquals("[purchase failed]", game.events.toString());

        app.pause().stop().destroy();
        // Exactly one unbound connection after destroy shows the binding made at start is released
        // when the activity ends.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
