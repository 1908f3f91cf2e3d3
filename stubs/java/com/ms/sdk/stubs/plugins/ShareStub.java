// Stand-in for the social apps' share SDKs (module share: WeChat, QQ, Weibo): an app counts as
// installed only when its package is in the package manager; sharing to one that isn't fails.
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;

    @Override
    public void load(Context context) {
        lastUri = null;
    }

    public Object isInstall(Context context, Uri uri) {
        lastUri = uri;
        return installed(context, uri.getQueryParameter("appName"));
    }

    public void image(Context context, Uri uri, SDKRouterCallBack callBack) {
        String image = uri.getQueryParameter("image");
        long size = image == null ? 0 : new File(image).exists() ? new File(image).length() : image.length() / 2;
        share(context, uri, app(uri.getQueryParameter("scene")), "image", size, callBack);
    }

    public void webpage(Context context, Uri uri, SDKRouterCallBack callBack) {
        share(context, uri, app(uri.getQueryParameter("scene")), uri.getQueryParameter("webpageUrl"), thumbSize(uri), callBack);
    }

    public void miniProgram(Context context, Uri uri, SDKRouterCallBack callBack) {
        share(context, uri, "wechat", uri.getQueryParameter("userName") + uri.getQueryParameter("path"), thumbSize(uri), callBack);
    }

    public void launchminiProgram(Context context, Uri uri, SDKRouterCallBack callBack) {
        share(context, uri, "wechat", uri.getQueryParameter("userName") + uri.getQueryParameter("path"), 0, callBack);
    }

    private static long thumbSize(Uri uri) {
        String thumb = uri.getQueryParameter("thumbImage");
        return thumb == null ? 0 : thumb.length() / 2;
    }

    private static String app(String scene) {
        if (scene == null) {
            return null;
        }
        return scene.startsWith("wechat") ? "wechat" : scene.startsWith("qq") ? "qq" : scene;
    }

    private static boolean installed(Context context, String app) {
        String packageName = "qq".equals(app) ? "com.tencent.mobileqq" : "weibo".equals(app) ? "com.sina.weibo" : "com.tencent.mm";
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void share(Context context, Uri uri, String app, String content, long bytes, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (app == null || !installed(context, app)) {
            callBack.onFail(-2, app == null ? "no share scene" : app + " not installed", null);
            return;
        }
        Map<String, Object> shared = new HashMap<>();
        shared.put("app", app);
        shared.put("content", content);
        shared.put("bytes", bytes);
        callBack.onSuccess("shared to " + app, shared);
    }
}
