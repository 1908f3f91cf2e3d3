/*
 * Robolectric tests drive MSUnityTaldarix, and the taldarix routes of MSLDSDK.action, against
 * TaldarixApp and TaldarixServer. They cover install detection, enterComplete, bind and queryBind,
 * image and link shares, auth, opening a zone or web page, log reports, and how app error codes
 * become SDK codes. Calls that go through the app stay pending until the test calls
 * TaldarixApp.answer with a result code, so the answer must come after the bridge call and before
 * the callback is read. Sign-in runs through the channelProxy/login route and gives the player
 * wechat_1 that bind passes.
 */
package com.ms.sdk.plugin.unity.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.stubs.LogIntake;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.stubs.TaldarixApp;
import com.ms.sdk.stubs.TaldarixServer;
import com.ms.sdk.testing.GameCallBack;
import com.taldarix.sdk.model.media.LinkObject;
import com.taldarix.sdk.model.send.BaseReq;
import com.taldarix.sdk.openapi.TaldarixApi;
import com.taldarix.sdk.view.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSUnityTaldarixTest {
    private final MSUnityTaldarix taldarix = MSUnityTaldarix.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSUnityBase.setActivity(activity);
        StubServer.start();
    }

    /**
     * Wraps MSLDSDK.action so a route's result reaches a GameCallBack through CallBackUtil, the
     * same way the bridge's results do, with success reported as code 0.
     */
    private GameCallBack route(String path, Map<String, Object> params) {
        final GameCallBack game = new GameCallBack();
        MSLDSDK.action(activity, path, params, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object obj) {
                CallBackUtil.onCallBack(0, msg, obj, game);
            }

            @Override
            public void onFail(int code, String msg, Object obj) {
                CallBackUtil.onCallBack(code, msg, obj, game);
            }
        });
        return game;
    }

    private void signIn() {
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", "wechat");
        route("channelProxy/login", params);
    }

    private GameCallBack bind(int appAnswer) {
        GameCallBack game = new GameCallBack();
        // Starts the bind request and then answers it at once with the given code, so callers read
        // the callback afterwards.
        taldarix.msld_bind("[\"http://api\"]", "[\"club1\"]", "wechat_1", "http://verify", "g1", "i1", game);
        TaldarixApp.answer(appAnswer);
        return game;
    }

    private Intent started() {
        // Returns the next Intent started through the application, so each call consumes one.
        return shadowOf((Application) activity.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void isInstalledOnceTheAppIs() {
        assertFalse(taldarix.msld_isInstalled());
        TaldarixApp.install();
        assertTrue(taldarix.msld_isInstalled());
    }

    @Test
    public void enterCompleteRecordsThePlayerAndServer() throws Exception {
        GameCallBack game = new GameCallBack();
        taldarix.msld_enterComplete("[]", "s1", game);
        // Before sign-in, enterComplete fails with -11005.
        assertEquals(-11005, game.code);

        signIn();
        game = new GameCallBack();
        taldarix.msld_enterComplete("[\"http://api\"]", "s1", game);
        assertEquals("enter completed", game.await().msg);
        // TaldarixServer records the entered server under the player id.
        assertEquals("s1", TaldarixServer.ENTERED.get("wechat_1"));
    }

    @Test
    public void bindSavesTheBindingThatQueryReadsBack() throws Exception {
        signIn();
        GameCallBack game = new GameCallBack();
        taldarix.msld_enterComplete("[]", "s1", game);
        game.await();
        game = new GameCallBack();
        // With the app not installed, bind fails with -12003.
        taldarix.msld_bind("[]", "[\"club1\"]", "wechat_1", "http://verify", "g1", "i1", game);
        assertEquals(-12003, game.code);

        TaldarixApp.install();
        assertEquals("binding success", bind(0).await().msg);
        game = new GameCallBack();
        taldarix.msld_queryBind("s1", "club1", game);
        JSONObject binding = new JSONObject(game.await().data);
        assertEquals(0, game.code);
        assertEquals(TaldarixApp.USER, binding.getString("platformOpenId"));
        assertEquals("s1", binding.getString("serverId"));
        // The binding read back has no platformType field.
        assertFalse(binding.has("platformType"));
        game = new GameCallBack();
        taldarix.msld_queryBind("s1", "club2", game);
        // A club with no binding gives an empty platformOpenId rather than an error.
        assertEquals("", new JSONObject(game.await().data).getString("platformOpenId"));

        Map<String, Object> params = new HashMap<>();
        // An apiUrls value that is not a JSON array fails with -11001 and the message parameter
        // abnormal.
        params.put("apiUrls", "not a json array");
        game = route("taldarix/bind", params);
        TaldarixApp.answer(0);
        assertEquals(-11001, game.code);
        assertEquals("parameter abnormal", game.msg);
    }

    @Test
    public void sharesGoThroughTheApp() {
        TaldarixApp.install();
        GameCallBack game = new GameCallBack();
        taldarix.msld_shareImage("g1", "i1", "look", "http://img", game);
        TaldarixApp.answer(0);
        taldarix.msld_shareImage("g1", "i1", "look", new byte[]{0x0A, (byte) 0xFF}, game);
        TaldarixApp.answer(0);
        taldarix.msld_shareWebUrl("g1", "i1", "look", "http://img", "http://link", game);
        TaldarixApp.answer(0);
        taldarix.msld_shareWebUrl("g1", "i1", "look", new byte[]{1}, "http://link", game);
        // answer returns the Intent sent to the app. The media object in its request holds the
        // one-byte image as hex 01.
        LinkObject link = (LinkObject) ((BaseReq) TaldarixApp.answer(0).getSerializableExtra(TaldarixApi.KEY_REQ)).getMediaObject();
        assertEquals("01", link.getImage());
        assertEquals("http://link", link.getLink());
        // Four shares produce four results, each code 0, in order.
        assertEquals("[0, 0, 0, 0]", game.codes.toString());
        assertEquals("share success", game.msg);

        taldarix.msld_shareImage("g1", "i1", "look", "http://img", game);
        // An app result of -10002 becomes -23001.
        TaldarixApp.answer(-10002);
        assertEquals(-23001, game.code);
    }

    @Test
    public void authRouteGivesTheAppsCode() {
        TaldarixApp.install();
        GameCallBack game = route("taldarix/auth", null);
        TaldarixApp.answer(0);
        assertEquals("auth success", game.msg);
        // The auth data starts with the app user followed by a dot.
        assertTrue(game.data.startsWith(TaldarixApp.USER + "."));
    }

    @Test
    public void zoneOpensInTheAppWhenInstalledElseOnTheWeb() {
        taldarix.msld_openZone("s1", "c1", new GameCallBack());
        // Without the app, WebActivity opens with the zone URL.
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebActivity.KEY_URL).endsWith("zone?serverId=s1&channelId=c1"));

        TaldarixApp.install();
        taldarix.msld_openZone("s1", "c1", new GameCallBack());
        Intent app = started();
        assertEquals(TaldarixApi.APP_PACKAGE, app.getPackage());
        // With the app installed, an Intent goes to the app package with the zone link as its
        // data.
        assertEquals("rmst4o://zone?serverId=s1&channelId=c1", app.getDataString());

        taldarix.msld_openWebUrl("http://page", new GameCallBack());
        assertEquals("http://page", started().getStringExtra(WebActivity.KEY_URL));
    }

    @Test
    public void taldarixReportsReachTheLogServer() throws Exception {
        LogIntake.EVENTS.clear();
        taldarix.msld_openWebUrl("http://page", new GameCallBack());
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds for the first report to reach the log server.
        while (LogIntake.EVENTS.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        String event = LogIntake.EVENTS.get(0).toString();
        // The first event carries both Taldarix_AccountBinding and OpenTaldarixUrl_Request.
        assertTrue(event, event.contains("Taldarix_AccountBinding") && event.contains("OpenTaldarixUrl_Request"));
    }

    @Test
    public void appErrorsBecomeSdkCodes() throws Exception {
        GameCallBack game = new GameCallBack();
        taldarix.msld_shareImage("g1", "i1", "look", "http://img", game);
        // Without the app, the share fails with -12003 before the app is involved.
        assertEquals(-12003, game.code);
        TaldarixApp.install();
        taldarix.msld_shareImage("g1", "i1", "look", "http://img", game);
        TaldarixApp.answer(-10003);
        // For a share, -10003 becomes -11005. bind instead passes -10003 through unchanged and
        // turns -10002 into -23001.
        assertEquals(-11005, game.code);

        signIn();
        assertEquals(-23001, bind(-10002).code);
        assertEquals(-10003, bind(-10003).code);
    }
}
