/*
 * Drives the update plugin by action name through MSLDSDK.action and adapts MSLDCallback into
 * GameCallBack with CallBackUtil. That way answers arrive as code, msg and data, just as the game
 * sees them. One test asks the local server for a resource's url and md5, and also checks the 404
 * for an unknown type. The other plants apk, library and asset files, sets up an activity, and
 * checks which of those files the start-up clean-up removes.
 */
package com.ms.sdk.plugin.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.impl.CallBackUtil;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.stubs.UpdateServer;
import com.ms.sdk.testing.GameCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateProviderTest {

    private static GameCallBack checkResource(String type) throws Exception {
        final GameCallBack game = new GameCallBack();
        // resourceType is the only parameter passed to the action.
        MSLDSDK.action(ApplicationCache.get(), "update/checkResource", Collections.<String, Object>singletonMap("resourceType", type), new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                // Success is reported as code 0 and failure with the plugin's own code, so a test
                // reads both from GameCallBack.code.
                CallBackUtil.onCallBack(0, msg, data, game);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                CallBackUtil.onCallBack(code, msg, data, game);
            }
        });
        return game.await();
    }

    @Test
    public void checkResourceAnswersUrlAndMd5OfTheType() throws Exception {
        StubServer.start();
        UpdateServer.putResource("config", "{}".getBytes("UTF-8"));
        JsonObject resource = JsonParser.parseString(checkResource("config").data).getAsJsonObject();
        assertTrue(resource.get("resourceUrl").getAsString().endsWith("/update/file/config"));
        assertEquals("99914b932bd37a50b983c5e7c90ae93b", resource.get("resourceMd5").getAsString());

        // An unknown type comes back through onFail with code 404.
        assertEquals(404, checkResource("nothing").code);
    }

    @Test
    public void resumeClearsGameApksAndTheAppCaches() throws Exception {
        Context app = ApplicationCache.get();
        // Gives the app an empty meta-data Bundle before the activity is started.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = new Bundle();
        File games = new File(app.getExternalCacheDir(), "games");
        File apk = new File(games, "old.apk");
        File kept = new File(games, "sub/inner.apk");
        File appLib = new File(app.getApplicationInfo().dataDir, "app_lib");
        File asset = new File(app.getApplicationInfo().dataDir, "assets/a/b.txt");
        // createNewFile returns false for a file left from an earlier run, so the assert ensures
        // every file is new.
        for (File file : new File[]{apk, kept, new File(appLib, "lib.so"), asset}) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }

        // Setting up an activity takes it through resume, which starts the clean-up.
        Robolectric.buildActivity(Activity.class).setup();
        // The clean-up finishes off the test thread, so the loop waits for app_lib to empty, for
        // at most 5 s (500 × 10 ms).
        for (int i = 0; i < 500 && appLib.list().length > 0; i++) {
            Thread.sleep(10);
        }
        // Only the apk directly in games goes; the one in sub stays. app_lib is emptied but kept,
        // and assets loses even its subfolder.
        assertFalse(apk.exists());
        assertTrue(kept.exists());
        assertArrayEquals(new String[0], appLib.list());
        assertArrayEquals(new String[0], asset.getParentFile().getParentFile().list());
    }
}
