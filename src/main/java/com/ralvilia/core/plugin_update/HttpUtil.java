/*
 * Static HTTP helpers built around fetchString, a blocking GET that returns the whole response
 * body as one string. The two async fetch variants run fetchString on a new thread and pass its
 * result, which may be null, to onSuccess. Failures never reach onFailure on that path.
 * downloadToFile and postAsync hand the work to AsyncTask classes, which deliver their own
 * callbacks.
 */
package com.ralvilia.core.plugin_update;

import android.app.Activity;

import com.ralvilia.gamesdk.UnionCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {


    /**
     * Returns null on any exception. Lines are joined with no separator, so a body "a\nb" comes
     * back as "ab". The bytes are decoded with the platform's default charset.
     */
    public static String fetchString(String targetServer) {
        String json = null;
        URL url = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            url = new URL(targetServer);
            connection = (HttpURLConnection) url.openConnection();
            InputStream is = connection.getInputStream();
            StringBuffer sb = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    public static void fetchAsyncOnActivity(final Activity activity, final String targetServer, final UnionCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                // The network call stays on the worker thread, and only the callback is posted to
                // the UI thread.
                final String result = fetchString(targetServer);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is how a failed fetch reaches the caller here.
                        callBack.onSuccess(result);
                    }
                });
            }
        }.start();
    }

    public static void fetchAsync(final String targetServer, final UnionCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = fetchString(targetServer);
                // The callback runs on the worker thread, so it must not touch views directly.
                callBack.onSuccess(result);
            }
        }).start();

    }

    public static void downloadToFile(final String targetServer, final File file, final UnionCallBack callBack) {
        // The callback is invoked from DownloadTask.onPostExecute, on the UI thread.
        new DownloadTask(targetServer, file, callBack).execute();
    }


    public static void postAsync(final String targetServer, final String params, final UnionCallBack callBack) {
        new HttpPostTask(targetServer, params, callBack).execute();
    }
}
