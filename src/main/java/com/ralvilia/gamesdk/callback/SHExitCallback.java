/*
 * Callback for an exit prompt that tells the game either to quit or to keep running.
 */
package com.ralvilia.gamesdk.callback;

/**
 * 退出回调
 */
public interface SHExitCallback {

    void onExitGame();

    void onContinue();
}
