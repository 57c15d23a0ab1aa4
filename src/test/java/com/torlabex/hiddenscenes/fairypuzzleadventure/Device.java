package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What a test changes on the device: the app's meta-data before the start, and the network; and
 * what it reads: the Enhance log.
 */
public final class Device {

    private Device() {
    }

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
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (connected) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            StartApp.idle();
        }
    }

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

    /**
     * Forgets the log so far.
     */
    public static void clearLog() {
        ShadowLog.clear();
    }
}
