/*
 * Forwards application-level lifecycle events to the ZSGameSDK singleton. It sends user-agreement
 * requests either to AgreementManager or to ProxySdk. onProxyAttachBaseContext must run first,
 * because it stores the Application that onProxyConfigurationChanged later passes on; until then
 * that field is null.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.belnotec.yegameSdk.impl.ChannelOption;
import com.belnotec.yegameSdk.yegame.IApplicationUserCallback;
import com.belnotec.yegameSdk.yegame.UserAgrementCallback;
import com.ralvilia.core.agreement.AgreementManager;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

public class ProxyGameApplication extends Application implements IApplicationUserCallback {
    /**
     * Written by onProxyAttachBaseContext and read by onProxyConfigurationChanged.
     */
    private Application application;
    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        this.application = application;
        ZSGameSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        ZSGameSDK.getInstance().onAppOnConfigurationChanged(application, newConfig);
    }

    @Override
    public void onProxyCreate(Application application) {
        ZSGameSDK.getInstance().onAppOnCreate(application);
    }

    @Override
    public void showUserAgrement(Activity activity, UserAgrementCallback callback, boolean teen) {

    }

    @Override
    public void showUserAgrement(Activity activity, UserAgrementCallback callback) {
        // A null callback means no caller is waiting for consent, so the agreement is only
        // displayed. With a callback, ProxySdk decides whether to initialise or to agree straight
        // away.
        if(callback == null) {
            ChannelOption.getAgreement();
            AgreementManager.getInstance().showAgreement(activity);
        }else{
            //这里会触发sdk的init
            ProxySdk.getInstance().showUserAgrement(activity, callback);
        }
    }

    @Override
    public void showUserAgrement(Activity activity, int type) {
        //按类型展示隐私协议
        AgreementManager.getInstance().showAgreement(activity, type);
    }
}
