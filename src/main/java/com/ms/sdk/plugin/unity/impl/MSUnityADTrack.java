/*
 * Reports ad-tracking events, such as permission requests, logins, purchases and level changes, to
 * the SDK's ad routes through MSLDSDK.action, using the activity field inherited from MSUnityBase.
 * Each method packs its arguments into a fresh map under fixed keys and passes an anonymous
 * MSLDCallback that forwards success as code 0 and failure with the SDK's own code to
 * CallBackUtil, which turns the payload into a string for the Unity callback. Callers reach the
 * single instance through getInstance, which creates it on first use.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.constant.path.AdPath;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告追踪
 */

public class MSUnityADTrack extends MSUnityBase {


    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static MSUnityADTrack instance;

    /**
     * Private, so instances come only from getInstance; it only sets the inherited TAG used for
     * logging.
     */
    private MSUnityADTrack() {
        TAG = "MSUnityADTrack";
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MSUnityADTrack getInstance() {
        if (null == instance) instance = new MSUnityADTrack();
        return instance;
    }


    public void RequestADPermission(final IMsCallBack callBack){
        // No parameters are sent for the permission request, so the map argument is null.
        MSLDSDK.action(activity, AdPath.ROUTE_AD_REQUEST_PERMISSION, null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                // Success is always reported as code 0, whatever the SDK's message or payload.
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                // Failure passes the SDK's code through unchanged, so Unity must treat any
                // non-zero code as an error.
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }

    public void reportADLogin(String playerId, String loginMethod, final IMsCallBack callBack){
        Map<String,Object> objectHashMap = new HashMap();
        objectHashMap.put("playerId",playerId);
        // playerId and loginMethod go in exactly as given; null values are stored as null entries.
        objectHashMap.put("loginMethod",loginMethod);
        MSLDSDK.action(activity, AdPath.ROUTE_AD_LOGIN, objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }
    public void reportADPurchase(String playerId, float amount, final IMsCallBack callBack){
        Map<String,Object> objectHashMap = new HashMap();
        objectHashMap.put("playerId",playerId);
        // amount is boxed to a Float in the map rather than turned into text, so the route
        // receives a number.
        objectHashMap.put("amount",amount);
        MSLDSDK.action(activity, AdPath.ROUTE_AD_PURCHASE, objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }
    public void reportADCustom(String key,String val, final IMsCallBack callBack){
        Map<String,Object> objectHashMap = new HashMap();
        // The caller's key becomes the only entry, so each custom report carries exactly one
        // key/value pair; for key "stage" and val "3" the map is {stage=3}.
        objectHashMap.put(key,val);
        MSLDSDK.action(activity, AdPath.ROUTE_AD_CUSTOM, objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }

    public void reportADClick(String platformType, String displayType, final IMsCallBack callBack){
        Map<String,Object> objectHashMap = new HashMap();
        objectHashMap.put("platformType",platformType);
        // Both values are sent as strings under camelCase keys, matching the login and purchase
        // reports.
        objectHashMap.put("displayType",displayType);
        MSLDSDK.action(activity, AdPath.ROUTE_AD_ADCLICK, objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }

    public void reportADRegister(String loginMethod, final IMsCallBack callBack){
        Map<String,Object> objectHashMap = new HashMap();
        // Only the login method is sent; unlike reportADLogin there is no playerId entry.
        objectHashMap.put("loginMethod",loginMethod);
        MSLDSDK.action(activity, AdPath.ROUTE_AD_REGISTER, objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }

    public void reportADRoleCreate(String roleName, final IMsCallBack callBack){
        Map<String, Object> objectHashMap = new HashMap();
        // The role name goes under the snake_case key create_role_name, unlike the camelCase keys
        // of the earlier reports.
        objectHashMap.put("create_role_name", roleName);
        MSLDSDK.action(activity, AdPath.ROUTE_AD_CREATE_ROLE, objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }

    public void reportADLevel(int level, final IMsCallBack callBack){
        Map<String, Object> objectHashMap = new HashMap();
        // The level is boxed to an Integer under set_level, so it arrives as a number, not text.
        objectHashMap.put("set_level", level);
        MSLDSDK.action(activity, AdPath.ROUTE_AD_LEVEL, objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                // Same forwarding as every other report here: the SDK code, message and payload go
                // straight to CallBackUtil.
                CallBackUtil.onCallBack(i, s, o, callBack);
            }

        });
    }
}
