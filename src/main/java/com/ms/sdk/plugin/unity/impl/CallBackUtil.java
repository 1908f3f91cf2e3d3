/*
 * Logs an SDK result, then hands it to the Unity callback with the payload as a string: null data
 * reuses the message, strings pass unchanged, and any other object becomes Gson JSON.
 */
package com.ms.sdk.plugin.unity.impl;

import com.google.gson.Gson;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

/**
 * 回调工具
 */
public class CallBackUtil {
    private static final String TAG = "CallBackUtil";
    public static void onCallBack(int code, String msg, Object data, IMsCallBack callBack){
        MSLog.d(TAG, "onCallBack code : " + code + " /msg: " + msg + " /data: " + data);
        // Logging happens before this check, so results are logged even when nobody listens.
        if(callBack == null){
            return;
        }
        if(msg == null){
            msg = "";
        }
        if(data == null){
            // With null data the message doubles as the payload, so a null msg yields an empty
            // string in both places.
            callBack.onCallBack(code, msg, msg);
        }
        else if(data instanceof String){
            callBack.onCallBack(code, msg, data.toString());
        }
        else{
            callBack.onCallBack(code, msg, new Gson().toJson(data));
        }
    }
}
