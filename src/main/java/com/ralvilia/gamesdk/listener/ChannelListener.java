/*
 * Listener through which a channel plugin reports init, identity verification, entering the game,
 * login, logout, payment and generic coded results back to the host.
 */
package com.ralvilia.gamesdk.listener;

import com.ralvilia.gamesdk.LoginResult;

/**
 * 渠道插件回调宿主的监听
 */
public interface ChannelListener {

    void onInit();

    void onIDVerification(boolean isAdult, int age);

    void onEnterGameResult();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onResult(int code, String extra);

    void onPayResult(String orderId);
}
