/*
 * Gives each connector what it shares with the others: a name, version and id that Enhance logs at
 * creation, meta-data reads passed straight to Enhance, and logging under the Enhance tag. Enhance
 * calls the four lifecycle hooks on every connector, whether or not the connector overrides them.
 */
package com.sysafen.enhance.sdks.implementation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sysafen.enhance.Enhance;

/**
 * The base of every connector: its identity, the meta-data it reads, its log, and the activity
 * lifecycle hooks that Enhance hands on (empty unless a connector overrides them).
 */
public abstract class BaseSdk {

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();

    public static boolean getBooleanMetadata(String key) {
        return Enhance.getBooleanMetadata(key);
    }

    public static String getStringMetadata(String key) {
        return Enhance.getStringMetadata(key);
    }

    protected void logDebug(String message) {
        // getSdkName is called on every log, so a connector named N that logs "ready" writes "[N]
        // ready"; the tests match on this prefix.
        Log.d(Enhance.TAG, "[" + getSdkName() + "] " + message);
    }

    protected void logError(String message) {
        Log.e(Enhance.TAG, "[" + getSdkName() + "] " + message);
    }

    protected void logError(String message, Throwable throwable) {
        Log.e(Enhance.TAG, "[" + getSdkName() + "] " + message, throwable);
    }

    protected void logVersionError(String message, Throwable throwable) {
        Log.e(Enhance.TAG, "[" + getSdkName() + "] version: " + message, throwable);
    }

    public void activityOnCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnDestroy(Activity activity) {
    }
}
