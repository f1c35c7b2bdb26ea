package com.sydalix.dl.dl.internal;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an activity of the plug-in hosted by DLProxyActivity (the plug-in is not in this
 * project): it shows a view in the proxy it is attached to, keeps the names of the callbacks the
 * proxy forwards, in order, and lets the proxy finish on back.
 */
public class DLPluginActivity {

    public final List<String> calls = new ArrayList<>();
    public View contentView;
    private Activity mProxyActivity;
    private boolean backFinish;

    public void attach(Activity proxyActivity) {
        mProxyActivity = proxyActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
        contentView = new FrameLayout(mProxyActivity);
        mProxyActivity.setContentView(contentView);
        calls.add("onCreate");
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    // keys are left to the proxy, which turns a back key into onBackPressed
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    // the plug-in has no options menu
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    // an item selected is the plug-in's to handle
    public boolean onOptionsItemSelected(MenuItem item) {
        calls.add("onOptionsItemSelected");
        return true;
    }

    // the proxy's window is the only window
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onBackPressed() {
        calls.add("onBackPressed");
        backFinish = true;
    }

    public boolean isBackFinish() {
        return backFinish;
    }
}
