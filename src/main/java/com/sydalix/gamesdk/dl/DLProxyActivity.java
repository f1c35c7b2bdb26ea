/*
 * Hosts a plugin screen inside the host app. When the activity is constructed, it builds a
 * DLProxyImpl by reflection from the plugin class loader, and it later receives the plugin's
 * activity object through attach. Lookups for assets, resources, theme and class loader are routed
 * to that impl. All but the class loader fall back to the host's own values when the impl yields
 * nothing. Lifecycle, input, menu and window callbacks are forwarded by reflection to the attached
 * remote activity, and for callbacks that return a boolean the remote's answer replaces the
 * host's. The plugin class loader must be available from DLHostLinkPluginManager before this
 * activity is instantiated, or onCreate closes the screen.
 */
package com.sydalix.gamesdk.dl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sydalix.gamesdk.util.Logger;
import com.sydalix.gamesdk.util.ReflectUtils;

public class DLProxyActivity extends Activity implements DLAttachable {

    /**
     * 代理Activity的实现类
     */
    private Object impl;

    /**
     * 待代理的Activity实例
     */
    public Object mRemoteActivity;

    /**
     * The constructor runs before onCreate, so impl is fixed at the moment the Activity object is
     * created. A plugin loaded after that point is not picked up by this instance.
     */
    public DLProxyActivity() {
        impl = getImpl(this);
    }

