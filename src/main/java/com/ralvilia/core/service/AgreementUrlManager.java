/*
 * Fetches the registration agreement and privacy policy URLs from a server and saves them with
 * PreferenceUtil. fetchAgreementUrls fills in a missing app id and channel, collects device, user
 * agent and app version fields, posts them to the given URL and reads the JSON reply. The stored
 * xieyistate ends up as 1 unless a successful reply supplies a value of its own.
 */
package com.ralvilia.core.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.net.HttpConnectionUtil;
import com.ralvilia.core.utils.ChannelUtils;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.core.utils.PreferenceUtil;
import com.ralvilia.core.utils.SDKTools;
import com.ralvilia.core.utils.SdkConfigReader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求协议地址
 */
public class AgreementUrlManager {

    private static AgreementUrlManager instance = null;
    private Context appContext;

    private AgreementUrlManager(Context context) {
        appContext = context;
    }

    /**
     * Lazy singleton with no locking. The context from the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    public static AgreementUrlManager getInstance(Context context) {
        if (instance == null) {
            instance = new AgreementUrlManager(context);
        }
        return instance;
    }



    /**
     * Returns nothing. Callers read the outcome from the sh_reg_agree_url, sh_privacy_url and
     * xieyistate preferences.
     */
    public void fetchAgreementUrls(Context context, String appid, String channelId, String requestUrl) {


        // An empty appid refreshes QuadeLixApi.mAppid from the SH_APPID meta-data. The request
        // below reads that shared field, not the argument.
        if (TextUtils.isEmpty(appid)) {
            QuadeLixApi.mAppid = SDKTools.getMetaData(context, "SH_APPID");
        }

        if (TextUtils.isEmpty(channelId)) {
            QuadeLixApi.mChannelId = ChannelUtils.getChannelName(context);
        }

        // Uses the WebView user agent first and falls back to the http.agent system property if
        // that throws. The method stores xieyistate 1 and stops only if the fallback also throws.
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            try {
                ua = System.getProperty("http.agent");
            } catch (Exception e1) {
                e1.printStackTrace();
                PreferenceUtil.putInt(context, "xieyistate", 1);
                return;
            }
        }

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", QuadeLixApi.mAppid);
            params.put("packageName", context.getPackageName());
            params.put("channel", QuadeLixApi.mChannelId);
            params.put("decrypt", "3");
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("phoneModel", Build.MODEL);
            params.put("osVersion", Build.VERSION.SDK_INT + "");
            params.put("ua", ua);
            params.put("sdkVersion", SdkConfigReader.getConfigString(context, "SDK_VERSION"));
            PackageManager pMgr = context.getPackageManager();
            // If the package lookup fails, the two version fields are left out of the request.
            try {
                PackageInfo pInfo = pMgr.getPackageInfo(context.getPackageName(), 0);
                params.put("appVersionName", pInfo.versionName);
                params.put("appVersionCode", pInfo.versionCode + "");
            } catch (PackageManager.NameNotFoundException e) {
            }

            String responseJson = HttpConnectionUtil.getHttp().postRequset(requestUrl, params);

            JSONObject objs = new JSONObject(responseJson);
            LogUtil.i("getAgreementUrl:" + responseJson);
            JSONObject state =objs.optJSONObject("state");
            // A missing state object or code throws here, which lands in the catch below.
            int code = state.getInt("code");
            // xieyistate is set to 1 before the code is checked, so a reply with code 0 still
            // leaves it at 1. Only code 1 overwrites it: for example, data with xieyistate 0
            // stores 0. Missing data throws, and the value stays 1.
            PreferenceUtil.putInt(context, "xieyistate", 1);
            if (code == 1) {
                JSONObject dataObj =objs.optJSONObject("data");
                String reg_agree_url = dataObj.optString("reg_agree_url", "");
                String privacy_url = dataObj.optString("privacy_url", "");
                int xieyistate = dataObj.optInt("xieyistate", 1);
                PreferenceUtil.putString(context, "sh_reg_agree_url", reg_agree_url);
                PreferenceUtil.putString(context, "sh_privacy_url", privacy_url);
                PreferenceUtil.putInt(context, "xieyistate", xieyistate);
            }

        } catch (Exception e) {
            e.printStackTrace();
            PreferenceUtil.putInt(context, "xieyistate", 1);
        }
    }
}
