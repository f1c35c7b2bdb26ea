/*
 * Logging hooks used by ApiCallback: failures print their stack trace, while logResponse does
 * nothing.
 */
package com.ralvilia.core.net;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 打印网络错误信息
 */
final class NetErrorLogger {
  public static void logFailure(Call call, Throwable throwable) {
    throwable.printStackTrace();
  }

  public static void logResponse(Response response) {
  }
}
