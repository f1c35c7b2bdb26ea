/*
 * Shows a consent dialog that the user can't dismiss, containing two links, and reports the user's
 * choice. Each link opens AgreementDialog with type 1 or 2 on top of the consent dialog. "同意"
 * writes false under "sh_request_agreement" and then calls onAgree, while "不同意" calls onDisAgree
 * and writes nothing. onPermissionsResult is called separately, from outside this flow, and passes
 * agreement on to QuadeLixApi.mSHAgrementCallback.
 */
package com.ralvilia.core.agreement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.utils.PreferenceUtil;

/**
 * 用户协议弹窗：可打开用户协议和隐私政策（AgreementDialog），同意后不再弹出
 */
public class AgreementManager {
    /**
     * Created eagerly when the class loads and holds no state, so every caller shares this one
     * instance.
     */
    private static final AgreementManager instance = new AgreementManager();

    public static AgreementManager getInstance() {
        return instance;
    }

    public void showAgreement(Context context) {
        // The cast picks the callback overload over the int one. With a null callback, "同意" only
        // stores the flag and "不同意" does nothing.
        showAgreement(context, (SHAgrementCallback) null);
    }

    /**
     * type = 1 为用户协议，type = 2 为隐私政策
     */
    public void showAgreement(Context context, int type) {
        new AgreementDialog(context, type).show();
    }

    public void showAgreement(final Context context, final SHAgrementCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText("请阅读并同意《用户协议》和《隐私政策》后开始游戏");
        layout.addView(message);
        layout.addView(link(context, "《用户协议》", 1));
        layout.addView(link(context, "《隐私政策》", 2));
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // one of the two buttons is the only way to close it.
        new AlertDialog.Builder(context).setTitle("用户协议和隐私政策").setView(layout).setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before onAgree runs, so code inside onAgree already
                        // reads the stored value.
                        PreferenceUtil.putBoolean(context, "sh_request_agreement", false);
                        if (callback != null) {
                            callback.onAgree();
                        }
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onDisAgree();
                        }
                    }
                }).show();
    }

    /**
     * Each link opens its document over the consent dialog and leaves that dialog in place behind
     * it.
     */
    private TextView link(final Context context, String text, final int type) {
        TextView link = new TextView(context);
        link.setText(text);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement(context, type);
            }
        });
        return link;
    }

    /**
     * 协议流程申请的权限（PermissionActivity）有了结果：协议已同意
     */
    public void onPermissionsResult() {
        // When no callback is registered, the result is dropped without any report.
        if (QuadeLixApi.mSHAgrementCallback != null) {
            QuadeLixApi.mSHAgrementCallback.onAgree();
        }
    }
}
