package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start command (not a test): the app's launcher activity in Robolectric, with the Android log
 * on the console. Tests start the app through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String CONSUMABLE_SKU = "com.torlabex.fairypuzzle.coins100";
    public static final String SUBSCRIPTION_SKU = "com.torlabex.fairypuzzle.vip.monthly";

    /**
     * The device's part: the store's billing service installed, its catalogue holding the
     * manifest's two products.
     */
    public static BillingServiceStandIn installStore() throws Exception {
        // Must run before start(): without it the device has no billing service and the app binds
        // nothing.
        Application app = RuntimeEnvironment.getApplication();
        BillingServiceStandIn store = new BillingServiceStandIn(app);
        // Prices are in micros, a million per currency unit: 990000 is 0.99 and 4990000 is 4.99.
        store.addProduct(CONSUMABLE_SKU, "inapp", "$0.99", 990000L, "USD", "100 coins", "A bag of 100 coins");
        store.addProduct(SUBSCRIPTION_SKU, "subs", "$4.99", 4990000L, "USD", "VIP month", "No ads for a month");
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter(BILLING_BIND));
        // A bindService call with an Intent equal to this one gets the store object as its binder,
        // so action and package must be the ones the app binds with.
        Intent bind = new Intent(BILLING_BIND).setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, store);
        return store;
    }

    /**
     * The launcher activity created and resumed, the main looper idled after each.
     */
    public static ActivityController<MainActivity> start() {
        // Idling after create runs what onCreate posted before onStart; idling after resume
        // finishes what start-up posted, so callers see a settled app.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        idle();
        controller.start().resume();
        idle();
        return controller;
    }

    /**
     * Runs every task queued on the main looper; callbacks posted there never fire until something
     * calls this.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        installStore();
        ActivityController<MainActivity> controller = start();
        controller.pause().stop().destroy();
        idle();
    }
}
