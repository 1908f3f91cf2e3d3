/*
 * Splits the router's two-way result into three. Any success calls onComplete and ignores msg and
 * data; code -1 calls onCancel; any other code goes to onFail(code, msg). For example, -404 for a
 * missing route becomes onFail(-404, msg).
 */
package com.ms.sdk.core.callback;

/**
 * 支付回调: 成功即 onComplete, 取消码为 onCancel, 其余失败为 onFail(code, msg).
 */
public abstract class MSLDPayCallback extends MSLDCallback {
    public static final int CODE_CANCEL = -1;

    public abstract void onComplete();

    public abstract void onCancel();

    public abstract void onFail(int code, String msg);

    @Override
    public void onSuccess(String msg, Object data) {
        onComplete();
    }

    @Override
    public void onFail(int code, String msg, Object data) {
        if (code == CODE_CANCEL) {
            onCancel();
        } else {
            onFail(code, msg);
        }
    }
}
