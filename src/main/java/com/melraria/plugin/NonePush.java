package com.melraria.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.IPush;
import com.melraria.util.MelraRiaLog;
import com.push.sdk.PushService;

/**
 * IPush over the push service: the device registers at init; 9001 binds data as the account and
 * reports 9004 or 9005, 9002 unregisters and reports 9002, 9003 reports the token (none once
 * unregistered). Other codes only log.
 */
public class NonePush implements IPush {
    private static final String sTag = "NonePush";

    @Override
    public void u7Init(Activity activity, Bundle bundle) {
        PushService.register();
    }

    @Override
    public void extFunc(int code, String msg) {
        if (code == U7Code.PUSH_BIND_ACCOUNT) {
            PushService.bindAccount(msg, new Result(U7Code.PUSH_BIND_ACCOUNT_SUC, U7Code.PUSH_BIND_ACCOUNT_FAIL));
        } else if (code == U7Code.PUSH_UNREGISTER) {
            PushService.unregister(new Result(code, code));
        } else if (code == U7Code.PUSH_GET_TOKEN) {
            MelraRiaProxy.onResult(code, PushService.getToken());
        } else {
            MelraRiaLog.d(sTag, "extFunc:" + code + ">>" + msg);
        }
    }

    /**
     * Reports the service's answer under sucCode or failCode.
     */
    private static class Result implements PushService.Callback {
        private final int sucCode;
        private final int failCode;

        Result(int sucCode, int failCode) {
            this.sucCode = sucCode;
            this.failCode = failCode;
        }

        @Override
        public void onSuccess(String response) {
            MelraRiaProxy.onResult(sucCode, response);
        }

        @Override
        public void onFailed(String errorMessage) {
            MelraRiaProxy.onResult(failCode, errorMessage);
        }
    }
}
