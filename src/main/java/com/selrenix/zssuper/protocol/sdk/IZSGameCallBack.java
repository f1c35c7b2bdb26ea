/*
 * Game-side callback through which ZSGameSDK reports init, login, logout and payment outcomes as
 * numeric codes.
 */
package com.selrenix.zssuper.protocol.sdk;

import com.selrenix.zssuper.protocol.response.ZSUserInfo;

/**
 * SDK 结果回调：初始化成功 1，登录成功 1000，支付成功 2000，注销成功 3000，其余为失败
 */
public interface IZSGameCallBack {

	void LoginState(int code, ZSUserInfo zsUserInfo);

	void onInitState(int code, String msg);

	void onLogout(int code);

	void onPayState(int code);
}
