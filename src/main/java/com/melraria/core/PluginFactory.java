/*
 * Process-wide plugin registry. initConfig loads MelraRiaConfig once, builds the shared
 * MelraRiaParams and instantiates up to four plugin components whose class names come from that
 * configuration. u7Init later initialises each registered component with the activity, once.
 * pluginRun lets callers act on a plugin by name and only logs when that name was never
 * registered.
 */
package com.melraria.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melraria.core.base.IComponent;
import com.melraria.core.data.MelraRiaConfig;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.util.ClassUtils;
import com.melraria.util.MelraRiaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide plugin registry keyed by name, filled from class names read from MelraRiaConfig.
 */
public class PluginFactory {
	private static final String sTag = "PluginFactory";
	private static boolean _init = false;
	private static boolean _u7Init = false;
	/**
	 * Keys are the fixed names login_pay, photo, speech and push; null values are never stored.
	 */
	private static final Map<String, IComponent> plugins = new HashMap<>();
	private static MelraRiaParams sdkParams;

	private static void addDefaultPlugin(String pluginName, String className) {
		IComponent component = (IComponent) ClassUtils.newInstance(className);
		if(component != null) {
			plugins.put(pluginName, component);
		}
	}

	private static void addPlugin(String pluginName, String key) {
		String className = MelraRiaConfig.getStr(key);
		// A missing or empty class name leaves that plugin unregistered, so getPlugin returns null
		// and pluginRun only logs for its name.
		if(className == null || "".equals(className)) {
			return;
		}
		addDefaultPlugin(pluginName, className);
	}

	public static IComponent getPlugin(String key) {
		return plugins.get(key);
	}

	public static MelraRiaParams getSdkParams() {
		return sdkParams;
	}

	public static void initConfig(Context context) {
		if(_init) {
			MelraRiaLog.i(sTag, "_init已经初始化过!!!");
			return;
		}
		// Set before loading, so a later call returns early even if this one throws partway
		// through.
		_init = true;
		MelraRiaConfig.u7Init(context);
		sdkParams = new MelraRiaParams(MelraRiaConfig.getProperties());
		addPlugin("login_pay", "plugins_login_pay");
		addPlugin("photo", "plugins_photo");
		addPlugin("speech", "plugins_speech");
		addPlugin("push", "plugins_push");
	}

	public static void pluginRun(String key, CallRunner<Object> call) {
		if(plugins.containsKey(key)) {
			MelraRiaLog.i(sTag, "pluginRun " + key);
			call.run(plugins.get(key));
		} else {
			MelraRiaLog.i(sTag, "pluginRun " + key + " is null!!!!");
		}
	}

	public static void u7Init(Activity activity, Bundle savedInstanceState) {
		if(_u7Init) {
			MelraRiaLog.i(sTag, "_u7Init已经初始化过!!!");
			return;
		}
		// Marked done even when the map is still empty; components registered afterwards by
		// initConfig never get u7Init from here.
		_u7Init = true;
		// One try wraps the whole loop: a throw from one component is logged, and the components
		// after it, visited in HashMap order, are not initialised.
		try {
			for(IComponent component : plugins.values()) {
				if(component != null) {
					component.u7Init(activity, savedInstanceState);
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			MelraRiaLog.e(sTag, "melrariaInit 初始化失败!!" + throwable.getMessage());
		}
	}
}
