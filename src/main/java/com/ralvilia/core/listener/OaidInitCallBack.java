package com.ralvilia.core.listener;

/**
 * 初始化回调
 */
public interface OaidInitCallBack {

    /**
     * 初始化完成
     *
     * @param oaid 所获取的OAID
     */
    void onInit(String oaid);
}
