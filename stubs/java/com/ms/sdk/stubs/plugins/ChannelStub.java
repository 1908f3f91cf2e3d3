// Stand-in for a channel's sign-in and billing SDK (modules channelProxy and login): no real channel
// runs here. Sign-in makes a player from the login type asked for; billing is PayStub's: unpaid unless a
// test calls PayStub.setPaid(true).
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelStub implements IProvider {
    private static final List<String> FEATURES = Arrays.asList("switchAccount", "logout", "exit", "getCertification", "callCertification");

    /** What the stand-in was last asked. */
    public static Uri lastUri;

    private String playerId;
    private String loginType;
    private int signIns;
    private boolean floatView;
    private final Set<String> certified = new HashSet<>();
    private final PayStub billing = new PayStub();

    @Override
    public void load(Context context) {
        billing.load(context);
        lastUri = null;
        playerId = null;
        signIns = 0;
        floatView = false;
        certified.clear();
    }

    public void login(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        loginType = uri.getQueryParameter("loginType");
        callBack.onSuccess("login success", signIn());
    }

    public void switchAccount(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (playerId == null) {
            callBack.onFail(-2, "not logged in", null);
            return;
        }
        callBack.onSuccess("switch success", signIn());
    }

    private Map<String, String> signIn() {
        playerId = loginType + "_" + (++signIns);
        Map<String, String> player = new HashMap<>();
        player.put("playerId", playerId);
        player.put("loginType", loginType);
        return player;
    }

    public void logout(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        String player = playerId;
        playerId = null;
        floatView = false;
        callBack.onSuccess("logout " + player, null);
    }

    public void exit(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        callBack.onSuccess("exit", null);
    }

    public void showFloatView(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        floatView = playerId != null;
        if (floatView) {
            callBack.onSuccess("float view shown", null);
        } else {
            callBack.onFail(-2, "not logged in", null);
        }
    }

    public void dismissFloatView(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        callBack.onSuccess(floatView ? "float view dismissed" : "no float view", null);
        floatView = false;
    }

    public void dataReport(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        callBack.onSuccess("reported " + uri.getQueryParameter("data_stat_type") + " of " + uri.getQueryParameter("data_role_id"), null);
    }

    public Object isSupport(Context context, Uri uri) {
        lastUri = uri;
        return FEATURES.contains(uri.getQueryParameter("key")) ? Boolean.TRUE : null;
    }

    public void callCertification(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (playerId == null) {
            callBack.onFail(-2, "not logged in", null);
            return;
        }
        certified.add(playerId);
        callBack.onSuccess("certified", certification());
    }

    public void getCertification(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (playerId == null) {
            callBack.onFail(-2, "not logged in", null);
            return;
        }
        callBack.onSuccess("certification", certification());
    }

    private Map<String, Object> certification() {
        Map<String, Object> info = new HashMap<>();
        info.put("playerId", playerId);
        info.put("certified", certified.contains(playerId));
        return info;
    }

    public void pay(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        billing.showChargePage(context, uri, callBack);
    }

    public void reportComsumed(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        billing.reportComsumed(context, uri, callBack);
    }

    /** login/getPlayerId: the player that channel login signed in, null when none is. */
    public Object getPlayerId(Context context, Uri uri) {
        return playerId;
    }
}
