/*
 * Turns game analytics calls into parameter maps and hands each one to MSLDSDK.action under a
 * "dlog/..." route, passing the activity field inherited from MSUnityBase. The msldReport methods
 * log a debug line, take mostly int values and share the msldCallback field, which only logs the
 * outcome. The msld_ methods take strings and longs, usually nest the caller's HashMap under
 * "ext_map", and pass a null or empty callback. Several routes, such as dlog/moneyFlow,
 * dlog/itemFlow and dlog/customEventFlow, are reached from both groups with different key sets.
 * Every method is void, so callers never learn whether a report succeeded.
 */
package com.ms.sdk.plugin.unity.impl;

import android.support.annotation.Nullable;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.core.callback.MSLDCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances can only be created through getInstance because the constructor is private; every
 * reporting method reads the inherited activity and TAG fields of that instance.
 */
public class MSUnityDlog extends MSUnityBase {
    /**
     * Holds the lazily created instance; it stays null until the first getInstance call, and no
     * code here clears it afterwards.
     */
    private static MSUnityDlog mInstance = null;

    private MSUnityDlog() {
        // The constructor body runs after the msldCallback field is initialised, but that callback
        // reads TAG only when it fires, so its log lines still carry "MSUnityDlog".
        TAG = MSUnityDlog.class.getSimpleName();
    }

    public static MSUnityDlog getInstance() {
        // Creates the instance on first use; later calls skip this branch and return the same
        // object, so anything set on it persists between calls.
        if (mInstance == null) {
            mInstance = new MSUnityDlog();
        }
        return mInstance;
    }

