/*
 * Reads a JSON file that names a backup host. When the file's switch is on, it points
 * ApiUrls.HOT_UPDATE_URL at that host and saves the host name. Any exception is printed and leaves
 * both unchanged.
 */
package com.ralvilia.core.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvilia.core.net.HttpConnectionUtil;
import com.ralvilia.core.utils.ApiUrls;
import com.ralvilia.core.utils.PreferenceUtil;
import com.ralvilia.core.utils.SdkConfigReader;

import org.json.JSONObject;

public class BackupHostUpdater {
    /**
     * 请求SDK备用域名 更新到本地
     */
    public void requestBackupHost(final Context context) {
        try {
            String backupUrl = SdkConfigReader.getConfigString(context, "SDK_BACK_URL");
            // An empty SDK_BACK_URL config value falls back to the built-in default address.
            if (backupUrl.equals("")) {
                backupUrl = "http://backup-host.example/e7j.cn.json";//默认
            }
            String jsonStr = HttpConnectionUtil.httpGet(backupUrl, null);
            JSONObject obj = new JSONObject(jsonStr);
            String hostName = obj.optString("hostname");
            boolean isSwitch = obj.optBoolean("switch");
            if (!TextUtils.isEmpty(hostName) && isSwitch == true) {
                ApiUrls.HOT_UPDATE_URL = "http://api." + hostName + "/api/game/hotUpdate";
                PreferenceUtil.putString(context, "yy_BackupHost", hostName);
            }
            Log.i("gameSDK:", "switch = " + isSwitch + " requestBackupUrl:" + hostName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
