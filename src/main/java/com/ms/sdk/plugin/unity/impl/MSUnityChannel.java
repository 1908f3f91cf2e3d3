/*
 * Bridges Unity calls to a channel proxy inside the SDK: login, payment, logout, account
 * switching, exit, the floating view, data reports and real-name certification all go through
 * MSLDSDK.action on channelProxy routes with maps of fixed keys. Capability checks instead call
 * MSLDSDK.syncAction on channelProxy/isSupport and read back a boolean, with null counted as
 * false. Results reach the Unity IMsCallBack through CallBackUtil with code 0 for success, but
 * methods differ in whether they forward the SDK payload, the message text or a fixed string. A
 * successful login also shows the floating view, and every payment outcome schedules a redraw of
 * the activity window.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.core.callback.MSLDPayCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道相关实现类
 */

public class MSUnityChannel extends MSUnityBase {

    /**
     * Delay in milliseconds for postInvalidateDelayed in invalidate, used after each payment
     * outcome.
     */
    private static final int POST_INVALIDATE_DELAYED = 500;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static MSUnityChannel instance;

    /**
     * Private, so instances come only from getInstance; it only sets the inherited log tag.
     */
    private MSUnityChannel() {
        TAG = "MSUnityChannel";
    }

    public static MSUnityChannel getInstance() {
        // Creates the instance on the first call and returns the same object afterwards.
        if (null == instance) instance = new MSUnityChannel();
        return instance;
    }

    /**
     * 渠道登录
     */
    public void login(String loginType, final IMsCallBack callBack) {
        Map<String, Object> objectHashMap = new HashMap<>();
        // loginType is passed through as given under the loginType key.
        objectHashMap.put("loginType", loginType);
        MSLDSDK.action(activity, "channelProxy/login", objectHashMap,
                new MSLDCallback() {
                    @Override
                    public void onSuccess(String s, Object o) {
                        // Shows the floating view after every successful login; the null callback
                        // means that call's own result is dropped.
                        showFloatView(null);
                        // The payload is made into JSON here, so CallBackUtil gets a String and
                        // passes it on unchanged; a null o becomes the text "null", since Gson
                        // writes null that way.
                        CallBackUtil.onCallBack(0, s, new Gson().toJson(o), callBack);
                    }

                    @Override
                    public void onFail(int i, String s, Object o) {
                        // On failure the message serves as both msg and data, and the SDK's
                        // payload o is dropped.
                        CallBackUtil.onCallBack(i, s,s, callBack);
                    }
                });
    }

