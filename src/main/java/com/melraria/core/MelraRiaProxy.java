/*
 * Static entry points that reach the MelraRia hub without a stored reference, forwarding listener
 * registration, result delivery and main-thread posting. The init and switch-login helpers only
 * choose the matching U7Code value before calling onResult.
 */
package com.melraria.core;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;
import com.melraria.core.data.MelraRiaParams;

/**
 * Static facade over the MelraRia singleton.
 */
public class MelraRiaProxy {
	public static void addApplicationListener(IApplicationListener listener){
		melraRia().addApplicationListener(listener);
	}

	public static void addActivityListener(IActivityListener listener){
		melraRia().addActivityListener(listener);
	}
	/**
	 * melraRia() is typed as IU7Sdk, which declares no getSdkParams, so this call goes through the
	 * concrete MelraRia.
	 */
	public static MelraRiaParams getSdkParams(){
		return MelraRia.getInstance().getSdkParams();
	}
	public static void onInitSuccess(String msg) {
		MelraRia.getInstance().onResult(U7Code.SDK_INIT_SUCCESS, msg);
	}

	public static void onInitFail(String msg) {
		MelraRia.getInstance().onResult(U7Code.SDK_INIT_FAIL, msg);
	}

	public static void onSwitchLoginSuccess(String msg) {
		MelraRia.getInstance().onResult(U7Code.SDK_SWITCHLOGIN_SUC, msg);
	}

	public static void onResult(int code, String msg) {
		melraRia().onResult(code, msg);
	}

	public static void onResultToken(String header) {
		melraRia().onResultToken(header);
	}

	public static void runOnMainThread(Runnable run){
		melraRia().runOnMainThread(run);
	}
	public static IU7Sdk melraRia(){
		return MelraRia.getInstance();
	}
}
