/*
 * Exposes the game SDK's public entry points through one shared instance and forwards each call to
 * InnerSdkManager. Calls that show UI or change session state are wrapped in a Runnable and passed
 * through runUiThread. These include init, login, role submission, payment, logout, account
 * switching and recycle. Listener registration, the float start position and the screen
 * orientation are instead forwarded directly on the caller's thread. Callers get the object
 * through getInstance, since the constructor is private.
 */
package com.sydalix.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.sydalix.gamesdk.listener.OnLoginListener;
import com.sydalix.gamesdk.listener.OnLogoutListener;
import com.sydalix.gamesdk.listener.OnPaymentListener;
import com.sydalix.gamesdk.listener.SubmitRoleInfoCallBack;
import com.sydalix.gamesdk.model.CustomPayParam;
import com.sydalix.gamesdk.model.RoleInfo;

public class SayxSdkManager {

    /**
     * Returns the instance built by SingletonHolder. The holder class is initialised on its first
     * access, so the instance is created lazily. The JVM's class-initialisation guarantee keeps it
     * to one object even if the first calls happen at the same time.
     */
    public static SayxSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static final SayxSdkManager instance = new SayxSdkManager();
    }

    private SayxSdkManager() {
    }

    /**
     * Follows the same path as initSdk, except that it passes true as the third argument to
     * InnerSdkManager.initSdk instead of false. That flag is the only difference between the two
     * public init methods.
     */
    public void applyPermissionWithInitSdk(final Activity context, final OnInitSdkListener onInitSdkListener) {
        Log.d("sayx_sdk", "SayxSdkManager applyPermissionWithInitSdk");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().initSdk(context, onInitSdkListener, true);
            }
        });
    }

    public void initSdk(final Activity context, final OnInitSdkListener onInitSdkListener) {
        Log.d("sayx_sdk", "SayxSdkManager initSdk");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().initSdk(context, onInitSdkListener, false);
            }
        });
    }

    /**
     * The listener is registered right away on the calling thread, not through runUiThread. So a
     * listener added before showLogin is registered before the login runnable is even handed off.
     */
    public void addLoginListener(OnLoginListener onLoginListener) {
        Log.d("sayx_sdk", "SayxSdkManager addLoginListener");
        InnerSdkManager.getInstance().addLoginListener(onLoginListener);
    }

    public void addLogoutListener(OnLogoutListener onLogoutListener) {
        Log.d("sayx_sdk", "SayxSdkManager addLogoutListener");
        InnerSdkManager.getInstance().addLogoutListener(onLogoutListener);
    }

    public void setFloatInitXY(int x, int y) {
        Log.d("sayx_sdk", "SayxSdkManager setFloatInitXY");
        InnerSdkManager.getInstance().setFloatInitXY(x, y);
    }

    public void showLogin(final boolean isShowQuikLogin) {
        Log.d("sayx_sdk", "SayxSdkManager showLogin");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().showLogin(isShowQuikLogin);
            }
        });
    }

    public void setRole(final RoleInfo roleInfo, final SubmitRoleInfoCallBack submitRoleInfoCallBack) {
        Log.d("sayx_sdk", "SayxSdkManager setRole");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().setRole(roleInfo, submitRoleInfoCallBack);
            }
        });
    }

    private void openUcenter() {
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().openUcenter();
            }
        });
    }

    /**
     * Maps the boolean to the integer that InnerSdkManager.setScreenOrientation takes: true
     * becomes 1 and false becomes 2.
     */
    public void setScreenOrientation(boolean isScreenPortrait) {
        Log.d("sayx_sdk", "SayxSdkManager setScreenOrientation:" + isScreenPortrait);
        InnerSdkManager.getInstance().setScreenOrientation(isScreenPortrait ? 1 : 2);
    }

    private void showFloatView() {
        Log.d("sayx_sdk", "SayxSdkManager showFloatView:");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().showFloatView();
            }
        });
    }

    private void removeFloatView() {
        Log.d("sayx_sdk", "SayxSdkManager removeFloatView:");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().removeFloatView();
            }
        });
    }

    /**
     * Both the pay parameters and the listener are captured as final locals and forwarded
     * unchanged to InnerSdkManager.showPay from inside the runnable.
     */
    public void showPay(final CustomPayParam customPayParam, final OnPaymentListener onPaymentListener) {
        Log.d("sayx_sdk", "SayxSdkManager payLoginListener");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().showPay(customPayParam, onPaymentListener);
            }
        });
    }

    private void exitGame() {
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().exitGame();
            }
        });
    }

    public void logout() {
        Log.d("sayx_sdk", "SayxSdkManager logout");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().logout();
            }
        });
    }

    public void switchAccount() {
        Log.d("sayx_sdk", "SayxSdkManager switchAccount");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().switchAccount();
            }
        });
    }

    public void recycle() {
        Log.d("sayx_sdk", "SayxSdkManager recycle");
        runUiThread(new Runnable() {
            @Override public void run() {
                InnerSdkManager.getInstance().recycle();
            }
        });
    }

    /**
     * Every wrapped call in this class funnels through here. The runnable is handed to
     * InnerSdkManager.runMainThread, which decides when and where it runs.
     */
    public void runUiThread(Runnable runnable) {
        InnerSdkManager.getInstance().runMainThread(runnable);
    }

}
