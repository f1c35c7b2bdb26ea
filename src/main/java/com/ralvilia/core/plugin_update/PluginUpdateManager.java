/*
 * Asks a server whether a newer plugin APK exists and, if so, downloads it into the app cache and
 * checks its MD5. checkUpdate picks the endpoint, and requestUpdate parses the server's state and
 * data objects. isUpdateNeeded records the advertised MD5 and version and compares them with any
 * cached APK. downloadNewPlugin fetches the file and verifies it. Every outcome reaches the
 * caller's UnionCallBack with an empty string, for success and failure alike.
 */
package com.ralvilia.core.plugin_update;

import android.content.Context;
import android.text.TextUtils;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.app.AppInfoProvider;
import com.ralvilia.core.net.HttpResultData;
import com.ralvilia.core.utils.ApiUrls;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.core.utils.PreferenceUtil;
import com.ralvilia.core.utils.RequestHelper;
import com.ralvilia.core.utils.SdkConfigReader;
import com.ralvilia.gamesdk.UnionCallBack;

import java.io.File;

import org.json.JSONObject;

public class PluginUpdateManager {

    private static PluginUpdateManager instance;
    /**
     * Preference key holding a JSON object with fileMd5 and sdk_version, written on every check
     * that reaches isUpdateNeeded.
     */
    public static final String PREF_KEY_UPDATE_CONFIG = "sh_sdk_plugin_update_config";

    private static final String UPDATE_TYPE = "4";

    /**
     * Value of state.code that marks a successful server reply.
     */
    private static final int SUCCESS_CODE = 1;
    /**
     * The file name and directory make the cache path cacheDir/sh_plg/sh_update_plugin.apk, which
     * isUpdateNeeded and downloadNewPlugin build the same way.
     */
    private static final String UPDATE_APK_NAME = "sh_update_plugin.apk";
    private static final String PLUGIN_DIR = "sh_plg";

    private PluginUpdateManager() {

    }

    public static synchronized PluginUpdateManager getInstance() {
        if (instance == null) {
            instance = new PluginUpdateManager();
        }
        return instance;
    }


    /**
     * An empty SDK_UPDATE_URL config value falls back to ApiUrls.HOT_UPDATE_URL.
     */
    public static void checkUpdate(final Context context, UnionCallBack unionCallBack) {
        String url = SdkConfigReader.getConfigString(context, "SDK_UPDATE_URL");
        requestUpdate(context, url.equals("") ? ApiUrls.HOT_UPDATE_URL : url, unionCallBack);
    }


