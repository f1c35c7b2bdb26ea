/*
 * Performs blocking HTTP GET and form POST calls with HttpURLConnection. Each request runs inside
 * a FutureTask on a new thread while the calling thread waits on get(), so the caller blocks until
 * the response arrives or a timeout fires. Successful calls return the body lines joined without
 * newlines; exceptions inside the task become a JSON string whose state.code is -1. httpGet is
 * static, while postRequset is an instance method reached through the shared http instance or
 * getHttp.
 */
package com.ralvilia.core.net;

import com.ralvilia.core.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

@Deprecated
public class HttpConnectionUtil {

  public static HttpConnectionUtil http = new HttpConnectionUtil();

  public HttpConnectionUtil(){}

  public static HttpConnectionUtil getHttp(){
    return http;
  }

  /**
   * Builds the query by appending key=value pairs with values inserted as they are; for {a=1, b=2}
   * the URL becomes url?a=1&b=2, in map iteration order.
   */
  public static String httpGet(String urlTemp, final Map<String, String> parms){
    if (parms != null && parms.size() > 0) {
      Iterator<String> keys = parms.keySet().iterator();
      urlTemp = urlTemp + "?";
      while (keys.hasNext()) {
        String key = keys.next();
        // A separator is added only when another key follows, so the query has no trailing
        // ampersand.
        if (keys.hasNext()) {
          urlTemp = urlTemp + key + "=" + parms.get(key) + "&";
        } else {
          urlTemp = urlTemp + key + "=" + parms.get(key);
        }
      }
    }
    final String url = urlTemp;
    final StringBuilder datas = new StringBuilder();
    FutureTask futureTask=new FutureTask(new Callable<String>() {
      @Override
      public String call() throws Exception {
        InputStreamReader in = null;
        HttpURLConnection connection = null;
        String line = null;
        String result = null;
        try {
          URL getUrl = new URL(url);
          connection = (HttpURLConnection) getUrl.openConnection();
          // Connect and read each time out after 5000 ms, which bounds how long the waiting caller
          // blocks per phase.
          connection.setConnectTimeout(5000);
          connection.setReadTimeout(5000);

          int code = connection.getResponseCode();
          // Only status 200 is read; any other code gives a null result.
          if (code == HttpURLConnection.HTTP_OK) {
            in = new InputStreamReader(connection.getInputStream());
            BufferedReader reader = new BufferedReader(in);
            while ((line = reader.readLine()) != null) {
              datas.append(line);
            }
            result = datas.toString();
          } else {
            result = null;
          }
        } catch (Exception e) {
          e.printStackTrace();
          LogUtil.e("Exception:" + e);
          // In this method the error message sits at the top level of the JSON, beside state,
          // whereas postRequset puts it inside state.
          JSONObject obj = new JSONObject();
          JSONObject state = new JSONObject();
          state.put("code", -1);
          obj.put("msg", "連接服務器失敗:" + e);
          obj.put("state", state);
          result = obj.toString();
          // the error result is returned without logging it
          return result;
        } finally {
          if (null != connection)
            connection.disconnect();
          if (null != in)
            try {
              in.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
        LogUtil.e("result:" + result);
        return result;
      }
    });
    // A fresh thread runs each request; get() below waits for it, and if get throws, result stays
    // null.
    new Thread(futureTask).start();

    String result =null;
    try {
      result = (String) futureTask.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    LogUtil.e("get result:" + result);
    return result;

  }


  /**
   * Sends parms as a form-encoded body; values are URL-encoded as UTF-8 while keys are written
   * unchanged.
   */
  public String postRequset(final String url, final Map<String, String> parms) {
    final StringBuilder datas = new StringBuilder();
    FutureTask futureTask=new FutureTask(new Callable<String>() {
      @Override
      public String call() throws Exception {
      BufferedReader reader = null;
    HttpURLConnection connection = null;
    String result = null;
        try {
          URL postUrl = new URL(url);// 根据地址创建URL对象
          connection = (HttpURLConnection) postUrl.openConnection();// 根据URL生成HttpURLConnection对象
          connection.setRequestMethod("POST");// 设置请求的方式
          connection.setConnectTimeout(5000);// 设置超连接时间和读取时间
          connection.setReadTimeout(5000);
          connection.setDoOutput(true);// 设置是否向connection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
          connection.setDoInput(true);// 设置是否从httpUrlConnection读入
          connection.setUseCaches(false);// 设置不用缓存
          connection.setInstanceFollowRedirects(true);// 设置自动跟随重定向
          connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// 设置请求的内容类型
          connection.setRequestProperty("Charset", "utf-8");
          DataOutputStream out = new DataOutputStream(connection.getOutputStream());// 获取URLConnection对象对应的输出流

          StringBuilder sb = new StringBuilder();
          if (parms != null) {
            Set<String> set = parms.keySet();
            for (String key : set) {
              sb.append(key).append("=").append(URLEncoder.encode("" + parms.get(key), "UTF-8")).append("&");
            }
          }
          // Drops the final ampersand; with null or empty parms the builder is empty, so
          // substring(0, -1) throws and the catch below returns the error JSON.
          String params = sb.substring(0, sb.length() - 1);// 去掉末尾的&
          LogUtil.d("url:" + url);
          LogUtil.d("request params:" + params);

          out.writeBytes(params);// 向服务器发送该字节流

          // The body must be flushed and closed before getResponseCode, which sends the request
          // and waits for the status.
          out.flush();// 输出流全部写出后，需要刷新
          out.close();// 关闭输出流

          int responseCode = connection.getResponseCode();// 该方法实现连接服务器，并获得服务器响应状态码
          if (responseCode == HttpURLConnection.HTTP_OK) {// 当响应代码为200时，即为连接成功
            InputStream inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
              datas.append(line);
            }
            result = datas.toString();
          } else {
            LogUtil.d("网络错误：" + connection.getResponseCode());
            LogUtil.d("网络错误====1");
            // datas is still empty on this path, so a non-200 reply returns an empty string rather
            // than null as httpGet does.
            result = datas.toString();
          }

        } catch (Exception e) {
          e.printStackTrace();
          LogUtil.e("Exception:" + e);
          JSONObject obj = new JSONObject();
          JSONObject state = new JSONObject();
          state.put("code", -1);
          state.put("msg", "連接服務器失敗:" + e);
          LogUtil.d("网络错误====2");
          obj.put("state", state);
          result = obj.toString();
        } finally {
          // If closing the reader throws, the exception leaves call(), get() then throws
          // ExecutionException and the caller receives null.
          if (null != reader)
            reader.close();
          if (connection != null) {
            connection.disconnect(); // 关闭连接
          }
        }
        return result;
      }
    });
    new Thread(futureTask).start();

    String result =null;
    try {
      result = (String) futureTask.get();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }
}
