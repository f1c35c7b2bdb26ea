/*
 * Wraps the "login_pay" plugin from PluginFactory behind a lazily created singleton and also
 * reports battery level and starts APK downloads. u7Init stores the activity, looks up the plugin
 * and registers a one-shot battery receiver, so it must run before the other methods. login,
 * logout, onEventData, pay and downloadApk go through call(), which posts the work to the UI
 * thread and catches failures. switchLogin, onExitGame, showUserCenter and extFunc call the plugin
 * directly on the caller's thread.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.UpdateAPK;

public class MelraRiaUserPay implements IUserPay {
	private static final String sLogTag = "U7SdkUserPay";
	private static MelraRiaUserPay _instance = null;

	private IUserPay loginPaySdkImpl = null;
	private Activity activity=null;
	/**
	 * Starts at 100 and keeps that value until the battery receiver first fires. It becomes -1
	 * when the broadcast lacks a usable level or scale.
	 */
	private int battery=100;
	public static MelraRiaUserPay getInstance() {
		if (_instance == null)
			_instance = new MelraRiaUserPay();
		return _instance;
	}
	private void batteryLevel() {
		BroadcastReceiver batteryLevelRcvr = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unregisters on the first delivery, so the battery is read once per u7Init rather
				// than tracked continuously.
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				if (rawlevel >= 0 && scale > 0) {
					// Converts to a percentage: for example, level 45 on a scale of 50 gives
					// 45*100/50 = 90.
					level = rawlevel * 100 / scale;
				}
				battery=level;
			}
		};
		IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
		// to the receiver without waiting for a change.
		activity.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
	}
	public int getBatteryLevel(){
		return battery;
	}
	/**
	 * With ui true, the work is posted to the activity's UI thread and the caller returns at once.
	 * If u7Init has stored no activity, the work is only logged and dropped. With ui false, the
	 * work runs synchronously.
	 */
	private void call(final String funcName,final CallRunnable callRunnable,final CallErrorRunnable callErrorRunnable, boolean ui){
		if (ui){
			if (activity!= null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callCommonNowThread(funcName,callRunnable,callErrorRunnable);
					}
				});
			}else MelraRiaLog.e(sLogTag,"activity =null");
		}else {
			callCommonNowThread(funcName,callRunnable,callErrorRunnable);
		}

	}
	/**
	 * AbstractMethodError is an Error, not an Exception, so it needs its own catch clause. Unlike
	 * exceptions, it is logged without calling the error callback.
	 */
	private void callCommonNowThread(String funcName,CallRunnable callRunnable,CallErrorRunnable callErrorRunnable){
		try {
			 //事件调用
			callRunnable.run(MelraRiaUserPay.getInstance());
		}catch (Exception e) {
			//捕获sdk 调用错误方法直接返回
			MelraRiaLog.d(sLogTag, funcName+": 调用崩溃了。。。");
			e.printStackTrace();
			callErrorRunnable.run(e);
		}catch (AbstractMethodError e){
			//底层插件未实现该接口
			MelraRiaLog.d(sLogTag, funcName+": 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}
	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		loginPaySdkImpl = (IUserPay) PluginFactory.getPlugin("login_pay");
		batteryLevel();
	}
	@Override
	public void login(final int code) {
		call("login", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay melraRiaUserPay) {
				loginPaySdkImpl.login(code);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {
			}
		}, true);
	}
	@Override
	public void logout(final int code) {
		call("logout", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay melraRiaUserPay) {
				loginPaySdkImpl.logout(code);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {
			}
		}, true);
	}

	@Override
	public void switchLogin() {
		// Runs on the calling thread with no catch, so any exception from the plugin reaches the
		// caller.
		loginPaySdkImpl.switchLogin();
	}

	@Override
	public void onEventData(final int eventType, final UserParams data) {
		call("onEventData", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay melraRiaUserPay) {
				loginPaySdkImpl.onEventData(eventType, data);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {
			}
		}, true);
	}

	@Override
	public void onExitGame() {
		loginPaySdkImpl.onExitGame();
	}

	@Override
	public void showUserCenter() {
		loginPaySdkImpl.showUserCenter();
	}

	@Override
	public void pay(final PayParams payParams) {
		call("pay", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay melraRiaUserPay) {
				loginPaySdkImpl.pay(payParams);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {
			}
		}, true);
	}

	@Override
	public void extFunc(int extcode, String data) {
		loginPaySdkImpl.extFunc(extcode,data);
	}

	public void downloadApk(final String apkurl){
		call("downloadApk",
				new CallRunnable() {
					@Override
					public void run(MelraRiaUserPay melraRiaUserPay) {
						// Uses the activity stored by u7Init. The error callback is empty, so a
						// failure here is only logged.
						UpdateAPK.getInstance().doUpdateAPK(activity,apkurl);
					}
				},
				new CallErrorRunnable() {
					@Override
					public void run(Exception e) {
					}
				},
				true);
	}
	//回调函数
	interface CallRunnable {
		/**
		 * Receives the singleton instance. The wrappers in this class capture their arguments
		 * instead and ignore this parameter.
		 */
		void run(MelraRiaUserPay melraRiaUserPay);
	}
	interface CallErrorRunnable {
		void run(Exception e);
	}
}
