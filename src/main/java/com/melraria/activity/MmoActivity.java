/*
 * Routes each Android activity callback it overrides to the process-wide MelraRia hub, which
 * relays it to every registered activity listener, so SDK modules can follow the game activity's
 * lifecycle. Creation first lets the platform build the activity, then runs the helper's u7Init
 * with the saved state, and only then has the hub relay onCreate. Most callbacks notify the hub
 * before calling the superclass. Window attach, detach and focus changes call the superclass
 * first. Back presses and instance-state save and restore go only to the hub and never reach the
 * superclass.
 */
package com.melraria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melraria.core.MelraRia;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.helper.MelraRiaHelper;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.PermissionUtil;

/**
 * Base game activity that forwards every lifecycle callback to the MelraRia singleton, which fans it
 * out to registered activity listeners.
 */
public abstract class MmoActivity extends Activity implements IUnityPlayer {
    public MmoActivity() {
    }

    /**
     * Looks up the shared MelraRiaHelper on every call; the activity keeps no reference of its
     * own.
     */
    public MelraRiaHelper melraRiaHelper() {
        return MelraRiaHelper.getInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MelraRia.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MelraRia.getInstance().onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so the platform's default back handling does not run from
        // here; only the hub reacts.
        MelraRia.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MelraRia.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity already exists, and before the hub relays
        // onCreate to its listeners.
        melraRiaHelper().u7Init(this, savedInstanceState);
        MelraRia.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        MelraRiaLog.i("melraria", "Unity调用onDestroy");
        MelraRia.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MelraRia.getInstance().onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MelraRia.getInstance().onKeyDown(keyCode, event);
        // The hub's onKeyDown returns nothing, so whether the key counts as handled is decided
        // only by the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MelraRia.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        MelraRia.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtil receives the grant results before any hub listener does.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MelraRia.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        MelraRia.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        MelraRia.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        MelraRia.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass is not called, so only hub listeners write into outState.
        MelraRia.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        MelraRia.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        MelraRia.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MelraRia.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void UnitySendMessage(String objectName, String methodName, String message) {
    }

    @Override
    public void GameQuit() {
    }
}
