/*
 * Shows an exit confirmation dialog that passes the user's choice to an optional AlertCallBack,
 * and offers a hard exit that finishes the activity, brings up the home screen and then kills the
 * process.
 */
package com.melraria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class AlertUtils {

    public static void showExitAlert(Context context,final AlertCallBack onClick){
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        MelraRiaLog.d("AlertUtils","点击了确定");
                        // The callback may be null: the dialog still closes on either button and
                        // only the log line runs.
                        if(onClick != null){
                            onClick.onClickOk();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MelraRiaLog.d("AlertUtils","点击了取消");
                if(onClick != null){
                    onClick.onClickCancel();
                }

            }
        }).create().show();
    }

    public static void systemExit(Activity context){
        // Finishing comes first and the home intent is started before the process is killed,
        // because nothing after killProcess runs.
        context.finish();
        Intent exitIntent = new Intent(Intent.ACTION_MAIN);
        exitIntent.addCategory(Intent.CATEGORY_HOME);
        exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(exitIntent);
        // Killing our own pid ends every component in the process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
