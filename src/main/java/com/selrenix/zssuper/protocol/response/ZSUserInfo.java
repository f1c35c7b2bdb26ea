/*
 * Login reply data: ZSGameSDK fills it from the server's data object on success, and passes an
 * empty instance on failure.
 */
package com.selrenix.zssuper.protocol.response;

/**
 * 登录成功后服务器给出的用户信息
 */
public class ZSUserInfo {
	private String publish_user_id;
	private String cp_user_token;

	public String getPublish_user_id() {
		return publish_user_id;
	}

	public String getCp_user_token() {
		return cp_user_token;
	}
}
