package com.ms.sdk.example;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ms.sdk.plugin.unity.callback.IMsCallBack;
import com.ms.sdk.plugin.unity.impl.MSUnityBase;
import com.ms.sdk.plugin.unity.impl.MSUnityChannel;
import com.ms.sdk.plugin.unity.impl.MSUnityLBS;
import com.ms.sdk.plugin.unity.impl.MSUnitySdk;
import com.ms.sdk.plugin.unity.impl.MSUnityUpdate;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.stubs.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        lbsSession();
    }

    /** The server holds a newer build of the game; the game asks whether to update. */
    private void updateSession() throws Exception {
        UpdateServer.publish(2, "1.1.0", 0, "the game, build 2".getBytes("UTF-8"));
        System.out.println("msld_CheckUpdate:");
        MSUnityUpdate.getInstance().msld_CheckUpdate(PRINT);
        settle(1000);
    }

    /** Location permission, the current location (the fix set on the simulated GPS) and a nearby search. */
    private void lbsSession() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MSUnityLBS lbs = MSUnityLBS.getInstance();
        System.out.println("msld_RequestLbsPermissions:");
        lbs.msld_RequestLbsPermissions("true", PRINT);
        settle(300);
        // two players sign in in turn, each gets its location (which reports it), the second searches
        for (String player : new String[]{"guest", "wechat"}) {
            MSUnityChannel.getInstance().login(player, null);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(player.equals("guest") ? 30.2741 : 30.2790);
            fix.setLongitude(120.1551);
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
            System.out.println("msld_CurrentLocation (" + player + "):");
            lbs.msld_CurrentLocation(PRINT);
            settle(500);
        }
        System.out.println("msld_SearchNearPlayer:");
        lbs.msld_SearchNearPlayer("5000", "1", "10", "asc", PRINT);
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
