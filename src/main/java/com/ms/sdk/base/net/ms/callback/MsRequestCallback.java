package com.ms.sdk.base.net.ms.callback;

/**
 * 服务端应答: code 0 为 onSuccess, 其余与网络错误为 onFailure (网络错误的 code 为负).
 */
public abstract class MsRequestCallback {

    public abstract void onSuccess(int code, String msg, Object data);

    public abstract void onFailure(int code, String msg, Object data);
}
