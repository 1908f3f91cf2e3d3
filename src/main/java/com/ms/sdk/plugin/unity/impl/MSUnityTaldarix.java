/*
 * Bridges game calls to MSLDSDK "taldarix/..." actions: msld_isInstalled asks synchronously
 * through syncAction and returns a boolean, while every other method fills a parameter map, calls
 * the asynchronous MSLDSDK.action and relays the result through CallBackUtil. Arguments that
 * arrive as JSON array text are parsed into org.json JSONArray objects first; a parse error only
 * prints a stack trace and leaves that key out, so the request is still sent. The byte[] overloads
 * of the two share methods hex-encode the image with toHexString and send it under the same
 * "image" key as the String overloads.
 */
package com.ms.sdk.plugin.unity.impl;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wraps the "taldarix/..." actions. Each callback method forwards onSuccess with code 0 and onFail
 * with the SDK's own code to CallBackUtil.
 */
public class MSUnityTaldarix extends MSUnityBase {
    /**
     * Stays null until the first getInstance call; no code here resets it.
     */
    private static MSUnityTaldarix mInstance = null;

    private MSUnityTaldarix() {
        TAG = MSUnityTaldarix.class.getSimpleName();
    }

    public static MSUnityTaldarix getInstance() {
        // Builds the instance once on first use; later calls return the same object.
        if (mInstance == null) {
            mInstance = new MSUnityTaldarix();
        }
        return mInstance;
    }

    /**
     * 是否安装Fanbook
     *
     * @return true：安装；false：未安装
     */
    public boolean msld_isInstalled() {
        // syncAction returns an Object: a null result is treated as not installed, and a non-null
        // result is unboxed as a Boolean, so it must be a Boolean or the cast throws
        // ClassCastException.
        Object object = MSLDSDK.syncAction(activity, "taldarix/isInstall", null);
        if (object != null) {
            return (boolean) object;
        }
        return false;
    }

    /**
     * Fanbook登录
     *
     * @param apiUrls  上传用户详细信息接口并返回云签名（JSON数组格式字符串）
     * @param serverId 游戏区服id
     * @param callback Fanbook登录结果回调函数
     */
    public void msld_enterComplete(String apiUrls, String serverId, IMsCallBack callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("serverId", serverId);
        // A malformed apiUrls string, for example a,b instead of ["a","b"], throws JSONException;
        // it is printed, apiUrls is left out of params, and serverId is still sent.
        try {
            JSONArray urlsArray = new JSONArray(apiUrls);
            params.put("apiUrls", urlsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MSLDSDK.action(activity, "taldarix/enterCompleted", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                // The game callback is optional here: with a null callback the result is dropped
                // instead of being passed to CallBackUtil.
                if (callback != null) {
                    CallBackUtil.onCallBack(0, message, obj, callback);
                }
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                if (callback != null) {
                    CallBackUtil.onCallBack(code, message, obj, callback);
                }
            }
        });
    }

