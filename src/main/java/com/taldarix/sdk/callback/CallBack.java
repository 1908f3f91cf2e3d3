/*
 * Receives a request's outcome: onSuccess gets a message and a typed value, and onFail gets a
 * code, a message and an extra object.
 */
package com.taldarix.sdk.callback;

/**
 * Taldarix请求结果回调
 */
public interface CallBack<T> {
    void onSuccess(String msg, T obj);

    void onFail(int code, String msg, Object obj);
}
