/*
 * Forwards photo download and capture requests to the plugin that PluginFactory returns for the
 * key "photo", through a lazily created singleton. u7Init must run before downPhoto or takePhoto,
 * because the delegate field is null until then.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPhoto;

public class MelraRiaPhoto implements IPhoto {
	private static MelraRiaPhoto _instance = null;

	private IPhoto photoSdkImpl = null;

	public static MelraRiaPhoto getInstance(){
		if(_instance==null)
			_instance = new MelraRiaPhoto();
		return _instance;
	}
	@Override
	public void downPhoto(String photoUrl) {
		photoSdkImpl.downPhoto(photoUrl);
	}

	@Override
	public void takePhoto(int type, String imageSavePath) {
		photoSdkImpl.takePhoto(type,imageSavePath);
	}

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		photoSdkImpl =(IPhoto)  PluginFactory.getPlugin("photo");
	}
}
