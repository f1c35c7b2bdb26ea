package com.belnotec.yegameSdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belnotec.yegameSdk.log.Logger;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.ralvilia.core.utils.SDKTools;
import com.ralvilia.core.utils.SdkConfigReader;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * What the SDK knows about the app: its ids and key (manifest meta-data SH_APPID, SH_APPKEY), the
 * channel ids and plug-ins (asset sh_developer_config.properties), the SDK version
 * (sh_sdk_config.json), the game activity and the logged-in user.
 */
public class SdkBootstrap {
    private static final String DEVELOPER_CONFIG = "sh_developer_config.properties";
    private static SdkBootstrap instance;

    private Context appContext;
    private Activity context;
    private Properties developerConfig = new Properties();
    private SDKToken user;
    /**
     * The channel's own user id, set by the channel before it reports a login.
     */
    public String userId;

    public static SdkBootstrap getInstance() {
        if (instance == null) {
            instance = new SdkBootstrap();
        }
        return instance;
    }

    /**
     * SHApplication calls this with its base context and again with the application; the developer
     * config is read each time.
     */
    public void init(Context context) {
        appContext = context;
        try {
            developerConfig.load(new InputStreamReader(context.getAssets().open(DEVELOPER_CONFIG)));
        } catch (Exception e) {
            Logger.error(DEVELOPER_CONFIG + " is missing");
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    /**
     * The game activity SHGameSDK.sdkInit was given; null before that.
     */
    public Activity getContext() {
        return context;
    }

    public String getAppId() {
        return SDKTools.getMetaData(appContext, "SH_APPID");
    }

    public String getAppKey() {
        return SDKTools.getMetaData(appContext, "SH_APPKEY");
    }

    /**
     * MERGE_CHANNEL, "0" (the built-in channel) when unset.
     */
    public String getChannelId() {
        return developerConfig.getProperty("MERGE_CHANNEL", "0");
    }

    /**
     * PAY_CHANNEL, the login channel when unset.
     */
    public String getPayChannelId() {
        return developerConfig.getProperty("PAY_CHANNEL", getChannelId());
    }

    public Properties getDeveloperConfig() {
        return developerConfig;
    }

    public String getSdkVersion() {
        return SdkConfigReader.getConfigString(appContext, "SDK_VERSION");
    }

    /**
     * The application's manifest meta-data as it stands now, empty when it has none.
     */
    public Bundle getMetaData() {
        try {
            Bundle bundle = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                return bundle;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public SDKToken getUser() {
        return user;
    }

    public void setUser(SDKToken user) {
        this.user = user;
    }

    public void runOnUiThread(Runnable runnable) {
        context.runOnUiThread(runnable);
    }

    /**
     * A phone code or binding result; it reaches the game as an onResult code.
     */
    public void onPhoneResult(int code, String msg) {
        chinaImpl.getInstance().onResult(code, msg);
    }
}
