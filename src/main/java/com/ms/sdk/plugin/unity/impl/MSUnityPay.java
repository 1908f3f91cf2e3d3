/*
 * Wraps the payment routes of MSLDSDK for callers that pass every value as a string. Each pay
 * variant copies its arguments into a HashMap under fixed keys, calls MSLDSDK.action on the
 * inherited activity, and turns the SDK outcome into an IMsCallBack call: 0 when done, -1 when
 * cancelled, and the SDK's own code on failure. The product variants add a one-item productList
 * JSON string. The method-ID variants add payIdentify and use the startPayByMethodId route instead
 * of showChargePage. The remaining methods report a consumed order and start or stop order
 * polling.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.core.callback.MSLDPayCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;

public class MSUnityPay extends MSUnityBase {
  /**
   * Created lazily by getInstance on its first call and returned unchanged on every later call.
   */
  private static MSUnityPay instance;

  private MSUnityPay() {
    // TAG is the inherited log tag used by every MSLog call in this class.
    TAG = "MSUnityPay";
  }

  public static MSUnityPay getInstance() {
    if (instance == null) {
      instance = new MSUnityPay();
    }
    return instance;
  }

  /**
   * Opens the charge page for a plain priced order. pay_price is passed on as the given string,
   * with no parsing. The notifyUrl argument is stored under the key "noticeUrl", the same key the
   * other variants use.
   */
  public void pay(String playerId, String mchOrderNo, String pay_product_des, String subject, String attach, String pay_price,String notifyUrl,String playerExtend,final IMsCallBack
          callBack)
    {
    MSLog.d(TAG, "pay  price \uff1a" + pay_price );
    HashMap<String, Object> pamras = new HashMap<String, Object>();
      pamras.put("pay_price", pay_price);
      pamras.put("playerId", playerId);
      pamras.put("mchOrderNo", mchOrderNo);
      pamras.put("pay_product_des", pay_product_des);
      pamras.put("subject", subject);
      pamras.put("attach", attach);
      pamras.put("noticeUrl", notifyUrl);
      pamras.put("playerExtend", playerExtend);

    // The anonymous MSLDPayCallback reports exactly one of three outcomes, each forwarded to
    // callBack only when callBack is non-null.
    MSLDSDK.action(activity, "PluginPay/showChargePage", pamras, new MSLDPayCallback() {
      @Override
      public void onComplete() {
        MSLog.d(TAG, "pay done");
        if (callBack != null) {
          // Success is always code 0, with the same fixed text as both message and data.
          CallBackUtil.onCallBack(0, "pay done", "pay done", callBack);
        }
      }

      @Override
      public void onCancel() {
        MSLog.d(TAG, "pay onCancel");
        if (callBack != null) {
          // Cancellation is always -1, so a caller cannot tell it apart from an SDK failure that
          // also reports -1.
          CallBackUtil.onCallBack(-1, "pay cancel", "pay cancel", callBack);
        }
      }

      @Override
      public void onFail(int code, String msg) {
        MSLog.d(TAG, "pay onFail" + code+"/msg:"+msg);
        if (callBack != null) {
          // A failure keeps the SDK's code and passes its msg as both the message and the data.
          CallBackUtil.onCallBack(code, msg, msg, callBack);
        }
      }
    });
  }

  /**
   * Behaves like pay, but also sends a productList naming a single product, on the same
   * showChargePage route.
   */
  public void productPay(String playerId, String mchOrderNo, String pay_product_des, String subject, String attach, String pay_price,String productId,String noticeUrl,String playerExtend,final IMsCallBack
          callBack) {

    MSLog.d(TAG, "productPay  productId \uff1a" + productId );

    HashMap<String, Object> pamras = new HashMap<String, Object>();
    pamras.put("pay_price", pay_price);
    pamras.put("playerId", playerId);
    pamras.put("mchOrderNo", mchOrderNo);
    pamras.put("pay_product_des", pay_product_des);
    pamras.put("subject", subject);
    pamras.put("attach", attach);
    pamras.put("noticeUrl", noticeUrl);
    pamras.put("playerExtend", playerExtend);
    // productList is a JSON array string holding one object with quantity fixed at 1. For example,
    // productId "gem100" gives [{"productId":"gem100","quantity":1}].
    JsonObject obj = new JsonObject();
    obj.addProperty("productId", productId);
    obj.addProperty("quantity", 1);
    JsonArray array = new JsonArray();
    array.add(obj);
    pamras.put("productList", array.toString());

    MSLDSDK.action(activity, "PluginPay/showChargePage", pamras, new MSLDPayCallback() {
      @Override
      public void onComplete() {
        MSLog.d(TAG, "pay done");
        if (callBack != null) {
          CallBackUtil.onCallBack(0, "pay done", "pay done", callBack);
        }
      }

      @Override
      public void onCancel() {
        MSLog.d(TAG, "pay onCancel");
        if (callBack != null) {
          CallBackUtil.onCallBack(-1, "pay cancel", "pay cancel", callBack);
        }
      }

      @Override
      public void onFail(int code, String msg) {
        MSLog.d(TAG, "pay onFail" + code+"/msg:"+msg);
        if (callBack != null) {
          CallBackUtil.onCallBack(code, msg, msg, callBack);
        }
      }
    });
  }

  /**
   * Behaves like pay, but adds payIdentify to choose the pay method and calls the
   * startPayByMethodId route. No productList is sent.
   */
  public void payMethodID(String playerId, String mchOrderNo, String pay_product_des, String subject, String attach,
                          String pay_price,String payIdentify,String noticeUrl,String playerExtend , final IMsCallBack
          callBack) {

    MSLog.d(TAG, "payMethodID  price \uff1a" + pay_price +" /methodId  :  " +payIdentify);

    HashMap<String, Object> pamras = new HashMap<String, Object>();
    pamras.put("pay_price", pay_price);
    pamras.put("playerId", playerId);
    pamras.put("mchOrderNo", mchOrderNo);
    pamras.put("pay_product_des", pay_product_des);
    pamras.put("subject", subject);
    pamras.put("attach", attach);
    pamras.put("payIdentify", payIdentify);
    pamras.put("noticeUrl", noticeUrl);
    pamras.put("playerExtend", playerExtend);

    MSLDSDK.action(activity, "PluginPay/startPayByMethodId", pamras, new MSLDPayCallback() {
      @Override
      public void onComplete() {
        MSLog.d(TAG, "pay done");
        if (callBack != null) {
          CallBackUtil.onCallBack(0, "pay done", "pay done", callBack);
        }
      }

      @Override
      public void onCancel() {
        MSLog.d(TAG, "pay onCancel");
        if (callBack != null) {
          CallBackUtil.onCallBack(-1, "pay cancel", "pay cancel", callBack);
        }
      }

      @Override
      public void onFail(int code, String msg) {
        MSLog.d(TAG, "pay onFail" + code+"/msg:"+msg);
        if (callBack != null) {
          CallBackUtil.onCallBack(code, msg, msg, callBack);
        }
      }
    });
  }

  /**
   * Combines productPay and payMethodID: it sends both the one-item productList and payIdentify on
   * the startPayByMethodId route.
   */
  public void productPayMethodID(String playerId, String mchOrderNo, String pay_product_des, String subject,
                                 String attach, String pay_price,String productId,String payIdentify,String noticeUrl,String playerExtend, final IMsCallBack
          callBack) {

    MSLog.d(TAG, "productPayMethodID  productId \uff1a" + productId +" /methodId  :  " +payIdentify);


    HashMap<String, Object> pamras = new HashMap<String, Object>();
    pamras.put("pay_price", pay_price);
    pamras.put("playerId", playerId);
    pamras.put("mchOrderNo", mchOrderNo);
    pamras.put("pay_product_des", pay_product_des);
    pamras.put("subject", subject);
    pamras.put("attach", attach);
    pamras.put("noticeUrl", noticeUrl);
    pamras.put("playerExtend", playerExtend);
    JsonObject obj = new JsonObject();
    obj.addProperty("productId", productId);
    obj.addProperty("quantity", 1);
    JsonArray array = new JsonArray();
    array.add(obj);
    pamras.put("productList", array.toString());

    pamras.put("payIdentify", payIdentify );

    MSLDSDK.action(activity, "PluginPay/startPayByMethodId", pamras, new MSLDPayCallback() {
      @Override
      public void onComplete() {
        MSLog.d(TAG, "pay done");
        if (callBack != null) {
          CallBackUtil.onCallBack(0, "pay done", "pay done", callBack);
        }
      }

      @Override
      public void onCancel() {
        MSLog.d(TAG, "pay onCancel");
        if (callBack != null) {
          CallBackUtil.onCallBack(-1, "pay cancel", "pay cancel", callBack);
        }
      }

      @Override
      public void onFail(int code, String msg) {
        MSLog.d(TAG, "pay onFail" + code+"/msg:"+msg);
        if (callBack != null) {
          CallBackUtil.onCallBack(code, msg, msg, callBack);
        }
      }
    });
  }



  /**
   * Reports the order number under the key "orderNo" on the route string exactly as written. On
   * success, data is forwarded as both message and data.
   */
  public void orderConsumed(String order,final IMsCallBack callBack )
  {
    HashMap<String, Object> pamras = new HashMap<String, Object>();
    pamras.put("orderNo", order);
    MSLDSDK.action(activity, "payment/reportComsumed", pamras, new MSLDCallback() {
      @Override
      public void onSuccess(String data, Object extra) {
        MSLog.d(TAG, "onSuccess: \u5df2\u53d1\u8d27\u7684\u7ed3\u679c\u901a\u77e5\u6210\u529f s = " + data);
        if (callBack!= null) {
          CallBackUtil.onCallBack(0, data,data,callBack);
        }
      }

      @Override
      public void onFail(int code, String data, Object extra) {
        MSLog.d(TAG, "onFail: \u5df2\u53d1\u8d27\u7684\u7ed3\u679c\u901a\u77e5\u6210\u529f code = " + code + "; msg = " + data);
        if (callBack!= null) {
          // On failure, the SDK's extra object is forwarded as the data, rather than the message
          // text used on success.
          CallBackUtil.onCallBack(code, data,extra,callBack);
        }
      }
    });

  }

  public void startOrderPollin(String playerId) {
    // The double-brace initializer builds an anonymous HashMap subclass holding only playerId. The
    // null callback means no result comes back to the caller.
    MSLDSDK.action(activity, "payment/startOrderPollin", new HashMap<String, Object>() {{
      put("playerId", playerId);
    }}, null);
  }


  public void stopOrderPollin() {
    // Stopping needs no parameters, so both the map and the callback are null.
    MSLDSDK.action(activity, "payment/stopOrderPollin", null, null);
  }
}
