/*
 * Holds the zone addresses and tags web addresses that the SDK opens.
 */
package com.taldarix.sdk.data;

/**
 * Taldarix的地址
 */
public class Url {
    /** App内打开社区频道的地址 */
    public static final String ZONE_SCHEME = "rmst4o://zone";
    /** 未安装App时打开的社区网页 */
    public static final String ZONE_WEB = "https://web.taldarix.com/zone";

    /**
     * 标记网页由SDK打开
     */
    public static String generateSdkWebUrl(String url) {
        // Picks the separator by whether a query exists, so a?x=1 becomes a?x=1&from=sdk and a
        // becomes a?from=sdk.
        return url + (url.contains("?") ? "&" : "?") + "from=sdk";
    }
}
