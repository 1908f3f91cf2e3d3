/*
 * Holds the common parameters that are set one by one and then read only through serialization,
 * since the class has setters and no getters. Every field is a String except build_number, an int
 * that stays 0 until it is set, and the two levels, which are NumberString. A level such as "12"
 * is therefore written as a number, and any other text is written as a string.
 */
package com.ms.sdk.plugin.dlog.modle;

/**
 * 公共参数: 每条日志都带上的游戏、设备、会话与玩家信息 (字段名即上报的键).
 */
public class CommonParamBean {

    /**
     * Game identity: the id, key and channel that load passes to ParamMannager.init from the
     * coreData config.
     */
    private String game_id;
    private String game_appkey;
    private String channel_id;
    /**
     * Device id and SDK version, both fetched through coreData actions in load.
     */
    private String device_id;
    private String sdk_version;
    /**
     * oaid may be null when the config has none.
     */
    private String oaid;
    private String plat_id;
    private String imei_idfa;
    private String mac_addr;
    private String client_ip;
    /**
     * Session and package fields; this class only stores whatever its callers set.
     */
    private String session_id;
    private String pkg_name;
    private String game_version;
    /**
     * As a primitive this field never becomes null, so it is written as 0 when it is never set.
     */
    private int build_number;
    private String ext_channel_id;
    private String client_ip_v6;
    private String time_zone;
    /**
     * Player and account fields, followed by the character fields that follow a role login.
     */
    private String player_id;
    private String open_id;
    private String uid;
    private String channel_open_id;
    private String character_id;
    private String character_name;
    /**
     * NumberString, so a numeric level is written as a JSON number instead of a quoted string.
     */
    private NumberString character_level;
    /**
     * The same treatment applies to the VIP level: "3" is written as 3, and any other text is
     * written as a string.
     */
    private NumberString vip_level;
    private String zone_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_appkey(String game_appkey) {
        this.game_appkey = game_appkey;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPlat_id(String plat_id) {
        this.plat_id = plat_id;
    }

    public void setImei_idfa(String imei_idfa) {
        this.imei_idfa = imei_idfa;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public void setBuild_number(int build_number) {
        this.build_number = build_number;
    }

    public void setExt_channel_id(String ext_channel_id) {
        this.ext_channel_id = ext_channel_id;
    }

    public void setClient_ip_v6(String client_ip_v6) {
        this.client_ip_v6 = client_ip_v6;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setChannel_open_id(String channel_open_id) {
        this.channel_open_id = channel_open_id;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    public void setCharacter_name(String character_name) {
        this.character_name = character_name;
    }

    public void setCharacter_level(NumberString character_level) {
        this.character_level = character_level;
    }

    public void setVip_level(NumberString vip_level) {
        this.vip_level = vip_level;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }
}
