/*
 * Re-sends a request through the OkHttp chain while the response is not 2xx, sleeping a fixed
 * delay between tries. Once the retry budget is spent, it gives back the last response.
 */
package com.ralvilia.core.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 重试拦截器,请求失败时按固定间隔重试,超过最大重试次数后返回最后一次的响应
 */
final class RetryInterceptor implements Interceptor {
    private final int maxRetry;//最大重试次数
    private final long retryDelayMillis;//重试间隔(毫秒)

    public RetryInterceptor(int maxRetry, long retryDelayMillis) {
        this.maxRetry = maxRetry;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        int tryCount = 0;
        while (true) {
            // An IOException from proceed is not caught, so network failures end the loop at once
            // and only non-2xx responses are retried.
            response = chain.proceed(request);
            if (response.isSuccessful()) {
                break;
            }
            tryCount++;
            // With maxRetry 3 the request is sent at most four times. tryCount becomes 1, 2, 3,
            // and the fourth failure makes it 4 > 3, returning that response unclosed to the
            // caller.
            if (tryCount > maxRetry) {
                break;
            }
            // Only discarded responses are closed, freeing their connection before the next
            // proceed.
            response.close();
            try {
                TimeUnit.MILLISECONDS.sleep(retryDelayMillis);
            } catch (InterruptedException e) {
            }
        }
        return response;
    }
}
