/*
 * Receives the result of the Taldarix authorization started by TaldarixLogic.bind, keeping the
 * bind arguments captured at that call. On success it hands them, plus the returned code, to
 * TaldarixLogic.bindingPlatform, so the caller's callback is completed only later by the backend
 * request. On failure it remaps two Taldarix codes and fails the caller's callback at once.
 */
package com.ms.sdk.plugin.taldarix;

import android.content.Context;

import com.taldarix.sdk.callback.CallBack;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.plugin.taldarix.report.normal.TaldarixReport;

/**
 * Holds the bind arguments until Taldarix authorization finishes, so that bindingPlatform can run
 * with them.
 */
final class BindAuthCallback implements CallBack<String> {
    final Context context;
    final String apiUrls;
    final String gameAccessToken;
    final String gameAccessTokenVerifyUrl;
    final String platformClubList;
    final SDKRouterCallBack callBack;

    BindAuthCallback(Context context, String apiUrls, String gameAccessToken, String gameAccessTokenVerifyUrl, String platformClubList, SDKRouterCallBack callBack) {
        this.context = context;
        this.apiUrls = apiUrls;
        this.gameAccessToken = gameAccessToken;
        this.gameAccessTokenVerifyUrl = gameAccessTokenVerifyUrl;
        this.platformClubList = platformClubList;
        this.callBack = callBack;
    }

    @TaldarixReport(eventId = "Taldarix_AccountBinding", eventParam = "TaldarixAuthorize_Callback", eventParamValue = "success")
    @Override
    public void onSuccess(String msg, String code) {
        MSLog.d(TaldarixLogic.TAG, "SendAuth.Req onSuccess = msg:" + msg);
        // The authorization code becomes bindingPlatform's clientId. callBack is passed through,
        // so the caller hears back once the backend post finishes or once bindingPlatform's
        // parameter parsing fails.
        TaldarixLogic.bindingPlatform(context, apiUrls, gameAccessToken, gameAccessTokenVerifyUrl, platformClubList, callBack, code);
    }

    @TaldarixReport(eventId = "Taldarix_AccountBinding", eventParam = "TaldarixAuthorize_Callback", eventParamValue = "fail")
    @Override
    public void onFail(int code, String msg, Object obj) {
        MSLog.d(TaldarixLogic.TAG, "SendAuth.Req onFail = code:" + code + ",msg:" + msg);
        // -10001 becomes -12003 and -10002 becomes -23001, as in share, but -10003 is not remapped
        // here and reaches the caller unchanged.
        if (code == -10001) {
            callBack.onFail(-12003, msg, obj);
        } else if (code == -10002) {
            callBack.onFail(-23001, msg, obj);
        } else {
            callBack.onFail(code, msg, obj);
        }
    }
}
