/*
 * Keeps one process-wide set of common log parameters and merges it with per-event data into JSON.
 * init fills the shared CommonParamBean from its arguments, the context and platform lookups.
 * LoginLogic writes player and character fields into that same bean and clears them on logout, so
 * every later merge carries whatever state was last set. merge joins the business base fields, the
 * common bean and the event object through ParamsUtil. CacheParam holds device values that are
 * read once, when it is first requested.
 */
package com.ms.sdk.plugin.dlog.mannager;

import android.content.Context;
import android.os.Build;

import com.ms.sdk.base.gson.custom.MSGson;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.plugin.dlog.modle.CommonParamBean;
import com.ms.sdk.plugin.dlog.modle.ExtensionBean;
import com.ms.sdk.plugin.dlog.modle.NumberString;
import com.ms.sdk.plugin.dlog.modle.PlayerLoginBean;
import com.ms.sdk.plugin.dlog.utils.ContextUtil;
import com.ms.sdk.plugin.dlog.utils.DlogLog;
import com.ms.sdk.plugin.dlog.utils.ParamsUtil;
import com.ms.sdk.plugin.dlog.utils.PkgUtil;
import com.ms.sdk.utils.DeviceUtils;
import com.ms.sdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * desc   : 参数管理器
 */
public class ParamMannager {
    private static final String TAG = "DLOG:ParamMannager";

    /**
     * Single mutable bean that init, LoginLogic and merge all share, so values set by login stay
     * in every merged event until logout or a later init.
     */
    private CommonParamBean mCommonParamBean = new CommonParamBean();

    private LoginLogic mLoginLogic;
    private CacheParam mCacheParam;

    /**
     * Fields added by setBusinessBaseFields; they pile up across calls and are passed first to
     * every merge.
     */
    private Map<String, Object> mBusinessBaseFields = new HashMap<>();

    /**
     * 私有构造函数
     */
    private ParamMannager() {
    }

    /**
     * 获取 ParamMannager 单例
     */
    public static ParamMannager getInstance() {
        return ParamMannager.SingletonHolder.SINGLETON;
    }

