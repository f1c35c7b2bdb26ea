/*
 * Holds endpoint URLs and a plugin key as public static strings; three URLs are non-final, so any
 * code can reassign them at runtime.
 */
package com.ralvilia.core.utils;

public class ApiUrls {
    public static final String CONFIG_URL = "http://cdn.example/e7j.cn.json";
    public static String HOT_UPDATE_URL = "http://api.example/api/game/hotUpdate";
    public static String PAY_UPLOAD_URL = "http://api.example/api/game/payUpload";
    public static String UPLOAD_STATUS_URL = "https://api.example/api/game/uploadStatusRecord";
    public static final String PLUGIN_KEY="sh_plg";
    public static final String AGREEMENT_URL = "https://api.example/api/game/getAgreement";
}
