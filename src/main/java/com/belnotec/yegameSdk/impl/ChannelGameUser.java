/*
 * User plugin that passes login, logout, switch login, phone binding, real-name checks, exit,
 * permission results and role data to the ChannelSdkImpl singleton, which holds all the shared
 * state. channelInit passes the Activity into the singleton's init. Custom login, gift codes and
 * anti-addiction queries do nothing, and showAccountCenter reports false.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.plugin.IUser;
import com.belnotec.yegameSdk.utils.Arrays;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public class ChannelGameUser implements IUser {
    /**
     * Only these three names answer true in isSupportMethod, although more methods here forward to
     * the SDK.
     */
    private String[] supportedMethods = {"login","submitExtraData","logout"};
    private Activity context;

    public ChannelGameUser() {
    }

    @Override
    public void bindPhone(String phone, String vcode) {
        ChannelSdkImpl.getInstance().bindPhone(phone,vcode);
    }

    @Override
    public void channelInit(Activity activity) {
        ChannelSdkImpl.getInstance().init(activity);
    }

    @Override
    public void exit() {
        ChannelSdkImpl.getInstance().exit();
    }

    @Override
    public boolean getBindPhone() {
        return ChannelSdkImpl.getInstance().isPhoneBound();
    }

    @Override
    public int getTrueNameAge() {
        return ChannelSdkImpl.getInstance().getTrueNameAge();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // The lookup uses the project's own Arrays helper, not java.util.Arrays.
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void login() {
        ChannelSdkImpl.getInstance().login();
    }

    /**
     * Does nothing; the data argument is dropped.
     */
    @Override
    public void loginCustom(String data) {
    }

    @Override
    public void logout() {
        ChannelSdkImpl.getInstance().logout();
    }

    @Override
    public void onCpLoginRsp(String resultJson) {
        ChannelSdkImpl.getInstance().onCpLoginRsp(resultJson);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelSdkImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void postGiftCode(String keyCode) {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
        ChannelSdkImpl.getInstance().realNameRegister();
    }

    @Override
    public void sendCode(String phone) {
        ChannelSdkImpl.getInstance().sendPhoneCode(phone);
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // Role data goes to the singleton's submitExtendData unchanged.
        ChannelSdkImpl.getInstance().submitExtendData(data);
    }

    @Override
    public void switchLogin() {
        ChannelSdkImpl.getInstance().switchLogin();
    }

    @Override
    public boolean showAccountCenter() {
        // false tells the caller that no account center was shown.
        return false;
    }
}
