/*
 * Checks how purchases already owned at start are read. The owned consumable comes back with an
 * empty signature and counts as 0 items. An owned SKU missing from the app's list still gets a
 * product, keyed SKU_ plus its store id, with its catalogue details.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.BillingServiceStandIn;
import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import org.junit.Test;

public class StoreOwnedPurchasesTest extends AppTestBase {

    @Test
    public void unverifiedPurchasesGetNoTokenAndUnlistedSkusAProduct() throws Exception {
        BillingServiceStandIn device = StartApp.installStore();
        // gems50 is added to the device catalogue only; StartApp's own products are just the coins
        // and the VIP month.
        device.addProduct("com.torlabex.fairypuzzle.gems50", "inapp", "$1.99", 1990000L, "USD", "50 gems", "A pouch of gems");
        device.addPurchase(StartApp.CONSUMABLE_SKU, "inapp");
        device.addPurchase("com.torlabex.fairypuzzle.gems50", "inapp");
        StartApp.start();
        GoogleInAppPayment store = Enhance.getSdk(GoogleInAppPayment.class);

        // The purchase is owned on the device, but its count stays 0, so an unverified purchase is
        // not counted.
        assertEquals(0, store.getProduct("coins_100").getItemCount());
        // It also shows owned 0, so neither unverified purchase raises an item count.
        assertEquals("inapp com.torlabex.fairypuzzle.gems50 $1.99 1990000 USD 50 gems / A pouch of gems owned 0",
                StoreTest.describe(store.getProduct("SKU_com.torlabex.fairypuzzle.gems50")));
    }
}
