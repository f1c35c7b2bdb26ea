/*
 * Implements the host side of ISdkProtocol: APK install, toasts, payment launches, and opening the
 * support and web-view screens. The payment calls store their UnionCallBack in the shared
 * mUnionCallBack field, so a later payment call replaces the callback of an earlier one. The
 * reflective payment runs on a new thread and posts its result string to payHandler. payHandler
 * parses it with PayResult and reports the outcome on the handler's thread.
 */
package com.ralvilia.core.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.pay.H5PayActivity;
import com.ralvilia.core.sohot.SobotMainActivity;
import com.ralvilia.core.ui.SHWebViewActivity;
import com.ralvilia.core.utils.Base64Codec;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.core.utils.install.InstallUtils;
import com.ralvilia.gamesdk.PayResult;
import com.ralvilia.gamesdk.UnionCallBack;
import com.ralvilia.gamesdk.protocol.ISdkProtocol;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ProxyImpl implements ISdkProtocol {
    /**
     * Holds the callback of the most recent startAlipay or startH5Pay call; payHandler reads it.
     */
    public UnionCallBack mUnionCallBack;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Built with no explicit Looper, so it binds to the Looper of the thread that constructs
     * ProxyImpl.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtil.d("alipay payResult: " + payResult);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.d("alipay success");
                        mUnionCallBack.onSuccess(null);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        LogUtil.d("alipay in process");
                        mUnionCallBack.onFailure(null);
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        LogUtil.d("cancel");
                        mUnionCallBack.onFailure("cancel");
                    } else {
                        // 其它值判断为支付失败
                        LogUtil.d("alipay fail");
                        mUnionCallBack.onFailure("fail");
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    LogUtil.d("alipay, check result");
                    break;
                }
                default:
                    LogUtil.d("alipay fail.");
                    break;
            }
        }
    };

    /**
     * Loads the class named by the Base64Codec output, constructs it with the Activity and calls
     * pay(payInfo, true). Exceptions are only printed, so after a failure the callback gets no
     * call.
     */
    private void invokeAlipay(final Activity activity, final String payInfo) {
        LogUtil.i(getClass().getSimpleName() + " invokeAlipay, payInfo: " + payInfo);

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String alipayClazsString = new String(Base64Codec.decode(""));
                    Class payTask = Class.forName(alipayClazsString);
                    Constructor constructor = payTask.getConstructor(Activity.class);
                    Object instance = constructor.newInstance(activity);
                    Method pay = payTask.getMethod("pay", String.class, boolean.class);
                    String result = (String) pay.invoke(instance, payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A separate thread keeps the blocking pay call off the caller's thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void installApk(Context context, String md5, String filePath) {
        InstallUtils.install(md5, filePath, context);
    }

    @Override
    public void showToast(String info) {
        // Uses QuadeLixApi.mContext rather than an Activity.
        Toast.makeText(QuadeLixApi.mContext, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startAlipay(Activity activity, String payInfo, UnionCallBack uniondcb) {
        mUnionCallBack = uniondcb;
        invokeAlipay(activity, payInfo);
    }

    /**
     * The request details travel to H5PayActivity as Bundle extras named method, referer, url and
     * postdata.
     */
    @Override
    public void startH5Pay(Activity activity, String h5PayUrl, String postdata, String method, String referer, UnionCallBack uniondcb) {
        mUnionCallBack = uniondcb;
        Intent intent = new Intent(activity, H5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("referer", referer);
        bundle.putString("url", h5PayUrl);
        bundle.putString("postdata", postdata);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void startMiniProgramPay(Activity activity, String payInfo, UnionCallBack uniondcb) {
    }

    @Override
    public void startSobotActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, SobotMainActivity.class);
        intent.putExtra("kefu_url", url);
        QuadeLixApi.mContext.startActivity(intent);
    }

    @Override
    public void startWebViewActivity(Activity activity,String url){
        Log.i("gameSDK","host:startWebViewActivity");
        Intent intent = new Intent(activity, SHWebViewActivity.class);
        intent.putExtra("url", url);
        QuadeLixApi.mContext.startActivity(intent);
    }
}
