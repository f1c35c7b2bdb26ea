package com.melraria.core.base;

public abstract class MelraRiaAdapter implements MelraRiaListener {

	/**
	 * Every result is forwarded unchanged to onSdkResult. onResultToken is left for subclasses.
	 */
	@Override
	public void onResult(int resultCode, String message) {
		onSdkResult(resultCode, message);
	}
	
	abstract protected void onSdkResult(int resultCode, String message);
	
	abstract protected void onSdkInitSuccess(int resultCode, String message);
	
	abstract protected void onSdkInitFail(int resultCode, String message);
	
	abstract protected void onSdkSwitchLoginSuccess(int resultCode, String message);
}
