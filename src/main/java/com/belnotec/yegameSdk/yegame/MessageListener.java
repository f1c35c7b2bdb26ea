package com.belnotec.yegameSdk.yegame;

/**
 * Receives messages identified by a numeric id together with a text payload.
 */
public interface MessageListener {

    /**
     * 消息监听
     *
     * @param msgId       消息编号
     * @param callbackMsg 回调消息
     */
    void onMessage(int msgId, String callbackMsg);
}
