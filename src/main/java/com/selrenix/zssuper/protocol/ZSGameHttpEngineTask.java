/*
 * Performs one request on a worker thread and collects the whole UTF-8 response into a string. run
 * announces the request, opens the stream through the requester and reads the body in chunks.
 * After each chunk it checks for cancel() or a thread interrupt. It then reports success, an IO
 * failure or cancellation to the handler.
 */
package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.IoUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * http线程任务 执行 http请求并获取数据类
 */
public final class ZSGameHttpEngineTask implements Runnable {
	private static final String TAG = ZSGameHttpEngineTask.class.getSimpleName();
	private AtomicBoolean isCanceled = new AtomicBoolean(false);

	private final ZSGameHttpRequester httpRequester;
	private final ZSGameHttpResponseInterface handler;
	private final ZSGameHttpEngineInfo engineInfo;

	private final int taskId;

	private ZSGameHttpEngineTask(ZSGameHttpEngineInfo engineInfo) {
		this.httpRequester = engineInfo.requester;
		this.handler = engineInfo.handler;
		this.engineInfo = engineInfo;
		// Ids come from the process-wide EngineTaskCount, so each new task takes the next number.
		this.taskId = EngineTaskCount.next();
	}

	private void checkTaskCancelled() throws TaskCancelledException {
		if (this.isTaskInterrupted() || this.isCancelledTask()) {
			throw new TaskCancelledException();
		}
	}

	public static ZSGameHttpEngineTask createHttpPostEngineTask(String url, ZSGameHttpSignGenerator params, ZSGameHttpResponseInterface handler) {
		ZSGameHttpEngineInfo engineInfo = new ZSGameHttpEngineInfo(url, ZSGameHttpMethod.POST, params, handler);
		return new ZSGameHttpEngineTask(engineInfo);
	}

	private boolean isTaskInterrupted() {
		// Thread.interrupted clears the flag, so an interrupt of the worker thread is noticed once
		// and ends the read through TaskCancelledException.
		if (Thread.interrupted()) {
			ZSLog.d(TAG, "isTaskInterrupted ---> Thread is interrupted.");
			return true;
		} else {
			return false;
		}
	}

	public final void cancel() {
		this.isCanceled.set(true);
	}

	public final int getCurrentTaskId() {
		return this.taskId;
	}

	public boolean isCancelledTask() {
		return this.isCanceled.get();
	}

	public void run() {
		if (this.handler != null) {
			this.handler.onSendRequest(this.taskId);
		}

		StringBuilder result = new StringBuilder();
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		try {
			inputStream = this.httpRequester.getInputStream(this.engineInfo.url, this.engineInfo.httpMethod, this.engineInfo.requestParams);
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			// Checked before the first read so a task cancelled while connecting never reads the
			// body.
			this.checkTaskCancelled();
			char[] buffer = new char[1024];

			int len;
			while ((len = inputStreamReader.read(buffer)) != -1) {
				result.append(buffer, 0, len);
				// Cancellation is seen only between chunks of up to 1024 chars; a blocked read
				// waits for data or the read timeout.
				this.checkTaskCancelled();
			}

			if (this.handler != null) {
				this.handler.onResponseSuccess(this.taskId, result.toString());
			}

			ZSLog.i(TAG, "run ---> response result: " + result);
		} catch (UnsupportedEncodingException e) {
			ZSLog.e(TAG, "run ---> UnsupportedEncodingException");
			if (this.handler != null) {
				this.handler.onException(this.taskId, e);
			}
		} catch (IOException e) {
			e.printStackTrace();
			ZSLog.e(TAG, "run ---> IOException");
			if (this.handler != null) {
				this.handler.onException(this.taskId, e);
			}
		} catch (TaskCancelledException e) {
			ZSLog.e(TAG, "run ---> TaskCancelledException");
			if (this.handler != null) {
				this.handler.onCancel(this.taskId);
			}
		} finally {
			IoUtils.closeSilently(inputStreamReader);
			IoUtils.closeSilently(inputStream);
		}
	}

	public static class EngineTaskCount {
		private static int count = 0;

		private EngineTaskCount() {
		}

		public static int next() {
			// Wraps on overflow: after Integer.MAX_VALUE the increment gives a negative number,
			// which is reset to 0, so ids stay zero or positive.
			if (++count < 0) {
				count = 0;
			}

			return count;
		}
	}

	public static class TaskCancelledException extends Exception {
	}
}
