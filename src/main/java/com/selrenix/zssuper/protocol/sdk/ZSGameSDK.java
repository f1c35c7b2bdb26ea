/*
 * Singleton SDK facade. init stores the activity and callback, loads configuration from meta-data,
 * then posts an init request; login, pay and role reporting each build a signed request and send
 * it through one shared HTTP engine. post signs each request with a seconds timestamp and a random
 * salt, and a Reply subclass turns the server's code into the success or failure code passed to
 * IZSGameCallBack. init must run first, because login, pay and the account lookup use the
 * activity, callback and server URL it sets. Logout is reported locally, and the lifecycle hooks
 * do nothing.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.selrenix.zssuper.protocol.ZSGameHttpEngine;
import com.selrenix.zssuper.protocol.ZSGameHttpResponseHander;
import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;
import com.selrenix.zssuper.protocol.ZSGameResponseResult;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;

import java.util.UUID;

/**
 * ZS 游戏 SDK：初始化、登录、支付和角色上报签名后经 ZSGameHttpEngine 发往服务器（meta-data ZS_SERVER_URL），
 * 结果在主线程经 IZSGameCallBack 回调
 */
public class ZSGameSDK {
	private static final ZSGameSDK INSTANCE = new ZSGameSDK();

	private static final int INIT_SUCCESS = 1;
	private static final int INIT_FAIL = -1;
	private static final int LOGIN_SUCCESS = 1000;
	private static final int LOGIN_FAIL = 1001;
	private static final int PAY_SUCCESS = 2000;
	private static final int PAY_FAIL = 2001;
	private static final int LOGOUT_SUCCESS = 3000;
	// 服务器返回 code 0 表示成功
	private static final int SERVER_OK = 0;

	/**
	 * The engine is built through an empty anonymous subclass, and this one instance serves every
	 * request from the singleton.
	 */
	private final ZSGameHttpEngine httpEngine = new ZSGameHttpEngine(1) {
	};
	/**
	 * Set by init; the static singleton keeps this activity referenced until init runs again.
	 */
	private Activity activity;
	private IZSGameCallBack callBack;

	public static ZSGameSDK getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, IZSGameCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		// Configuration must load before the post below, which reads the server URL from it.
		ZSGameManager.getInstance().init(activity);
		// Init sends a bare signed generator with no parameters of its own.
		post("init", new ZSGameHttpSignGenerator(), new Reply() {
			void onSuccess(ZSGameResponseResult result) {
				callBack.onInitState(INIT_SUCCESS, result.getMsg());
			}

			void onFail(String msg) {
				callBack.onInitState(INIT_FAIL, msg);
			}
		});
	}

	/**
	 * 以本机的游客账号登录，服务器返回该账号的用户 id 和 token
	 */
	public void login() {
		// The account is a random guest id from getAccount, so each install logs in as its own
		// guest user.
		post("login", new LoginInfo(getAccount()), new Reply() {
			void onSuccess(ZSGameResponseResult result) {
				// Gson maps the data object onto ZSUserInfo by field name; keys missing from data
				// leave those fields null.
				callBack.LoginState(LOGIN_SUCCESS, new Gson().fromJson(result.getData(), ZSUserInfo.class));
			}

			void onFail(String msg) {
				callBack.LoginState(LOGIN_FAIL, new ZSUserInfo());
			}
		});
	}

	public void onGameLogout() {
		// No server call is made and success is reported at once, so init must already have set
		// callBack.
		callBack.onLogout(LOGOUT_SUCCESS);
	}

	/**
	 * 下单；服务器返回订单的支付状态，已支付才回调成功
	 */
	public void pay(Activity activity, ZSPayInfo payInfo) {
		post("pay", payInfo, new Reply() {
			void onSuccess(ZSGameResponseResult result) {
				// Success needs both code 0 and a true paid flag; a code-0 reply with paid set to
				// false still reports PAY_FAIL.
				callBack.onPayState(result.getData().get("paid").getAsBoolean() ? PAY_SUCCESS : PAY_FAIL);
			}

			void onFail(String msg) {
				callBack.onPayState(PAY_FAIL);
			}
		});
	}

	public void submitRoleInfo(Activity activity, ZSReportRoleInfo roleInfo) {
		// No reply handler is given, so the game hears nothing back about this report.
		post("role", roleInfo, null);
	}

	/**
	 * Example: the first call finds no account, saves a new UUID with apply and returns it; later
	 * calls read that stored value until app data is cleared.
	 */
	private String getAccount() {
		SharedPreferences sp = activity.getSharedPreferences("zs_game_sdk", Context.MODE_PRIVATE);
		String account = sp.getString("account", null);
		if (account == null) {
			account = UUID.randomUUID().toString();
			sp.edit().putString("account", account).apply();
		}
		return account;
	}

	/**
	 * 签名后 POST；签名用的 salt 和 time 放在 url 中供服务器验签
	 */
	private void post(String path, ZSGameHttpSignGenerator params, Reply reply) {
		// Integer division drops the milliseconds, so 12345678 ms becomes "12345".
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		String salt = UUID.randomUUID().toString();
		// Signing happens before the request is sent, and the returned string is discarded here.
		params.generateSignString(salt, time);
		// The path is appended directly to the configured URL, so the base needs a trailing slash;
		// a base ending in "/api/" plus "login" gives "/api/login?time=...&salt=...".
		String url = ZSGameManager.getInstance().getConfiguration().getServerUrl() + path + "?time=" + time + "&salt=" + salt;
		httpEngine.post(url, params, reply);
	}

	// 本 SDK 在以下生命周期中无需处理
	public void onAppAttachBaseContext(Application application, Context base) {
	}

	public void onAppOnConfigurationChanged(Application application, Configuration newConfig) {
	}

	public void onAppOnCreate(Application application) {
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * Login parameters: just the guest account, signed like any other request.
	 */
	private static class LoginInfo extends ZSGameHttpSignGenerator {
		private final String account;

		LoginInfo(String account) {
			this.account = account;
		}
	}

	/**
	 * 服务器返回 code 0 为成功，其余返回、异常和取消为失败
	 */
	private abstract static class Reply extends ZSGameHttpResponseHander {
		/**
		 * The onAsync methods below route every engine outcome to one of these two.
		 */
		abstract void onSuccess(ZSGameResponseResult result);

		abstract void onFail(String msg);

		public void onAsyncCancel(int taskId) {
			onFail("cancelled");
		}

		public void onAsyncException(int taskId, Exception e) {
			// String.valueOf turns a null exception message into the text "null" instead of
			// passing null on.
			onFail(String.valueOf(e.getMessage()));
		}

		public void onAsyncResponseSuccess(int taskId, ZSGameResponseResult result) {
			// Example: code 0 goes to onSuccess; code 5 goes to onFail with the server's msg.
			if (result != null && result.getCode() == SERVER_OK) {
				onSuccess(result);
			} else {
				onFail(result == null ? "empty response" : result.getMsg());
			}
		}

		/**
		 * Sending the request needs no action here.
		 */
		public void onAsyncSendRequest(int taskId) {
		}
	}
}
