/*
 * Host services a plugin can call: installing an APK identified by path and MD5, showing a toast,
 * starting three payment flows that report back through UnionCallBack, and opening a web page or a
 * support page in an activity.
 */
package com.ralvilia.gamesdk.protocol;

import android.app.Activity;
import android.content.Context;

import com.ralvilia.gamesdk.UnionCallBack;

/**
 * 插件调用宿主的接口
 */
public interface ISdkProtocol {

    void installApk(Context context, String md5, String filePath);

    void showToast(String info);

    void startAlipay(Activity activity, String payInfo, UnionCallBack uniondcb);

    void startH5Pay(Activity activity, String h5PayUrl, String postdata, String method, String referer, UnionCallBack uniondcb);

    void startMiniProgramPay(Activity activity, String payInfo, UnionCallBack uniondcb);

    void startSobotActivity(Activity activity, String url);

    void startWebViewActivity(Activity activity, String url);
}
