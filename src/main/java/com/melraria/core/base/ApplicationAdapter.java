/*
 * Implements IApplicationListener with empty callbacks, except that attaching stores the base
 * context.
 */
package com.melraria.core.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class ApplicationAdapter implements IApplicationListener{
	private Context mContext;

	@Override
	public void applicationOnConfigurationChanged(Configuration newConfig) {

	}
	
	@Override
	public void applicationAttachBaseContext(Application application, Context base){
		// Only base is kept; the Application argument is dropped.
		mContext = base;
	}

	@Override
	public void applicationOnCreate() {
	
	}

	@Override
	public void applicationOnTerminate() {
		
	}
}
