/*
 * Immutable value holding a channel login's user id, user name and extension string. It is set
 * once in the constructor and read through getters, with no checks, so any field may be null.
 */
package com.ralvilia.gamesdk;

/**
 * 渠道登录结果
 */
public class LoginResult {
    private final String uid;
    private final String user_name;
    private final String extension;

    public LoginResult(String uid, String user_name, String extension) {
        this.uid = uid;
        this.user_name = user_name;
        this.extension = extension;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getExtension() {
        return extension;
    }
}
