/*
 * Declares Activity lifecycle, window, input, intent, permission and result callbacks as void
 * methods, so an implementer can receive them without extending Activity; ActivityAdapter supplies
 * empty bodies for all of them.
 */
package com.melraria.core.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachedToWindow();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onDetachedFromWindow();

    /**
     * Returns void, so an implementer cannot report the key as handled.
     */
    void onKeyDown(int keyCode, KeyEvent event);

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
