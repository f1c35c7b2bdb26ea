/*
 * Implements the plugin's report interface. applicationInit creates the ReportRepository and asks
 * BackupHostUpdater for backup hosts. uploadRecords passes its work to that repository. Permission
 * results are ignored.
 */
package com.ralvilia.core.proxy;

import android.app.Application;
import android.content.Context;

import com.ralvilia.core.service.BackupHostUpdater;
import com.ralvilia.core.service.ReportRepository;
import com.ralvilia.gamesdk.protocol.IReportProtocol;

import java.util.Map;

/**
 * 插件的上报接口：角色记录上报（ReportRepository），启动时更新备用域名
 */
public class ReportProxyImpl implements IReportProtocol {
    private ReportRepository repository;

    @Override
    public void applicationInit(Application application) {
        // The repository is set only here, so applicationInit must run before uploadRecords.
        repository = new ReportRepository(application);
        new BackupHostUpdater().requestBackupHost(application);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void uploadRecords(Context context, Map<String, String> params) {
        repository.uploadRecords(context, params);
    }
}
