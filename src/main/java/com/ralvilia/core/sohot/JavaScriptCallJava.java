/*
 * Lets page JavaScript call showPosition. The call ignores its argument and fires the registered
 * listener, if there is one.
 */
package com.ralvilia.core.sohot;

import android.webkit.JavascriptInterface;

/**
 * 使得 JavaScript 能够调用 java方法
 */
public class JavaScriptCallJava {
    // 暴露一个回调接口
    private WebViewClientClickListener listener = null;

    /**
     * JavaScript调用此方法
     */
    @JavascriptInterface
    public void showPosition(String keyBoardHeight) {
        // Stays null until setWebViewClientClickListener runs, so earlier calls are dropped. The
        // listener runs on the WebView bridge thread, not the UI thread.
        if (listener != null) {
            listener.webViewHasClickEnvent();
        }
    }

    /**
     * 监听 WebView 点击事件
     */
    public interface WebViewClientClickListener {
        void webViewHasClickEnvent();
    }


    /**
     * 通过此方法设置回调接口
     */
    public void setWebViewClientClickListener(WebViewClientClickListener listener) {
        this.listener = listener;
    }

}
