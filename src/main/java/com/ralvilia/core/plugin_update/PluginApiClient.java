/*
 * Builds JSON request bodies and posts them asynchronously through HttpUtil, with results going to
 * a UnionCallBack. With autoAppend, the caller's map is nested under the single key "verify" in a
 * TreeMap. With sign, each top-level value is then turned into a JSON string before Gson writes
 * the whole map as the body. postSigned and postVerified build identical bodies through parallel
 * builder chains. downloadFile only hands the URL and path to HttpUtil.
 */
package com.ralvilia.core.plugin_update;

import android.content.Context;

import com.google.gson.Gson;
import com.ralvilia.core.app.AppInfoProvider;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.gamesdk.UnionCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PluginApiClient {
    /**
     * Created on the first getInstance call. Later calls return it and ignore the context they
     * pass.
     */
    private static PluginApiClient instance;
    private Context context;
    private Gson gson = new Gson();


    public PluginApiClient(Context context) {
        // The application context is kept, so no Activity is held by this long-lived object.
        this.context = context.getApplicationContext();
        AppInfoProvider.getInstance().init(context);
    }

    public static PluginApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new PluginApiClient(context);
        }
        return instance;
    }

    /**
     * Turns each value into its own JSON string. For example, {"verify": {"a":1}} becomes
     * {"verify": "{\"a\":1}"}, and a String "x" becomes "\"x\"". With signArray, a HashMap under
     * "verify" is written by org.json instead of Gson.
     */
    private Map<String, Object> convertValues(Map<String, Object> params, boolean signArray) {
        // TreeMap sorts keys, so the serialized key order is always the same.
        Map<String, Object> newParams = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (signArray) {
                LogUtil.d("signArray true");
                if (entry.getValue() instanceof HashMap && entry.getKey().equals("verify")) {
                    newParams.put(entry.getKey(), new JSONObject((HashMap) entry.getValue()).toString());
                } else {
                    newParams.put(entry.getKey(), gson.toJson(entry.getValue()));
                }
            } else {
                newParams.put(entry.getKey(), gson.toJson(entry.getValue()));
            }
        }
        return newParams;
    }

    /**
     * Behaves line for line like convertValues, and is used by the verify-builder chain.
     */
    private Map<String, Object> convertValuesCopy(Map<String, Object> params, boolean signArray) {
        Map<String, Object> newParams = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (signArray) {
                LogUtil.d("signArray true");
                if (entry.getValue() instanceof HashMap && entry.getKey().equals("verify")) {
                    newParams.put(entry.getKey(), new JSONObject((HashMap) entry.getValue()).toString());
                } else {
                    newParams.put(entry.getKey(), gson.toJson(entry.getValue()));
                }
            } else {
                newParams.put(entry.getKey(), gson.toJson(entry.getValue()));
            }
        }
        return newParams;
    }


    /**
     * Always passes signArray as false.
     */
    public Map buildParams(Map<String, Object> extraParams, boolean addRole, boolean sign, boolean afterLoginTime) {
        return buildSignedParams(extraParams, addRole, sign, false, afterLoginTime);
    }


    public Map buildSignedParams(Map<String, Object> extraParams, boolean addRole, boolean sign,
                                 boolean signArray, boolean afterLoginTime) {
        // "verify" is the only key ever added. A null extraParams leaves the map empty, so the
        // body is "{}".
        Map<String, Object> params = new TreeMap<>();
        if (extraParams != null) {
            params.put("verify", extraParams);
        }
        // Without sign, the nested map stays an object, and Gson writes it as a nested JSON object
        // rather than a string.
        if (sign) {
            params = convertValues(params, signArray);
        }
        return params;

    }


    /**
     * Passes the path straight through to HttpUtil.downloadToFile without checking it.
     */
    public void downloadFile(String url, String filePath, UnionCallBack callback) {
        HttpUtil.downloadToFile(url, new File(filePath), callback);
    }


    public void postSigned(String url, Map<String, Object> params, boolean autoAppend,
                           boolean addRole, boolean sign, boolean afterLoginTime,
                           UnionCallBack callback) {
        LogUtil.d("===>" + url);
        // Without autoAppend, the caller's map is serialized as it is. A null map gives Gson's
        // "null" as the body.
        if (autoAppend) {
            params = buildParams(params, addRole, sign, afterLoginTime);
        }
        HttpUtil.postAsync(url, gson.toJson(params), callback);
    }




    /**
     * Always passes signArray as false.
     */
    public Map buildVerifyParams(Map<String, Object> extraParams, boolean addRole, boolean sign, boolean afterLoginTime) {
        return buildVerifyParamsSigned(extraParams, addRole, sign, false, afterLoginTime);
    }


    public Map buildVerifyParamsSigned(Map<String, Object> extraParams, boolean addRole, boolean sign,
                                       boolean signArray, boolean afterLoginTime) {
        // Builds the same sorted map under "verify" as buildSignedParams.
        Map<String, Object> params = new TreeMap<>();
        if (extraParams != null) {
            params.put("verify", extraParams);
        }
        if (sign) {
            params = convertValuesCopy(params, signArray);
        }
        return params;
    }


    /**
     * Produces the same body as postSigned, built through buildVerifyParams.
     */
    public void postVerified(String url, Map<String, Object> params, boolean autoAppend,
                             boolean addRole, boolean sign, boolean afterLoginTime,
                             UnionCallBack callback) {
        LogUtil.d("===>" + url);
        if (autoAppend) {
            params = buildVerifyParams(params, addRole, sign, afterLoginTime);
        }
        HttpUtil.postAsync(url, gson.toJson(params), callback);
    }

}
