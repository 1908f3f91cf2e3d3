/*
 * Final step of binding: handles the backend reply to the post made by
 * TaldarixLogic.bindingPlatform and completes the caller's SDKRouterCallBack.
 */
package com.ms.sdk.plugin.taldarix;

import com.ms.sdk.base.net.ms.callback.MsRequestCallback;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.plugin.taldarix.report.normal.TaldarixReport;

final class BindRequestCallback extends MsRequestCallback {
    final SDKRouterCallBack callBack;

    BindRequestCallback(SDKRouterCallBack callBack) {
        this.callBack = callBack;
    }

    @TaldarixReport(eventId = "Taldarix_AccountBinding",eventParam = "AccountBinding_Callback", eventParamValue = "success")
    @Override
    public void onSuccess(int code, String msg, Object obj) {
        // The response data obj is dropped, so the caller gets only a fixed message and null data.
        callBack.onSuccess("binding success", null);
    }

    @TaldarixReport(eventId = "Taldarix_AccountBinding",eventParam = "AccountBinding_Callback", eventParamValue = "fail")
    @Override
    public void onFailure(int code, String msg, Object obj) {
        // Backend failures pass through with code, message and data unchanged.
        callBack.onFail(code, msg, obj);
    }
}