    /**
     * Outcomes: an exception or a state.code other than 1 gives onFailure. Code 1 with no data, or
     * with an empty apk_url, sdk_version or md5_str, gives onSuccess without downloading.
     * Otherwise isUpdateNeeded decides whether to download.
     */
    public static void requestUpdate(Context context, String updateUrl, UnionCallBack unionCallBack) {
        try {
            HttpResultData httpResultData = new HttpResultData();
            String result = RequestHelper.getInstance().postEncrypted(updateUrl, null, context);
            JSONObject resultJson = new JSONObject(result);
            httpResultData.state = resultJson.optJSONObject("state");
            httpResultData.data = resultJson.optJSONObject("data");
            // If the reply has no state object, this call throws a NullPointerException, which the
            // catch below turns into onFailure.
            int code = httpResultData.state.optInt("code", 0);
            if (code == SUCCESS_CODE) {
                httpResultData.data = resultJson.optJSONObject("data");
                if (httpResultData.data != null) {
                    String apkUrl = httpResultData.data.optString("apk_url");
                    String sdkVersion = httpResultData.data.optString("sdk_version");
                    String fileMd5 = httpResultData.data.optString("md5_str");
                    int updateType = httpResultData.data.optInt("updateType", 0);
                    // Stored before the fields are validated, so it is set even when nothing is
                    // downloaded; a missing value stores 0.
                    QuadeLixApi.mUpdateType = updateType;
                    LogUtil.d("apk_url：" + apkUrl + " sdkVersion=" + sdkVersion + " fileMd5 = " + fileMd5);
                    if (!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(sdkVersion) && !TextUtils.isEmpty(fileMd5)) {
                        if (isUpdateNeeded(context, apkUrl, fileMd5, sdkVersion)) {
                            downloadNewPlugin(context, apkUrl, sdkVersion, fileMd5, unionCallBack);
                        } else {
                            unionCallBack.onSuccess("");
                        }
                    } else {
                        unionCallBack.onSuccess("");
                    }
                } else {
                    unionCallBack.onSuccess("");
                }
            } else {
                unionCallBack.onFailure("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            unionCallBack.onFailure("");
        }
    }


    /**
     * Saves the advertised config first, whatever the result. It returns false only when the
     * cached APK exists and its MD5 equals fileMd5. A mismatched file is deleted and gives true. A
     * missing file, or an exception while hashing, also gives true.
     */
    private static boolean isUpdateNeeded(Context context, String apkUrl, String fileMd5, String sdkVersion) {
        saveUpdateConfig(context, fileMd5, sdkVersion);
        LogUtil.d("requestPluginUpdate has new plugin:" + apkUrl);
        String updatePluginpath = context.getCacheDir().getAbsolutePath() + File.separator + PLUGIN_DIR + File.separator + UPDATE_APK_NAME;
        File file = new File(updatePluginpath);
        if (file.exists()) {
            LogUtil.d("插件已经存在");
            try {
                String pluginMd5Str = PluginFileUtils.computeMd5(file);
                if (!TextUtils.isEmpty(fileMd5)) {
                    if (fileMd5.equals(pluginMd5Str)) {
                        LogUtil.d("插件已经存在 并且md5 一模一样");
                        return false;
                    } else {
                        LogUtil.d("插件已经存在 但是md5 不一样");
                        PluginFileUtils.deleteFile(file.getAbsolutePath());
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when hashing or deleting throws.
            return true;
        } else {
            return true;
        }
    }


    private static void saveUpdateConfig(Context context, String fileMd5, String sdkVersion) {
        try {
            JSONObject updateJson = new JSONObject();
            updateJson.put("fileMd5", fileMd5);
            updateJson.put("sdk_version", sdkVersion);
            PreferenceUtil.putString(context, PREF_KEY_UPDATE_CONFIG, updateJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void downloadNewPlugin(final Context context, String apkUrl, final String sdkVersion, final String fileMd5, final UnionCallBack unionCallBack) {
        LogUtil.d("start downloadNewPlugin");
        // Rejects URLs that do not begin with "http", which still admits "https".
        if (!TextUtils.isEmpty(apkUrl) && !apkUrl.startsWith("http")) {
            LogUtil.d("url不合法");
            unionCallBack.onFailure("");
            return;
        }
        final String updatePluginpath = context.getCacheDir().getAbsolutePath() + File.separator + PLUGIN_DIR + File.separator + UPDATE_APK_NAME;
        LogUtil.d("插件下载存储地址：" + updatePluginpath);
        // Writes to the same path that isUpdateNeeded checks on the next run.
        PluginApiClient.getInstance(context).downloadFile(apkUrl, updatePluginpath, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("downloadNewPlugin onSuccess");
                File file = new File(updatePluginpath);
                if (file.exists()) {
                    String pluginMd5Str = PluginFileUtils.computeMd5(file);
                    // Exact, case-sensitive string comparison between the computed hash and the
                    // server's md5_str.
                    if (pluginMd5Str.equals(fileMd5)) {
                        // Records the old and new version joined by "&", for example "1.0&1.1"
                        // when the plugin is 1.0 and the server offers 1.1.
                        PreferenceUtil.putString(context, PluginLoader.SDK_VERSION_CHANGE_KEY, AppInfoProvider.getInstance().getPluginVersion() + "&" + sdkVersion);
                        LogUtil.d("downloadNewPlugin md5 onSuccess");
                        unionCallBack.onSuccess("");
                    } else {
                        // The mismatched file stays on disk; the next isUpdateNeeded call sees the
                        // different MD5, deletes it and downloads again.
                        LogUtil.d("downloadNewPlugin md5 onFailure plugin md5=" + PluginFileUtils.computeMd5(file) + " server md5=" + fileMd5);
                        unionCallBack.onFailure("");
                    }
                } else {
                    LogUtil.d("downloadNewPlugin no exists");
                    unionCallBack.onFailure("");
                }

            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d("downloadNewPlugin onFail");
                unionCallBack.onFailure("");
            }
        });
    }

    public void release() {
    }

}
