/*
 * Robolectric tests check that MSUnityDlog's reporting calls arrive as JSON events at a local log
 * server. The events carry shared device, model, session and time zone fields, and player and
 * character fields follow login and logout. Setup starts StubServer and empties LogIntake.EVENTS,
 * so each test sees only its own events. Events are not there the moment a call returns, so the
 * received helper polls the list until a matching event appears or ten seconds pass.
 */
package com.ms.sdk.plugin.unity.impl;

import android.app.Activity;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.stubs.LogIntake;
import com.ms.sdk.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MSUnityDlogTest {

    private final MSUnityDlog dlog = MSUnityDlog.getInstance();

    @Before
    public void setUp() throws Exception {
        MSUnityBase.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        StubServer.start();
        // Clearing before each test keeps an event from an earlier test from satisfying received.
        LogIntake.EVENTS.clear();
    }

    /** Waits (10 s at most) for the event whose key has the value. */
    private static JsonObject received(String key, String value) throws InterruptedException {
        // The deadline is wall-clock time. Each pass rescans the whole list, so an event already
        // present returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (JsonObject event : LogIntake.EVENTS) {
                JsonElement element = event.get(key);
                // Events without the key are skipped. getAsString compares as text, so a numeric
                // field matches its string form.
                if (element != null && value.equals(element.getAsString())) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        // fail throws an AssertionError, so the return below is never reached. Java still needs it
        // because it cannot tell that fail never returns.
        fail("the log server got no event with " + key + "=" + value);
        return null;
    }

    @Test
    public void bothFamiliesReachTheLogServerWithTheCommonParams() throws Exception {
        // The Android id is set before the router init so that device_id is expected to read
        // device-7.
        Settings.Secure.putString(ApplicationCache.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        SDKRouter.getInstance().init(ApplicationCache.get());
        HashMap<String, String> taps = new HashMap<>();
        taps.put("scene", "shop");

        // Arguments are positional: 50 comes back as iMoney and 150 as AfterMoney, and the others
        // are not checked.
        dlog.msldReportMoneyFlowEvent(50, 3, 1, 2, 10, 4, 150, "x");
        // The taps map is expected back as the nested ext_map object.
        dlog.msld_ItemFlow("role-1", "potion", "i9", 8, 2, "drop", "boss", 1, 3, "rare", taps);

        JsonObject money = received("event_name", "moneyFlow");
        JsonObject item = received("event_name", "itemFlow");
        // Both event families must carry the same common fields.
        for (JsonObject event : new JsonObject[]{money, item}) {
            assertEquals("100001", event.get("game_id").getAsString());
            assertEquals("device-7", event.get("device_id").getAsString());
            assertEquals("robolectric", event.get("model").getAsString());
            assertFalse(event.get("session_id").getAsString().isEmpty());
            assertTrue(event.get("time_zone").getAsString().contains("#"));
        }
        // One session id spans both events.
        assertEquals(money.get("session_id"), item.get("session_id"));
        assertEquals(50, money.get("iMoney").getAsInt());
        assertEquals(150, money.get("AfterMoney").getAsInt());
        assertEquals("potion", item.get("iGoodsType").getAsString());
        assertEquals("shop", item.getAsJsonObject("ext_map").get("scene").getAsString());
    }

    @Test
    public void eventsCarryThePlayerBetweenLoginAndLogout() throws Exception {
        // The calls are made in order without waiting between them. The fields expected later show
        // that each event takes the player and character state current when it was reported.
        dlog.msld_PlayerLogin("player-1");
        dlog.msld_CustomEventFlow("afterLogin", "p", "v", null);
        dlog.msld_CharacterLogin("zone-2", "role-3", "Hero", 12, 4, null);
        dlog.msld_CustomEventFlow("afterRole", "p", "v", null);
        dlog.msld_PlayerLogout();
        dlog.msld_CustomEventFlow("afterLogout", "p", "v", null);

        JsonObject login = received("EventId", "afterLogin");
        assertEquals("player-1", login.get("player_id").getAsString());
        JsonObject role = received("EventId", "afterRole");
        assertEquals("player-1", role.get("player_id").getAsString());
        assertEquals("role-3", role.get("character_id").getAsString());
        assertEquals(12, role.get("character_level").getAsInt());
        assertEquals("zone-2", role.get("zone_id").getAsString());
        // The logout event itself still carries the player who is leaving.
        assertEquals("player-1", received("event_name", "logoutEvent").get("player_id").getAsString());
        JsonObject logout = received("EventId", "afterLogout");
        // After logout both ids are empty strings, not absent fields.
        assertEquals("", logout.get("player_id").getAsString());
        assertEquals("", logout.get("character_id").getAsString());
    }
}
