/*
 * Robolectric tests exercise MSUnityLBS across five areas: permission requests answered when the
 * Activity resumes, current-location lookups that return the simulated GPS fix, a nearby-player
 * search, caching of the fix on resume, and the customEventFlow reports sent to the log server.
 * Permissions and fixes are set through Robolectric shadows of the application and
 * LocationManager, and every lifecycle step goes through one ActivityController. Results that
 * arrive after the call returns are read with GameCallBack.await.
 */
package com.ms.sdk.plugin.unity.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.plugin.lbs.ReportEngine;
import com.ms.sdk.testing.GameCallBack;
import com.ms.sdk.stubs.LogIntake;
import com.ms.sdk.stubs.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSUnityLBSTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private final MSUnityLBS lbs = MSUnityLBS.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so tests can pause, resume and destroy the same Activity the bridge
     * was given.
     */
    private ActivityController<Activity> controller;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        MSUnityBase.setActivity(controller.get());
        StubServer.start();
        // ReportEngine.location is static, so a fix cached by an earlier test would otherwise
        // carry over.
        ReportEngine.location = "";
    }

    /**
     * A Location needs a provider name. simulateLocation hands the fix to the shadow
     * LocationManager so later lookups see it.
     */
    static void setFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @Test
    public void permissionIsAskedAndAnsweredOnResume() throws Exception {
        GameCallBack game = new GameCallBack();
        // No answer comes during the call itself. The first requested permission is expected to be
        // fine location.
        lbs.msld_RequestLbsPermissions("false", game);
        assertEquals(FINE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(game.codes.isEmpty());
        shadowOf(app).grantPermissions(FINE);
        // The answer is read on resume, so the grant has to come before pause and resume.
        controller.pause().resume();
        assertEquals(0, game.await().code);

        shadowOf(app).denyPermissions(FINE);
        lbs.msld_RequestLbsPermissions("true", game);
        controller.pause().resume();
        // codes keeps every result this callback received, so index 1 is the answer to the second
        // request. With permission denied it is -11002, and an alert dialog is showing.
        assertEquals(-11002, (int) game.codes.get(1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void currentLocationIsTheFix() throws Exception {
        shadowOf(app).grantPermissions(FINE);
        // With permission granted but no fix yet, the lookup gives -11001. The double-brace
        // subclass calls the method from its initializer so it can pass itself as the callback.
        assertEquals(-11001, new GameCallBack() {{ lbs.msld_CurrentLocation(this); }}.await().code);

        setFix(31.2304, 121.4737);
        GameCallBack game = new GameCallBack();
        lbs.msld_CurrentLocation(game);
        JsonObject location = JsonParser.parseString(game.await().data).getAsJsonObject();
        // A delta of 0 means the coordinates must come back exactly.
        assertEquals(31.2304, location.get("latitude").getAsDouble(), 0);
        assertEquals(121.4737, location.get("longitude").getAsDouble(), 0);
        assertEquals(0, location.get("errorCode").getAsInt());
    }

    @Test
    public void searchFindsTheOtherPlayer() throws Exception {
        GameCallBack game = new GameCallBack();
        lbs.msld_SearchNearPlayer("1000", "1", "10", "asc", game);
        // Without permission the search fails with -14001.
        assertEquals(-14001, game.await().code);

        shadowOf(app).grantPermissions(FINE);
        MSUnityChannel channel = MSUnityChannel.getInstance();
        // Two sign-ins each report a nearby fix. The search run after the second one expects only
        // wechat_1 in its list.
        channel.login("wechat", new GameCallBack());
        setFix(39.9087, 116.3975);
        new GameCallBack() {{ lbs.msld_CurrentLocation(this); }}.await();
        channel.login("wechat", new GameCallBack());
        setFix(39.9100, 116.3990);
        new GameCallBack() {{ lbs.msld_CurrentLocation(this); }}.await();
        // Delivery is confirmed by counting ReportEngine log lines. The main looper is idled each
        // pass so work posted to it can run, and the loop stops at two lines or after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowLog.getLogsForTag("ReportEngine").size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        game = new GameCallBack();
        lbs.msld_SearchNearPlayer("1000", "1", "10", "asc", game);
        JsonObject data = JsonParser.parseString(game.await().data).getAsJsonObject();
        assertEquals(1, data.get("total").getAsInt());
        assertEquals("wechat_1", data.getAsJsonArray("list").get(0).getAsJsonObject().get("playerId").getAsString());
    }

    @Test
    public void resumeCachesTheFixAndDestroyStopsLocating() throws Exception {
        shadowOf(app).grantPermissions(FINE);
        setFix(22.5431, 114.0579);
        // Resuming with permission and a fix caches it as the text "lat,lng", here
        // 22.5431,114.0579.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22.5431,114.0579", ReportEngine.location);

        GameCallBack game = new GameCallBack();
        lbs.msld_CurrentLocation(game);
        // Destroying the Activity before the lookup answers means that, even after idling, the
        // callback has received nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.codes.isEmpty());
    }

    @Test
    public void sdkLogReportsReachTheLogServer() throws Exception {
        LogIntake.EVENTS.clear();
        shadowOf(app).grantPermissions(FINE);
        // A permission request and then a location lookup, with no fix set, so the location step
        // reports a failure.
        new GameCallBack() {{ lbs.msld_RequestLbsPermissions("false", this); }}.await();
        new GameCallBack() {{ lbs.msld_CurrentLocation(this); }}.await();
        long end = System.currentTimeMillis() + 10000;
        // Waits for four events or ten seconds, and the list is checked only after that.
        while (LogIntake.EVENTS.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        List<String> events = new ArrayList<>();
        for (JsonObject event : LogIntake.EVENTS) {
            assertEquals("customEventFlow", event.get("event_name").getAsString());
            assertEquals("mssdk_lbs", event.get("EventId").getAsString());
            events.add(event.get("EventParam").getAsString() + ":" + event.get("EventParamValue").getAsString());
        }
        // Sorting makes the check independent of the order in which events arrived. Only
        // location_fail carries a value, onFailure, and the other three have empty values.
        Collections.sort(events);
        assertEquals(Arrays.asList("location_fail:onFailure", "location_requst:", "permission_requst:", "permission_success:"), events);
    }
}
