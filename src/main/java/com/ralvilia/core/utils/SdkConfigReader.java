/*
 * Reads the bundled asset sh_sdk_config.json into a JSONObject and looks up string values in it.
 * Nothing is cached, so every getConfigString call reopens and reparses the asset. Any failure
 * while loading is logged and turned into a null object, which callers of getConfigString see as
 * an empty string.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigReader {

    private static final String CONFIG_FILE_NAME = "sh_sdk_config.json";

    /**
     * 从JSON配置中取一个字符串值
     * @param context 上下文
     * @param key JSON中的键
     * @return 字符串值，如果不存在或解析失败则返回空字符串
     */
    public static String getConfigString(Context context, String key) {
        // A missing key gives ""; a number or boolean value comes back as its text form through
        // optString.
        JSONObject configJson = loadConfigJson(context);
        String value = "";
        if (configJson != null) {
            value = configJson.optString(key, "");
        }
        return value;
    }

    public static JSONObject loadConfigJson(Context context) {
        try (InputStream inputStream = context.getAssets().open(CONFIG_FILE_NAME)) {
            Log.d("", "JSON_CONFIG_PATH: " + CONFIG_FILE_NAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder json = new StringBuilder();
            String line;
            // readLine drops line terminators, so lines are joined with nothing between them
            // before parsing.
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            Log.d("", "json from StringBuilder, json string: " + json.toString());
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            Log.e("", "getConfigJson, JSONException. error=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("", "getConfigJson, IOException. error=" + e.getMessage());
            e.printStackTrace();
        }catch (Exception e) {
            Log.e("", "getConfigJson, Exception. error=" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取占位符
     * @param context 上下文
     * @return 占位符
     */
    public static String getPlaceholder(Context context) {
        // Always returns an empty string; the context is not read.
        return "";
    }
}
