/*
 * Sends a JSON body by HTTP POST on an AsyncTask background thread and hands the outcome to a
 * UnionCallBack on the main thread. doInBackground packs the outcome into a PostResult: code 0
 * with the response text for HTTP 200, -1 for any other status, and -2 when any exception is
 * thrown. onPostExecute then turns code 0 into onSuccess and both negative codes into onFailure.
 */
package com.ralvilia.core.plugin_update;

import android.os.AsyncTask;

import com.ralvilia.gamesdk.UnionCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostTask extends AsyncTask {

  private final String url;
  private final String postParams;
  private final UnionCallBack callBack;

  public HttpPostTask(String url, String postParams, UnionCallBack callBack) {
    this.url = url;
    this.postParams = postParams;
    this.callBack = callBack;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // resultCode starts at 0, but every path below overwrites it, so a returned 0 always comes
    // with a filled responseBody.
    PostResult postResult = new PostResult();
    try {
      URL u = new URL(this.url);
      HttpURLConnection conn = (HttpURLConnection) u.openConnection();
      conn.setRequestMethod("POST");
      // Both timeouts are 5000 ms; a timeout is thrown as an exception and so ends as code -2.
      conn.setReadTimeout(5000);
      conn.setConnectTimeout(5000);
      conn.addRequestProperty("Content-Type", "application/json; charset=utf-8");
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setUseCaches(false);
      // try-with-resources closes the stream before getResponseCode is read, so the whole body has
      // been written first.
      try (OutputStream outputStream = conn.getOutputStream()) {
        outputStream.write(postParams.getBytes());
        outputStream.flush();
      }
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream is = conn.getInputStream()) {
          byte[] buffer = new byte[1024];
          int len;
          // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
          while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
          }
        }
        bos.close();
        String data = new String(bos.toByteArray());
        postResult.resultCode = 0;
        postResult.responseBody = data;
      } else {
        // 响应码不是200
        postResult.resultCode = -1;
      }
    } catch (Exception e) {
      postResult.resultCode = -2;

      e.printStackTrace();
    }
    return postResult;
  }

  @Override
  protected void onPostExecute(Object o) {
    if (this.callBack == null) {
      return;
    }

    // Any other object type or result code is ignored, so the callback then gets no call at all.
    if (o instanceof PostResult) {
      PostResult postResult = (PostResult) o;
      if (postResult.resultCode == -2) {
        this.callBack.onFailure("");
      } else if (postResult.resultCode == -1) {
        this.callBack.onFailure("");
      } else if (postResult.resultCode == 0) {
        this.callBack.onSuccess(postResult.responseBody);
      }

    }

  }

  /**
   * Package-private fields let doInBackground fill the holder and onPostExecute read it.
   */
  class PostResult {
    int resultCode = 0;
    Object responseBody = null;
  }

}