    /**
     * 支付
     *
     * @param type         支付类型，为 "0" 时附带商品列表
     * @param productId    商品ID
     * @param productName  商品名称
     * @param price        价格
     * @param reserved     保留，未使用
     * @param playerId     游戏角色ID
     * @param orderNo      订单号
     * @param cpData       透传信息
     * @param productDes   商品的描述（支付描述）
     * @param subject      商品标题
     * @param payType      渠道支付方式
     * @param attach       用户自定义信息
     * @param noticeUrl    通知地址
     * @param playerExtend 透传的用户拓展信息
     * @param callBack     支付结果回调
     */
    public void pay(String type, String productId, String productName, String price, String reserved,
                    String playerId, String orderNo, String cpData, String productDes, String subject,
                    String payType, String attach, String noticeUrl, String playerExtend, final IMsCallBack callBack) {
        Map<String, Object> objectHashMap = new HashMap<>();
        // Keys are a mix of camelCase and pay_ prefixed names; the channel proxy reads them by
        // these exact strings.
        objectHashMap.put("playerId", playerId);
        objectHashMap.put("mchOrderNo", orderNo);
        objectHashMap.put("pay_product_des", productDes);// productDes
        objectHashMap.put("pay_price", price);// price
        objectHashMap.put("subject", subject);// subject
        objectHashMap.put("pay_product_name", productName); // productName
        objectHashMap.put("cpData", cpData);
        objectHashMap.put("attach", attach);
        objectHashMap.put("pay_type", payType); // payType
        objectHashMap.put("noticeUrl", noticeUrl);
        objectHashMap.put("playerExtend", playerExtend);
        // type must not be null because equals is called on it; only "0" adds a product list, and
        // any other value leaves productId unused.
        if (type.equals("0")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("productId", productId);
            jsonObject.addProperty("quantity", 1);
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(jsonObject);
            // The list is stored as JSON text, not as a JsonArray; for productId "p1" the entry is
            // [{"productId":"p1","quantity":1}].
            objectHashMap.put("productList", jsonArray.toString());
        }
        MSLDSDK.action(activity, "channelProxy/pay",
                objectHashMap, new MSLDPayCallback() {
                    @Override
                    public void onComplete() {
                        MSLog.d(TAG, "pay done");
                        if (null != callBack) {
                            // Completion carries no SDK payload, so the fixed text "pay done"
                            // fills both msg and data.
                            CallBackUtil.onCallBack(0, "pay done", "pay done", callBack);
                        }
                        // Every one of the three outcomes ends with invalidate(), which asks for a
                        // redraw of the activity window after 500 ms.
                        invalidate();
                    }

                    @Override
                    public void onCancel() {
                        MSLog.d(TAG, "pay onCancel");
                        if (null != callBack) {
                            // Cancel reaches Unity as code -1 with fixed text, so Unity tells it
                            // apart from completion by the code.
                            CallBackUtil.onCallBack(-1, "pay cancel", "pay cancel", callBack);
                        }
                        invalidate();
                    }

                    @Override
                    public void onFail(int i, String s) {
                        MSLog.d(TAG, "pay onFail" + i + "/msg:" + s);
                        if (null != callBack) {
                            // Failure sends the SDK's message as both msg and data, under the
                            // SDK's code.
                            CallBackUtil.onCallBack(i, s, s, callBack);
                        }
                        invalidate();
                    }
                });
    }

    /**
     * 订单已经消费通知结果
     */
    public void orderConsumed(String orderNo, final IMsCallBack callBack) {
        Map<String, Object> objectHashMap = new HashMap<>();
        // Only the order number is sent under the orderNo key.
        objectHashMap.put("orderNo", orderNo);
        MSLDSDK.action(activity, "channelProxy/reportComsumed", objectHashMap,
                new MSLDCallback() {
                    @Override
                    public void onSuccess(String s, Object o) {
                        MSLog.d(TAG, "onSuccess: 已发货的结果通知成功 s = " + s);
                        // Success forwards the message as data, while failure below forwards the
                        // SDK payload o instead.
                        if (null != callBack)
                            CallBackUtil.onCallBack(0, s, s, callBack);
                    }

                    @Override
                    public void onFail(int i, String s, Object o) {
                        MSLog.d(TAG, "onFail: 已发货的结果通知成功 code = " + i + "; msg = " + s);
                        if (null != callBack)
                            CallBackUtil.onCallBack(i, s, o, callBack);
                    }
                });
    }

    //刷新屏幕
    private void invalidate() {
        // Needs activity to be attached to a window; postInvalidateDelayed queues the redraw on
        // the view's own thread, so this can run from a callback thread.
        activity.getWindow().getDecorView().postInvalidateDelayed(POST_INVALIDATE_DELAYED);
    }

    /**
     * 渠道登出
     */
    public void logout(final IMsCallBack callBack) {
        // Logout sends no parameters, so the map argument is null.
        MSLDSDK.action(activity, "channelProxy/logout", null,
                new MSLDCallback() {
                    @Override
                    public void onSuccess(String s, Object o) {
                        // Both outcomes send the message as data; the payload o is never
                        // forwarded.
                        CallBackUtil.onCallBack(0, s, s, callBack);
                    }

                    @Override
                    public void onFail(int i, String s, Object o) {
                        CallBackUtil.onCallBack(i, s,s, callBack);
                    }
                });
    }