    /**
     * 绑定
     *
     * @param apiUrls                  接口地址（JSON数组格式字符串）
     * @param platformClubList         平台 club 列表（JSON数组格式字符串）
     * @param gameAccessToken          游戏服 accessToken
     * @param gameAccessTokenVerifyUrl 游戏服校验 url
     * @param guildId                  社群 id
     * @param inviteCode               邀请码
     * @param callback                 回调
     */
    public void msld_bind(String apiUrls, String platformClubList, String gameAccessToken,
                          String gameAccessTokenVerifyUrl, String guildId, String inviteCode, IMsCallBack callback) {
        Map<String, Object> params = new HashMap<>();

        // apiUrls and platformClubList are parsed in separate try blocks, so a bad value in one
        // does not stop the other; valid apiUrls with a malformed platformClubList still sends
        // apiUrls plus the four string keys.
        try {
            JSONArray apiUrlsArray = new JSONArray(apiUrls);
            params.put("apiUrls", apiUrlsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray platformArray = new JSONArray(platformClubList);
            params.put("platformClubList", platformArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These four strings are stored as given after the parsing steps, so their presence does
        // not depend on the parse results.
        params.put("gameAccessToken", gameAccessToken);
        params.put("gameAccessTokenVerifyUrl", gameAccessTokenVerifyUrl);
        params.put("guildId", guildId);
        params.put("inviteCode", inviteCode);

        MSLDSDK.action(activity, "taldarix/bind", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                if (callback != null) {
                    CallBackUtil.onCallBack(0, message, obj, callback);
                }
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                if (callback != null) {
                    CallBackUtil.onCallBack(code, message, obj, callback);
                }
            }
        });
    }

    /**
     * 判断是否已经绑定 clubId
     *
     * @param serverId       游戏区服id
     * @param platformClubId 平台 clubId
     * @param callback       是否已经绑定 clubId
     */
    public void msld_queryBind(String serverId, String platformClubId, IMsCallBack callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("serverId", serverId);
        params.put("platformClubId", platformClubId);
        MSLDSDK.action(activity, "taldarix/queryBind", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                if (callback != null) {
                    // The success result is passed on as its toString() text, or null when the SDK
                    // gives no object, so this path hands the game a String or null.
                    String guildId = obj == null ? null : obj.toString();
                    CallBackUtil.onCallBack(0, message, guildId, callback);
                }
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                // Failures pass the raw obj unchanged, unlike the success path above.
                if (callback != null) {
                    CallBackUtil.onCallBack(code, message, obj, callback);
                }
            }
        });
    }

    /**
     * 打开社群页面
     *
     * @param serverId  游戏区服id
     * @param channelId 频道id
     * @param callback  回调
     */
    public void msld_openZone(String serverId, String channelId, IMsCallBack callback) {
        // Both ids are sent as strings, and the callback is checked for null before each relay.
        Map<String, Object> params = new HashMap<>();
        params.put("serverId", serverId);
        params.put("channelId", channelId);

        MSLDSDK.action(activity, "taldarix/openZone", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                if (callback != null) {
                    CallBackUtil.onCallBack(0, message, obj, callback);
                }
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                if (callback != null) {
                    CallBackUtil.onCallBack(code, message, obj, callback);
                }
            }
        });
    }

    /**
     * 打开 web 页面
     *
     * @param webUrl   打开的URL
     * @param callback 回调
     */
    public void msld_openWebUrl(String webUrl, IMsCallBack callback) {
        Map<String, Object> params = new HashMap<>();
        // The URL string is put under "webUrl" as given, while the action name uses the spelling
        // "openWebURL".
        params.put("webUrl", webUrl);

        MSLDSDK.action(activity, "taldarix/openWebURL", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, @Nullable Object obj) {
                if (callback != null) {
                    CallBackUtil.onCallBack(0, message, obj, callback);
                }
            }

            @Override
            public void onFail(int code, String message, @Nullable Object obj) {
                if (callback != null) {
                    CallBackUtil.onCallBack(code, message, obj, callback);
                }
            }
        });
    }

    /**
     * 分享 本地图片 文件到 Taldarix
     *
     * @param guildId    社群id
     * @param inviteCode 邀请码
     * @param desc       描述
     * @param image      图片
     * @param callBack   分享回调
     */
    public void msld_shareImage(String guildId, String inviteCode, String desc, String image, IMsCallBack callBack) {
        // This overload sends image exactly as given, while the byte[] overload below converts
        // bytes first; both use the "taldarix/shareImage" route.
        Map<String, Object> params = new HashMap<>();
        params.put("guildId", guildId);
        params.put("inviteCode", inviteCode);
        params.put("desc", desc);
        params.put("image", image);

        MSLDSDK.action(activity, "taldarix/shareImage", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, Object obj) {
                // Unlike the methods above, callBack is handed to CallBackUtil without a null
                // check.
                CallBackUtil.onCallBack(0, message, obj, callBack);
            }

            @Override
            public void onFail(int code, String message, Object obj) {
                CallBackUtil.onCallBack(code, message, obj, callBack);
            }

        });
    }

    /**
     * 分享 图片 文件到 Taldarix
     *
     * @param guildId    社群id
     * @param inviteCode 邀请码
     * @param desc       描述
     * @param image      图片
     * @param callBack   分享回调
     */
    public void msld_shareImage(String guildId, String inviteCode, String desc, byte[] image, IMsCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("guildId", guildId);
        params.put("inviteCode", inviteCode);
        params.put("desc", desc);
        // Bytes become lowercase hex text, two characters per byte, so a 1,000-byte image becomes
        // a 2,000-character string; a null or empty array gives a null "image" value.
        params.put("image", toHexString(image));

        MSLDSDK.action(activity, "taldarix/shareImage", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, Object obj) {
                CallBackUtil.onCallBack(0, message, obj, callBack);
            }

            @Override
            public void onFail(int code, String message, Object obj) {
                CallBackUtil.onCallBack(code, message, obj, callBack);
            }

        });
    }

    /**
     * 分享 网页链接 文件到 Taldarix
     *
     * @param guildId    社群id
     * @param inviteCode 邀请码
     * @param desc       描述
     * @param image      图片
     * @param link       分享链接
     * @param callBack   分享回调
     */
    public void msld_shareWebUrl(String guildId, String inviteCode, String desc, String image, String link, IMsCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("guildId", guildId);
        params.put("inviteCode", inviteCode);
        params.put("desc", desc);
        // Same keys as the String shareImage plus link, sent to the "taldarix/shareLink" route.
        params.put("image", image);
        params.put("link", link);

        MSLDSDK.action(activity, "taldarix/shareLink", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, Object obj) {
                CallBackUtil.onCallBack(0, message, obj, callBack);
            }

            @Override
            public void onFail(int code, String message, Object obj) {
                CallBackUtil.onCallBack(code, message, obj, callBack);
            }

        });
    }

    /**
     * 分享 网页链接 文件到 Taldarix
     *
     * @param guildId    社群id
     * @param inviteCode 邀请码
     * @param desc       描述
     * @param image      图片
     * @param link       分享链接
     * @param callBack   分享回调
     */
    public void msld_shareWebUrl(String guildId, String inviteCode, String desc, byte[] image, String link, IMsCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("guildId", guildId);
        params.put("inviteCode", inviteCode);
        params.put("desc", desc);
        // Hex-encodes the image exactly as the byte[] shareImage overload does before adding link.
        params.put("image", toHexString(image));
        params.put("link", link);

        MSLDSDK.action(activity, "taldarix/shareLink", params, new MSLDCallback() {
            @Override
            public void onSuccess(String message, Object obj) {
                CallBackUtil.onCallBack(0, message, obj, callBack);
            }

            @Override
            public void onFail(int code, String message, Object obj) {
                CallBackUtil.onCallBack(code, message, obj, callBack);
            }

        });
    }

    /**
     * byte[]转16进制string
     */
    private String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null rather than an empty string, so callers end up storing
        // a null image.
        if (b == null || b.length <= 0) {
            return null;
        }

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so (byte) -1 becomes 255 and
            // then "ff" instead of the sign-extended "ffffffff".
            int v = b[i] & 0xFF;
            String s = Integer.toHexString(v);
            // Values below 16 give a single hex digit, so a leading 0 keeps each byte at two
            // characters: 10 becomes "a" and is written as "0a".
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString().toLowerCase();
    }
}
