package com.ms.sdk.plugin.taldarix;

import android.content.Context;
import android.net.Uri;

import com.taldarix.sdk.openapi.TaldarixApi;
import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.plugin.taldarix.report.normal.TaldarixReport;

/**
 * Router provider: each action reads its arguments from the uri query. A missing key comes through
 * as null and is passed on unchecked.
 */
public class TaldarixProvider implements IProvider {

    /**
     * 注册appid
     *
     * @param context
     */
    @Override
    public void load(Context context) {
        // 注册fanbook分享和登录的appid
        TaldarixApi.get().registerApp(context);
    }

    /**
     * Fanbook社区 分享图片
     *
     * @param context  上下文
     * @param uri      参数
     * @param callBack 事件回调
     */
    public void shareImage(Context context, Uri uri, SDKRouterCallBack callBack) {
        String desc = uri.getQueryParameter("desc");
        String inviteCode = uri.getQueryParameter("inviteCode");
        String guildId = uri.getQueryParameter("guildId");
        String image = uri.getQueryParameter("image");
        TaldarixLogic.shareImage(context, desc, inviteCode, guildId, image, callBack);
    }

    /**
     * Fanbook社区 分享链接
     *
     * @param context  上下文
     * @param uri      参数
     * @param callBack 事件回调
     */
    public void shareLink(Context context, Uri uri, SDKRouterCallBack callBack) {
        String link = uri.getQueryParameter("link");
        String desc = uri.getQueryParameter("desc");
        String inviteCode = uri.getQueryParameter("inviteCode");
        String guildId = uri.getQueryParameter("guildId");
        String image = uri.getQueryParameter("image");
        // Here link is passed after image, not in the order the parameters are read.
        TaldarixLogic.shareLink(context, desc, inviteCode, guildId, image, link, callBack);
    }

    /**
     * 授权登录
     *
     * @param context  上下文
     * @param uri      参数
     * @param callBack 事件回调
     */
    public void auth(Context context, Uri uri, SDKRouterCallBack callBack) {
        // Auth reads no query parameters.
        TaldarixLogic.auth(context, callBack);
    }

    /**
     * 用户登录成功，进入游戏中
     *
     * @param context  上下文
     * @param uri      参数
     * @param callBack 事件回调
     */
    public void enterCompleted(Context context, Uri uri, SDKRouterCallBack callBack) {
        String serverId = uri.getQueryParameter("serverId");
        String apiUrls = uri.getQueryParameter("apiUrls");
        TaldarixLogic.enterCompleted(context, serverId, apiUrls, callBack);
    }

    /**
     * 判断设备是否安装Fanbook
     *
     * @param context  上下文
     * @param uri      参数
     */
    public boolean isInstall(Context context, Uri uri) {
        // Context and uri are ignored; only TaldarixApi is asked.
        return TaldarixApi.get().isTaldarixAppInstalled();
    }

    /**
     * 查看账号授权情况
     *
     * @param context  上下文
     * @param callBack 事件回调
     */
    public void queryBind(Context context, Uri uri, SDKRouterCallBack callBack) {
        String platformClubId = uri.getQueryParameter("platformClubId");
        String serverId = uri.getQueryParameter("serverId");
        TaldarixLogic.queryBind(context, platformClubId, serverId, callBack);
    }

    /**
     * 进入社区/频道
     *
     * @param context  上下文
     * @param callBack 事件回调
     */
    public void openZone(Context context, Uri uri, SDKRouterCallBack callBack) {
        String serverId = uri.getQueryParameter("serverId");
        String channelId = uri.getQueryParameter("channelId");
        TaldarixLogic.openZone(context, serverId, channelId, callBack);
    }

    /**
     * 服务器账号绑定保存
     *
     * @param context  上下文
     * @param callBack 事件回调
     */
    public void bind(Context context, Uri uri, SDKRouterCallBack callBack) {
        String guildId = uri.getQueryParameter("guildId");
        String inviteCode = uri.getQueryParameter("inviteCode");
        String apiUrls = uri.getQueryParameter("apiUrls");
        // The access token and its verify URL come in as plain query parameters.
        String gameAccessToken = uri.getQueryParameter("gameAccessToken");
        String gameAccessTokenVerifyUrl = uri.getQueryParameter("gameAccessTokenVerifyUrl");
        // The club list is passed on as the raw query string.
        String platformClubList = uri.getQueryParameter("platformClubList");

        TaldarixLogic.bind(context, guildId, inviteCode, apiUrls, gameAccessToken, gameAccessTokenVerifyUrl, platformClubList, callBack);
    }

    /**
     * 打开网页
     *
     * @param uri 参数，webUrl 为要打开的网址
     */
    @TaldarixReport(eventId = "Taldarix_AccountBinding", eventParam = "OpenTaldarixUrl_Request")
    public void openWebURL(Context context, Uri uri, SDKRouterCallBack callBack) {
        String webUrl = uri.getQueryParameter("webUrl");
        // callBack is never invoked by this method.
        TaldarixApi.get().openUrl(webUrl);
    }
}
