/*
 * Exposes three location actions of MSLDSDK to the game: each method builds its request map or
 * passes null, calls MSLDSDK.action with an "lbs/..." route, and relays the outcome to the game's
 * IMsCallBack through CallBackUtil.onCallBack, using 0 on success and the SDK's own code on
 * failure.
 */
package com.ms.sdk.plugin.unity.impl;

import android.support.annotation.Nullable;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;
import java.util.Map;

public class MSUnityLBS extends MSUnityBase {
    private static MSUnityLBS mInstance = null;

    private MSUnityLBS() {
        TAG = MSUnityLBS.class.getSimpleName();
    }

    public static MSUnityLBS getInstance() {
        // Creates the instance on the first call and returns that same object afterwards.
        if (mInstance == null) {
            mInstance = new MSUnityLBS();
        }
        return mInstance;
    }

    /**
     * 请求位置权限
     *
     * @param isShowSettingTip tips开关
     * @param callback         对游戏的回调
     */
    public void msld_RequestLbsPermissions(String isShowSettingTip, IMsCallBack callback) {
        // The map starts with capacity 0 and grows on the first put; the tip flag is sent as a
        // string, not a boolean.
        Map<String, Object> map = new HashMap<>(0);
        map.put("isShowSettingTip", isShowSettingTip);
        MSLDSDK.action(activity, "lbs/requestLocationPermission", map, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                // The SDK's success callback carries no code, so 0 is supplied here; failures keep
                // the SDK's code.
                CallBackUtil.onCallBack(0, message, obj, callback);
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                CallBackUtil.onCallBack(code, message, obj, callback);
            }
        });
    }

    /**
     * 搜索附近的人
     *
     * @param radius    搜索范围
     * @param pageIndex 第几页
     * @param pageSize  一页数量
     * @param sort      排序
     * @param callback  对游戏的回调
     */
    public void msld_SearchNearPlayer(String radius, String pageIndex, String pageSize, String sort, IMsCallBack callback) {
        // radius, pageIndex, pageSize and sort are put as strings exactly as given; none of them
        // is parsed here.
        Map<String, Object> map = new HashMap<>(0);
        map.put("sort", sort);
        map.put("pageSize", pageSize);
        map.put("radius", radius);
        map.put("pageIndex", pageIndex);
        MSLDSDK.action(activity, "lbs/searchNearby", map, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                CallBackUtil.onCallBack(0, message, obj, callback);
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                CallBackUtil.onCallBack(code, message, obj, callback);
            }
        });
    }

    /**
     * 获取当前位置
     *
     * @param callback 对游戏的回调
     */
    public void msld_CurrentLocation(IMsCallBack callback) {
        // This action takes no parameters, so null is passed instead of a map.
        MSLDSDK.action(activity, "lbs/getCurrentLocation", null, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                CallBackUtil.onCallBack(0, message, obj, callback);
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                CallBackUtil.onCallBack(code, message, obj, callback);
            }
        });
    }
}
