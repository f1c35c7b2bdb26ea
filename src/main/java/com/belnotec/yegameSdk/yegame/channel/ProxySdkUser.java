/*
 * Exposes user operations by forwarding login, logout, exit, permission results and role data to
 * the ProxySdk singleton; the other IUser methods do nothing or return 0 or false. channelInit
 * must run first. It fills the supported-method list and calls ProxySdk.init, which stores the
 * activity that the forwarded calls rely on.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;

import com.belnotec.yegameSdk.plugin.IUser;
import com.belnotec.yegameSdk.utils.Arrays;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public class ProxySdkUser implements IUser {

    /**
     * Null until channelInit runs, so isSupportMethod called earlier passes null to
     * Arrays.contain.
     */
    private String[] supportedMethods;

    public ProxySdkUser(Activity context) {

    }

    public void channelInit(Activity activity) {
        supportedMethods = new String[]{
                "login",
                "logout",
                "submitExtraData"
        };
        // Must come before login, logout and submitExtraData, which depend on the activity stored
        // by init.
        ProxySdk.getInstance().init(activity);
    }

    @Override
    public void exit() {
        ProxySdk.getInstance().exit();
    }

    public void login() {
        ProxySdk.getInstance().login();
    }

    public void logout() {
        ProxySdk.getInstance().logout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ProxySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isSupportMethod(String method) {
        // Checks the method name against the three names set in channelInit.
        return Arrays.contain(supportedMethods, method);
    }

    public void submitExtraData(UserExtraData userExtraData) {
        ProxySdk.getInstance().submitExtendData(userExtraData);
    }

    public void onCpLoginRsp(String loginRsp){

    }

    public void loginCustom(String customData){

    }

    public int getTrueNameAge() {
        return 0;
    }

    public void postGiftCode(String giftCode){

    }

    public void realNameRegister(){}

    public void queryAntiAddiction(){}

    public void sendCode(String phone){}

    public void switchLogin(){}

    public boolean showAccountCenter(){
        return false;
    }

    public boolean getBindPhone() {
        return false;
    }

    public void bindPhone(String phone, String code) {

    }
}
