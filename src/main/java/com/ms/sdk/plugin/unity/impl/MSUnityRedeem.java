/*
 * Offers two ways to redeem a code through MSLDSDK. One sends a given code with no UI, the other
 * shows the SDK's entry screen. Both map success to code 0 and pass the SDK's data and extra
 * straight to the callback.
 */
package com.ms.sdk.plugin.unity.impl;

import android.support.annotation.Nullable;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;

public class MSUnityRedeem extends MSUnityBase {
    private static MSUnityRedeem instance;
    private MSUnityRedeem() {
        TAG = "MSUnityPush";
    }

    public static MSUnityRedeem getInstance() {
        if (instance == null) {
            instance = new MSUnityRedeem();
        }
        return instance;
    }
    /**
     * 不弹出兑换对话框,直接使用传入过来的兑换码进行兑换
     */
    public void msld_RedeemDirect(String code, IMsCallBack callback) {
        HashMap<String, Object> param = new HashMap<>();
        // The code is sent under the key "code" with no validation; empty or null values are left
        // to the SDK.
        param.put("code", code);
        MSLDSDK.action(activity, "redeemcode/nouiRedeemCode", param,new MSLDCallback() {

            @Override
            public void onSuccess(String data, @Nullable Object extra) {
                CallBackUtil.onCallBack(0, data, extra, callback);
            }

            @Override
            public void onFail(int code, String data, @Nullable Object extra) {
                // Inside this callback, code is the int failure code, which hides the String code
                // parameter of the enclosing method.
                CallBackUtil.onCallBack(code, data, extra, callback);
            }
        });
    }

    /**
     * 弹出兑换界面.自填兑换码进行兑换
     */
    public void msld_ShowRedeem(IMsCallBack callback) {
        // No parameters are sent, because the code is typed into the SDK's own screen.
        MSLDSDK.action(activity, "redeemcode/showRedeemCode", null, new MSLDCallback() {

            @Override
            public void onSuccess(String data, @Nullable Object extra) {
                CallBackUtil.onCallBack(0, data, extra, callback);
            }

            @Override
            public void onFail(int code, String data, @Nullable Object extra) {
                CallBackUtil.onCallBack(code, data, extra, callback);
            }
        });
    }
}
