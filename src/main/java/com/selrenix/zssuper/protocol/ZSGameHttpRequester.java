/*
 * Opens HttpURLConnections for a URL, method and signed parameters, follows redirects and returns
 * the body stream of a 200 response. getInputStream drives it: createConnection encodes the URL
 * and sets timeouts, createRequestMethod writes the POST form or marks a GET, then redirects are
 * followed and shouldBeProcessed checks the final status.
 */
package com.selrenix.zssuper.protocol;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrenix.zssuper.protocol.utils.IoUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * http 请求类
 */
public final class ZSGameHttpRequester {
	/**
	 * Kept unescaped by Uri.encode besides letters, digits and its own unreserved set; keeping %
	 * stops existing escapes being encoded again, while a space still becomes %20.
	 */
	public static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
	private static final int MAX_REDIRECT_COUNT = 5;
	// 超时时间
	public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5000;
	public static final int DEFAULT_HTTP_READ_TIMEOUT = 20000;
	/**
	 * Applied in milliseconds to every connection, including each redirect hop.
	 */
	public final int connectTimeout;
	public final int readTimeout;
	private static final String TAG = ZSGameHttpRequester.class.getSimpleName();

	public ZSGameHttpRequester() {
		this(DEFAULT_HTTP_CONNECT_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
	}

	public ZSGameHttpRequester(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	public HttpURLConnection createConnection(String url, ZSGameHttpMethod method, ZSGameHttpSignGenerator params) throws IOException {
		String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
		Log.d(TAG, "Http request url: " + encodedUrl);
		HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
		conn.setConnectTimeout(this.connectTimeout);
		conn.setReadTimeout(this.readTimeout);
		conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		conn.setUseCaches(false);
		// The method comes last because post writes the body, which opens the connection; timeouts
		// and headers must already be set.
		this.createRequestMethod(conn, method, params);
		return conn;
	}

	public void createRequestMethod(HttpURLConnection conn, ZSGameHttpMethod method, ZSGameHttpSignGenerator params) {
		if (ZSGameHttpMethod.POST == method) {
			this.post(conn, params);
		} else if (ZSGameHttpMethod.GET == method) {
			this.get(conn);
		} else {
			// With UNKNOWN no method is set, so HttpURLConnection's default GET is used.
			ZSLog.w(TAG, "This HTTP QLGameHttpMethod doesn\'t support");
		}
	}

	public void get(HttpURLConnection conn) {
		try {
			conn.setDoInput(true);
			conn.setRequestMethod(ZSGameHttpMethod.GET.name());
		} catch (ProtocolException e) {
			ZSLog.e(TAG, "Invalid HTTP method: " + ZSGameHttpMethod.GET.name());
		}
	}

	public InputStream getInputStream(String url, ZSGameHttpMethod method, ZSGameHttpSignGenerator params) throws IOException {
		InputStream responseStream;
		int redirectCount = 0;
		HttpURLConnection conn = this.createConnection(url, method, params);

		// 跟随重定向，最多 MAX_REDIRECT_COUNT 次
		for (responseStream = null; conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT; ++redirectCount) {
			conn = this.createConnection(conn.getHeaderField("Location"), method, params);
		}

		try {
			responseStream = conn.getInputStream();
		} catch (IOException e) {
			// An error status makes getInputStream throw; the error stream goes to IoUtils before
			// the same exception is rethrown.
			IoUtils.readAndCloseStream(conn.getErrorStream());
			throw e;
		}

		// Only 200 passes: a 204 or an unfollowed 3xx closes the stream and throws IOException.
		if (!this.shouldBeProcessed(conn)) {
			IoUtils.closeSilently(responseStream);
			throw new IOException("WanSDK request failed with response code " + conn.getResponseCode());
		} else {
			return responseStream;
		}
	}

	public void post(HttpURLConnection conn, ZSGameHttpSignGenerator params) {
		OutputStream os = null;

		try {
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod(ZSGameHttpMethod.POST.name());
			String param = params.toString();
			ZSLog.i(TAG, "http post data: " + param);

			// An empty form sends no body.
			if (!TextUtils.isEmpty(param)) {
				os = conn.getOutputStream();
				os.write(param.getBytes("UTF-8"));
				os.flush();
			}
		} catch (ProtocolException e) {
			ZSLog.e(TAG, "Invalid HTTP method: " + ZSGameHttpMethod.POST.name());
		} catch (UnsupportedEncodingException e) {
			ZSLog.e(TAG, "Unsupported Encoding Exception");
		} catch (IOException e) {
			ZSLog.e(TAG, "protocol doesn\'t support output");
		} finally {
			IoUtils.closeSilently(os);
		}
	}

	public boolean shouldBeProcessed(HttpURLConnection conn) throws IOException {
		int responseCode = conn.getResponseCode();
		return responseCode == HttpURLConnection.HTTP_OK;
	}
}
