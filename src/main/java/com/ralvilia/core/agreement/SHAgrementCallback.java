/*
 * Receives the user's choice from the consent dialog, either onAgree or onDisAgree.
 */
package com.ralvilia.core.agreement;

/**
 * 用户协议回调
 */
public interface SHAgrementCallback {

    void onAgree();

    void onDisAgree();
}
