/*
 * Robolectric tests of the shared ParamMannager. They check how init fields, business fields,
 * login state and an ExtensionBean merge into one JSON log, how NumberString serializes, the
 * time_zone format, and that merge and logout clear state.
 */
package com.ms.sdk.plugin.dlog.mannager;

import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.base.gson.custom.MSGson;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.plugin.dlog.modle.ExtensionBean;
import com.ms.sdk.plugin.dlog.modle.NumberString;
import com.ms.sdk.plugin.dlog.modle.PlayerLoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParamMannagerTest {

    /**
     * A singleton, so state such as init values and login carries from one test into the next.
     * Each test sets up what it asserts.
     */
    private final ParamMannager params = ParamMannager.getInstance();

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void callerBuildsALogFromCommonAndBusinessFields() {
        // Of the init arguments, the test checks only that "g1" appears as game_id and "oaid-1" as
        // oaid.
        params.init(ApplicationCache.get(), "g1", "key", "c1", "d1", "3.2.0", "oaid-1");
        Map<String, Object> business = new HashMap<>();
        business.put("server", "s1");
        // The business game_id is expected to lose to the init value "g1", so common fields win
        // over business fields.
        business.put("game_id", "overwritten");
        params.setBusinessBaseFields(business);
        params.loginLogic().login("p1", "o1", "u1", "co1", new PlayerLoginBean("0"));
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("stage", 5);

        // Expects the bean's log_type and the entries of its log map at the top level, with no
        // log_map key left.
        JsonObject log = json(params.merge(new ExtensionBean("battle", logMap, null)));

        assertEquals("g1", log.get("game_id").getAsString());
        assertEquals("oaid-1", log.get("oaid").getAsString());
        assertEquals("s1", log.get("server").getAsString());
        assertEquals("p1", log.get("player_id").getAsString());
        assertEquals("u1", log.get("uid").getAsString());
        assertEquals("battle", log.get("log_type").getAsString());
        assertEquals(5, log.get("stage").getAsInt());
        assertFalse(log.has("log_map"));
        assertTrue(params.loginLogic().isLogin());
        assertEquals(Build.MODEL, params.cacheParam().getModel());
        assertTrue(params.cacheParam().getMemory() > 0);
    }

    @Test
    public void numberStringIsWrittenAsNumberOnlyWhenItIsOne() {
        Map<String, Object> values = new LinkedHashMap<>();
        // NumberString is written as a JSON number only for numeric text without a leading zero,
        // and the text is kept as given, so -1.50 keeps its trailing zero.
        values.put("int", NumberString.create("12"));
        values.put("decimal", NumberString.create("-1.50"));
        values.put("leadingZero", NumberString.create("007"));
        values.put("text", NumberString.create("gold"));
        // A null NumberString is expected to be omitted, which is why the expected JSON has no
        // "none" key.
        values.put("none", NumberString.create(null));

        assertEquals("{\"int\":12,\"decimal\":-1.50,\"leadingZero\":\"007\",\"text\":\"gold\"}",
                MSGson.newGson().toJson(values));
    }

    @Test
    public void timeZoneIsIdShortHoursAndOffsetSeconds() {
        TimeZone before = TimeZone.getDefault();
        try {
            // The format is id#GMT±whole hours#offset seconds. For +05:30 the hours part shows 5
            // and the seconds are 5.5 × 3600 = 19800; for -03:00 they are -3 × 3600 = -10800.
            String[][] cases = {{"GMT+05:30", "GMT+05:30#GMT+5#19800"}, {"GMT-03:00", "GMT-03:00#GMT-3#-10800"},
                    {"UTC", "UTC#UTC#0"}};
            for (String[] zone : cases) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone[0]));
                // init runs again after each default zone change before merge reads time_zone.
                params.init(ApplicationCache.get(), "g", "k", "c", "d", "v", null);
                assertEquals(zone[1], json(params.merge(null)).get("time_zone").getAsString());
            }
        } finally {
            // Restores the default time zone so that other tests see the original zone.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void mergeClearsTheLogMapAndLogoutClearsThePlayer() {
        ExtensionBean bean = new ExtensionBean("t", Collections.singletonMap("lifted", "yes"), null);
        assertEquals("yes", json(params.merge(bean)).get("lifted").getAsString());
        // merge lifts the bean's map to the top level and then sets it to null on the bean, so the
        // second merge has no "lifted".
        assertNull(bean.getLog_map());
        assertFalse(json(params.merge(bean)).has("lifted"));

        params.loginLogic().login("p1", "o1", "u1", "co1", new PlayerLoginBean("0"));
        params.loginLogic().addCharacterParams("r1", "Hero", "9", "2", "z1");
        params.loginLogic().logout();
        JsonObject log = json(params.merge(null));
        for (String key : new String[]{"player_id", "open_id", "uid", "channel_open_id", "character_id",
                "character_name", "zone_id"}) {
            // After logout, each player and character field is expected as an empty string, not
            // absent.
            assertEquals(key, "", log.get(key).getAsString());
        }
        // Unlike the fields above, these two keys are expected to be dropped entirely.
        assertFalse(log.has("character_level") || log.has("vip_level"));
        assertFalse(params.loginLogic().isLogin());
    }
}
