package com.belnotec.yegameSdk.yegame.verify;

/**
 * The logged-in user as the login check answered it.
 */
public class SDKToken {
    private final String userID;
    private final String sdkUserID;
    private final String username;
    private final String token;

    public SDKToken(String userID, String sdkUserID, String username, String token) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * The user id of the channel the player signed in with.
     */
    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
