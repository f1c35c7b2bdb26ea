/*
 * Static entry points for Lua scripts. Most of them forward to the MelraRiaHelper singleton. The
 * locale queries instead read the configuration of MelraRia's current activity.
 */
package com.melraria.helper;

import com.melraria.core.MelraRia;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Function:供Lua调用的SDK接口
 *
 */

public class LuaHelper {
	private static final String LOGIN_TYPE = "login";
	public static void ExtFunc(String cbStr){
		JSONObject object;
		try {
			// The whole JSON string is passed on as the data, not just its fields: for example,
			// {"code":7,"x":1} calls extFunc(7, that same string). Malformed JSON or a missing
			// integer code only prints a stack trace, and nothing is dispatched.
			object = new JSONObject(cbStr);
			int code = object.getInt("code");
			MelraRiaHelper.getInstance().extFunc(code,cbStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void SetBrightness(String value) {
	}
	public static void Vibrate(String millis) {
		MelraRiaHelper.getInstance().vibrate(millis);
	}
	public static String GetLanguage() {
//		获取语言标签(例如:zh-CN)
		Locale locale = MelraRia.getInstance().getActivity().getResources().getConfiguration().locale;
		return locale.toLanguageTag();
	}
	public static String GetCountryCode() {
//		获取国家代码(例如:US)
		Locale locale = MelraRia.getInstance().getActivity().getResources().getConfiguration().locale;
		return locale.getCountry();
	}
	public static void Login() {
		MelraRiaHelper.getInstance().login();
	}
	public static void LoginOut() {
		MelraRiaHelper.getInstance().logout();
	}
	public static void SwitchLogin() {
		MelraRiaHelper.getInstance().switchAccount();
	}
	public static void Pay(String payData) {
		MelraRiaHelper.getInstance().pay(payData);
	}
	public static void SubmitExtendData(String jsonData) {
		MelraRiaHelper.getInstance().doEventData(jsonData);
	}
}
