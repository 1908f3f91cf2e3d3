/*
 * Tests the Unity bridge's update calls, msld_CheckUpdate and msld_Update, against builds
 * published on the local StubServer. setUp gives the bridge a fresh activity, starts the server
 * and reads the installed versionCode. Each test then publishes one build relative to that
 * versionCode. Some tests assert the JSON answer of the check. Others follow the download through
 * to the installer hand-off, or confirm that a build whose bytes no longer match is refused and
 * removed. Both helpers wait for the callback through GameCallBack.await.
 */
package com.ms.sdk.plugin.unity.impl;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.plugin.update.manager.UpdateManager;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.stubs.UpdateServer;
import com.ms.sdk.testing.GameCallBack;
import com.ms.sdk.testing.Installer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSUnityUpdateTest {
    private Application app;
    /**
     * The installed app's versionCode; a build published at current + 1 counts as newer, and one
     * at current does not.
     */
    private int current;

    @Before
    public void setUp() throws Exception {
        MSUnityBase.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // Returns at once when the server is already running, so each test can call it.
        StubServer.start();
        app = (Application) ApplicationCache.get();
        current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /**
     * Unlike checkUpdate, leaves the answer's code unchecked so a test can assert a failure code.
     */
    private GameCallBack update() throws Exception {
        GameCallBack game = new GameCallBack();
        MSUnityUpdate.getInstance().msld_Update(game);
        return game.await();
    }

    private JsonObject checkUpdate() throws Exception {
        GameCallBack game = new GameCallBack();
        MSUnityUpdate.getInstance().msld_CheckUpdate(game);
        assertEquals(0, game.await().code);
        // The answer's data is a JSON string; the tests only read its fields.
        return JsonParser.parseString(game.data).getAsJsonObject();
    }

    @Test
    public void checkUpdateAnswersOnlyANewerBuild() throws Exception {
        // The third argument 1 is the mode for which forceUpdate comes back true;
        // forceUpdateIsTrueOnlyForOne covers mode 2.
        UpdateServer.publish(current + 1, "2.0", 1, "build".getBytes("UTF-8"));
        JsonObject answer = checkUpdate();
        assertTrue(answer.get("update").getAsBoolean());
        assertTrue(answer.get("url").getAsString().startsWith("http://127.0.0.1:"));
        assertTrue(answer.get("forceUpdate").getAsBoolean());
        assertEquals("New version 2.0", answer.get("updateTips").getAsString());
        // "build" is 5 bytes in UTF-8, so the traffic tip reports 5.
        assertEquals("Download 5 bytes", answer.get("trafficTips").getAsString());
        assertEquals("bda0f2db", answer.get("crcValue").getAsString());
        assertEquals("b0da275520918e23dd615e2a747528f1", answer.get("pkgCheckMd5").getAsString());

        // Same versionCode as installed: not newer, so there is no update and the url is empty.
        // forceUpdate is false even though the mode is still 1.
        UpdateServer.publish(current, "1.0", 1, "build".getBytes("UTF-8"));
        answer = checkUpdate();
        assertEquals("", answer.get("url").getAsString());
        assertFalse(answer.get("update").getAsBoolean());
        assertFalse(answer.get("forceUpdate").getAsBoolean());
    }

    @Test
    public void forceUpdateIsTrueOnlyForOne() throws Exception {
        UpdateServer.publish(current + 1, "2.0", 2, "build".getBytes("UTF-8"));
        JsonObject answer = checkUpdate();
        assertTrue(answer.get("update").getAsBoolean());
        assertFalse(answer.get("forceUpdate").getAsBoolean());
    }

    @Test
    public void updateHandsTheVerifiedPackageToTheInstaller() throws Exception {
        byte[] apk = "build 2".getBytes("UTF-8");
        UpdateServer.publish(current + 1, "2.0", 0, apk);
        assertEquals(0, update().code);
        Installer.assertHandedTo(app, apk);
    }

    @Test
    public void aPackageThatFailsItsChecksumIsNotInstalled() throws Exception {
        byte[] apk = "build 3".getBytes("UTF-8");
        UpdateServer.publish(current + 1, "3.0", 0, apk);
        apk[0]++; // the served file no longer matches the published md5
        GameCallBack game = update();

        assertEquals(UpdateManager.CODE_DOWNLOAD_FAIL, game.code);
        assertTrue(game.msg.startsWith("md5 mismatch"));
        // No activity was started, so nothing reached the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The update folder must exist and be empty, meaning the rejected download was removed. A
        // missing folder gives null from list() and fails as well.
        assertArrayEquals(new String[0], new File(app.getExternalCacheDir(), "update").list());
    }
}
