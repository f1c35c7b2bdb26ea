/*
 * Builds and sends the SDK's HTTP requests: a blocking GET that appends parameters as a query
 * string, and POSTs whose responses are passed through EncryptUtil.decryptData. On the encrypted
 * path, buildCommonParams merges the caller's parameters with device, app and SDK fields, the
 * whole map is encrypted, and buildSignedParams then adds fixed short keys before
 * HttpConnectionUtil posts it. Both builders return TreeMaps, so keys come out in sorted order.
 * One shared instance is created lazily by getInstance and keeps no per-request state.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.net.HttpConnectionUtil;
import com.ralvilia.core.utils.encrypt.EncryptUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class RequestHelper {
    private static RequestHelper instance;

    /**
     * The null check runs once outside and once inside the class lock, so only the first calls
     * take the lock.
     */
    public static RequestHelper getInstance() {
        if (instance == null) {
            synchronized (RequestHelper.class) {
                if (instance == null) {
                    instance = new RequestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the body with its lines joined without separators on HTTP 200, null on any other
     * status, or a JSON string with state.code -1 when the connection throws. Example: params
     * {a=1, b=2} in that iteration order gives urlStr?a=1&b=2; keys and values are appended as
     * given.
     */
    public String httpGet(String urlStr, final Map<String, String> params) {
        String fullUrl;
        if (params != null && params.size() > 0) {
            String builtUrl = urlStr + "?";
            Iterator<String> it = params.keySet().iterator();
            while (true) {
                fullUrl = builtUrl;
                if (!it.hasNext()) {
                    break;
                }
                String key = it.next();
                // The "&" is added only when another key follows, so the last pair has no trailing
                // separator; fullUrl trails one step behind and takes the final builtUrl when the
                // loop exits.
                builtUrl = it.hasNext() ? fullUrl + key + "=" + params.get(key) + "&" : fullUrl + key + "=" + params.get(key);
            }
        } else {
            fullUrl = urlStr;
        }
        final String requestUrl = fullUrl;
        final StringBuilder sb = new StringBuilder();
        // The request runs on its own thread; the caller blocks until it finishes.
        FutureTask futureTask = new FutureTask(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection httpURLConnection = null;
                InputStreamReader inputStreamReader = null;
                String result;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    // Connect and read each time out after 5000 ms; a timeout lands in the catch
                    // block and produces the error JSON.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                        result = sb.toString();
                    } else {
                        result = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("Exception:" + e);
                    // Callers get a JSON error shape rather than null, with code -1 under "state"
                    // and the exception text appended to the message.
                    JSONObject errorJson = new JSONObject();
                    JSONObject stateObject = new JSONObject();
                    stateObject.put("code", -1);
                    errorJson.put("msg", "\u9023\u63a5\u670d\u52d9\u5668\u5931\u6557:" + e);
                    errorJson.put("state", stateObject);
                    return errorJson.toString();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtil.e("result:" + result);
                return result;
            }
        });
        new Thread(futureTask).start();
        String result = null;
        try {
            // Blocks the calling thread until the request thread finishes; if waiting or the task
            // fails, null is returned.
            result = (String) futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("get result:" + result);
        return result;
    }

    /**
     * Steps run in a fixed order: common fields are merged, the whole map is encrypted, the plain
     * signed keys are added, the result is posted, and the response is decrypted. The posted map
     * equals what encryptParams returns.
     */
    public String postEncrypted(String url, Map<String, String> map, Context context) {
        Map commonParams = buildCommonParams(map, context);
        LogUtil.d("gameSDK", "url = " + url);
        Map signedParams = buildSignedParams(EncryptUtil.encryptData(commonParams), context);
        String response = HttpConnectionUtil.getHttp().postRequset(url, signedParams);
        String decryptData = EncryptUtil.decryptData(response);
        LogUtil.i("gameSDK", "dataDecrypt url = " + url + " resuleStr = " + response + " decryptResult = " + decryptData);
        return decryptData;
    }

    /**
     * Caller entries are copied first, so a caller key matching any fixed field such as "appid" is
     * overwritten. Values from QuadeLixApi's static fields are read at call time; context must not
     * be null.
     */
    public Map buildCommonParams(Map<String, String> map, Context context) {
        TreeMap treeMap = new TreeMap();
        if (map != null) {
            treeMap.putAll(map);
        }
        String appId = QuadeLixApi.mAppid;
        String channelId = QuadeLixApi.mChannelId;
        String udid = QuadeLixApi.mUDID;
        String packageName = context.getPackageName();
        String userAgent;
        // getDefaultUserAgent can throw, so any Throwable falls back to the JVM's http.agent
        // property.
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            userAgent = System.getProperty("http.agent");
        }
        treeMap.put("appid", appId);
        treeMap.put("packageName", packageName);
        // chnId is always "0", while "channel" carries QuadeLixApi.mChannelId; the string
        // concatenation turns a null channel into "null".
        treeMap.put("chnId", "0");
        treeMap.put("oaid", QuadeLixApi.mOaid);
        treeMap.put("androidId", CommonFunctionUtils.getAndroidID(context));
        treeMap.put("udid", udid);
        treeMap.put("manufacturer", Build.MANUFACTURER);
        treeMap.put("phoneModel", Build.MODEL);
        treeMap.put("androidVersion", Build.VERSION.RELEASE);
        treeMap.put("osVersion", "" + Build.VERSION.SDK_INT);
        treeMap.put("sdkVersion", com.ralvilia.core.app.AppInfoProvider.getInstance().getSdkVersion(context));
        treeMap.put("ua", userAgent);
        treeMap.put("channel", "" + channelId);
        treeMap.put("device", "2");
        treeMap.put("ext", "");
        PackageManager packageManager = context.getPackageManager();
        // If the package lookup fails, the two version keys are left out and the rest of the map
        // is still returned.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            treeMap.put("appVersionName", packageInfo.versionName);
            treeMap.put("appVersionCode", packageInfo.versionCode + "");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return treeMap;
    }

    /**
     * Posts the caller's map as given, with no common fields and no encryption; only the response
     * is decrypted.
     */
    public String postDecrypted(String url, Map<String, String> map, Context context) {
        Log.d("gameSDK", "url = " + url);
        String response = HttpConnectionUtil.getHttp().postRequset(url, map);
        String decryptData = EncryptUtil.decryptData(response);
        Log.i("gameSDK", "dataDecrypt url = " + url + " resuleStr = " + response + " decryptResult = " + decryptData);
        return decryptData;
    }

    /**
     * These keys are put after the copy, so they replace the same keys in the input. Values are
     * the app id, the SDK version, the game id as a string, and the constants "2" and "1".
     */
    public Map buildSignedParams(Map map, Context context) {
        TreeMap treeMap = new TreeMap();
        if (map != null) {
            treeMap.putAll(map);
        }
        treeMap.put("a", QuadeLixApi.mAppid);
        treeMap.put("v", com.ralvilia.core.app.AppInfoProvider.getInstance().getVersion());
        treeMap.put("g", AppUpdater.getGameId(context) + "");
        treeMap.put("e", "2");
        treeMap.put("y", "1");
        return treeMap;
    }

    /**
     * Builds the same map that postEncrypted sends, without sending it.
     */
    public Map encryptParams(Map<String, String> map, Context context) {
        return buildSignedParams(EncryptUtil.encryptData(buildCommonParams(map, context)), context);
    }
}
