/*
 * Sends payment and status reports through one ApiClient, and each request's parameters are
 * encrypted with RequestHelper before the post. reportPayment passes the outcome to a
 * UnionCallBack: the decrypted body on success, or one of two failure messages otherwise.
 * uploadRecords expects no reply value and only logs the parameters it sent once a response
 * decrypts.
 */
package com.ralvilia.core.service;

import android.content.Context;

import com.ralvilia.core.net.ApiCallback;
import com.ralvilia.core.net.ApiClient;
import com.ralvilia.core.utils.ApiUrls;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.core.utils.RequestHelper;
import com.ralvilia.core.utils.encrypt.EncryptUtil;
import com.ralvilia.gamesdk.UnionCallBack;
import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ReportRepository {

    /**
     * Built from the constructor's context and reused by both report methods.
     */
    private final ApiClient apiClient;

    public ReportRepository(Context context) {
        apiClient = new ApiClient(context);
    }

    public void reportPayment(final Context context, final String uid, final String orderId, final String price, final UnionCallBack<String> unionCallBack) {
        // Any exception thrown while building or posting the request is swallowed by the outer
        // catch, and in that case the callback is never invoked.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("orderId", orderId);
            params.put("price", price);
            LogUtil.d("zwEncryp url = "+ApiUrls.PAY_UPLOAD_URL);
            Map<String, String> encryptMap = RequestHelper.getInstance().encryptParams(params, context);

            apiClient.post(ApiUrls.PAY_UPLOAD_URL, encryptMap, new ApiCallback() {
                @Override
                protected void handleSuccess(Response response) {
                    try {
                        // An IOException while reading the body is reported with the program-error
                        // message instead of success.
                        String decryptedData = EncryptUtil.decryptData(response.body().string());
                        LogUtil.i(String.format("payUpload:%s,%s,%s",uid, orderId, price));
                        unionCallBack.onSuccess(decryptedData);

                    } catch (IOException e) {
                        unionCallBack.onFailure("上报程序异常");
                    }
                }

                @Override
                protected void handleHttpError(Response response) {
                    // A non-success HTTP response reports the network-error message.
                    unionCallBack.onFailure("上报网络异常");
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures keep ApiCallback's default handling and then report the
                    // program-error message.
                    super.onFailure(call, e);
                    unionCallBack.onFailure("上报程序异常");
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Returns without sending when either argument is null. The decrypted reply is discarded, and
     * only the success path is handled here.
     */
    public void uploadRecords(final Context context, final Map<String, String> params) {
        if (context == null || params == null)
            return;

        LogUtil.d("zwEncryp url = "+ApiUrls.UPLOAD_STATUS_URL);
        Map<String, String> encryptParams = RequestHelper.getInstance().encryptParams(params, context);
        apiClient.post(ApiUrls.UPLOAD_STATUS_URL, encryptParams, new ApiCallback() {
            @Override
            protected void handleSuccess(Response response) throws Throwable {
                try {
                    EncryptUtil.decryptData(response.body().string());
                    // Each sent pair is logged only after the reply decrypts. Any exception in
                    // this block is silently swallowed.
                    Iterator<Entry<String, String>> it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<String, String> entry = it.next();
                        LogUtil.d(String.format("uploadRecord key: %s, value:%s", entry.getKey(), entry.getValue()));
                    }
                } catch (Exception e) {
                }
            }
        });

    }


}
