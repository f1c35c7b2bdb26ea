/*
 * Exists only to run the consent-then-permission flow, and finishes itself on either outcome. When
 * it is created, it shows the consent dialog with itself as the context. Agreeing requests
 * WRITE_EXTERNAL_STORAGE with code 200. Declining forwards onDisAgree to
 * QuadeLixApi.mSHAgrementCallback.
 */
package com.ralvilia.core.agreement;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.ralvilia.core.QuadeLixApi;

/**
 * 先展示用户协议，同意后申请存储权限；结果经 QuadeLixApi 交给协议流程（QuadeLixApi.mSHAgrementCallback）
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementManager.getInstance().showAgreement(this, new SHAgrementCallback() {
            @Override
            public void onAgree() {
                // The answer comes back in onRequestPermissionsResult, and the Activity stays open
                // until then.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }

            @Override
            public void onDisAgree() {
                if (QuadeLixApi.mSHAgrementCallback != null) {
                    QuadeLixApi.mSHAgrementCallback.onDisAgree();
                }
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded whatever grantResults holds, so a denial reaches the SDK too. finish() comes
        // after the forward.
        QuadeLixApi.sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
