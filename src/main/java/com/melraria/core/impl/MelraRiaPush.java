/*
 * Lazily created singleton that hands extension calls to the plugin registered in PluginFactory as
 * "push", which u7Init looks up.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPush;
import com.melraria.util.MelraRiaLog;

public class MelraRiaPush implements IPush {
	private static MelraRiaPush _instance = null;

	private IPush pushSdkImpl = null;

	public static MelraRiaPush getInstance(){
		if(_instance==null)
			_instance = new MelraRiaPush();
		return _instance;
	}
	@Override
	public void extFunc(int extcode, String data) {
		// If u7Init has not run, or the lookup gave null, the call is logged as an error and
		// dropped rather than forwarded.
		if(pushSdkImpl!=null)
			pushSdkImpl.extFunc(extcode,data);
		else {
			MelraRiaLog.e("MelraRiaPush","pushSdkImpl is null!!!");
		}
	}

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		pushSdkImpl =(IPush)  PluginFactory.getPlugin("push");
	}


}
