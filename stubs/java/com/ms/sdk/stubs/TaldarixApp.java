package com.ms.sdk.stubs;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ms.sdk.base.utils.ApplicationCache;
import com.taldarix.sdk.manager.SendManager;
import com.taldarix.sdk.model.media.AuthObject;
import com.taldarix.sdk.model.send.BaseReq;
import com.taldarix.sdk.model.send.SendAuth;
import com.taldarix.sdk.openapi.TaldarixApi;
import com.taldarix.sdk.view.activity.TaldarixEntryActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Taldarix app: not installed until install() puts its package in Robolectric's
 * package manager. answer() plays the app's side of the request the SDK last started it with and
 * answers through TaldarixEntryActivity: an authorization code made from the request (its user and
 * a hash of the request) or the share done, or the error the run asks for.
 */
public final class TaldarixApp {
    /** The user signed in to the app. */
    public static final String USER = "taldarix_user";

    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = TaldarixApi.APP_PACKAGE;
        shadowOf(ApplicationCache.get().getPackageManager()).installPackage(info);
    }

    /** errCode 0 does the request; -10002 is the user's cancel, -10003 no user signed in. */
    public static Intent answer(int errCode) {
        Intent request = shadowOf((Application) ApplicationCache.get()).getNextStartedActivity();
        BaseReq req = (BaseReq) request.getSerializableExtra(TaldarixApi.KEY_REQ);
        Intent answer = new Intent().setClassName(request.getStringExtra(TaldarixApi.KEY_CALLER), TaldarixEntryActivity.class.getName());
        answer.putExtra(SendManager.KEY_ERR_CODE, errCode);
        answer.putExtra(SendManager.KEY_ERR_MSG, errCode == 0 ? "ok" : errCode == -10002 ? "user cancel" : "not signed in");
        if (errCode == 0 && req instanceof SendAuth.Req) {
            AuthObject auth = (AuthObject) req.getMediaObject();
            answer.putExtra(SendManager.KEY_CODE, USER + "." + Integer.toHexString((auth.getGuildId() + "/" + auth.getInviteCode()).hashCode()));
        }
        Robolectric.buildActivity(TaldarixEntryActivity.class, answer).create();
        return request;
    }
}
