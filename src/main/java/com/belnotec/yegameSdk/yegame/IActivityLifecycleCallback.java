/*
 * Receives an activity's lifecycle events, plus new intents, activity results, configuration
 * changes and back presses, so a listener can follow the host activity. It has two onCreate
 * overloads, one taking the Activity and one taking nothing.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityLifecycleCallback {
    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onCreate();
}
