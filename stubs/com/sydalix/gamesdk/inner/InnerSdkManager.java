package com.sydalix.gamesdk.inner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.sydalix.gamesdk.listener.OnLoginListener;
import com.sydalix.gamesdk.listener.OnLogoutListener;
import com.sydalix.gamesdk.listener.OnPaymentListener;
import com.sydalix.gamesdk.listener.SubmitRoleInfoCallBack;
import com.sydalix.gamesdk.model.CustomPayParam;
import com.sydalix.gamesdk.model.RoleInfo;
import com.sydalix.gamesdk.util.local.LocalApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the inner engine of the sydalix sign-in and billing SDK (its code is not in this
 * project). It keeps the listeners it is given and answers them: init keeps the app context and
 * records the init time in LocalApi; login needs init and signs in the user of this device (the
 * device id LocalApi keeps, made on first login) with a new token; logout signs out; a role report
 * needs a signed-in user and a role id; pay needs a signed-in user and answers unpaid unless a
 * test has called setPaid(true). No float window, user centre or exit dialog.
 */
public class InnerSdkManager {

    private static final InnerSdkManager instance = new InnerSdkManager();

    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();
    private Context appContext;
    private String userId;
    private String roleId;
    private boolean paid;
    private int floatX, floatY, screenOrientation;

    public static InnerSdkManager getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void runMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // applyPermission: the stand-in has no permissions to ask for
    public void initSdk(Activity context, OnInitSdkListener listener, boolean applyPermission) {
        appContext = context.getApplicationContext();
        LocalApi.getInstance().updateLastInitTime();
        listener.onInitSuccess();
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void setFloatInitXY(int x, int y) {
        floatX = x;
        floatY = y;
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void showLogin(boolean isShowQuikLogin) {
        if (appContext == null) {
            for (OnLoginListener listener : loginListeners) {
                listener.onLoginFail("sdk not initialised");
            }
            return;
        }
        String deviceId = LocalApi.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            LocalApi.getInstance().setDeviceId(deviceId);
        }
        userId = deviceId;
        String token = UUID.randomUUID().toString();
        for (OnLoginListener listener : loginListeners) {
            listener.onLoginSuccess(userId, token);
        }
    }

    public void setRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        if (userId == null) {
            callBack.onFail("not logged in");
        } else if (TextUtils.isEmpty(roleInfo.getRoleId())) {
            callBack.onFail("no role id");
        } else {
            roleId = roleInfo.getRoleId();
            callBack.onSuccess();
        }
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        if (userId == null) {
            listener.onPayFail(payParam.getCpOrderId(), "not logged in");
        } else if (paid) {
            listener.onPaySuccess(payParam.getCpOrderId());
        } else {
            listener.onPayFail(payParam.getCpOrderId(), "unpaid");
        }
    }

    // tests only
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void logout() {
        userId = null;
        roleId = null;
        for (OnLogoutListener listener : logoutListeners) {
            listener.onLogout();
        }
    }

    public void switchAccount() {
        logout();
        showLogin(false);
    }

    public void recycle() {
        loginListeners.clear();
        logoutListeners.clear();
    }

    public void openUcenter() {
    }

    public void showFloatView() {
    }

    public void removeFloatView() {
    }

    public void exitGame() {
    }
}
