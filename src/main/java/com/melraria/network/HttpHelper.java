/*
 * Wraps HttpRequest calls in AsyncTask instances so the network work runs on a background thread,
 * yet each public method then blocks on get() until the task finishes, so callers receive results
 * synchronously. GET requests go through the HttpGet task, which sends a body when given a second
 * argument; POST and the consumer variant use anonymous tasks. Any failure is logged and turns
 * into a null return, so callers must treat null as an error.
 */
package com.melraria.network;

import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;
import com.melraria.util.MelraRiaLog;

public class HttpHelper {
    /**
     * Returns the response body, or null if the request or the wait on the task fails.
     */
    public static String httpGet(final String url) {
        try {
            AsyncTask<String, Void, String> get = new HttpGet().execute(url);
            return get.get();
        } catch (Exception ex) {
            MelraRiaLog.e("Http.get", ex.getMessage());
            return null;
        }
    }

    /**
     * parameters is written as the request body by HttpGet, not appended to the URL.
     */
    public static String httpGet(final String url, final String parameters) {
        try {
            AsyncTask<String, Void, String> get = new HttpGet().execute(url, parameters);
            return get.get();
        } catch (Exception ex) {
            MelraRiaLog.e("Http.get", ex.getMessage());
            return null;
        }
    }

    /**
     * func runs on the background thread, not the caller's; the method still waits for the task to
     * finish before returning.
     */
    public static void httpGetAsync(final String url, final Consumer<String> func) {
        try {
            AsyncTask<String, Void, String> get = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    HttpRequest req = HttpRequest.get(url);
                    String response = req.body();
                    func.accept(response);
                    return null;
                }
            }.execute();
            // Blocks until the request and func have completed; the task's own result is always
            // null.
            get.get();
        } catch (Exception ex) {
            MelraRiaLog.e("Http.getAsync", ex.getMessage());
        }
    }

    public static String httpPost(final String url) {
        return httpPost(url, true);
    }

    public static String httpPost(final String url, boolean isAsync) {
        try {
            AsyncTask<String, Void, String> post = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    HttpRequest req = HttpRequest.post(url, true);
                    String response = req.body();
                    return response;
                }
            }.execute();
            return post.get();
        } catch (Exception ex) {
            MelraRiaLog.e("Http.httpPost", ex.getMessage());
            return null;
        }
    }

    static class HttpGet extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                String body;
                // Two arguments mean url plus body; any other count uses only strings[0].
                if (strings.length == 2) {
                    body = HttpRequest.get(strings[0]).send(strings[1]).body();
                } else {
                    body = HttpRequest.get(strings[0]).body();
                }
                return body;
            } catch (Throwable th) {
                MelraRiaLog.e("HttpGet:", th.getMessage());
                return null;
            }
        }
    }
}