    // 自定义事件上报(自定义事件类)
    public void msldReportCustomEvent(String eventID, String eventParam, String eventParamValue,String extStr1){
        // All four arguments are stored as given under EventId, EventParam, EventParamValue and
        // extStr1, so a null argument becomes a null map value rather than a missing key; the
        // outcome is only logged by msldCallback.
        MSLog.d(TAG,"MSUnityDlog msldReportCustomEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("EventId", eventID);
        params.put("EventParam", eventParam);
        params.put("EventParamValue", eventParamValue);
        params.put("extStr1", extStr1);
        //自定义事件
        MSLDSDK.action(activity, "dlog/customEventFlow", params, msldCallback);
    }
    // 加载完成事件上报(加载完成事件类)
    public void msldReportLoadingCompletedEvent(int loadingTime){
        // The int is boxed to an Integer and is the only entry of this map.
        MSLog.d(TAG,"MSUnityDlog msldReportLoadingCompletedEvent ");
        Map<String, Object> param = new HashMap<>();
        param.put("loadingTime", loadingTime);
        //游戏加载完成事件
        MSLDSDK.action(activity, "dlog/loadingCompleted", param, msldCallback);
    }
    // 进入游戏事件上报(进入游戏事件类)
    public void msldReportEnterCompletedFlowEvent(String GameSvrId,String ZoneId,String roleId,int Level,String vGameUsersid){
        // Server, zone and role ids arrive as strings and only Level is an int; the map gets
        // exactly these five keys.
        MSLog.d(TAG,"MSUnityDlog msldReportEnterCompletedFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("GameSvrId", GameSvrId);
        params.put("ZoneId", ZoneId);
        params.put("roleId", roleId);
        params.put("Level", Level);
        params.put("vGameUsersid", vGameUsersid);
        //进入游戏完成事件
        MSLDSDK.action(activity, "dlog/enterCompletedFlow", params, msldCallback);
    }
    // 货币流动事件上报(货币流动事件类)
    public void msldReportMoneyFlowEvent(int iMoney,int Reason,int AddOrReduce,int iMoneyType,int Level,int SubReason,int AfterMoney,String extStr1){
        // Each of the eight values goes under a key spelt exactly like its parameter;
        // msld_MoneyFlow reaches the same dlog/moneyFlow route with string reasons and a String
        // money type.
        MSLog.d(TAG,"MSUnityDlog msldReportMoneyFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("iMoney", iMoney);
        params.put("Reason", Reason);
        params.put("AddOrReduce", AddOrReduce);
        params.put("iMoneyType", iMoneyType);
        params.put("Level", Level);
        params.put("SubReason", SubReason);
        params.put("AfterMoney", AfterMoney);
        params.put("extStr1", extStr1);
        //货币流动事件
        MSLDSDK.action(activity, "dlog/moneyFlow", params, msldCallback);
    }
    // 道具流动事件上报(道具流动事件类)
    public void msldReportItemFlowEvent(int iGoodsType,int iGoodsId,int Count,int Reason,int AddOrReduce,int AfterCount,int SubReason,String extStr1){
        // Keys match the parameter names; AfterCount being put before Count has no effect because
        // HashMap keeps no insertion order.
        MSLog.d(TAG,"MSUnityDlog msldReportItemFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("iGoodsType", iGoodsType);
        params.put("iGoodsId", iGoodsId);
        params.put("AfterCount", AfterCount);
        params.put("Count", Count);
        params.put("Reason", Reason);
        params.put("AddOrReduce", AddOrReduce);
        params.put("SubReason", SubReason);
        params.put("extStr1", extStr1);
        //道具流动事件
        MSLDSDK.action(activity, "dlog/itemFlow", params, msldCallback);
    }
    // 商城道具购买事件上报(商城道具购买事件类)
    public void msldReportItemMoneyFlowEvent(int iGoodsType,int iGoodsId,int Count,int iMoney,int Level,int iMoneyType,String extStr1){
        // Reports a purchase with int goods and money fields; msld_ItemMoneyFlow reaches the same
        // route with string ids, long amounts and the extra keys mall_type and shop_id.
        MSLog.d(TAG,"MSUnityDlog msldReportItemMoneyFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("iGoodsType", iGoodsType);
        params.put("iGoodsId", iGoodsId);
        params.put("Count", Count);
        params.put("iMoney", iMoney);
        params.put("Level", Level);
        params.put("iMoneyType", iMoneyType);
        params.put("extStr1", extStr1);
        //商城道具购买事件
        MSLDSDK.action(activity, "dlog/itemMoneyFlow", params, msldCallback);
    }
    // 玩家经验流动事件上报(玩家经验流动事件类)
    public void msldReportPlayerExpFlowEvent(int AfterLevel,int ExpChange,int BeforeLevel,int Time,int Reason,int SubReason,String extStr1){
        // Both levels and the exp change travel as ints under their parameter names; a level
        // change sent through msld_CharacterLevelUp goes to dlog/roleLevelUpEvent instead.
        MSLog.d(TAG,"MSUnityDlog msldReportPlayerExpFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("AfterLevel", AfterLevel);
        params.put("ExpChange", ExpChange);
        params.put("BeforeLevel", BeforeLevel);
        params.put("Time", Time);
        params.put("Reason", Reason);
        params.put("SubReason", SubReason);
        params.put("extStr1", extStr1);
        //玩家经验流动事件
        MSLDSDK.action(activity, "dlog/playerExpFlow", params, msldCallback);
    }
    // 好友邀请记录流动事件上报(好友邀请记录流动事件类)
    public void msldReportSnsFlowEvent(int Count,int SNSType,int SNSSubType,int RecNum,String extStr1){
        // SNSType and SNSSubType are keyed in upper case exactly as their parameters; all five
        // values are sent to dlog/snsFlow with msldCallback.
        MSLog.d(TAG,"MSUnityDlog msldReportSnsFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("Count", Count);
        params.put("SNSType", SNSType);
        params.put("SNSSubType", SNSSubType);
        params.put("RecNum", RecNum);
        params.put("extStr1", extStr1);
        //好友邀请记录流动事件
        MSLDSDK.action(activity, "dlog/snsFlow", params, msldCallback);
    }
    // PvP结算事件上报(PvP结算事件类)
    public void msldReportRoundFlowEvent(int BattleID,int BattleType,int RoundScore,int RoundTime,int Result,int Rank,int Gold, String extStr1){
        // Seven int values and one string go under keys that match the parameter names.
        MSLog.d(TAG,"MSUnityDlog msldReportRoundFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("BattleID", BattleID);
        params.put("BattleType", BattleType);
        params.put("RoundScore", RoundScore);
        params.put("RoundTime", RoundTime);
        params.put("Result", Result);
        params.put("Rank", Rank);
        params.put("Gold", Gold);
        params.put("extStr1", extStr1);
        //PvP 结算事件
        MSLDSDK.action(activity, "dlog/roundFlow", params, msldCallback);
    }
    // 角色相关流动事件上报(角色相关流动事件类)
    public void msldReportRoleFlowEvent(String iRoleId,String vRoleName,String vRoleSex,int vRoleLevel,int VPERATIONTYPE,int iRoleType,String extStr1){
        // Sends to dlog/roleFlow, which msld_CharacterOperate also uses with a different key set
        // such as opt_type and career_id.
        MSLog.d(TAG,"MSUnityDlog msldReportRoleFlowEvent ");
        Map<String, Object> params = new HashMap<>();
        params.put("iRoleId", iRoleId);
        params.put("vRoleName", vRoleName);
        // The iRoleType argument is stored under the key "vRoleType", so this key does not follow
        // its parameter name.
        params.put("vRoleType", iRoleType);
        params.put("vRoleSex", vRoleSex);
        params.put("vRoleLevel", vRoleLevel);
        params.put("VPERATIONTYPE", VPERATIONTYPE);
        params.put("extStr1", extStr1);
        //角色相关流动事件
        MSLDSDK.action(activity, "dlog/roleFlow", params, msldCallback);
    }
    // 账号登陆数据事件上报
    public void msld_ReportRoleLoginEvent(String playerId, String isFail, String openId){
        // No debug line is written here, and isFail arrives as a string; the three values go under
        // playerId, isFail and openId.
        Map<String, Object> params = new HashMap<>();
        params.put("playerId", playerId);
        params.put("isFail", isFail);
        params.put("openId", openId);
        //账号登陆事件
        MSLDSDK.action(activity, "dlog/loginEvent", params, new MSLDCallback() {
            // Both overrides have empty bodies, so the success or failure of this report is
            // dropped without any logging, unlike the calls that use msldCallback.
            @Override
            public void onSuccess(String message, Object obj) {
            }

            @Override
            public void onFail(int code, String message, Object obj) {
            }
        });
    }
    // 账号登出数据事件上报
    public void msld_ReportRoleLogoutEvent(String playerId, String openId){
        // Same pattern as msld_ReportRoleLoginEvent without the isFail key, and its callback also
        // ignores both outcomes.
        Map<String, Object> params = new HashMap<>();
        params.put("playerId", playerId);
        params.put("openId", openId);
        //账号登出事件
        MSLDSDK.action(activity, "dlog/logoutEvent", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
            }
        });
    }

    /**
     * 账号登陆数据事件上报
     */
    public void msld_PlayerLogin(String openId) {
        // The openId argument is stored under the key "playerId" and no "openId" key is sent, on
        // the same dlog/loginEvent route as msld_ReportRoleLoginEvent; the null callback means no
        // result is observed.
        Map<String, Object> loginParameters = new HashMap<>();
        loginParameters.put("playerId", openId);
        //账号登陆事件
        MSLDSDK.action(activity, "dlog/loginEvent", loginParameters, null);
    }

    /**
     * 账号登出数据事件上报
     */
    public void msld_PlayerLogout() {
        //账号登出事件
        MSLDSDK.action(activity, "dlog/logoutEvent", null, null);
    }

    /**
     * 角色登陆数据事件上报
     *
     * @param zoneId    所在区服
     * @param roleId    角色ID
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     * @param vipLevel  VIP等级
     */
    public void msld_CharacterLogin(String zoneId,
                                    String roleId,
                                    String roleName,
                                    long roleLevel,
                                    long vipLevel,
                                    HashMap taps) {
        //角色登陆事件
        Map<String, Object> loginParameters = new HashMap<>();
        // roleLevel and vipLevel are boxed to Long, and the caller's raw taps map is put by
        // reference under "ext_map", so a null taps gives a null entry.
        loginParameters.put("iRoleId", roleId);
        loginParameters.put("vRoleName", roleName);
        loginParameters.put("vRoleLevel", roleLevel);
        loginParameters.put("vip_level", vipLevel);
        loginParameters.put("zone_id", zoneId);
        loginParameters.put("ext_map", taps);
        // Goes to dlog/roleLoginEvent, a route separate from the dlog/loginEvent used by the two
        // player login methods above.
        MSLDSDK.action(activity, "dlog/roleLoginEvent", loginParameters, null);
    }


    /**
     * 角色操作事件
     *
     * @param operationType             操作类型
     * @param careerId                  职业ID
     * @param careerName                职业名称
     * @param careerGender              职业性别
     * @param zoneId                    所在区服 ID
     * @param roleId                    角色ID
     * @param roleName                  角色名称
     */
    public void msld_CharacterOperate(long operationType,
                                      String careerId,
                                      String careerName,
                                      String careerGender,
                                      String zoneId,
                                      String roleId,
                                      String roleName,
                                      HashMap taps) {
        // Parameters map to snake_case keys (operationType to opt_type, zoneId to zone_id), while
        // role id and name reuse the iRoleId and vRoleName keys of msldReportRoleFlowEvent.
        Map<String, Object> operateParameters = new HashMap<String, Object>();
        operateParameters.put("opt_type", operationType);
        operateParameters.put("career_id", careerId);
        operateParameters.put("career_name", careerName);
        operateParameters.put("career_gender", careerGender);
        operateParameters.put("iRoleId", roleId);
        operateParameters.put("vRoleName", roleName);
        operateParameters.put("zone_id", zoneId);
        operateParameters.put("ext_map", taps);
        //角色操作事件
        MSLDSDK.action(activity, "dlog/roleFlow", operateParameters, null);
    }

    /**
     * 角色升级事件
     */
    public void msld_CharacterLevelUp(long BeforeLevel,
                                      long BeforeExp,
                                      long AfterLevel,
                                      long AfterExp,
                                      long Time,
                                      String Reason,
                                      String SubReason,
                                      HashMap taps) {
        // Reason and SubReason are Strings here, whereas msldReportPlayerExpFlowEvent puts ints
        // under the same keys; the exp values use the lower-case keys before_exp and after_exp.
        Map<String, Object> upParameters = new HashMap<String, Object>();
        upParameters.put("AfterLevel", AfterLevel);
        upParameters.put("BeforeLevel", BeforeLevel);
        upParameters.put("before_exp", BeforeExp);
        upParameters.put("after_exp", AfterExp);
        upParameters.put("Time", Time);
        upParameters.put("Reason", Reason);
        upParameters.put("SubReason", SubReason);
        upParameters.put("ext_map", taps);
        //角色升级事件
        MSLDSDK.action(activity, "dlog/roleLevelUpEvent", upParameters, null);
    }

    /**
     * 货币流动事件
     *
     * @param optId                     角色ID
     * @param total                     变化后的最终数量
     * @param value                     变化数值
     * @param reasons                   货币变动原因
     * @param subReasons                货币变动子原因
     * @param operation                 增加或减少
     * @param moneyTypeName             货币类型
     * @param taps                      扩展字段
     */
    public void msld_MoneyFlow(String optId,
                               long total,
                               long value,
                               String reasons,
                               String subReasons,
                               long operation,
                               String moneyTypeName,
                               HashMap taps) {
        //角色的货币流动
        Map<String, Object> operateParameters = new HashMap<String, Object>();
        // Parameters are renamed to the keys of msldReportMoneyFlowEvent: total becomes AfterMoney
        // and value becomes iMoney, so a call with total 150 and value 50 sends AfterMoney=150 and
        // iMoney=50 as Longs.
        operateParameters.put("opt_id", optId);
        // moneyTypeName is a String stored under iMoneyType, which msldReportMoneyFlowEvent fills
        // with an int.
        operateParameters.put("iMoneyType", moneyTypeName);
        operateParameters.put("AddOrReduce", operation);
        operateParameters.put("AfterMoney", total);
        operateParameters.put("iMoney", value);
        operateParameters.put("Reason", reasons);
        operateParameters.put("SubReason", subReasons);
        operateParameters.put("ext_map", taps);
        //货币流动事件
        MSLDSDK.action(activity, "dlog/moneyFlow", operateParameters, null);
    }

    /**
     * 道具流动
     *
     * @param opt_id                    角色ID
     * @param item_type                 道具类型
     * @param item_id                   道具ID
     * @param total                     变化后的最终数量
     * @param value                     变化数量
     * @param reasons                   变化原因
     * @param reasons2                  变化子原因
     * @param operation                 增加或减少
     * @param item_level                道具等级
     * @param item_quality              道具品质
     */
    public void msld_ItemFlow(String opt_id,
                              String item_type,
                              String item_id,
                              long total,
                              long value,
                              String reasons,
                              String reasons2,
                              long operation,
                              long item_level,
                              String item_quality,
                              HashMap taps) {
        //道具流动
        Map<String, Object> operateParameters = new HashMap<String, Object>();
        // total goes to AfterCount, value to Count and reasons2 to SubReason, so total 3 with
        // value 1 sends AfterCount=3 and Count=1; item_level and item_quality have no counterpart
        // in msldReportItemFlowEvent.
        operateParameters.put("opt_id", opt_id);
        operateParameters.put("iGoodsType", item_type);
        operateParameters.put("iGoodsId", item_id);
        operateParameters.put("AfterCount", total);
        operateParameters.put("Count", value);
        operateParameters.put("Reason", reasons);
        operateParameters.put("SubReason", reasons2);
        operateParameters.put("AddOrReduce", operation);
        operateParameters.put("item_level", item_level);
        operateParameters.put("item_quality", item_quality);
        operateParameters.put("ext_map", taps);
        //道具流动事件
        MSLDSDK.action(activity, "dlog/itemFlow", operateParameters, null);
    }

    /**
     * 商城道具购买事件
     *
     * @param opt_id                    角色ID
     * @param item_type                 道具类型
     * @param item_id                   道具ID
     * @param count                     购买数量
     * @param value                     价格数量
     * @param money_type                货币类型
     * @param mall_type                 商城类型
     * @param shop_id                   商城ID
     */
    public void msld_ItemMoneyFlow(String opt_id,
                                   String item_type,
                                   String item_id,
                                   long count,
                                   long value,
                                   String money_type,
                                   String mall_type,
                                   String shop_id,
                                   HashMap taps) {
        //商城道具购买事件
        Map<String, Object> operateParameters = new HashMap<String, Object>();
        // count is stored as Count and value as iMoney, so a call with count 2 and value 30 sends
        // Count=2 and iMoney=30, with money_type under iMoneyType and two extra shop keys.
        operateParameters.put("opt_id", opt_id);
        operateParameters.put("iGoodsType", item_type);
        operateParameters.put("iGoodsId", item_id);
        operateParameters.put("Count", count);
        operateParameters.put("iMoney", value);
        operateParameters.put("iMoneyType", money_type);
        operateParameters.put("mall_type", mall_type);
        operateParameters.put("shop_id", shop_id);
        operateParameters.put("ext_map", taps);
        //商城道具购买事件
        MSLDSDK.action(activity, "dlog/itemMoneyFlow", operateParameters, null);
    }

    /**
     * 游戏中的关卡流动
     *
     * @param opt_id                    角色ID
     * @param state                     关卡状态
     * @param type_name                 关卡类型
     * @param mode_id                   关卡ID
     * @param mode_name                 关卡名称
     * @param param1                    模式参数
     * @param param2                    模式次参数
     * @param consuming_time            关卡用时
     * @param difficulty                挑战难度
     * @param lose_reason               失败原因
     */
    public void msld_PlayModeFlow(String opt_id,
                                  String state,
                                  String type_name,
                                  String mode_id,
                                  String mode_name,
                                  String param1,
                                  String param2,
                                  long consuming_time,
                                  String difficulty,
                                  String lose_reason,
                                  HashMap taps) {
        //游戏中的关卡流动
        Map<String, Object> operateParameters = new HashMap<String, Object>();
        // Each argument is renamed: state to playmode_status, type_name to playmode_type, param1
        // to main_param, param2 to sub_param, consuming_time to use_duration, difficulty to
        // difficult_degree and lose_reason to fail_reason; only consuming_time is numeric and
        // becomes a Long.
        operateParameters.put("opt_id", opt_id);
        operateParameters.put("playmode_status", state);
        operateParameters.put("playmode_type", type_name);
        operateParameters.put("sub_param", param2);
        operateParameters.put("use_duration", consuming_time);
        operateParameters.put("playmode_id", mode_id);
        operateParameters.put("playmode_name", mode_name);
        operateParameters.put("main_param", param1);
        operateParameters.put("difficult_degree", difficulty);
        operateParameters.put("fail_reason", lose_reason);
        operateParameters.put("ext_map", taps);
        //游戏中的关卡流动
        MSLDSDK.action(activity, "dlog/playModeEvent", operateParameters, null);
    }

    /**
     * 游戏内活动事件
     *
     * @param opt_id                    角色ID
     * @param activity_type             活动类型
     * @param action_type               操作行为
     * @param activity_id               活动ID
     * @param activity_sub_id           子活动ID
     * @param activity_scene_id         活动场景ID
     */
    public void msld_ActivityFlow(String opt_id,
                                  String activity_type,
                                  String action_type,
                                  String activity_id,
                                  String activity_sub_id,
                                  String activity_scene_id,
                                  HashMap taps) {
        //游戏中的活动流动
        Map<String, Object> operateParameters = new HashMap<String, Object>();
        // Keys are identical to the parameter names, so each argument can be traced straight into
        // the map sent to dlog/activityFlowEvent.
        operateParameters.put("opt_id", opt_id);
        operateParameters.put("activity_type", activity_type);
        operateParameters.put("action_type", action_type);
        operateParameters.put("activity_id", activity_id);
        operateParameters.put("activity_sub_id", activity_sub_id);
        operateParameters.put("activity_scene_id", activity_scene_id);
        operateParameters.put("ext_map", taps);
        //游戏中的活动流动
        MSLDSDK.action(activity, "dlog/activityFlowEvent", operateParameters, null);
    }

    /**
     * 自定义事件
     *
     * @param event_id                  事件id
     * @param param                     事件参数
     * @param value                     事件参数值
     */
    public void msld_CustomEventFlow(String event_id,
                                     String param,
                                     String value,
                                     HashMap taps) {
        //自定义事件
        Map<String, Object> customParameters = new HashMap<String, Object>();
        // Uses the same route and event keys as msldReportCustomEvent, but carries ext_map instead
        // of extStr1 and passes no callback, so nothing is logged on failure.
        customParameters.put("EventId", event_id);
        customParameters.put("EventParam", param);
        customParameters.put("EventParamValue", value);
        customParameters.put("ext_map", taps);
        //自定义事件
        MSLDSDK.action(activity, "dlog/customEventFlow", customParameters, null);
    }

    /**
     * 游戏内转换漏斗
     *
     * @param funnel_type               漏斗类型
     * @param main_step_id              漏斗步骤ID
     * @param sub_step_id               漏斗子步骤
     */
    public void msld_FunnelAnalysis(String funnel_type,
                                    String main_step_id,
                                    String sub_step_id,
                                    HashMap taps) {
        //游戏内转换漏斗
        Map<String, Object> funnelParameters = new HashMap<String, Object>();
        // main_step_id and sub_step_id gain a funnel_ prefix in their keys, while funnel_type
        // keeps its name.
        funnelParameters.put("funnel_type", funnel_type);
        funnelParameters.put("funnel_main_step_id", main_step_id);
        funnelParameters.put("funnel_sub_step_id", sub_step_id);
        funnelParameters.put("ext_map", taps);
        //游戏内转换漏斗
        MSLDSDK.action(activity, "dlog/funnelAnalysisEvent", funnelParameters, null);
    }

    /**
     * 扩展数据流
     *
     * @param log_type                  日志类型
     * @param log_map                   日志参数
     * @param ext_map                   扩展数据Map
     */
    public void msld_ExtensionFlow(String log_type,
                                   HashMap log_map,
                                   HashMap ext_map) {
        //扩展数据流
        Map<String, Object> extensionParameters = new HashMap<String, Object>();
        // Both log_map and ext_map are caller-supplied HashMaps put in by reference; log_type is
        // the only plain string value.
        extensionParameters.put("log_type", log_type);
        extensionParameters.put("log_map", log_map);
        extensionParameters.put("ext_map", ext_map);
        //扩展数据流
        MSLDSDK.action(activity, "dlog/extensionEvent", extensionParameters, null);
    }
    /**
     * Shared by the ten msldReport methods; it reads TAG each time it fires rather than copying
     * it, which is why it can be built before the constructor assigns TAG.
     */
    private MSLDCallback msldCallback =  new MSLDCallback(){

        @Override
        public void onSuccess(String message, Object obj) {
            // Success is logged without the message or object, so only failures leave details in
            // the log.
            MSLog.d(TAG,"onSuccess");
        }

        @Override
        public void onFail(int code, String message, Object obj) {
            // String concatenation turns a null message or obj into the text "null" instead of
            // throwing.
            MSLog.d(TAG,"onFail code :"+code+"/msg:"+message+"/errorData:"+obj);
        }

    };

}
