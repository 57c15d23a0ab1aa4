/*
 * Launcher activity that forwards its create, resume, result and destroy calls to Enhance; its
 * first create starts every connector.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;

/**
 * The launcher activity: it hands its lifecycle to Enhance, which loads the connectors.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Enhance.activityOnCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Enhance.activityOnResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Enhance.activityOnResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Enhance is told before super.onDestroy, unlike the other three hooks, so the connectors
        // act before the framework's destroy runs.
        Enhance.activityOnDestroy(this);
        super.onDestroy();
    }
}
