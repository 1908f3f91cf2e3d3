/*
 * Robolectric tests that call MSLDSDK.action and syncAction with routes of the form echo/<method>,
 * which reach EchoProvider. They check how params become query values on the Uri the provider
 * receives, which context a method taking an Activity accepts, and what unknown routes and null
 * callbacks produce.
 */
package com.ms.sdk.base.router.sdk;

import android.app.Activity;
import android.net.Uri;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.core.callback.MSLDCallback;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDKRouterTest {

    static class Result extends MSLDCallback {
        /**
         * Starting at MIN_VALUE lets an assertion tell a callback that never ran apart from
         * success (0) or a failure code.
         */
        int code = Integer.MIN_VALUE;
        String msg;
        Object data;

        @Override
        public void onSuccess(String msg, Object data) {
            this.code = 0;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public void onFail(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    @Test
    public void paramsReachTheRegisteredProviderOnTheUri() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // A space and an ampersand check that values are encoded so they round-trip through the
        // query unchanged.
        params.put("text", "a b&c");
        params.put("count", 5);
        // The map, the list and the JSONArray are each expected to arrive as JSON text.
        params.put("map", Collections.singletonMap("k", "v"));
        params.put("list", Arrays.asList("x", "y"));
        params.put("array", new JSONArray("[\"u\"]"));
        // A null entry is expected to be left out of the query entirely.
        params.put("none", null);
        Result result = new Result();

        MSLDSDK.action(ApplicationCache.get(), "echo/echo", params, result);

        assertEquals("echo", result.msg);
        Uri uri = (Uri) result.data;
        assertEquals("a b&c", uri.getQueryParameter("text"));
        assertEquals("5", uri.getQueryParameter("count"));
        assertEquals("{\"k\":\"v\"}", uri.getQueryParameter("map"));
        assertEquals("[\"x\",\"y\"]", uri.getQueryParameter("list"));
        assertEquals("[\"u\"]", uri.getQueryParameter("array"));
        assertNull(uri.getQueryParameter("none"));
        // syncAction returns what EchoProvider.sync returns, and the last path segment of that Uri
        // is the action name.
        assertEquals("sync", ((Uri) MSLDSDK.syncAction(ApplicationCache.get(), "echo/sync", null)).getLastPathSegment());
    }

    @Test
    public void activityActionsTakeTheActivityOnly() {
        Result withActivity = new Result();
        MSLDSDK.action(Robolectric.buildActivity(Activity.class).setup().get(), "echo/onActivity", null, withActivity);
        Result withApplication = new Result();
        MSLDSDK.action(ApplicationCache.get(), "echo/onActivity", null, withApplication);

        assertEquals("activity", withActivity.msg);
        // The same route fails with CODE_NO_ROUTE when given an application context, so the
        // Activity parameter type is part of the match.
        assertEquals(SDKRouter.CODE_NO_ROUTE, withApplication.code);
    }

    @Test
    public void unknownRoutesFailAndSyncGivesNull() {
        Result module = new Result();
        MSLDSDK.action(ApplicationCache.get(), "nowhere/echo", null, module);
        Result action = new Result();
        MSLDSDK.action(ApplicationCache.get(), "echo/nothing", null, action);

        assertEquals(SDKRouter.CODE_NO_ROUTE, module.code);
        assertEquals(SDKRouter.CODE_NO_ROUTE, action.code);
        // The failure message is expected to name the route that was not found.
        assertTrue(action.msg.contains("echo/nothing"));
        assertNull(MSLDSDK.syncAction(ApplicationCache.get(), "nowhere/sync", null));
        // echo/echo exists but takes a callback, so the synchronous call is expected to find
        // nothing and return null.
        assertNull(MSLDSDK.syncAction(ApplicationCache.get(), "echo/echo", null));
        // Null callbacks must be tolerated on both the failing and the succeeding routes.
        MSLDSDK.action(ApplicationCache.get(), "nowhere/echo", null, null);
        MSLDSDK.action(ApplicationCache.get(), "echo/echo", null, null);
    }
}
