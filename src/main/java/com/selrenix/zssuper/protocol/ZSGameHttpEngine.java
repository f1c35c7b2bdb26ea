/*
 * Runs HTTP requests on a thread pool and tracks each queued or running request by its task id so
 * it can be cancelled. post wraps the caller's handler in HttpResponseInterceptor, builds a POST
 * task and hands it to submitTask, which records it in tasks and queues it on httpThreadPool. When
 * a task succeeds, fails or is cancelled, the interceptor first drops it from tasks through
 * cancelTask and then forwards the event. After shutdown the pool is null and submitTask refuses
 * new work.
 */
package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http 线程池执行任务
 */
public abstract class ZSGameHttpEngine {

	private static final String TAG = ZSGameHttpEngine.class.getSimpleName();

	/**
	 * Null once shutdown() has run, so every use checks for null before the pool itself.
	 */
	public ExecutorService httpThreadPool;
	public ConcurrentHashMap<Integer, ZSGameHttpEngineTask> tasks;

	public ZSGameHttpEngine(int poolSize) {
		// Zero, negative and one all give a single worker thread.
		if (poolSize <= 1) {
			this.httpThreadPool = Executors.newSingleThreadExecutor();
		} else {
			this.httpThreadPool = Executors.newFixedThreadPool(poolSize);
		}

		this.tasks = new ConcurrentHashMap<Integer, ZSGameHttpEngineTask>();
	}

	public void cancelTask(int taskId) {
		ZSLog.d(TAG, "Cancel old task, id: " + taskId);
		// Removing before cancelling means a repeated call for the same id finds nothing, so the
		// interceptor's own cancelTask during onCancel does not cancel twice.
		ZSGameHttpEngineTask task = this.tasks.remove(taskId);
		if (task != null && !task.isCancelledTask()) {
			task.cancel();
		}
	}

	public boolean isShutdown() {
		// A null pool counts as shut down, matching shutdown() clearing the field.
		return this.httpThreadPool != null ? this.httpThreadPool.isShutdown() : true;
	}

	public int post(String url, ZSGameHttpSignGenerator params, ZSGameHttpResponseHander responseHandler) {
		ZSGameHttpResponseInterface responseInterface = responseHandler == null ? null : responseHandler.getHttpResponseInterface();
		ZSGameHttpEngineTask task = ZSGameHttpEngineTask.createHttpPostEngineTask(url, params, new HttpResponseInterceptor(responseInterface));
		return submitTask(task);
	}

	public void shutdown() {
		if (this.httpThreadPool != null && !this.httpThreadPool.isShutdown()) {
			this.httpThreadPool.shutdown();
			this.httpThreadPool = null;
			ZSLog.d(TAG, "Destroy QLGameHttpEngine thread pool");
		}
	}

	public int submitTask(ZSGameHttpEngineTask task) {
		if (this.httpThreadPool != null && !this.httpThreadPool.isShutdown()) {
			int taskId = task.getCurrentTaskId();
			this.tasks.put(taskId, task);
			this.httpThreadPool.execute(task);
			ZSLog.d(TAG, "Submit new task, id: " + taskId);
			return taskId;
		} else {
			// Ids from EngineTaskCount are zero or positive, so -1 marks a refused task.
			return -1;
		}
	}

	public class HttpResponseInterceptor implements ZSGameHttpResponseInterface {
		private final ZSGameHttpResponseInterface responseInterface;

		public HttpResponseInterceptor(ZSGameHttpResponseInterface responseInterface) {
			this.responseInterface = responseInterface;
		}

		public void onCancel(int taskId) {
			ZSGameHttpEngine.this.cancelTask(taskId);
			if (responseInterface != null) {
				responseInterface.onCancel(taskId);
			}
		}

		public void onException(int taskId, Exception e) {
			ZSGameHttpEngine.this.cancelTask(taskId);
			if (responseInterface != null) {
				responseInterface.onException(taskId, e);
			}
		}

		public void onResponseSuccess(int taskId, String result) {
			ZSGameHttpEngine.this.cancelTask(taskId);
			if (responseInterface != null) {
				responseInterface.onResponseSuccess(taskId, result);
			}
		}

		public void onSendRequest(int taskId) {
			if (responseInterface != null) {
				responseInterface.onSendRequest(taskId);
			}
		}
	}
}
