package com.sydalix.dl.dl.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sydalix.gamesdk.dl.DLAttachable;

/**
 * Stand-in for the plug-in side of DLProxyActivity (the plug-in is not in this project): made by
 * the proxy through the plug-in class loader, it creates the plug-in activity named by the intent
 * extra EXTRA_CLASS from that loader, attaches the two to each other and creates it. The plug-in
 * ships in this app, so its assets and resources are the proxy's own and its theme is the one the
 * proxy's base context has.
 */
public class DLProxyImpl {

    public static final String EXTRA_CLASS = "extra.class";

    private final Activity mProxyActivity;

    public DLProxyImpl(Activity proxyActivity) {
        mProxyActivity = proxyActivity;
    }

    public void onCreate(Intent intent) throws ReflectiveOperationException {
        DLPluginActivity activity = (DLPluginActivity) getClassLoader()
                .loadClass(intent.getStringExtra(EXTRA_CLASS)).getConstructor().newInstance();
        activity.attach(mProxyActivity);
        ((DLAttachable) mProxyActivity).attach(activity);
        activity.onCreate(intent.getExtras());
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public AssetManager getAssets() {
        return mProxyActivity.getBaseContext().getAssets();
    }

    public Resources getResources() {
        return mProxyActivity.getBaseContext().getResources();
    }

    public Resources.Theme getTheme() {
        return mProxyActivity.getBaseContext().getTheme();
    }
}
