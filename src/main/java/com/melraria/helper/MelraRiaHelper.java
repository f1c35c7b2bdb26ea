/*
 * Entry point that Unity and Lua call. It turns string and JSON arguments into calls on the photo,
 * push, speech and login/pay singletons and sends results back to Unity as JSON. u7Init must run
 * first, because it stores the activity used by the device methods and the IUnityPlayer that
 * callbackToUnity needs. It also installs the listener that turns SDK results into Unity
 * callbacks. extFunc routes extension codes by value and range.
 */
package com.melraria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.melraria.core.PluginFactory;
import com.melraria.core.MelraRia;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.core.base.MelraRiaAdapter;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.U7Code;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaPush;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.util.DeviceUtils;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:SDK统一对外接口
 *
 */

public class MelraRiaHelper {
	private static MelraRiaHelper _instance = null;

	private Activity context;
	private IUnityPlayer unityPlayer;// Unity_Plugin

	public static MelraRiaHelper getInstance(){
		if(_instance==null)
			_instance = new MelraRiaHelper();
		return _instance;
	}

	/**
	 * Builds {"code":statusCode,"data":obj}, leaving out data when obj is null, and sends it to
	 * the Unity object GameStage, method JavaCallBack. Without an IUnityPlayer the message is
	 * dropped and is not logged.
	 */
	public void callbackToUnity(int statusCode, Object obj) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", statusCode);
			if (obj != null) {
				jsonObject.put("data", obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		if (unityPlayer != null) {
			unityPlayer.UnitySendMessage("GameStage", "JavaCallBack", json);
			MelraRiaLog.i("callbackToUnity:", json);
		}

	}

	public void cpLogin() {
	}

	/**
	 *  设备id
	 * @return
	 */
	public String getDeivceId() {
		return DeviceUtils.getDeviceID(context);
	}

	/**
	 *  游戏版本信息
	 * @return
	 */
	public String getGameVersion() {
		String version;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
			// Any failure, such as the package lookup, yields this fixed fallback version string
			// instead of throwing.
			version = "99.99.99";
		}
		return version;
	}

	public long getFreeSpace() {
		return DeviceUtils.getFreeSpace();
	}

	public void toastText(String msg) {
		// Toast.makeText needs a thread with a Looper, normally the UI thread.
		Toast.makeText(context, msg , Toast.LENGTH_SHORT).show();
	}

