/*
 * Base for callers that want request events on the Android main thread. Its proxy is what the
 * engine's interceptor calls: each event from a worker thread becomes a Message on a main-looper
 * Handler, with the task id in arg1 and any result or exception in obj. handleMessage turns it
 * back into the matching onAsync method. JSON parsing happens in the proxy's parent class on the
 * worker thread, so onAsyncResponseSuccess receives a parsed result.
 */
package com.selrenix.zssuper.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Http 异步方式返回数据的处理类 接口
 */
public abstract class ZSGameHttpResponseHander {
	/**
	 * One proxy per handler instance, returned by every getHttpResponseInterface call.
	 */
	private final AsyncQLGameHttpResponseHandlerProxy handlerProxy = new AsyncQLGameHttpResponseHandlerProxy();

	public final ZSGameHttpResponseInterface getHttpResponseInterface() {
		return this.handlerProxy;
	}

	public abstract void onAsyncCancel(int taskId);

	public abstract void onAsyncException(int taskId, Exception e);

	public abstract void onAsyncResponseSuccess(int taskId, ZSGameResponseResult result);

	public abstract void onAsyncSendRequest(int taskId);

	public class AsyncQLGameHttpResponseHandlerProxy extends ZSGameHttpResponseJsonInterface implements Handler.Callback {
		/**
		 * Bound to the main looper, so handleMessage runs on the main thread whichever thread
		 * posts.
		 */
		private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
		private static final int ASYNC_MSG_SEND_REQUEST = 0;
		private static final int ASYNC_MSG_RESPONSE_SUCCESS = 1;
		private static final int ASYNC_MSG_CANCEL_SEND = 2;
		private static final int ASYNC_MSG_OTHER_EXCEPTION = 4;

		public AsyncQLGameHttpResponseHandlerProxy() {
		}

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case ASYNC_MSG_SEND_REQUEST:
					ZSGameHttpResponseHander.this.onAsyncSendRequest(msg.arg1);
					break;
				case ASYNC_MSG_RESPONSE_SUCCESS:
					ZSGameHttpResponseHander.this.onAsyncResponseSuccess(msg.arg1, (ZSGameResponseResult) msg.obj);
					break;
				case ASYNC_MSG_CANCEL_SEND:
					ZSGameHttpResponseHander.this.onAsyncCancel(msg.arg1);
					break;
				case ASYNC_MSG_OTHER_EXCEPTION:
					ZSGameHttpResponseHander.this.onAsyncException(msg.arg1, (Exception) msg.obj);
					break;
				// The four senders below use only the codes above, so this branch is reached only
				// by a message from elsewhere.
				default:
					ZSGameHttpResponseHander.this.onAsyncException(msg.arg1, new IllegalArgumentException("This condition branch is undefined."));
			}
			return true;
		}

		public void onCancel(int taskId) {
			// The id is passed as both arg1 and arg2; handleMessage reads only arg1.
			Message msg = this.mHandler.obtainMessage(ASYNC_MSG_CANCEL_SEND, taskId, taskId);
			this.mHandler.sendMessage(msg);
		}

		public void onException(int taskId, Exception e) {
			Message msg = this.mHandler.obtainMessage(ASYNC_MSG_OTHER_EXCEPTION, taskId, taskId, e);
			this.mHandler.sendMessage(msg);
		}

		public void onResponseSuccess(int taskId, ZSGameResponseResult result) {
			Message msg = this.mHandler.obtainMessage(ASYNC_MSG_RESPONSE_SUCCESS, taskId, taskId, result);
			this.mHandler.sendMessage(msg);
		}

		public void onSendRequest(int taskId) {
			Message msg = this.mHandler.obtainMessage(ASYNC_MSG_SEND_REQUEST, taskId, taskId);
			this.mHandler.sendMessage(msg);
		}
	}
}
