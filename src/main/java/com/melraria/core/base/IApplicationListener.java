/*
 * Declares application-level callbacks for base-context attach, configuration change, create and
 * terminate, each taking the matching arguments.
 */
package com.melraria.core.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	void applicationAttachBaseContext(Application application, Context base);
	void applicationOnConfigurationChanged(Configuration newConfig);
	void applicationOnCreate();
	void applicationOnTerminate();
}
