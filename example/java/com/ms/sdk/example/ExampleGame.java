package com.ms.sdk.example;

import android.app.Activity;
import android.os.Looper;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;
import com.ms.sdk.plugin.unity.impl.MSUnityBase;
import com.ms.sdk.plugin.unity.impl.MSUnityChannel;
import com.ms.sdk.plugin.unity.impl.MSUnitySdk;
import com.ms.sdk.plugin.unity.impl.MSUnityTaldarix;
import com.ms.sdk.plugin.unity.impl.MSUnityUpdate;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.stubs.TaldarixApp;
import com.ms.sdk.stubs.UpdateServer;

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
        updateSession();
        taldarixSession(activity);
    }

    /** The server holds a newer build of the game; the game asks whether to update. */
    private void updateSession() throws Exception {
        UpdateServer.publish(2, "1.1.0", 0, "the game, build 2".getBytes("UTF-8"));
        System.out.println("msld_CheckUpdate:");
        MSUnityUpdate.getInstance().msld_CheckUpdate(PRINT);
        settle(1000);
    }

    /** Signs in, enters a server, binds the player to the Taldarix app's user and queries it. */
    private void taldarixSession(Activity activity) throws Exception {
        MSUnityChannel.getInstance().login("wechat", PRINT);
        String playerId = (String) MSLDSDK.syncAction(activity, "login/getPlayerId", null);
        MSUnityTaldarix taldarix = MSUnityTaldarix.getInstance();
        System.out.println("taldarix isInstalled: " + taldarix.msld_isInstalled());
        TaldarixApp.install();
        System.out.println("taldarix isInstalled: " + taldarix.msld_isInstalled());
        System.out.println("taldarix enterComplete:");
        taldarix.msld_enterComplete("[]", "s1", PRINT);
        settle(500);
        System.out.println("taldarix bind:");
        taldarix.msld_bind("[]", "[\"club1\"]", playerId, "http://verify", "g1", "i1", PRINT);
        TaldarixApp.answer(0);
        settle(500);
        System.out.println("taldarix queryBind:");
        taldarix.msld_queryBind("s1", "club1", PRINT);
        settle(500);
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
