/*
 * Wraps two contact-related SDK routes for Unity: a permission request whose outcome is sent as
 * data "1" or "0", and a friend-list fetch whose SDK payload is forwarded through CallBackUtil.
 * Both use the activity inherited from MSUnityBase and one lazily created instance.
 */
package com.ms.sdk.plugin.unity.impl;

import android.support.annotation.Nullable;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录接口
 */

public class MSUnityContact extends MSUnityBase{

    private static MSUnityContact instance;

    private MSUnityContact() {
        TAG = "MSUnityContact";
    }

    public static MSUnityContact getInstance(){
        // Creates the instance on first use and returns the same one afterwards.
        if(instance == null) instance = new MSUnityContact();
        return instance;
    }

    /**
     * 请求读取手机通讯录权限
     */
    public void msld_RequestReadContactPermisssion(final IMsCallBack callback, String isConfirmDialog){
        Map<String, Object> map = new HashMap<>();
        // isConfirmDialog is passed as the string given, under that exact key.
        map.put("isConfirmDialog", isConfirmDialog);
        MSLDSDK.action(activity, "contacts/requestPermission", map, new MSLDCallback() {
            @Override
            public void onSuccess(String s, @Nullable Object o) {
                MSLog.i(TAG, "requestPermission() ==> success : "+o);
                // Success always sends "1" as data, whatever o holds, so Unity reads the grant
                // from the data field.
                CallBackUtil.onCallBack(0, s, "1", callback);
            }

            @Override
            public void onFail(int i, String s, @Nullable Object o) {
                MSLog.i(TAG, "requestPermission() ==> onFail  "+i+": "+s);
                // Code -18001 only adds an extra log line; every failure, including this one,
                // reaches Unity with the SDK code and data "0".
                if(i == -18001){//被拒绝授权
                    MSLog.i(TAG, "授权被拒绝  "+i+": "+s);
                }
                CallBackUtil.onCallBack(i, s, "0", callback);

            }
        });
    }

    /**
     * 下载所有好友列表
     */
    public void msld_RequestContactList(final IMsCallBack callback){
        MSLDSDK.action(activity, "contacts/getPlatformFriends", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, @Nullable Object o) {
                MSLog.i(TAG, "getContactsFireds() ==> success : "+o);
                // The list is forwarded as o, so a non-String payload arrives as Gson JSON and a
                // null one as the message text.
                CallBackUtil.onCallBack(0, s, o, callback);

            }

            @Override
            public void onFail(int i, String s, @Nullable Object o) {
                MSLog.i(TAG, "getContactsFireds() ==> onFail  "+i+": "+s);
                // Failure forwards the SDK payload too, unlike the permission request, which
                // replaces it with "0".
                CallBackUtil.onCallBack(i, s, o, callback);

            }
        });
    }

}
