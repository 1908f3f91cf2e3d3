package com.ms.sdk.plugin.taldarix;

import com.taldarix.sdk.callback.CallBack;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.plugin.taldarix.report.normal.TaldarixReport;

/**
 * Completes auth(). On success the authorization code is handed to the caller as the result data.
 * Failures keep Taldarix's own code.
 */
final class AuthCallback implements CallBack<String> {
    final SDKRouterCallBack callBack;

    AuthCallback(SDKRouterCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String msg, String code) {
        MSLog.d(TaldarixLogic.TAG, "SendAuth.Req onSuccess = msg:" + msg);
        callBack.onSuccess("auth success", code);
    }

    @TaldarixReport(eventId = "Taldarix_AccountBinding", eventParam = "TaldarixAuthorize_Callback", eventParamValue = "fail")
    @Override
    public void onFail(int code, String msg, Object obj) {
        MSLog.d(TaldarixLogic.TAG, "SendAuth.Req onFail = code:" + code + ",msg:" + msg);
        callBack.onFail(code, msg, obj);
    }
}