    /**
     * 通过插件classLoader创建代理实现类
     *
     * @param proxyActivity 代理的activity
     * @return 实现类，插件未加载或创建失败时为null
     */
    public synchronized static Object getImpl(Activity proxyActivity) {
        // Synchronised on the class, so concurrent constructions build their impls one at a time.
        // Any reflection failure is printed and returned as null rather than thrown, and onCreate
        // then treats a null impl as a reason to finish.
        try {
            ClassLoader classLoader =
                    DLHostLinkPluginManager.getInstance().getPluginClassLoader();
            Log.e("proxytest", "impl plugin classload=" + classLoader);
            if(classLoader == null)
                return null;
            // The proxy activity itself is passed to the DLProxyImpl constructor, and the
            // resulting object is returned.
            return ReflectUtils.reflect("com.sydalix.dl.dl.internal.DLProxyImpl", classLoader)
                    .newInstance(proxyActivity).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void attach(Object remoteActivity) {
        // Stores the plugin-side activity object. Until it is set, each forwarding method below
        // runs only the host's default behaviour.
        mRemoteActivity = remoteActivity;
    }

    @Override
    public AssetManager getAssets() {
        AssetManager assets = null;
        if (null != impl){
            assets = (AssetManager) ReflectUtils.reflect(impl).method("getAssets").get();
        }
        // If there is no impl, or the impl returns null, the host's own assets are used instead.
        return null == assets ? super.getAssets() : assets;
    }

    @Override
    public ClassLoader getClassLoader() {
        // Unlike the other lookups, this one has no fallback to super, so with no impl it returns
        // null.
        return impl == null ? null
                : (ClassLoader) ReflectUtils.reflect(impl).method("getClassLoader").get();
    }

    @Override
    public Resources getResources() {
        Resources resources = null;
        if (null != impl){
            resources = (Resources) ReflectUtils.reflect(impl).method("getResources").get();
        }
        return resources == null ? super.getResources() : resources;
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = null;
        if (null != impl){
            theme = (Resources.Theme) ReflectUtils.reflect(impl).method("getTheme").get();
        }
        return theme == null ? super.getTheme() : theme;
    }

    /**
     * The remote is notified before the host's own handling runs. Every forwarded lifecycle,
     * window and intent callback below uses this same remote-first order.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onActivityResult", requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity. This path finishes the
        // activity instead of restoring the plugin screen.
        if (null != savedInstanceState) {
            finish();
            return;
        }

        if (null == impl) {
            finish();
            return;
        }

        if (null != impl) {
            // Plugin start-up is delegated to the impl along with the launching intent. Forwarding
            // stays inactive until attach supplies mRemoteActivity.
            ReflectUtils.reflect(impl).method("onCreate", getIntent());
        }
    }

    @Override public void onRestart() {
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onRestart");
        }
        super.onRestart();
    }

    @Override public void onStart() {
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onStart");
        }
        super.onStart();
    }

    @Override public void onResume() {

        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onResume");
        }
        super.onResume();
    }

    @Override public void onPause() {

        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onPause");
        }
        super.onPause();
    }

    @Override public void onStop() {
        Logger.d("DLProxyActivity:onStop");
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onStop");
        }
        super.onStop();
    }

    @Override public void onDestroy() {
        Logger.d("DLProxyActivity:onDestroy");
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onDestroy");
        }
        super.onDestroy();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        Logger.d("DLProxyActivity:onSaveInstanceState");
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onSaveInstanceState", outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.d("DLProxyActivity:onRestoreInstanceState");
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onRestoreInstanceState", savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        Logger.d("DLProxyActivity:onTouchEvent");
        // The host's handler runs first, but its result is overwritten by the remote's result. So
        // when a remote is attached, the remote alone decides whether the event was consumed. The
        // key and options-menu callbacks follow the same pattern.
        boolean result = super.onTouchEvent(event);
        if (null != mRemoteActivity) {
            result = (Boolean) ReflectUtils.reflect(mRemoteActivity).method("onTouchEvent", event).get();
        }
        return result;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("DLProxyActivity:onKeyDown");
        boolean result = super.onKeyDown(keyCode, event);
        if (null != mRemoteActivity) {
            result =
                    (Boolean) ReflectUtils.reflect(mRemoteActivity).method("onKeyDown", keyCode, event).get();
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d("DLProxyActivity:onKeyUp");
        boolean result = super.onKeyUp(keyCode, event);
        if (null != mRemoteActivity) {
            result = (Boolean) ReflectUtils.reflect(mRemoteActivity).method("onKeyUp", keyCode, event).get();
        }
        return result;
    }

    @Override public void onBackPressed() {
        Logger.d("DLProxyActivity:onBackPressed");
        Logger.d("宿主onBackPressed");
        Logger.d("mRemoteActivity="+mRemoteActivity);
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onBackPressed");
        }
        // The host's default back action runs only when no remote is attached or when the remote's
        // isBackFinish returns true. For example, with a remote whose isBackFinish returns false,
        // the press reaches only the plugin and the activity stays open.
        if (null == mRemoteActivity || (Boolean) ReflectUtils.reflect(mRemoteActivity).method("isBackFinish").get()){
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.d("DLProxyActivity:onCreateOptionsMenu");
        boolean result = super.onCreateOptionsMenu(menu);
        if (null != mRemoteActivity) {
            result =
                    (Boolean) ReflectUtils.reflect(mRemoteActivity).method("onCreateOptionsMenu", menu).get();
        }

        return result;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d("DLProxyActivity:onOptionsItemSelected");
        boolean result = super.onOptionsItemSelected(item);
        if (null != mRemoteActivity) {
            result = (Boolean) ReflectUtils.reflect(mRemoteActivity).method("onOptionsItemSelected", item).get();
        }
        return result;
    }

    @Override public void onNewIntent(Intent intent) {
        Logger.d("DLProxyActivity:onNewIntent");
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onNewIntent", intent);
        }
        super.onNewIntent(intent);

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onWindowAttributesChanged", params);
        }
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onWindowFocusChanged", hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        // Resources are updated with the new configuration before the remote is notified, so a
        // plugin that reads getResources during its callback sees the new values. These may be the
        // impl's resources rather than the host's.
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        if (null != mRemoteActivity) {
            ReflectUtils.reflect(mRemoteActivity).method("onConfigurationChanged", newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }
}
