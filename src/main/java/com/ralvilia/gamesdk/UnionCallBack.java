/*
 * Generic result callback: success carries typed data, failure carries a message.
 */
package com.ralvilia.gamesdk;

/**
 * 通用回调
 */
public interface UnionCallBack<T> {

    void onSuccess(T data);

    void onFailure(String msg);
}
