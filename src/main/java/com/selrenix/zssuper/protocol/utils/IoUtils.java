/*
 * Stream helpers that close without throwing and drain a stream to its end before closing it.
 */
package com.selrenix.zssuper.protocol.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的读取与关闭
 */
public class IoUtils {

	/**
	 * Null is allowed, and any IOException from close is dropped.
	 */
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 读完并关闭流（如错误流），使连接可以复用
	 */
	public static void readAndCloseStream(InputStream is) {
		if (is == null) {
			return;
		}
		byte[] buffer = new byte[1024];
		try {
			while (is.read(buffer) != -1) {
			}
		} catch (IOException e) {
		} finally {
			closeSilently(is);
		}
	}
}