    /**
     * 渠道切号
     */
    public void switchAccount(final IMsCallBack callBack) {
        MSLDSDK.action(activity, "channelProxy/switchAccount", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                // As in login, the payload is turned into JSON before forwarding, but no floating
                // view is shown here.
                CallBackUtil.onCallBack(0, s, new Gson().toJson(o), callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, s, callBack);
            }
        });
    }

    /**
     * 渠道退出
     */
    public void exit(final IMsCallBack callBack) {
        MSLDSDK.action(activity, "channelProxy/exit", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                // Like logout, only the message text reaches Unity, whatever payload the SDK
                // supplies.
                CallBackUtil.onCallBack(0, s, s, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s, s, callBack);
            }
        });
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatView(final IMsCallBack callBack) {
        MSLDSDK.action(activity, "channelProxy/showFloatView", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                // The null check lets login call this with null to show the view without reporting
                // back.
                if (null != callBack)
                    CallBackUtil.onCallBack(0, s, s, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                if (null != callBack)
                    CallBackUtil.onCallBack(i, s, s, callBack);
            }
        });
    }

    /**
     * 隐藏悬浮窗
     */
    public void dmissFloatView(final IMsCallBack callBack) {
        MSLDSDK.action(activity, "channelProxy/dismissFloatView", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                // Mirrors showFloatView: the message is sent as data, and a null callback drops
                // the result.
                if (null != callBack)
                    CallBackUtil.onCallBack(0, s, s, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                if (null != callBack)
                    CallBackUtil.onCallBack(i, s, s, callBack);
            }
        });
    }

    /**
     * 渠道上报
     *
     * @param dataStatType      数据上传类型
     * @param roleId            角色Id
     * @param roleLevel         玩家角色等级
     * @param roleName          玩家角色名称
     * @param roleCreateTime    玩家创建时间
     * @param serverId          游戏区服ID
     * @param serverName        游戏区服名称
     * @param combatValue       战斗力
     * @param pointValue        代币值
     * @param pointBalance      代币余额
     * @param pointVip          Vip等级
     * @param pointParty        公会名称
     * @param zoneId            服务器分区ID
     * @param zoneName          服务器分区名称
     */
    public void report(String dataStatType, String roleId, String roleLevel, String roleName, String roleCreateTime,
                       String serverId, String serverName, String combatValue, String pointValue,
                       String pointBalance, String pointVip, String pointParty ,String zoneId,
                       String zoneName, final IMsCallBack callBack) {
        Map<String, Object> objectHashMap = new HashMap<>();
        // Every field goes as a string under a data_-prefixed key with no checks or conversion, so
        // numbers such as the role level must already be text.
        objectHashMap.put("data_stat_type", dataStatType);
        objectHashMap.put("data_role_id", roleId);
        objectHashMap.put("data_role_level", roleLevel);
        objectHashMap.put("data_role_name", roleName);
        objectHashMap.put("data_role_create_time", roleCreateTime);
        objectHashMap.put("data_server_id", serverId);
        objectHashMap.put("data_server_name", serverName);
        objectHashMap.put("data_combat_value", combatValue);
        objectHashMap.put("data_point_value", pointValue);
        objectHashMap.put("data_point_balance", pointBalance);
        objectHashMap.put("data_point_vip", pointVip);
        objectHashMap.put("data_point_party", pointParty);
        objectHashMap.put("data_zone_id", zoneId);
        objectHashMap.put("data_zone_name", zoneName);
        MSLDSDK.action(activity, "channelProxy/dataReport", objectHashMap, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                // Success and failure both send the message as data and drop any payload.
                CallBackUtil.onCallBack(0, s, s, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                CallBackUtil.onCallBack(i, s,s, callBack);
            }
        });
    }

    /**
     * 是否支持切号
     */
    public boolean isSupportSwitchAccount() {
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("key", "switchAccount");
        // Asks the channel proxy synchronously, on the calling thread, whether switchAccount is
        // supported.
        Object o = MSLDSDK.syncAction(activity, "channelProxy/isSupport", objectHashMap);
        if (null != o) {
            // A non-null result is cast to boolean, so it must be a Boolean; any other type throws
            // ClassCastException.
            return (boolean) o;
        } else {
            // A null answer from syncAction counts as not supported.
            return false;
        }
    }

    /**
     * 是否支持登出
     */
    public boolean isSupportLogout() {
        Map<String, Object> objectHashMap = new HashMap<>();
        // Same check as isSupport("logout"), with the same null-as-false rule.
        objectHashMap.put("key", "logout");
        Object o = MSLDSDK.syncAction(activity, "channelProxy/isSupport", objectHashMap);
        if (null != o) {
            return (boolean) o;
        } else {
            return false;
        }
    }

    /**
     * 是否支持退出
     */
    public boolean isSupportExit() {
        Map<String, Object> objectHashMap = new HashMap<>();
        // Same check as isSupport("exit").
        objectHashMap.put("key", "exit");
        Object o = MSLDSDK.syncAction(activity, "channelProxy/isSupport", objectHashMap);
        if (null != o) {
            return (boolean) o;
        } else {
            return false;
        }
    }

    /**
     * 是否支持获取实名认证信息
     */
    public boolean isSupportGetCertification() {
        Map<String, Object> objectHashMap = new HashMap<>();
        // Same check as isSupport("getCertification").
        objectHashMap.put("key", "getCertification");
        Object o = MSLDSDK.syncAction(activity, "channelProxy/isSupport", objectHashMap);
        if (null != o) {
            return (boolean) o;
        } else {
            return false;
        }
    }

    /**
     * 是否支持拉起实名认证
     */
    public boolean isSupportCertification() {
        Map<String, Object> objectHashMap = new HashMap<>();
        // Key callCertification is the route name used by showCertificationView.
        objectHashMap.put("key", "callCertification");
        Object o = MSLDSDK.syncAction(activity, "channelProxy/isSupport", objectHashMap);
        if (null != o) {
            return (boolean) o;
        } else {
            return false;
        }
    }

    /**
     * 拉起实名认证
     */
    public void showCertificationView(final IMsCallBack callBack) {
        // Success forwards the SDK payload, which CallBackUtil turns into a string.
        MSLDSDK.action(activity, "channelProxy/callCertification", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                if (null != callBack)
                    CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                // Failure sends an empty string as data, which CallBackUtil passes on as is, so
                // Unity gets the message only in msg.
                if (null != callBack)
                    CallBackUtil.onCallBack(i, s, "", callBack);
            }
        });
    }

    /**
     * 获取实名认证信息
     */
    public void getCertificationInfo(final IMsCallBack callBack) {
        // Same result handling as showCertificationView: payload on success, empty data on
        // failure.
        MSLDSDK.action(activity, "channelProxy/getCertification", null, new MSLDCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                if (null != callBack)
                    CallBackUtil.onCallBack(0, s, o, callBack);
            }

            @Override
            public void onFail(int i, String s, Object o) {
                if (null != callBack)
                    CallBackUtil.onCallBack(i, s, "", callBack);
            }
        });
    }

    /**
     * 判断渠道SDK是否支持某些功能
     * @param key  switchAccount 是否支持切号 logout 是否支持登出 exit 是否支持退出
     *             getCertification 是否支持获取实名认证信息 callCertification 是否支持拉起实名认证
     */
    public boolean isSupport(String key) {
        // General form of the isSupport checks above; any key is passed through unchanged with the
        // same null-as-false rule.
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("key", key);
        Object o = MSLDSDK.syncAction(activity, "channelProxy/isSupport", objectHashMap);
        if (null != o) {
            return (boolean) o;
        } else {
            return false;
        }
    }
}
