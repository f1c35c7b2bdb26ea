/*
 * No-op IActivityLifecycleCallback that chinaImpl holds until a channel registers its own
 * callback. Because of it, SHGameSDK's sdkon* forwards always have an object to call.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.belnotec.yegameSdk.yegame.IActivityLifecycleCallback;

/**
 * Empty bodies for every hook, so a channel overrides only the ones it needs.
 */
public class ActivityLifecycleCallbackAdapter implements IActivityLifecycleCallback {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * SHGameSDK has no forwarder for configuration changes or back presses, so these hooks are
     * reached only by other callers.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * A second onCreate with no arguments sits beside onCreate(Activity), and both are empty here.
     */
    @Override
    public void onCreate() {
    }
}
