/*
 * Robolectric tests check what MSUnitySdk returns to the game: the config JSON, the SDK version
 * and the custom config, including the empty string returned when the Activity or the cached
 * application is missing. They also check that EnableDebug switches SDKRouter log lines on and
 * off. tearDown turns debug off so the setting held by the singleton does not carry into other
 * tests.
 */
package com.ms.sdk.plugin.unity.impl;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.base.utils.ApplicationCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MSUnitySdkTest {

    @After
    public void tearDown() {
        MSUnitySdk.getInstance().EnableDebug(false);
    }

    @Test
    public void sdkInfoReachesTheGame() {
        MSUnitySdk sdk = MSUnitySdk.getInstance();
        // With a null Activity, getConfig returns an empty string.
        MSUnityBase.setActivity(null);
        assertEquals("", sdk.getConfig());
        MSUnityBase.setActivity(Robolectric.buildActivity(Activity.class).setup().get());

        JsonObject config = JsonParser.parseString(sdk.getConfig()).getAsJsonObject();
        assertEquals("100001", config.get("appId").getAsString());
        assertTrue(config.get("msHost").getAsString().startsWith("http://127.0.0.1:"));
        // The version comes back as a JSON string, quotes included.
        assertEquals("\"3.2.0\"", sdk.getSdkVersion());
        assertEquals("{}", sdk.getCustomConfig().trim());

        Context application = ApplicationCache.get();
        // With ApplicationCache cleared, getCustomConfig returns an empty string. The application
        // is restored straight after so later tests still have it.
        ApplicationCache.set(null);
        assertEquals("", sdk.getCustomConfig());
        ApplicationCache.set(application);
    }

    @Test
    public void enableDebugSwitchesTheDebugLines() {
        MSUnitySdk sdk = MSUnitySdk.getInstance();
        sdk.EnableDebug(true);
        sdk.getSdkVersion();
        assertFalse(ShadowLog.getLogsForTag("SDKRouter").isEmpty());

        // The log is cleared so only lines from the next call count.
        ShadowLog.clear();
        sdk.EnableDebug(false);
        sdk.getSdkVersion();
        assertTrue(ShadowLog.getLogsForTag("SDKRouter").isEmpty());
    }
}
