// Stand-in for the redeem-code server (module redeemcode): it holds only the codes given to
// hold(); a code it doesn't hold, or one already used, fails. No one types a code into its page here.
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.util.HashMap;
import java.util.Map;

public class RedeemStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;
    private static final Map<String, String> rewards = new HashMap<>();

    /** Gives the stand-in a code to hold, with its reward. */
    public static void hold(String code, String reward) {
        rewards.put(code, reward);
    }

    @Override
    public void load(Context context) {
        lastUri = null;
        rewards.clear();
    }

    public void nouiRedeemCode(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        String code = uri.getQueryParameter("code");
        String reward = rewards.remove(code);
        if (reward == null) {
            callBack.onFail(-2, "invalid code: " + code, code);
        } else {
            callBack.onSuccess("redeemed " + code, reward);
        }
    }

    public void showRedeemCode(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        callBack.onFail(-1, "redeem page closed without a code", null);
    }
}
