/*
 * Process-wide holder filled by init, which reads the app's meta-data and copies the client key,
 * channel key and server URL into fields that are read later through getters. Before init the
 * getters return null; after init, a missing key or unreadable meta-data gives an empty string.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 保存 SDK 配置：签名用的客户端 key、渠道 key 和服务器地址，均读自 manifest 的 meta-data
 */
public class ZSGameManager {
	private static final String TAG = ZSGameManager.class.getSimpleName();
	private static final ZSGameManager INSTANCE = new ZSGameManager();

	private String clientKey;
	private final Configuration configuration = new Configuration();

	public static ZSGameManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Calling init again rereads the meta-data and overwrites all three values.
	 */
	public void init(Context context) {
		Bundle metaData = null;
		try {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			ZSLog.e(TAG, "init ---> meta-data not found");
		}
		clientKey = getValue(metaData, "ZS_CLIENT_KEY");
		configuration.channelKey = getValue(metaData, "ZS_CHANNEL_KEY");
		configuration.serverUrl = getValue(metaData, "ZS_SERVER_URL");
	}

	private static String getValue(Bundle metaData, String key) {
		// toString keeps non-string meta-data, such as a numeric key, usable as text.
		Object value = metaData == null ? null : metaData.get(key);
		return value == null ? "" : value.toString();
	}

	public String getClientKey() {
		return clientKey;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * Exposes the channel key and server URL read-only; only the outer class's init writes them,
	 * through its access to the private fields.
	 */
	public static class Configuration {
		private String channelKey;
		private String serverUrl;

		public String getChannelKey() {
			return channelKey;
		}

		public String getServerUrl() {
			return serverUrl;
		}
	}
}
