/*
 * Parses the raw response text into a ZSGameResponseResult with Gson and passes it to the typed
 * onResponseSuccess that subclasses implement.
 */
package com.selrenix.zssuper.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selrenix.zssuper.protocol.utils.ZSLog;

/**
 * http json 请求处理类
 */
public abstract class ZSGameHttpResponseJsonInterface implements ZSGameHttpResponseInterface {
	private static final String TAG = ZSGameHttpResponseJsonInterface.class.getSimpleName();

	public void onResponseSuccess(int taskId, String result) {
		try {
			ZSGameResponseResult responseResult = new Gson().fromJson(result, ZSGameResponseResult.class);
			this.onResponseSuccess(taskId, responseResult);
		} catch (JsonSyntaxException e) {
			ZSLog.e(TAG, "onResponseSuccess ---> GSON transition exception " + e.getMessage());
			this.onException(taskId, e);
		}
	}

	public abstract void onResponseSuccess(int taskId, ZSGameResponseResult result);
}
