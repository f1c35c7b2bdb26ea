package com.ralvilia.core.net;

import org.json.JSONObject;

/**
 * 服务器返回的 state 和 data
 */
public class HttpResultData {
    public JSONObject state;
    public JSONObject data;
}
