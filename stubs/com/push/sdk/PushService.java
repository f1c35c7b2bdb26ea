package com.push.sdk;

import java.util.UUID;

/**
 * Stand-in for the device push service (an outside SDK and server, not rebuilt here): register gives
 * the device a new token, an account binds only to a registered device, unregister drops both.
 * Answers come at once.
 */
public class PushService {
    public interface Callback {
        void onSuccess(String response);

        void onFailed(String errorMessage);
    }

    private static String token;
    private static String account;

    public static void register() {
        token = UUID.randomUUID().toString().replace("-", "");
    }

    public static void bindAccount(String name, Callback callback) {
        if (token == null) {
            callback.onFailed("device not registered");
        } else if (name == null || name.isEmpty()) {
            callback.onFailed("empty account");
        } else {
            account = name;
            callback.onSuccess(account);
        }
    }

    public static void unregister(Callback callback) {
        token = null;
        account = null;
        callback.onSuccess("");
    }

    public static String getToken() {
        return token;
    }
}
