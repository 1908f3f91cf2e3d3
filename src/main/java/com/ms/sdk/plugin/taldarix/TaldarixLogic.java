/*
 * Bridges game calls to the Taldarix SDK and to backend endpoints from UrlConsts. bind, queryBind
 * and enterCompleted first read the player id through SDKRouter's "login/getPlayerId" action, cast
 * it to String, and fail with -11005 when it is null or empty. Binding is a chain: bind,
 * BindAuthCallback, bindingPlatform, BindRequestCallback, each passing the caller's callback
 * along. shareImage and shareLink fill a media object and funnel into share, while auth and
 * openZone call the SDK directly. Malformed JSON array strings fail with -11001 before any request
 * is sent.
 */
package com.ms.sdk.plugin.taldarix;

import android.content.Context;
import android.text.TextUtils;

import com.taldarix.sdk.callback.CallBack;
import com.taldarix.sdk.model.media.AuthObject;
import com.taldarix.sdk.model.media.IMediaObject;
import com.taldarix.sdk.model.media.ImageObject;
import com.taldarix.sdk.model.media.LinkObject;
import com.taldarix.sdk.model.send.SendAuth;
import com.taldarix.sdk.model.send.SendShare;
import com.taldarix.sdk.openapi.TaldarixApi;
import com.ms.sdk.base.net.ms.MsRequest;
import com.ms.sdk.base.net.ms.callback.MsRequestCallback;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.plugin.taldarix.data.UrlConsts;
import com.ms.sdk.plugin.taldarix.report.normal.TaldarixReport;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static entry points that pass game calls on to the Taldarix SDK and the backend. Every outcome is
 * reported through the caller's SDKRouterCallBack.
 */
public class TaldarixLogic {
    /**
     * Log tag also used by AuthCallback and BindAuthCallback.
     */
    public final static String TAG = "Taldarix";

    /**
     * Binding runs in two steps. Taldarix authorization comes first, then BindAuthCallback hands
     * the returned code to bindingPlatform, which posts it to the backend.
     */
    @TaldarixReport(eventId = "Taldarix_AccountBinding", eventParam = "TaldarixAuthorize_Request")
    public static void bind(Context context, String guildId, String inviteCode, String apiUrls, String gameAccessToken, String gameAccessTokenVerifyUrl, String platformClubList, SDKRouterCallBack callBack) {
        // The player id serves only as a logged-in check here and is not sent with the auth
        // request.
        Object playerId = SDKRouter.getInstance().syncAction(ApplicationCache.get(), "login/getPlayerId", null);
        if (null != playerId && !TextUtils.isEmpty((String) playerId)) {
            AuthObject authObject = new AuthObject();
            authObject.setInviteCode(inviteCode);
            authObject.setGuildId(guildId);
            // The caller's callback is not completed here; BindAuthCallback either fails it or
            // passes it on to bindingPlatform.
            TaldarixApi.get().sendReq(new SendAuth.Req(authObject), new BindAuthCallback(context, apiUrls, gameAccessToken, gameAccessTokenVerifyUrl, platformClubList, callBack));
        } else {
            callBack.onFail(-11005, "please log in first", null);
        }
    }

    /**
     * clientId is the code from a successful Taldarix authorization. It is sent as
     * platformAccessToken.
     */
    @TaldarixReport(eventId = "Taldarix_AccountBinding", eventParam = "AccountBinding_Request")
    static void bindingPlatform(Context context, String apiUrls, String gameAccessToken, String gameAccessTokenVerifyUrl, String platformClubList, SDKRouterCallBack callBack, String clientId) {
        JSONObject param;
        try {
            param = new JSONObject();
            param.put("gameAccessToken", gameAccessToken);
            param.put("gameAccessTokenVerifyUrl", gameAccessTokenVerifyUrl);
            param.put("platformAccessToken", clientId);
            // apiUrls must be a JSON array string such as ["a","b"]. A null or empty value leaves
            // the key out, while a malformed one throws into the catch.
            if (!TextUtils.isEmpty(apiUrls)) {
                JSONArray apiUrlsArray = new JSONArray(apiUrls);
                param.put("apiUrls", apiUrlsArray);
            }
            if (!TextUtils.isEmpty(platformClubList)) {
                JSONArray platformClubListArray = new JSONArray(platformClubList);
                param.put("platformClubList", platformClubListArray);
            }
        } catch (Exception e) {
            callBack.onFail(-11001, "parameter abnormal", null);
            return;
        }
        // The return in the catch keeps param definitely assigned here and ensures nothing is
        // posted after a parse failure.
        MsRequest.post(context, UrlConsts.KAPI_TALDARIX_BINDING, param.toString(), new BindRequestCallback(callBack));
    }

    @TaldarixReport(eventId = "TaldarixZone_GainFans", eventParam = "OpenTaldarixZone_Request")
    public static void openZone(Context context, String serverId, String channelId, SDKRouterCallBack callBack) {
        // Success is reported right after the SDK call, without waiting on any Taldarix result.
        TaldarixApi.get().openTaldarixZone(serverId, channelId);
        callBack.onSuccess("open zone success", null);
    }

