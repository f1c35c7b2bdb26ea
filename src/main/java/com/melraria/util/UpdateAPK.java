/*
 * Drives a forced app update. doUpdateAPK records the context and URL and shows a prompt the user
 * cannot dismiss without choosing. Choosing download opens a progress dialog and starts a worker
 * thread that streams the file into the external cache and posts progress, completion or failure
 * to a Handler. The Handler then updates the dialog, launches the package installer through a
 * FileProvider URI, or shows the prompt again. Declining either dialog ends the process with
 * System.exit. All state lives in a lazily created singleton that the worker thread and the
 * handler share.
 */
package com.melraria.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateAPK {
    /**
     * Lazily created in getInstance without synchronization, so it is meant to be fetched from one
     * thread.
     */
    private static UpdateAPK _instance = null;
    /* 下载包安装路径: the app's own cache folder, which other apps cannot write */
    private String saveFileName;

    private String savePath;

    private ProgressBar mProgress;

    private Dialog downloadDialog;

    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final int DOWN_FAIL = 3;

    private String updateMsg = "游戏包已有更新，请尽快下载新包才可以进行游戏哦！";

    private String apkUrl ="";

    private Dialog noticeDialog;

    private Context mContext;

    private Thread downLoadThread;

    /**
     * Read by the download loop after each chunk; the cancel button sets it and then exits the
     * process.
     */
    private boolean interceptFlag = false;

    /**
     * receive and total are whole megabytes and progress is a percentage, all written by the
     * worker thread and read in handleMessage.
     */
    private int receive = 0;

    private int total = 0;

    private int progress;

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so the
     * first getInstance call must happen on a thread with a Looper for these messages to reach the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    // Sizes are truncated megabytes, e.g. 3.5 MB of 12.9 MB shows as [3M/12M].
                    downloadDialog.setTitle("版本更新["+receive+"M/"+total+"M]");
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                case DOWN_FAIL:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    // After a failure the prompt comes back, so choosing download again retries
                    // with the same URL and path.
                    showNoticeDialog();
                    break;
                default:
                    break;
            }
        };
    };
    private UpdateAPK() {
    }

    public static  UpdateAPK getInstance(){
        if(_instance == null){
            _instance = new UpdateAPK();
        }
        return _instance;
    }

    public void doUpdateAPK(Context context,String apkUrl){
        mContext = context;
        this.apkUrl = apkUrl;
        // The APK always goes to the same file name, so each download overwrites the previous one.
        savePath = context.getExternalCacheDir() + "/updategjxy/";
        saveFileName = savePath + "update_gjxy_release.apk";
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage(updateMsg);
        // The dialog cannot be closed with Back or by touching outside it, so only its two buttons
        // close it.
        builder.setCancelable(false);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining ends the whole process, so the app cannot be used without updating.
                System.exit(0);
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setCancelable(false);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A horizontal bar's default maximum is 100, which matches the percentage computed by the
        // worker.
        mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        builder.setView(mProgress);

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                interceptFlag = true;
                System.exit(0);
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadDialog.setCanceledOnTouchOutside(false);
        // The download starts as soon as the dialog is on screen; progress arrives through
        // mHandler.
        downloadApk();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength is -1 when the server sends no length, and then progress goes
                // negative and total shows 0.
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last folder, not any missing parent.
                    file.mkdir();
                }
                File apkfile = new File(saveFileName);
                // Opening the stream truncates any existing file of the same name.
                FileOutputStream fos = new FileOutputStream(apkfile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    int numread = ins.read(buf);
                    count += numread;
                    // The float division keeps the fraction, e.g. 524,288 of 1,048,576 bytes gives
                    // 50, where integer division would give 0 until the end.
                    progress = (int) (((float) count / length) * 100);
                    receive = count/1024/1024;
                    total = length/1024/1024;
                    // An update is posted for every read, including the last one that returns -1
                    // at end of stream; DOWN_OVER is queued after it, so the bar is refreshed
                    // before installation starts.
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                ins.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both a bad URL and any I/O error post DOWN_FAIL, which closes the progress
                // dialog and shows the prompt again.
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private void installApk() {
        File apkfile = new File(saveFileName);
        // A missing file ends the update silently, with no message to the user.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // external cache folder, otherwise getUriForFile throws IllegalArgumentException.
        i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile), "application/vnd.android.package-archive");
        // The installer reads the APK through the content URI, so read permission on that URI has
        // to be granted with the intent.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);
    }
}
