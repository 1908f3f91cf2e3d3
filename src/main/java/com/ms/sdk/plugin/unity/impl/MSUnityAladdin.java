/*
 * Exposes three cross-promotion actions to Unity by calling MSLDSDK.action with fixed route
 * strings, no parameters and the activity inherited from MSUnityBase. Each result goes through
 * CallBackUtil as code 0 on success or the SDK's code on failure, and one lazily created instance
 * serves all callers.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import javax.annotation.Nullable;

public class MSUnityAladdin extends MSUnityBase {

    private static MSUnityAladdin instance;

    /**
     * Private, so getInstance is the only way in; it only sets the inherited log tag.
     */
    private MSUnityAladdin() {
        TAG = "MSUnityAladdin";
    }

    public static MSUnityAladdin getInstance(){
        // Creates the instance on first use and returns the same one afterwards.
        if(null == instance) instance = new MSUnityAladdin();
        return instance;
    }

    public void msld_showCrossADView(final IMsCallBack callback) {
        MSLDSDK.action(activity, "alad/showCrossAdView", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, @Nullable Object o) {
                // The null check matches the one inside CallBackUtil, so a missing callback simply
                // drops the result.
                if (null != callback) CallBackUtil.onCallBack(0, s, o, callback);
            }

            @Override
            public void onFail(int i, String s, @Nullable Object o) {
                if (null != callback) CallBackUtil.onCallBack(i, s, o, callback);
            }
        });
    }

    public void msld_queryGiftStatus(final IMsCallBack callback) {
        // Same forwarding as showing the view; any gift status in o is turned into a string by
        // CallBackUtil.
        MSLDSDK.action(activity, "alad/queryCrossAdGiftTime", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, @Nullable Object o) {
                if (null != callback) CallBackUtil.onCallBack(0, s, o, callback);
            }

            @Override
            public void onFail(int i, String s, @Nullable Object o) {
                if (null != callback) CallBackUtil.onCallBack(i, s, o, callback);
            }
        });
    }


    public void msld_registerPickupGift(final IMsCallBack callback) {
        // Forwards whatever the SDK reports for this route, using the same code-0-or-SDK-code rule
        // as the other two methods.
        MSLDSDK.action(activity, "alad/registerPickUpGiftListener", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, @Nullable Object o) {
                if (null != callback) CallBackUtil.onCallBack(0, s, o, callback);
            }

            @Override
            public void onFail(int i, String s, @Nullable Object o) {
                if (null != callback) CallBackUtil.onCallBack(i, s, o, callback);
            }
        });
    }
}
