/*
 * Lazily created singleton that relays speech start, stop, cancel and WAV playback to the plugin
 * that PluginFactory returns for "speech". u7Init must be called first, because each relay method
 * uses the delegate without a null check.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.ISpeech;

public class MelraRiaSpeech implements ISpeech {
	private static MelraRiaSpeech _instance = null;

	private ISpeech speechSdkImpl = null;

	public static MelraRiaSpeech getInstance(){
		if(_instance==null)
			_instance = new MelraRiaSpeech();
		return _instance;
	}
	@Override
	public void start(String msg) {
		speechSdkImpl.start(msg);
	}

	@Override
	public void stop() {
		speechSdkImpl.stop();
	}

	@Override
	public void cancel() {
		speechSdkImpl.cancel();
	}

	@Override
	public void playWav(String wavpath) {
		speechSdkImpl.playWav(wavpath);
	}

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		speechSdkImpl =(ISpeech)  PluginFactory.getPlugin("speech");
	}
}
