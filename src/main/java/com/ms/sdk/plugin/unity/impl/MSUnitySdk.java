/*
 * Answers read-only SDK queries as strings for the caller. Config and SDK version come from
 * synchronous coreData routes and are serialized with Gson. Custom config is read from a bundled
 * asset file. Each query returns an empty string when its source is unavailable.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.google.gson.Gson;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.utils.ResourceUtils;

public class MSUnitySdk  extends  MSUnityBase{
  /**
   * The path is relative to the app's assets root.
   */
  private static String customConfigFilePath = "msld/config/customConfig.json";
  private static MSUnitySdk instance;

  private MSUnitySdk() {
    TAG = "MSUnitySdk";
  }

  public static MSUnitySdk getInstance() {
    if (instance == null) {
      instance = new MSUnitySdk();
    }
    return instance;
  }
  // 获取配置 configJson
  public String getConfig() {
    if (activity == null) return "";
    Object obj = MSLDSDK.syncAction(this.activity, "coreData/getConfig", null);
    return obj == null ? "" : new Gson().toJson(obj);


  }

  //获取sdk版本号
  public String getSdkVersion() {
    if (activity == null) return "";
    Object obj = MSLDSDK.syncAction(activity, "coreData/getSdkVersion", null);
    // Gson serializes the result as JSON, so a String version comes back quoted. For example, 1.0
    // becomes "1.0" with its quotes.
    return obj != null ? new Gson().toJson(obj) : "";
  }

  //读取assets中的自定义配置
  public String getCustomConfig() {
    if (ApplicationCache.get() == null) {
      return "";
    }
    String config = "";
    // Any read error is printed and swallowed, leaving the empty string as the result.
    try {
      config = ResourceUtils
              .readAssets2String(ApplicationCache.get(), customConfigFilePath);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return config;
  }

  //是否启用log
  public void EnableDebug(boolean enable) {
    // Sets a global SDK flag, not one tied to this instance.
    MSLDSDK.setDebugEnable(enable);
  }

}
