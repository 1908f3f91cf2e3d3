/*
 * Path constants for the ad module in the form SDKRouter splits: "ad" selects the registered
 * provider, and the text after the slash must equal one of its public method names.
 */
package com.ms.sdk.constant.path;

/**
 * 广告追踪插件的路由.
 */
public class AdPath {
    public static final String ROUTE_AD_REQUEST_PERMISSION = "ad/requestPermission";
    public static final String ROUTE_AD_LOGIN = "ad/login";
    public static final String ROUTE_AD_PURCHASE = "ad/purchase";
    public static final String ROUTE_AD_CUSTOM = "ad/custom";
    public static final String ROUTE_AD_ADCLICK = "ad/adClick";
    public static final String ROUTE_AD_REGISTER = "ad/register";
    public static final String ROUTE_AD_CREATE_ROLE = "ad/createRole";
    public static final String ROUTE_AD_LEVEL = "ad/level";
}
