package com.ms.sdk.example;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;
import com.ms.sdk.plugin.unity.impl.MSUnityBase;
import com.ms.sdk.plugin.unity.impl.MSUnityDlog;
import com.ms.sdk.plugin.unity.impl.MSUnitySdk;
import com.ms.sdk.stubs.LogIntake;
import com.ms.sdk.stubs.StubServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part: a real Activity handed to the bridge, the stand-in server started, and
 * a short session of bridge calls whose results are printed as the game receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    private static final IMsCallBack PRINT = new IMsCallBack() {
        @Override
        public void onCallBack(int code, String msg, String data) {
            System.out.println("  -> code=" + code + " msg=" + msg + " data=" + data);
        }
    };

    @Test
    public void session() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSUnityBase.setActivity(activity);
        StubServer.start();

        MSUnitySdk sdk = MSUnitySdk.getInstance();
        sdk.EnableDebug(false);
        System.out.println("getConfig: " + sdk.getConfig());
        System.out.println("getSdkVersion: " + sdk.getSdkVersion());
        System.out.println("getCustomConfig: " + sdk.getCustomConfig());

        dlogSession();
    }

    /** Reports a custom event and a money flow, and prints what the log server received. */
    private void dlogSession() throws InterruptedException {
        LogIntake.EVENTS.clear();
        HashMap<String, String> taps = new HashMap<>();
        taps.put("scene", "tutorial");
        MSUnityDlog dlog = MSUnityDlog.getInstance();
        dlog.msld_CustomEventFlow("tutorial_step", "step", "3", taps);
        dlog.msld_MoneyFlow("role-1", 150, 50, "quest", "daily", 1, "gold", taps);
        settle(1000);
        for (JsonObject event : LogIntake.EVENTS) {
            System.out.println("log server received: " + event);
        }
    }

    /** Lets the SDK's answers, which come back on the main thread, reach the game. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
