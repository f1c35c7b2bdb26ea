/*
 * Splits OkHttp's callback into success and error paths: 2xx responses go to handleSuccess, others
 * are logged then passed to handleHttpError, and transport failures or anything either handler
 * throws go to NetErrorLogger.logFailure.
 */
package com.ralvilia.core.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class ApiCallback implements Callback {

    protected void handleHttpError(Response response) throws Throwable {}

    protected abstract void handleSuccess(Response response) throws Throwable;

    @Override
    public void onFailure(Call call, IOException e) {
        NetErrorLogger.logFailure(call, e);
    }

    @Override
  public void onResponse(Call call, Response response) {
    try {
      if (response.isSuccessful()) {
        handleSuccess(response);
      } else {
        NetErrorLogger.logResponse(response);
        handleHttpError(response);
      }
    } catch (Throwable e) {
      NetErrorLogger.logFailure(call, e);
    }
  }
}
