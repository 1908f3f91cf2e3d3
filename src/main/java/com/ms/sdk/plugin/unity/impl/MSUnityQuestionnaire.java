/*
 * Exposes the questionnaire feature. A synchronous check tells whether it is enabled, and an
 * asynchronous call opens the questionnaire with player and progress data and forwards the SDK's
 * result unchanged.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;

public class MSUnityQuestionnaire extends MSUnityBase {
    private static MSUnityQuestionnaire instance;

    private MSUnityQuestionnaire() {
        TAG = "MSUnityQuestionnaire";
    }

    public static MSUnityQuestionnaire getInstance() {
        if (instance == null) {
            instance = new MSUnityQuestionnaire();
        }
        return instance;
    }

    public boolean isQuestionEnabled() {
        Object questionEnabled = MSLDSDK.syncAction(activity, "questionnaire/isEnable", null);
        // A null reply counts as disabled. A non-null reply is cast and unboxed as a Boolean.
        if(questionEnabled != null){
            return (boolean) questionEnabled;
        }
        return false;
    }

    /**
     * Several arguments go under different keys: questionnaireLevel→level, server→serverId,
     * role→roleId, extralParam→extra, qsrUrl→url. All values are passed as given strings.
     */
    public void showQuestionEnabled(String questionnaireLevel,String accruingAmounts,String consecutiveDays,String playerId,String server,String role,String extralParam,String qsrUrl, final IMsCallBack callBack) {
        HashMap<String, Object> pamras = new HashMap<String, Object>();
        pamras.put("level", questionnaireLevel);
        pamras.put("accruingAmounts", accruingAmounts);
        pamras.put("consecutiveDays", consecutiveDays);
        pamras.put("playerId", playerId);
        pamras.put("serverId", server);
        pamras.put("roleId", role);
        pamras.put("extra", extralParam);
        pamras.put("url", qsrUrl);
        MSLDSDK.action(activity, "questionnaire/open",pamras, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                MSLog.d(TAG, "onSuccess  msg:" + msg +" data:"+data);
                // Unlike the pay methods, callBack is handed to CallBackUtil without a null check,
                // so null handling rests on CallBackUtil.
                CallBackUtil.onCallBack(0, msg,data, callBack);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                MSLog.d(TAG, "onFail code: " + code +" msg:"+msg);
                // A failure forwards the SDK's code, message and data unchanged.
                CallBackUtil.onCallBack(code,msg,data,callBack);
            }
        });
    }



}
