package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests' device: what a test changes (the app's meta-data before the start, the network) and
 * what it reads (the Enhance log, the game's callbacks). Each test class runs in a JVM of its own
 * and starts the app once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The game's side of every callback, as a list of events.
     */
    public static class Recorder implements RewardCallback, InAppPaymentPurchaseCallback, InAppPaymentConsumeCallback, Enhance.CurrencyCallback {
        /**
         * Events in arrival order; tests compare the list's text, e.g. "[coins 40]".
         */
        public final List<String> events = new ArrayList<String>();

        public void onRewardGranted(int amount, RewardType type) {
            events.add("granted " + amount + " " + type);
        }

        public void onRewardDeclined() {
            events.add("declined");
        }

        public void onRewardUnavailable() {
            events.add("unavailable");
        }

        public void onPurchaseSuccess() {
            events.add("purchased");
        }

        public void onPurchaseFailed() {
            events.add("purchase failed");
        }

        public void onConsumeSuccess() {
            events.add("consumed");
        }

        public void onConsumeFailed() {
            events.add("consume failed");
        }

        public void onCurrencyGranted(int amount) {
            events.add("coins " + amount);
        }
    }

    /**
     * This is the installed package's live meta-data bundle. Edit it before StartApp.start, since
     * the connectors read it when they start.
     */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Without network when false; when true, the network comes back and the system says so.
     */
    public static void setConnected(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network, or null for no active network, which Enhance treats as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Going offline sends no broadcast; Enhance ignores disconnects anyway.
        if (connected) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            StartApp.idle();
        }
    }

    /**
     * Counts lines under the Enhance tag that contain the text anywhere; a line counts once even
     * if the text repeats.
     */
    public static int countLogged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Enhance.TAG)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    public static boolean logged(String text) {
        return countLogged(text) > 0;
    }
}
