/*
 * Host reporting contract: forwards application start and permission results, and uploads records
 * given as string key-value pairs.
 */
package com.ralvilia.gamesdk.protocol;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * 插件调用宿主的上报接口
 */
public interface IReportProtocol {

    void applicationInit(Application application);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void uploadRecords(Context context, Map<String, String> params);
}