    /**
     * 静态内部类持有单例
     */
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which is the first getInstance call; class
         * loading makes sure it is constructed only once.
         */
        private static ParamMannager SINGLETON = new ParamMannager();
    }

    /**
     * 参数初始化
     */
    public void init(
            Context context,
            String gameId,
            String gameAppKey,
            String channelId,
            String deviceId,
            String sdkVersion,
            String oaid
    ) {
        mCommonParamBean.setGame_id(gameId);
        mCommonParamBean.setGame_appkey(gameAppKey);
        mCommonParamBean.setChannel_id(channelId);
        mCommonParamBean.setDevice_id(deviceId);
        mCommonParamBean.setSdk_version(sdkVersion);
        mCommonParamBean.setOaid(oaid);

        mCommonParamBean.setPlat_id("1");

        mCommonParamBean.setImei_idfa(ContextUtil.getIMEI(context));

        mCommonParamBean.setMac_addr(ContextUtil.getLocalMacAddress(context));

        mCommonParamBean.setClient_ip("");
        // A new random UUID on each init call, so calling init again starts a new session id.
        mCommonParamBean.setSession_id(UUID.randomUUID().toString());

        mCommonParamBean.setPkg_name(context.getPackageName()); // 包名唯一标识
        mCommonParamBean.setGame_version(PkgUtil.getAppVersion(context));
        mCommonParamBean.setBuild_number(PkgUtil.getVersionCode(context));

        Object extChannelObj = SDKRouter.getInstance().syncAction(context, "humesdk/getChannel", null);
        // Set only when the router returns a value; otherwise ext_channel_id keeps its earlier
        // value. The result is cast to String.
        if (extChannelObj!=null){
            DlogLog.i(TAG,"ext_channel_id:" + extChannelObj);
            mCommonParamBean.setExt_channel_id((String) extChannelObj);
        }
        mCommonParamBean.setClient_ip_v6(NetworkUtils.getIPAddress(false));

        mCommonParamBean.setTime_zone(getTimeZone());

        DlogLog.d(TAG, "公共参数初始化完成:" + MSGson.newGson().toJson(mCommonParamBean));
    }

    /**
     * Builds "id#short name#offset seconds". For example, Asia/Shanghai gives
     * Asia/Shanghai#GMT+8#28800, because 8 hours is 28800 seconds. Returns an empty string if any
     * step throws.
     */
    private String getTimeZone() {
        try {
            StringBuilder time_zone = new StringBuilder();
            TimeZone timeZone = TimeZone.getDefault();
            //时区的id
            time_zone.append(timeZone.getID()).append("#");
            //时区描述
            String gmt = timeZone.getDisplayName(false, TimeZone.SHORT);
            // A signed name looks like GMT+08:30. substring(4) drops "GMT+", the hour before the
            // colon is parsed, which strips its leading zero, and "GMT+" is put back, giving GMT+8
            // with the minutes dropped. A name without a sign is appended as it is.
            if (gmt.contains("+") || gmt.contains("-")) {
                //GMT+08:30
                String zoneTime = gmt.substring(4);
                String hour = zoneTime;
                //获取冒号前面的时区
                if (zoneTime.contains(":")) {
                    hour = zoneTime.split(":")[0];
                }
                int hourInt = Integer.parseInt(hour);
                time_zone.append(gmt.substring(0, 4) + hourInt);
            } else {
                time_zone.append(gmt);
            }
            //当前的时间----毫秒
            long time = System.currentTimeMillis();
            //时区偏移（秒）
            time_zone.append("#").append(timeZone.getOffset(time) / 1000);
            return time_zone.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return 获取公共参数对象
     */
    public CommonParamBean getCommonParam() {
        // Returns the live bean itself, so changes a caller makes to it show up in all later
        // merges.
        return mCommonParamBean;
    }

    /**
     * 将公共参数和非公共参数合并
     */
    public String merge(Object param) {
        // If param is an ExtensionBean with a log_map, the map is passed as a separate argument so
        // its entries land at the top level of the JSON. The log_map is removed from the caller's
        // bean and not put back, so the same bean merged twice flattens the map only the first
        // time.
        if (param instanceof ExtensionBean) {
            ExtensionBean extensionBean = (ExtensionBean) param;
            if (extensionBean.getLog_map() != null) {
                Map log_map = extensionBean.getLog_map();
                // 置为null，让param对象不解析，从而将log_map合并至最外层
                extensionBean.setLog_map(null);
                return ParamsUtil.mergeToJson(mBusinessBaseFields, log_map, mCommonParamBean, param);
            }
        }

        // With no log_map, the base fields, the common params and param are merged in that order.
        return ParamsUtil.mergeToJson(mBusinessBaseFields, mCommonParamBean, param);
    }

    /**
     * 玩家登录相关逻辑
     */
    public LoginLogic loginLogic() {
        // Created on the first call and reused afterwards, so all callers share one login state.
        if (mLoginLogic == null) {
            mLoginLogic = new LoginLogic();
        }
        return mLoginLogic;
    }

    /**
     * 设备信息等
     * （为了快速获取我内部维护设备参数）
     */
    public CacheParam cacheParam() {
        // Created on the first call; later calls return the same instance with the same device
        // values.
        if (mCacheParam == null) {
            mCacheParam = new CacheParam();
        }
        return mCacheParam;
    }

    /**
     * 外部设置业务基础字段（业务通用字段）
     */
    public void setBusinessBaseFields(Map<String, Object> businessBaseFields) {
        // putAll adds new keys or overwrites existing ones and never removes earlier ones. A null
        // map throws NullPointerException.
        this.mBusinessBaseFields.putAll(businessBaseFields);
    }

    /**
     * 玩家登录相关逻辑
     */
    public class LoginLogic {

        /**
         * Extra login data; whether it is null alone decides isLogin.
         */
        private PlayerLoginBean mPlayerLoginBean;

        /**
         * 增加角色参数
         *
         * @param characterId    角色ID
         * @param characterName  角色名称
         * @param characterLevel 角色等级
         * @param vipLevel       vip等级
         * @param zoneId         服务器ID
         */
        public void addCharacterParams(
                String characterId,
                String characterName,
                String characterLevel,
                String vipLevel,
                String zoneId) {
            // A null argument leaves the current value in place, so callers may update only some
            // fields. Levels are wrapped in NumberString.
            if (characterId != null) mCommonParamBean.setCharacter_id(characterId);
            if (characterName != null) mCommonParamBean.setCharacter_name(characterName);
            if (characterLevel != null) {
                mCommonParamBean.setCharacter_level(NumberString.create(characterLevel));
            }
            if (vipLevel != null) {
                mCommonParamBean.setVip_level(NumberString.create(vipLevel));
            }
            if (zoneId != null) mCommonParamBean.setZone_id(zoneId);
        }

        /**
         * 玩家登录 方法
         *
         * @param playerId      sdk用户ID
         * @param openId        sdk用户的openid
         * @param uid           游戏内的玩家id
         * @param channelOpenId channel的ID
         * @param loginBean     登录额外参数
         */
        public void login(String playerId, String openId, String uid, String channelOpenId, PlayerLoginBean loginBean) {
            // Ids are stored exactly as given, including null.
            mCommonParamBean.setPlayer_id(playerId);
            mCommonParamBean.setOpen_id(openId);
            mCommonParamBean.setUid(uid);
            mCommonParamBean.setChannel_open_id(channelOpenId);

            DlogLog.d(TAG, "公共参数添加用户数据完成:" + mCommonParamBean.toString());

            // A null loginBean still stores the ids above but leaves isLogin false.
            this.mPlayerLoginBean = loginBean;
        }

        /**
         * 清除缓存的用户参数
         */
        public void logout() {
            // Clears the fields to empty strings rather than null, and the levels to
            // NumberString.create(null). Game, device and session fields set by init are kept.
            mCommonParamBean.setPlayer_id("");
            mCommonParamBean.setOpen_id("");
            mCommonParamBean.setCharacter_id("");
            mCommonParamBean.setCharacter_name("");
            mCommonParamBean.setCharacter_level(NumberString.create(null));
            mCommonParamBean.setVip_level(NumberString.create(null));
            mCommonParamBean.setZone_id("");
            mCommonParamBean.setUid("");
            mCommonParamBean.setChannel_open_id("");

            mPlayerLoginBean = null;
        }

        public PlayerLoginBean getPlayerLoginBean() {
            return mPlayerLoginBean;
        }

        public boolean isLogin() {
            // True only after a login with a non-null bean and before the next logout.
            return mPlayerLoginBean != null;
        }

    }

    /**
     * Dlog 设备相关的缓存参数
     */
    public class CacheParam {

        private String userAgent;
        private String androidId;
        private String model;
        private String brand;
        private String osVersion;
        private int memory;

        /**
         * Each value is captured once, here, and never refreshed. The user agent is read with
         * ApplicationCache.get() as its context.
         */
        public CacheParam() {
            userAgent = ParamsUtil.getUserAgent(ApplicationCache.get());
            androidId = DeviceUtils.getAndroidID();
            model = Build.MODEL;
            brand = Build.BRAND;
            osVersion = ContextUtil.getOsVersion();
            memory = ContextUtil.getTotalMemory();
        }

        public String getUserAgent() {
            return userAgent;
        }


        public String getAndroidId() {
            return androidId;
        }

        public String getModel() {
            return model;
        }

        public String getBrand() {
            return brand;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public int getMemory() {
            return memory;
        }
    }
}
