package com.ralvilia.gamesdk.protocol;

import android.app.Application;
import android.content.Context;

import com.ralvilia.gamesdk.UnionCallBack;

import java.util.Map;

/**
 * 插件调用宿主的上报接口
 */
public interface IReportProtocol {

    void applicationInit(Application application);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void reportPayment(Context context, String uid, String orderId, String price, UnionCallBack<String> callBack);

    void uploadRecords(Context context, Map<String, String> params);
}
