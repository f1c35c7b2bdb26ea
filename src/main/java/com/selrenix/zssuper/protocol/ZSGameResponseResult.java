/*
 * Read-only server reply with a status code, a message and a JSON data object; ZSGameSDK takes
 * code 0 as success.
 */
package com.selrenix.zssuper.protocol;

import com.google.gson.JsonObject;

/**
 * 服务器返回的数据：code 为 0 表示成功
 */
public class ZSGameResponseResult {

	private int code;

	private String msg;

	private JsonObject data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public JsonObject getData() {
		return data;
	}
}