    /**
     * Unlike bindingPlatform and enterCompleted, this post passes a map of fields rather than a
     * JSON string.
     */
    public static void queryBind(Context context, final String platformClubId, final String serverId, final SDKRouterCallBack callBack) {
        Object playerId = SDKRouter.getInstance().syncAction(ApplicationCache.get(), "login/getPlayerId", null);
        if (null != playerId && !TextUtils.isEmpty((String) playerId)) {
            // A final copy so the anonymous map's initializer block can read it.
            final String playerId2 = (String) playerId;
            MsRequest.post(context, UrlConsts.KAPI_TALDARIX_GET_BINDING_STATE, new HashMap<String, String>() {
                {
                    put("playerId", playerId2);
                    put("platformClubId", platformClubId);
                    put("serverId", serverId);
                }
            }, new MsRequestCallback() {
                @Override
                public void onSuccess(int i, String s, Object o) {
                    try {
                        // The response data must be a JSON object string. A non-string or
                        // unparsable value fails with -11001. On success platformType is removed
                        // and platformOpenId is filled with "" when absent, so
                        // {"platformType":1,"x":2} reaches the caller as
                        // {"x":2,"platformOpenId":""}.
                        JSONObject result = new JSONObject((String) o);
                        result.remove("platformType");
                        if (!result.has("platformOpenId")) {
                            result.put("platformOpenId", "");
                        }
                        callBack.onSuccess("get binding state success", result);
                    } catch (Exception e) {
                        callBack.onFail(-11001, "parsing data abnormal", null);
                    }
                }

                @Override
                public void onFailure(int i, String s, Object o) {
                    callBack.onFail(i, s, o);
                }
            });
        } else {
            callBack.onFail(-11005, "please log in first", null);
        }

    }

    /**
     * Posts playerId, serverId and the optional apiUrls array. On success the backend's message s
     * becomes the caller's message, with null data.
     */
    public static void enterCompleted(Context context, final String serverId, String apiUrls, final SDKRouterCallBack callBack) {
        Object playerId = SDKRouter.getInstance().syncAction(ApplicationCache.get(), "login/getPlayerId", null);
        if (null != playerId && !TextUtils.isEmpty((String) playerId)) {
            JSONObject param;
            try {
                param = new JSONObject();
                // The Object from syncAction is put as is; the check above has already found it to
                // be a non-empty String.
                param.put("playerId", playerId);
                param.put("serverId", serverId);
                // Same rule as in bindingPlatform: empty apiUrls omits the key, malformed JSON
                // ends in -11001 with no post.
                if (!TextUtils.isEmpty(apiUrls)) {
                    JSONArray apiUrlsArray = new JSONArray(apiUrls);
                    param.put("apiUrls", apiUrlsArray);
                }
            } catch (Exception e) {
                callBack.onFail(-11001, "parameter abnormal", null);
                return;
            }
            MsRequest.post(context, UrlConsts.KAPI_TALDARIX_INIT, param.toString(), new MsRequestCallback() {
                @Override
                public void onSuccess(int i, String s, Object o) {
                    callBack.onSuccess(s, null);
                }

                @Override
                public void onFailure(int i, String s, Object o) {
                    callBack.onFail(i, s, o);
                }
            });
        } else {
            callBack.onFail(-11005, "please log in first", null);
        }
    }

    /**
     * Fills an ImageObject with the description, invite code, guild id and image URL, then hands
     * it to share.
     */
    public static void shareImage(Context context, String description, String inviteCode, String guildId, String imageUrl, SDKRouterCallBack callback) {
        ImageObject imageObject = new ImageObject();
        imageObject.setDesc(description);
        imageObject.setInviteCode(inviteCode);
        imageObject.setGuildId(guildId);
        imageObject.setImage(imageUrl);
        share(context, imageObject, callback);
    }

    /**
     * Sets the same fields as shareImage on a LinkObject and adds linkUrl as its link.
     */
    public static void shareLink(Context context, String description, String inviteCode, String guildId, String imageUrl, String linkUrl, SDKRouterCallBack callback) {
        LinkObject linkObject = new LinkObject();
        linkObject.setDesc(description);
        linkObject.setLink(linkUrl);
        linkObject.setInviteCode(inviteCode);
        linkObject.setGuildId(guildId);
        linkObject.setImage(imageUrl);
        share(context, linkObject, callback);
    }

    /**
     * The caller's callback is completed only from this SDK callback; success data obj is dropped
     * and a fixed message is returned.
     */
    private static void share(Context context, IMediaObject mediaObject, final SDKRouterCallBack callBack) {
        TaldarixApi.get().sendReq(new SendShare.Req(mediaObject), new CallBack() {
            @Override
            public void onSuccess(String msg, Object obj) {
                callBack.onSuccess("share success", null);
            }

            @Override
            public void onFail(int code, String msg, Object obj) {
                // Taldarix share errors become this SDK's codes: -10001 to -12003, -10002 to
                // -23001, and -10003 to -11005, the same code as "please log in first". Any other
                // code passes unchanged.
                if (code == -10001) {
                    callBack.onFail(-12003, msg, obj);
                } else if (code == -10002) {
                    callBack.onFail(-23001, msg, obj);
                } else if (code == -10003) {
                    callBack.onFail(-11005, msg, obj);
                } else {
                    callBack.onFail(code, msg, obj);
                }
            }
        });
    }

    /**
     * Sends an auth request with no AuthObject, unlike bind, so no invite code or guild id goes
     * along and no login check is made. AuthCallback returns the authorization code as the result
     * data.
     */
    public static void auth(Context context, final SDKRouterCallBack callBack) {
        TaldarixApi.get().sendReq(new SendAuth.Req(), new AuthCallback(callBack));
    }
}
