/*
 * Carries out the restart and clipboard extension codes and offers helpers that read assets as
 * text or bytes and read manifest meta-data. u7Init stores the activity that every method depends
 * on, and keeps it as an IUnityPlayer when it implements that interface. extFunc dispatches on
 * U7Code constants and ignores codes it does not match. A clipboard read reports back through
 * MelraRiaProxy.onResult rather than returning a value.
 */
package com.melraria.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.IComponent;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.util.MelraRiaLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Function:扩展功能处理，包含重启、剪贴板、assets与meta-data读取等
 *
 */
public class ExtFuncHelper implements IComponent {
	private static ExtFuncHelper _instance = null;
	private Activity activity;
	IUnityPlayer unityPlayer;
	/**
	 * Read buffer of 1,024,000 bytes, reused by every readAssetsFileBytes call on this singleton.
	 */
	private byte[] buf = new byte[1024000]; // 读取数据时的缓存区

	public static ExtFuncHelper getInstance(){
		if(_instance==null)
			_instance = new ExtFuncHelper();
		return _instance;
	}


	private void UnitySendMessage(String callbackTag, String type, String msg) {
		// Messages are dropped when the activity given to u7Init is not an IUnityPlayer.
		if (unityPlayer != null)
			unityPlayer.UnitySendMessage(callbackTag, type, msg);
	}

	//复制粘贴板抓取
	private void getClipboard() {
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData pasteData = cmb.getPrimaryClip();
		// An empty clipboard sends nothing. Only the first item's text is reported, and an item
		// without text sends null as the result.
		if (pasteData != null) {
			if (pasteData.getItemCount() > 0) {
				CharSequence text = pasteData.getItemAt(0).getText();
				String str = text == null ? null : text.toString();
				MelraRiaProxy.onResult(U7Code.EXT_GET_CLIPBOARD, str);
			}
		}
	}
	//设置复制层中内容
	private void setClipboard(String data) {
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is null, so only the plain text is stored.
		ClipData clip = ClipData.newPlainText(null, data);
		cmb.setPrimaryClip(clip);
	}

	/**
	 * 调用该函数会重启APP
	 */
	public void doRestart(int delay) {
		// A background thread builds this package's launch intent, starts it with
		// FLAG_ACTIVITY_CLEAR_TOP, then kills the current process. Meanwhile the calling thread
		// finishes the activity.
		new Thread() {
			@Override
			public void run() {
				Intent intent = activity.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();// 开一个重起线程

		//关闭当前的app
		activity.finish();
	}

	/**
	 * 按扩展码处理：5001重启，5003设置剪贴板，5002读取剪贴板
	 */
	public void extFunc(int extcode,String data){
		if(U7Code.EXT_RESTART == extcode){
			// Blank or whitespace-only data becomes 0: for example, " " trims to "" and is
			// replaced by "0". Other text goes untrimmed to Integer.valueOf, which throws
			// NumberFormatException if it is not a number.
			doRestart(Integer.valueOf("".equals(data.trim()) ? "0":data));
		}else if(U7Code.EXT_SET_CLIPBOARD == extcode){
			setClipboard(data);
		}else if(U7Code.EXT_GET_CLIPBOARD == extcode){
			getClipboard();
		}
	}
	/**
	 * 通过文件名，读取assets文件夹中的内容
	 *
	 * @param assetsName assets中的文件名
	 * @return assets文件中的内容
	 */
	public String getAssetsStr(String assetsName) {
		// For a jar URL, only the segment after the first "assets/" is kept: for example,
		// "jar:file:/a.apk!/assets/cfg.json" becomes "cfg.json".
		if (assetsName.startsWith("jar")) {
			String[] strs = assetsName.split("assets/");
			assetsName = strs[1];
		}
		AssetManager assets = activity.getAssets();
		String result = "";
		try {
			InputStream is = assets.open(assetsName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer =new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1)
				out.write(buffer, 0, len);
			is.close();
			// Bytes are decoded with the platform default charset. On IOException the method logs
			// the error and returns the empty string.
			result =new String(out.toByteArray());
		} catch (IOException e) {
			MelraRiaLog.e("assets",e.getMessage());
		}
		return result;
	}
	public String getMetaString(String metaName) {
		String msg = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

			// Bundle.getString returns null for an absent key, so callers can get null as well as
			// the empty string returned when the package lookup fails.
			msg = appInfo.metaData.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}
	/**
	 *
	 * 读取assets目录下的文件
	 *
	 * @param assets AssetManager对象，直接通过this.getAssets获取。
	 * @param fileName assets目录下的文件名
	 * @return 该文件的内容，出错则返回null
	 */
	public  byte[] readAssetsFileBytes(AssetManager assets, String fileName) {
		String fileNameSwap =fileName;
		if(fileName.startsWith("jar")) {
			String[] strs = fileName.split("assets/");
			fileNameSwap = strs[1];
		}

		InputStream in;
		try {
			in = assets.open(fileNameSwap);
		} catch (IOException ex) {
			return null;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (;;) {
				// Reads through the shared buf field rather than a local buffer. Any IOException
				// while opening or reading yields null.
				int rdCount = in.read(buf);
				if (rdCount == -1)
					break;
				out.write(buf, 0, rdCount);
			}

			out.close();
			in.close();
		} catch (IOException e) {
			return null;
		}

		return out.toByteArray();
	}
	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState){
		this.activity = activity;
		if(activity instanceof IUnityPlayer)
			unityPlayer = (IUnityPlayer) activity;
	}
}
