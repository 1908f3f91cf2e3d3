/*
 * Update answer to checkUpdate, filled by Gson. UpdateManager reads url and pkgCheckMd5.
 */
package com.ms.sdk.plugin.update.bean;

/**
 * 服务端的更新信息, url 为空表示没有新版本.
 */
public class UpdateInfo {
    public String url;
    public int forceUpdate;
    public String updateTips;
    public String trafficTips;
    public String crcValue;
    /**
     * Used both as the expected MD5 of the download and as the apk file name.
     */
    public String pkgCheckMd5;
}
