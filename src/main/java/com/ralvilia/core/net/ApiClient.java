/*
 * Sends asynchronous GET and POST requests through an OkHttp client taken from HttpClientHolder,
 * delivering results to an ApiCallback. Adding interceptors swaps this instance's field for a
 * rebuilt client, so only later calls through this ApiClient see them. Every POST variant attaches
 * headers built by HttpClientHolder from the application context; the map variants build a form
 * body and delegate to the RequestBody overload.
 */
package com.ralvilia.core.net;

import android.content.Context;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

/**
 * 进行网络接口请求的类
 */
public class ApiClient {

  /**
   * The application context is held rather than the caller's, so a long-lived client does not keep
   * an Activity alive.
   */
  private final Context appContext;
  private OkHttpClient client;

  public ApiClient(Context context) {
    appContext = context.getApplicationContext();
    client = HttpClientHolder.getClient();
  }

  private void addInterceptor(Interceptor interceptor) {
    if (interceptor == null) {
      throw new IllegalArgumentException("interceptor == null");
    }
    // newBuilder produces a separate client; the one HttpClientHolder handed out is left as it was
    // and only this field is replaced.
    client = client.newBuilder().addInterceptor(interceptor).build();
  }

  public void addInterceptors(List<Interceptor> interceptors) {
    if (interceptors == null) {
      throw new IllegalArgumentException("interceptors == null");
    }
    OkHttpClient.Builder builder = client.newBuilder();
    for (Interceptor i : interceptors) {
      builder.addInterceptor(i);
    }
    // All interceptors are added to one builder, so the client is rebuilt once rather than once
    // per interceptor.
    client = builder.build();
  }

  /**
   * Unlike the POST methods, no headers from HttpClientHolder are attached here.
   */
  public void get(String url, ApiCallback callback) {
    Request request = new Request.Builder()
        .url(url)
        .build();
    client.newCall(request).enqueue(callback);
  }

  public void post(String url, RequestBody postBody, ApiCallback callback) {
    Request request = new Request.Builder()
    .headers(HttpClientHolder.getHeaders(appContext))
    .url(url)
    .post(postBody)
        .build();
    client.newCall(request).enqueue(callback);
  }

  public void post(String url, String postBody, ApiCallback callback) {
    Request request = new Request.Builder()
        .url(url)
    .headers(HttpClientHolder.getHeaders(appContext))
    .method("POST",
        RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postBody))
        .build();
    client.newCall(request).enqueue(callback);
  }

  public void post(String url, Map<String, String> params, ApiCallback callback) {
    FormBody.Builder builder = new FormBody.Builder();
    // params must not be null; pairs are added in the map's iteration order and FormBody.add
    // percent-encodes them, whereas postEncoded's addEncoded expects them already encoded.
    for (Map.Entry<String, String> entry : params.entrySet()) {
      builder.add(entry.getKey(), entry.getValue());
    }
    post(url, builder.build(), callback);
  }

  public void postEncoded(String url, Map<String, String> values, ApiCallback callback) {
    FormBody.Builder builder = new FormBody.Builder();
    for (Map.Entry<String, String> entry : values.entrySet()) {
      builder.addEncoded(entry.getKey(), entry.getValue());
    }
    post(url, builder.build(), callback);
  }
}
