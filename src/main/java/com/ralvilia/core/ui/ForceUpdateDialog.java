/*
 * Shows a dialog the user can't close, whose only button opens this app's store page through
 * AppUpdater.update.
 */
package com.ralvilia.core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralvilia.core.utils.AppUpdater;

/**
 * 强制更新：不能关闭，只能去更新
 */
public class ForceUpdateDialog {
    private final Activity activity;

    public ForceUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clicking an AlertDialog button dismisses it, so each call to show covers one trip to the
     * store.
     */
    public void show() {
        new AlertDialog.Builder(activity).setTitle("版本更新").setMessage("发现新版本，请更新后继续游戏")
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUpdater.update(activity);
                    }
                }).show();
    }
}
