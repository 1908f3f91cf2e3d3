/*
 * Sends push requests through the jpushpush routes of MSLDSDK. The alias is set fire-and-forget,
 * while the registration ID and the push token are read synchronously.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;

public class MSUnityPush extends MSUnityBase {
  private static MSUnityPush instance;
  private MSUnityPush() {
    TAG = "MSUnityPush";
  }

  public static MSUnityPush getInstance() {
    if (instance == null) {
      instance = new MSUnityPush();
    }
    return instance;
  }
  public void msld_SetAlias(String alias,IMsCallBack callBack) {
    HashMap<String, Object> param = new HashMap<>();
    param.put("alias", alias);
    MSLDSDK.action(activity, "jpushpush/setAlias", param, null);
    // Success is reported at once, because action gets a null callback and nothing waits for the
    // SDK.
    CallBackUtil.onCallBack(0, "success", "success", callBack);
  }

  public void msld_RegistrationID(IMsCallBack callBack) {
    Object object = MSLDSDK.syncAction(activity, "jpushpush/registrationID", null);
    String registrationId;
    if (object == null) {
      // A null result becomes an empty string, so the callback always receives a String.
      registrationId = "";
    } else {
      registrationId = (String) object;
    }
    CallBackUtil.onCallBack(0, registrationId, registrationId, callBack);
  }

  public String msld_GetPushToken() {
    // The result is cast directly, so a null from the SDK is returned as null.
    return (String) MSLDSDK.syncAction(activity, "jpushpush/pushToken", null);
  }



}
