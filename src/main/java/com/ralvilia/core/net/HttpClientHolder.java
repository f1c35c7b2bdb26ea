/*
 * Keeps one process-wide OkHttpClient and one shared set of default request headers, each created
 * on first request and reused afterwards. getHeaders builds fixed form-post and no-cache headers
 * plus a User-Agent read from the platform WebView defaults, falling back to the JVM http.agent
 * property when that call throws. getClient assembles the client with body-level logging, a
 * retrying interceptor, TLS settings from SslUtils and 5-second timeouts.
 */
package com.ralvilia.core.net;

import android.content.Context;
import android.webkit.WebSettings;

import com.ralvilia.core.utils.LogUtil;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * 1.缓存header和client对象
 * 2.配置默认header
 */
final class HttpClientHolder {
    private static OkHttpClient client;
    private static Headers headers;

    public static Headers getHeaders(Context context) {
        // Headers are built once. The Context is only read on the first call, and later calls
        // return the cached value whatever context is passed.
        if (headers == null) {
            Headers.Builder builder = new Headers.Builder().add("Accept-Charset", "utf-8")
                    .add("Accept-Encoding", "utf-8").add("Accept", "utf-8")
                    .add("Content-Type", "application/x-www-form-urlencoded").add("Cache-Control", "no-cache")
                    .add("Pragma", "no-cache");
            try {
                builder.add("User-Agent", WebSettings.getDefaultUserAgent(context));
            } catch (Throwable e) {
                // Reached whenever getDefaultUserAgent throws; the system property value is added
                // as is.
                builder.add("User-Agent", System.getProperty("http.agent"));
            }
            headers = builder.build();
        }
        return headers;
    }

    public static OkHttpClient getClient() {
        // Double-checked locking: the outer test skips the lock once the client exists. The inner
        // test stops two threads that both saw null from each building a client.
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            // Every log line goes to LogUtil with an empty tag. At BODY level that
                            // includes headers and full request and response bodies.
                            LogUtil.i("", s);
                        }
                    });
                    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    SSLSocketFactory factory = SslUtils.getSslSocketFactory();
                    // Interceptors run in the order added, so logging wraps the retry interceptor
                    // and logs only the final response of a call. RetryInterceptor(3, 3000) allows
                    // up to three retries spaced three seconds apart.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .addInterceptor(logInterceptor)
                            .addInterceptor(new RetryInterceptor(3, 3000)) //retry
                            .sslSocketFactory(SslUtils.getSslSocketFactory(), SslUtils.getTrustManager()).hostnameVerifier(SslUtils.getHostnameVerifier());
                    // Each timeout is 5000 ms per attempt. With four attempts and three 3-second
                    // pauses, one call can spend 9 s sleeping on top of network time.
                    OkHttpClient.Builder builder1 = builder.connectTimeout(5000, TimeUnit.MILLISECONDS)
                            .readTimeout(5000, TimeUnit.MILLISECONDS)
                            .writeTimeout(5000, TimeUnit.MILLISECONDS)
                            .followRedirects(true);
                    // When SslUtils yields a factory it is set again with the same trust manager,
                    // replacing the pair set above.
                    if (factory != null) {
                        builder1.sslSocketFactory(factory, SslUtils.getTrustManager());
                    }
                    client = builder1.build();
                }
            }
        }
        return client;
    }
}
