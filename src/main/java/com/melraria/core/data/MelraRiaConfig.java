/*
 * Loads a Properties file from the app's assets once and exposes it through static getters,
 * alongside a static channel id. u7Init must run before any getter, since prop stays null until
 * then; it reads the asset named by CONFIG_FILE_NAME and sets the channel id from u7_channel,
 * defaulting to "1". A missing asset does not fail initialisation: getAssetsProperties then
 * returns properties holding only a default plugins_login_pay entry.
 */
package com.melraria.core.data;

import android.content.Context;

import com.melraria.util.MelraRiaLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public final class MelraRiaConfig {
    private static final String sTag = "MelraRiaConfig";

    private static final String CONFIG_FILE_NAME = "melraria_config";

    //渠道id
    private static String channelId;

    public static String getChannelId() {
        return channelId;
    }

    private static Context mContext;

    private static Properties prop;
    /**
     * Set before loading, so a second u7Init returns early even when the first one threw.
     */
    private static boolean isInit = false;

    public static void setChannelId(String channelId) {
        MelraRiaConfig.channelId = channelId;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Any text other than "true", case ignored, gives false, so a stored value of "yes" reads
        // as false.
        return Boolean.parseBoolean(prop.getProperty(key, String.valueOf(defaultValue)));
    }

    public static int getInt(String key, int defaultValue) {
        // A value that is not a decimal int makes Integer.parseInt throw NumberFormatException;
        // the default only covers an absent key.
        return Integer.parseInt(prop.getProperty(key, String.valueOf(defaultValue)));
    }

    public static Properties getProperties() {
        return prop;
    }

    public static String getStr(String key) {
        return prop.getProperty(key);
    }

    public static String getStr(String key, String defaultValue) {
        return prop.getProperty(key, defaultValue);
    }

    public static Properties getAssetsProperties(Context context, String config) {
        Properties properties = new Properties();

        try {
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(config));
            properties.load(reader);
            reader.close();
        } catch (IOException e) {
            //配置文件缺失时使用默认插件
            MelraRiaLog.e(sTag, config + "文件不存在！！！！");

            MelraRiaLog.i(sTag, "默认使用：" + "com.melraria.plugin.MeUserPaySdk");
            properties.setProperty("plugins_login_pay", "com.melraria.plugin.MeUserPaySdk");
        }

        return properties;
    }

    public static void u7Init(Context context) {
        if (isInit) {
            MelraRiaLog.i(sTag, "已经初始化过!!!");
            return;
        }

        try {
            isInit = true;
            mContext = context;

            //初始化配置文件
            prop = getAssetsProperties(context, CONFIG_FILE_NAME);
            setChannelId(getStr("u7_channel", "1"));
        } catch (Exception e) {
            e.printStackTrace();
            MelraRiaLog.e(sTag, "初始化配置异常!!!" + e.getMessage());
        }
    }

}
