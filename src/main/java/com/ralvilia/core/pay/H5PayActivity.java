/*
 * Shows a full-screen WebView for a payment page whose URL, method, referer and post body come
 * from the launching Intent's extras, and reports the outcome through the callback held by
 * QuadeLixApi.mProxyImpl. onCreate builds the view, then does one of three things: posts the body,
 * opens an external app scheme directly, or loads the URL with an optional Referer header. Every
 * later navigation goes through H5WebViewClient. It hands two app schemes to an external app,
 * re-sends one payment host with the stored Referer, and passes any other URL to interceptPayUrl,
 * a reflective bridge to classes named by Base64 strings. The paying flag, set once an external
 * app is started, blocks all further navigation in this WebView.
 */
package com.ralvilia.core.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.utils.Base64Codec;
import com.ralvilia.core.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends Activity {


    /**
     * Referer sent with GET loads. It starts from the Intent extra and is replaced by each URL
     * matched on the payment host branch, so consecutive pages there chain their Referer.
     */
    String referer = "";
    private WebView webView;

    /**
     * whether a payment application has been launched
     */
    private boolean paying;

    /**
     * Resolves the interceptor class and its callback interface from Base64-decoded names and
     * constructs the interceptor with this Activity. It then calls payInterceptorWithUrl(String,
     * boolean, callback) reflectively, passing a dynamic Proxy as the callback, so nothing here
     * depends on those classes at compile time. The Boolean result says whether the interceptor
     * took the URL. Any lookup or invoke failure is thrown to the caller, which treats it as
     * handled.
     */
    protected boolean interceptPayUrl(final WebView webView, String url) throws Exception {
        String pay = "";
        Class<?> payInterceptorClass = Class.forName(new String(Base64Codec.decode(pay)));
        Constructor<?> constructor = payInterceptorClass.getConstructor(Activity.class);
        Object payInterceptor = constructor.newInstance(this);
        Class<?> payCallBcakInterFaceClass = Class.forName(new String(Base64Codec.decode("")));
        Method method = payInterceptorClass.getMethod("payInterceptorWithUrl",
                String.class, boolean.class, payCallBcakInterFaceClass);

        return (Boolean) method.invoke(payInterceptor,
                url, true, Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{payCallBcakInterFaceClass}, new InvocationHandler() {

                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Calls to any other method of the proxied interface do nothing
                                // and return null; only onPayResult with non-null args does work.
                                if (method != null && "onPayResult".equals(method.getName())) {
                                    if (args != null) {
                                        try {
                                            // The first argument is the result object. Its class
                                            // is also resolved from a Base64 name, so getReturnUrl
                                            // and getResultCode can be read reflectively.
                                            Object payResult = args[0];
                                            Class<?> payResultClass = Class.forName(new String(Base64Codec.decode("")));
                                            Method getReturnUrl = payResultClass.getMethod("getReturnUrl");
                                            final String returnUrl = (String) getReturnUrl.invoke(payResult);
                                            Method getResultCode = payResultClass.getMethod("getResultCode");
                                            final String errorCode = (String) getResultCode.invoke(payResult);
                                            // A non-empty return URL is loaded in the WebView
                                            // through runOnUiThread, so this works whichever
                                            // thread delivers the callback.
                                            if (!TextUtils.isEmpty(returnUrl)) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        webView.loadUrl(returnUrl);
                                                    }
                                                });
                                            }
                                            LogUtil.e("gameSDK", "errorCode：" + errorCode);
                                            // Only the exact string "9000" counts as success. Any
                                            // other code, including null, is passed to onFailure
                                            // as text, so null arrives as "null".
                                            if ("9000".equals(errorCode)) {
                                                H5PayActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Both levels are null-checked, so with no
                                                        // registered callback the result is dropped
                                                        // silently.
                                                        if (QuadeLixApi.mProxyImpl != null) {
                                                            if (QuadeLixApi.mProxyImpl.mUnionCallBack != null) {
                                                                QuadeLixApi.mProxyImpl.mUnionCallBack.onSuccess(null);
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (QuadeLixApi.mProxyImpl != null) {
                                                    if (QuadeLixApi.mProxyImpl.mUnionCallBack != null) {
                                                        QuadeLixApi.mProxyImpl.mUnionCallBack.onFailure("" + errorCode);
                                                    }
                                                }
                                            }

                                            // Queued after the return-URL load, so the Activity
                                            // closes after either outcome.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            });
                                        } catch (Exception e) {
                                            // A reflection failure here only prints the stack
                                            // trace. No callback fires and the Activity stays
                                            // open.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return null;
                            }
                        }));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the Activity only when there is nothing
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle localBundle;
        // Any exception while reading extras, or missing extras, closes the Activity without a
        // callback.
        try {
            localBundle = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        if (localBundle == null) {
            finish();
            return;
        }

        String url, method, postdata;
        try {
            url = localBundle.getString("url");
            method = localBundle.getString("method");
            referer = localBundle.getString("referer");
            postdata = localBundle.getString("postdata");
        } catch (Exception e) {
            finish();
            return;
        }

        // An empty URL only shows a dialog whose button finishes the Activity; the setup below
        // still runs.
        if (TextUtils.isEmpty(url)) {
            new AlertDialog.Builder(H5PayActivity.this).setTitle("").setMessage("没有设置地址")
                    .setPositiveButton("", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }

        // Window features must be requested before setContentView, which is why this comes before
        // the layout is attached.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rootView = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(rootView, layoutParams);

        // The WebView is created with the application context, and weight 1 lets it fill the
        // vertical root.
        webView = new WebView(getApplicationContext());
        layoutParams.weight = 1.0f;
        webView.setVisibility(View.VISIBLE);
        rootView.addView(webView, layoutParams);
        WebSettings localSettings = webView.getSettings();
        localSettings.setJavaScriptEnabled(true);
        localSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings.setDefaultTextEncodingName("utf-8");

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        localSettings.setDomStorageEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        // All navigations from here on go through H5WebViewClient, which returns true for every
        // URL and loads allowed ones itself.
        webView.setWebViewClient(new H5WebViewClient());

        try {
            LogUtil.e("gameSDK", "H5PayActivity:" + postdata);
            // Only the exact lowercase "post" selects postUrl. A POST with empty data falls back
            // to a plain load without the Referer header.
            if ("post".equals(method)) {
                if (!TextUtils.isEmpty(postdata)) {
                    LogUtil.i("gameSDK", "");
                    // The body is sent as its UTF-8 bytes.
                    webView.postUrl(url, postdata.getBytes("UTF-8"));
                } else {
                    LogUtil.i("gameSDK", "");
                    webView.loadUrl(url);
                }
            } else {
                Map<String, String> sendHeader = new HashMap<String, String>();
                if (!TextUtils.isEmpty(referer)) {
                    sendHeader.put("Referer", referer);
                }
                LogUtil.e("gameSDK:url", "url->" + url);
                LogUtil.e("gameSDK:referer", "Referer->" + referer);

                // The initial URL may already be an app scheme. It is opened by an ACTION_VIEW
                // intent and this Activity closes. A failed launch shows a toast and leaves the
                // blank WebView open.
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(url);
                        intent.setData(contentUrl);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(H5PayActivity.this, "未安装微信应用",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Referer is only added when non-empty, so the header map may be empty.
                    webView.loadUrl(url, sendHeader);
                }


            }
        } catch (Exception e) {
            // Any failure while starting the load is only logged, and the Activity stays open.
            LogUtil.e("error", e.getMessage());
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached and destroyed once. Nulling it makes a second call a no-op, and
        // any error from destroy is ignored.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
            }
            webView = null;
        }
    }


    private class H5WebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            LogUtil.i("gameSDK", "onPageFinished");
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            super.onPageStarted(webview, url, favicon);
            LogUtil.i("gameSDK", "onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
            if (!TextUtils.isEmpty(url)) {
                LogUtil.i("gameSDK", "H5PayActivity:" + url);
            }
            boolean isMatch = false;
            // Once an external app has been launched, every later navigation is swallowed, so the
            // page cannot load anything else.
            if (paying) {
                LogUtil.i("H5PayActivity:isPaying+++++++++++++++++++++");
                return true;
            }
            // 微信/支付宝 scheme 交给外部应用处理
            if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                // paying is set before startActivity so navigations during finishing are already
                // blocked. A failed launch clears it and shows a toast instead.
                try {
                    LogUtil.i("H5PayActivity:launching paying application");
                    paying = true;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    paying = false;
                    if (url.startsWith("weixin://")) {
                        Toast.makeText(H5PayActivity.this, "未安装微信应用",
                                Toast.LENGTH_SHORT).show();
                    } else if (url.startsWith("alipays://")) {
                        Toast.makeText(H5PayActivity.this, " ",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) { // 微信h5支付带上Referer
                Map<String, String> sendHeader = new HashMap<String, String>();
                if (!TextUtils.isEmpty(referer)) {
                    sendHeader.put("Referer", referer);
                }
                webView.loadUrl(url, sendHeader);
                referer = url;
                return true;
            } else {
                LogUtil.e("gameSDK", "" + url);
                // A URL the interceptor claims is not loaded here. An exception counts as claimed
                // too, so a reflection failure leaves the navigation dropped.
                try {
                    isMatch = interceptPayUrl(webView, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    isMatch = true;
                }

                // Unclaimed URLs are loaded without any extra headers.
                if (!isMatch) {
                    webView.loadUrl(url);
                }

                return true;
            }
        }
    }
}
