/*
 * Two-outcome callback for an agreement prompt: onAgree when it is accepted, onDisAgree when it is
 * refused.
 */
package com.belnotec.yegameSdk.yegame;

/**
 * 显示用户协议的统一回调
 */
public interface UserAgrementCallback {
    void onAgree();

    void onDisAgree();
}
