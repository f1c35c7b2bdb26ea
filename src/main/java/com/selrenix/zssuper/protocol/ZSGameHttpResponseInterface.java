/*
 * Callbacks for the stages of one HTTP task: sent, cancelled, failed, or succeeded with a raw
 * result string, each tagged with the task id.
 */
package com.selrenix.zssuper.protocol;

/**
 * http 请求各阶段的回调接口
 */
public interface ZSGameHttpResponseInterface {

	void onCancel(int taskId);

	void onException(int taskId, Exception e);

	void onResponseSuccess(int taskId, String result);

	void onSendRequest(int taskId);
}
