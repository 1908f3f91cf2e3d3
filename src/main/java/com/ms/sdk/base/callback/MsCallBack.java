/*
 * Generic result callback: onSuccess carries typed data, while onFail carries a code and untyped
 * data.
 */
package com.ms.sdk.base.callback;

public interface MsCallBack<T> {

    void onSuccess(String msg, T data);

    void onFail(int code, String msg, Object data);
}
