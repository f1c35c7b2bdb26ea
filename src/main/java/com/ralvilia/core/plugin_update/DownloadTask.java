/*
 * Downloads a URL into a file on an AsyncTask worker thread and reports the outcome to a
 * UnionCallBack from onPostExecute, which AsyncTask runs on the UI thread. doInBackground sends a
 * GET that accepts gzip, makes the parent directory, streams the body into the file and stores a
 * status code in a DownloadResult. onPostExecute maps that code to a callback: 0 is success, -1 is
 * a non-200 response and -2 is any exception.
 */
package com.ralvilia.core.plugin_update;

import android.os.AsyncTask;

import com.ralvilia.gamesdk.UnionCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DownloadTask extends AsyncTask {
    private final String url;
    private final File file;
    private final UnionCallBack callBack;


    public DownloadTask(String url, File file, UnionCallBack unionCallBack) {
        this.url = url;
        this.file = file;
        this.callBack = unionCallBack;
    }

    /**
     * Result carried from the worker thread to onPostExecute; data is only set on success.
     */
    class DownloadResult {
        int code = 0;
        Object data = null;
    }

    /**
     * mkdirs returns false both when the directory already exists and when it cannot be made. The
     * returned path is ignored by the only caller.
     */
    private static String ensureParentDir(String file) throws IOException {
        File f = new File(file);
        File parent = f.getParentFile();
        boolean dirsExist = parent.mkdirs();
        if (!dirsExist) {
            parent.createNewFile();
        }
        return parent.getAbsolutePath();
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        DownloadResult downloadResult = new DownloadResult();
        try {
            URL connectUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("connection",
                    "keep-alive");
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ensureParentDir(file.getAbsolutePath());
                // Unwraps gzip only when the server's Content-Encoding header says so, because
                // asking for gzip does not force the server to use it. try-with-resources closes
                // both streams even if a read or write fails.
                try (InputStream is = "gzip".equalsIgnoreCase(conn.getContentEncoding())
                        ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }

                downloadResult.code = 0;
                // An empty string rather than null, so onSuccess always gets a non-null value.
                downloadResult.data = "";

            } else {
                // Any status other than 200, such as 404 or a 3xx redirect, ends here without
                // writing the file.
                downloadResult.code = -1;
            }

        } catch (Exception e) {
            // Covers a malformed URL, a connect or read timeout after 5000 ms, and any I/O failure
            // during the copy.
            downloadResult.code = -2;
            e.printStackTrace();
        }
        return downloadResult;
    }

    @Override
    protected void onPostExecute(Object o) {
        if (callBack == null) {
            return;
        }
        // Only the codes 0, -1 and -2 are ever set, so every result reaches exactly one callback
        // method.
        if (o instanceof DownloadResult) {
            DownloadResult result = (DownloadResult) o;
            if (result.code == -2) {
                callBack.onFailure("数据异常");
            } else if (result.code == -1) {
                callBack.onFailure("网络异常");
            } else if (result.code == 0) {
                callBack.onSuccess(result.data);
            }
        }
    }
}
