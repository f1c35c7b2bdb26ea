/*
 * Shows a full-screen, untitled, transparent dialog that holds a WebView with a close button in
 * the top-right corner, and loads either the user terms (type 1) or the privacy policy (type 2)
 * into it. onCreate builds the layout, hands the view to configureWebView for settings and
 * clients, turns on cookies, and then picks the URL. It uses the link saved in preferences, or the
 * one from SDK config when the saved one is empty or the current channel id is listed in
 * excludedChannelIds. If neither link exists, a short toast asks for the link to be configured.
 */
package com.ralvilia.core.agreement;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.utils.PreferenceUtil;
import com.ralvilia.core.utils.ResourceUtil;
import com.ralvilia.core.utils.SdkConfigReader;

import java.util.Arrays;

public class AgreementDialog extends Dialog {
    private Context context;
    protected WebView webView;
    private int type;
    /**
     * Channel ids whose saved agreement links are ignored; when QuadeLixApi.mChannelId is listed,
     * onCreate loads the SDK config URLs instead.
     */
    private String[] excludedChannelIds = {};

    /**
     * type = 1 为用户协议，type = 2 为隐私政策
     */
    public AgreementDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    /**
     * 配置WebView
     *
     * @param loadUrlWebView 需要设置客户端的WebView
     */
    protected void configureWebView(final WebView loadUrlWebView) {
        // JavaScript and DOM storage are on so script-driven agreement pages render, and
        // LOAD_NO_CACHE makes each opening fetch the page instead of reusing a stored copy.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setSupportZoom(true);// 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setUseWideViewPort(true);// 设置自适应屏幕
        webView.getSettings().setDomStorageEnabled(true);// 设置LocalStorage（HTML5 DOM）的支持，使网页可以使用LocalStorage
        loadUrlWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A reported load error hides the WebView, leaving only the close button on the
                // transparent dialog.
                loadUrlWebView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the load fail on any certificate problem instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows a link on its own: http and https
                // links are reloaded in this same view, and any other scheme, such as mailto or
                // tel, is ignored.
                if (url.startsWith("https:") || url.startsWith("http:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        loadUrlWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // This must run before setContentView, because Android rejects feature requests once
            // content has been added.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            // Together with the transparent background and zero decor padding, this leaves no
            // dimmed backdrop or frame around the full-window content.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The close icon is looked up by resource name, and tapping it dismisses the dialog.
        int cancelId = ResourceUtil.getDrawableId(context, "sh_sobot_close");
        ImageView closeImage = new ImageView(context);
        closeImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        closeImage.setImageResource(cancelId);
        closeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
        // Pinned to the top-right corner, and because it is added after the WebView it is drawn on
        // top of the page.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        webView = new WebView(context);
        WindowManager.LayoutParams wLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(wLayoutParams);

        rootLayout.addView(webView);
        rootLayout.addView(closeImage);

        setContentView(rootLayout);

        // This must follow the creation of webView above, because configureWebView reads the
        // field.
        configureWebView(webView);

        // Hides the on-screen zoom buttons while the pinch zoom enabled in configureWebView stays
        // active.
        webView.getSettings().setDisplayZoomControls(false);
        // Static call, so it applies to every WebView in the process; only debuggable builds.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled for this view, so pages that embed content from other
        // sites keep those cookies.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Any type other than 1 or 2 loads nothing and leaves an empty WebView.
        if (type == 1) {
            String userUrl = PreferenceUtil.getString(context, "sh_reg_agree_url");
            // The saved link is used unless it is empty or the channel is excluded. For example,
            // with an empty saved value and SH_REG_URL configured, the configured URL loads; with
            // both empty, only the toast appears.
            if (TextUtils.isEmpty(userUrl) || Arrays.asList(excludedChannelIds).contains(QuadeLixApi.mChannelId)) {
                String url = SdkConfigReader.getConfigString(context, "SH_REG_URL");
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    Toast.makeText(context, "请配置用户条款链接", Toast.LENGTH_SHORT).show();
                }
            } else {
                webView.loadUrl(userUrl);
            }
        } else if (type == 2) {
            String privacyUrl = PreferenceUtil.getString(context, "sh_privacy_url");
            if (TextUtils.isEmpty(privacyUrl) || Arrays.asList(excludedChannelIds).contains(QuadeLixApi.mChannelId)) {
                String url = SdkConfigReader.getConfigString(context, "SH_PRIVACY_URL");
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    Toast.makeText(context, "请配置隐私条款链接", Toast.LENGTH_SHORT).show();
                }
            } else {
                webView.loadUrl(privacyUrl);
            }
        }
    }
}
