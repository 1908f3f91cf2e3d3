package com.ms.sdk.plugin.unity.callback;

/**
 * 游戏 (Unity) 实现的回调.
 */
public interface IMsCallBack {

    void onCallBack(int code, String msg, String data);
}
