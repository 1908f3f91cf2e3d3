/*
 * Holds at most one waiting callback in a singleton. TaldarixApi.sendReq stores it before starting
 * the app, and onResp reads the result extras from the returned Intent and delivers them once.
 * Setting a new callback replaces one that is still waiting.
 */
package com.taldarix.sdk.manager;

import android.content.Intent;

import com.taldarix.sdk.callback.CallBack;

/**
 * 保存等待中的请求回调，把Taldarix App的结果交给它
 */
public class SendManager {
    /** App结果的extra：错误码（0为成功）、信息、授权码 */
    public static final String KEY_ERR_CODE = "taldarix_err_code";
    public static final String KEY_ERR_MSG = "taldarix_err_msg";
    public static final String KEY_CODE = "taldarix_code";

    private static final SendManager INSTANCE = new SendManager();
    private CallBack<String> callBack;

    public static SendManager getInstance() {
        return INSTANCE;
    }

    public void setCallBack(CallBack<String> callBack) {
        this.callBack = callBack;
    }

    public void onResp(Intent intent) {
        // The callback is taken and cleared before delivery, so a late or repeated response is
        // dropped. A new callback set from inside the delivered one also survives.
        CallBack<String> waiting = callBack;
        callBack = null;
        if (waiting == null) {
            return;
        }
        // A missing error code reads as -10002, so an Intent without it counts as a failure.
        int errCode = intent.getIntExtra(KEY_ERR_CODE, -10002);
        String errMsg = intent.getStringExtra(KEY_ERR_MSG);
        if (errCode == 0) {
            // On success, the message is the error-message extra and the value is the code extra;
            // either can be null.
            waiting.onSuccess(errMsg, intent.getStringExtra(KEY_CODE));
        } else {
            waiting.onFail(errCode, errMsg, null);
        }
    }
}
