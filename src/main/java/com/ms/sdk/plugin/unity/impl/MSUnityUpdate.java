/*
 * Forwards update requests from the Unity layer to the SDK's update routes through a single lazily
 * created instance, using the activity inherited from MSUnityBase. Both calls send no parameters
 * and relay the asynchronous result to the IMsCallBack through CallBackUtil, with code 0 on
 * success.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import javax.annotation.Nullable;

public class MSUnityUpdate extends MSUnityBase{
    private static MSUnityUpdate instance = null;
    private MSUnityUpdate(){
        TAG = "MSUnityUpdate";
    }

    public static MSUnityUpdate getInstance(){
        if(instance == null){
            instance = new MSUnityUpdate();
        }
        return  instance;
    }

    public void msld_CheckUpdate(IMsCallBack callback){
        // The route receives null as its parameter map rather than an empty map.
        MSLDSDK.action(activity, "update/checkUpdate", null, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, @Nullable Object data) {
                // A null callback is accepted here; the result is then dropped without being
                // forwarded.
                if (callback != null) {
                    CallBackUtil.onCallBack(0, msg, data, callback);
                }
            }

            @Override
            public void onFail(int code, String msg, @Nullable Object data) {
                if (callback != null) {
                    CallBackUtil.onCallBack(code,msg,data,callback);
                }
            }
        });
    }

    public void msld_Update(IMsCallBack callback){
        MSLDSDK.action(activity, "update/update", null, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, @Nullable Object data) {
                if (callback != null) {
                    CallBackUtil.onCallBack(0, msg, data, callback);
                }
            }

            @Override
            public void onFail(int code, String msg, @Nullable Object data) {
                if (callback != null) {
                    CallBackUtil.onCallBack(code,msg,data,callback);
                }
            }
        });
    }
}