	/**
	 * 退出游戏
	 */
	public void gameQuit() {
		if (unityPlayer == null)
			return;
		MelraRia.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread; without an IUnityPlayer activity (or before u7Init)
				// gameQuit returns before getting here.
				unityPlayer.GameQuit();
			}
		});
	}

	public void downPhoto(String url) {
		MelraRiaPhoto.getInstance().downPhoto(url);
	}

	public void takePhoto(int type, String imageSavePath) {
		MelraRiaPhoto.getInstance().takePhoto(type,imageSavePath);
	}

	/**
	 * 获取SDK配置参数JSON
	 */
	public String getSdkConfig() {
		return MelraRia.getInstance().getSdkParams().getSdkParamJson();
	}

	/**
	 * 登陆
	 */
	public void login() {
		MelraRiaUserPay.getInstance().login(0);
		MelraRiaLog.i("login", "login");
	}

	/**
	 * 登出
	 */
	public void logout() {
		MelraRiaUserPay.getInstance().logout(0);
		MelraRiaLog.i("logout", "logout");
	}

	/**
	 * 显示账号管理页面
	 */
	public void showUserCenter() {

		MelraRiaUserPay.getInstance().showUserCenter();
		MelraRiaLog.i("showUserCenter", "showUserCenter");
	}

	/**
	 * 切换账号
	 */
	public void switchAccount() {
		MelraRiaUserPay.getInstance().switchLogin();
		MelraRiaLog.i("switchAccount", "switchAccount");
	}

	/**
	 * 调用支付
	 *
	 * @param dataJson 支付参数JSON字符串
	 */
	public void pay(String dataJson) {
		MelraRiaLog.i("melraria",dataJson);
		// The raw JSON is logged before PayParams.create parses it. The parsed object then takes
		// the UI-thread, exception-catching path of MelraRiaUserPay.pay.
		PayParams pay = PayParams.create(dataJson);
		MelraRiaUserPay.getInstance().pay(pay);

	}

	/**
	 * 上报事件数据
	 * @param dataJson 事件数据JSON字符串
	 */
	public void doEventData(String dataJson) {
		UserParams data = UserParams.valueOf(dataJson);
		// The event type sent to the plugin is the code field parsed from the same JSON, so one
		// payload carries both.
		int status = data.code;
		MelraRiaUserPay.getInstance().onEventData(status,data);
		MelraRiaLog.i("code:"+ status + ",jsonData", dataJson);
	}

	/**
	 * 下载APK
	 */
	public void downloadApk(String apkUrl) {
		MelraRiaUserPay.getInstance().downloadApk(apkUrl);
	}


	/**
	 * 语音：1开始，2停止，其它取消
	 */
	public void speech(int flag, String dataJson) {
		MelraRiaLog.i("speech:", "speech"+flag);
		if(flag == 1){
			MelraRiaSpeech.getInstance().start(dataJson);
		}else if(flag == 2){
			MelraRiaSpeech.getInstance().stop();
		}else{
			MelraRiaSpeech.getInstance().cancel();
		}
	}

	/**
	 * 播放音频
	 */
	public void playAudio(String path) {
		MelraRiaLog.i("playAudio:", "playAudio");
		MelraRiaSpeech.getInstance().playWav(path);
	}

	/**
	 * 震动(毫秒)
	 */
	public void vibrate(String millis) {
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// millis is parsed with Integer.valueOf, so non-numeric text throws NumberFormatException
		// before any vibration.
		vibrator.vibrate(Integer.valueOf(millis));
	}
	/**
	 * 调用扩展方法
	 * @param extData unity传给android的数据
	 */
	public void extFunc(int extCode,String extData) {
		MelraRiaLog.i("extFunc", "code="+ extCode);
		//特殊处理
		if(extCode == U7Code.SDK_SAVE_PNG){
			Utils.savePath2Gallery(context,extData);
		}else if(extCode == U7Code.SDK_DEVICE_INFO){
			boolean isemulator = DeviceUtils.isEmulator(context);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("emulator",isemulator);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Replies to Unity with, for example, {"code":extCode,"data":{"emulator":false}}.
			callbackToUnity(extCode,jsonObject);
		}else if(extCode > U7Code.PUSH_BEGIN && extCode < U7Code.PUSH_END){
			MelraRiaPush.getInstance().extFunc(extCode,extData);
		}else{
			//ExtFuncHelper中处理
			ExtFuncHelper.getInstance().extFunc(extCode,extData);
			//UserPay中处理
			MelraRiaUserPay.getInstance().extFunc(extCode,extData);
		}
	}

	/**
	 * 获取当前设备电池电量
	 * @return
	 */
	public int getBatteryLevel(){
		// Returns the value that MelraRiaUserPay's battery receiver captured once, or the initial
		// 100 if the receiver has not fired yet.
		return MelraRiaUserPay.getInstance().getBatteryLevel();
	}

	/**
	 * Order: plugin config is loaded before ExtFuncHelper and MelraRia are initialised, and the
	 * listener is set before MelraRia.u7Init is called.
	 */
	public void u7Init(final Activity context, Bundle savedInstanceState) {
		// Stored for the toast, version, vibration, device-id and gallery calls, so those calls
		// depend on u7Init having run.
		this.context = context;

		// unityPlayer is set before any callback can happen. If the activity is not an
		// IUnityPlayer, every callbackToUnity message is dropped.
		if (context instanceof IUnityPlayer)
			unityPlayer = (IUnityPlayer) context;
		//初始化渠道接口拼接信息
		PluginFactory.initConfig(context);
		//订阅插件
		ExtFuncHelper.getInstance().u7Init(context,savedInstanceState);
		//SDK回调
		MelraRia.getInstance().setSdkListener(new MelraRiaAdapter() {
			@Override
			public void onResultToken(String token) {

			}
			@Override
			protected void onSdkResult(int resultCode, String data) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject();
					jsonObject.put("code",resultCode);
					jsonObject.put("msg",data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each SDK result is nested: for example, code 3 with data "ok" reaches Unity as
				// {"code":3,"data":{"code":3,"msg":"ok"}}.
				callbackToUnity(resultCode,jsonObject);
			}

			@Override
			protected void onSdkSwitchLoginSuccess(int code, String desc) {
			}

			@Override
			protected void onSdkInitSuccess(int resultCode, String desc) {

			}

			@Override
			protected void onSdkInitFail(int resultCode, String desc) {

			}
		});
		//U7SDK初始化
		MelraRia.getInstance().u7Init(context,savedInstanceState);
	}
}
