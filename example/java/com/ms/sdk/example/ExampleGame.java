/*
 * Runs as a Robolectric test that acts as a game. It builds an Activity, hands it to the Unity
 * bridge, starts StubServer, then calls the bridge classes in a fixed order of sessions: update,
 * plugins, location, log and Taldarix. Each synchronous return value is printed directly, and each
 * asynchronous result goes through the shared PRINT callback. Answers reach the game on the main
 * looper, so every asynchronous call is followed by settle, which idles that looper for a set
 * time. Without settle, the callbacks would not print before the next session starts.
 */
package com.ms.sdk.example;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;
import com.ms.sdk.plugin.unity.impl.MSUnityADTrack;
import com.ms.sdk.plugin.unity.impl.MSUnityAladdin;
import com.ms.sdk.plugin.unity.impl.MSUnityBase;
import com.ms.sdk.plugin.unity.impl.MSUnityChannel;
import com.ms.sdk.plugin.unity.impl.MSUnityLBS;
import com.ms.sdk.plugin.unity.impl.MSUnityContact;
import com.ms.sdk.plugin.unity.impl.MSUnityDlog;
import com.ms.sdk.plugin.unity.impl.MSUnityPay;
import com.ms.sdk.plugin.unity.impl.MSUnityPush;
import com.ms.sdk.plugin.unity.impl.MSUnityQuestionnaire;
import com.ms.sdk.plugin.unity.impl.MSUnityRedeem;
import com.ms.sdk.plugin.unity.impl.MSUnitySdk;
import com.ms.sdk.plugin.unity.impl.MSUnityShare;
import com.ms.sdk.plugin.unity.impl.MSUnityTaldarix;
import com.ms.sdk.plugin.unity.impl.MSUnityUpdate;
import com.ms.sdk.stubs.LogIntake;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.stubs.TaldarixApp;
import com.ms.sdk.stubs.UpdateServer;
import com.ms.sdk.stubs.plugins.RedeemStub;

import java.util.HashMap;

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

    /**
     * Used by every asynchronous call here. It only prints code, message and data, and nothing in
     * the test asserts, so results are judged by reading the output.
     */
    private static final IMsCallBack PRINT = new IMsCallBack() {
        @Override
        public void onCallBack(int code, String msg, String data) {
            System.out.println("  -> code=" + code + " msg=" + msg + " data=" + data);
        }
    };

    @Test
    public void session() throws Exception {
        // setup() takes the Activity through create, start and resume, so the bridge receives one
        // that is already resumed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Activity is set and the server started before the first bridge call below.
        MSUnityBase.setActivity(activity);
        StubServer.start();

        MSUnitySdk sdk = MSUnitySdk.getInstance();
        sdk.EnableDebug(false);
        System.out.println("getConfig: " + sdk.getConfig());
        System.out.println("getSdkVersion: " + sdk.getSdkVersion());
        System.out.println("getCustomConfig: " + sdk.getCustomConfig());
        updateSession();
        standInPluginsSession(activity);
        lbsSession();
        dlogSession();
        taldarixSession(activity);
    }

    /** The server holds a newer build of the game; the game asks whether to update. */
    private void updateSession() throws Exception {
        UpdateServer.publish(2, "1.1.0", 0, "the game, build 2".getBytes("UTF-8"));
        System.out.println("msld_CheckUpdate:");
        MSUnityUpdate.getInstance().msld_CheckUpdate(PRINT);
        // The update check answers asynchronously; one second of idling gives its callback time to
        // print before the next session starts.
        settle(1000);
    }

    /** Signs in, enters a server, binds the player to the Taldarix app's user and queries it. */
    private void taldarixSession(Activity activity) throws Exception {
        System.out.println("channel login:");
        MSUnityChannel.getInstance().login("wechat", PRINT);
        // Runs after the wechat login above and is routed synchronously, so the id belongs to that
        // player; it is cast to String and later passed to msld_bind.
        String playerId = (String) MSLDSDK.syncAction(activity, "login/getPlayerId", null);
        MSUnityTaldarix taldarix = MSUnityTaldarix.getInstance();
        // isInstalled is printed before and after TaldarixApp.install() so the output shows both
        // states.
        System.out.println("taldarix isInstalled: " + taldarix.msld_isInstalled());
        TaldarixApp.install();
        System.out.println("taldarix isInstalled: " + taldarix.msld_isInstalled());
        System.out.println("taldarix enterComplete:");
        taldarix.msld_enterComplete("[]", "s1", PRINT);
        settle(500);
        System.out.println("taldarix bind:");
        taldarix.msld_bind("[]", "[\"club1\"]", playerId, "http://verify", "g1", "i1", PRINT);
        // answer is called only after msld_bind has been issued, and settle then lets the
        // resulting callback reach PRINT.
        TaldarixApp.answer(0);
        settle(500);
        System.out.println("taldarix queryBind:");
        taldarix.msld_queryBind("s1", "club1", PRINT);
        settle(500);
    }

    /** One call of each bridge class whose plugin is a stand-in (stubs/.../plugins). */
    private void standInPluginsSession(Activity activity) {
        // A device has an Android id, which the push service registers; Robolectric's has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        MSUnityChannel channel = MSUnityChannel.getInstance();
        System.out.println("channel login:");
        // Signs in as guest before the channel pay and productPay calls below.
        channel.login("guest", PRINT);
        System.out.println("channel isSupportSwitchAccount: " + channel.isSupportSwitchAccount());
        System.out.println("channel pay:");
        channel.pay("0", "gem60", "60 gems", "6", null, "role1", "order1", "cp", "60 gems", "Gems", "alipay", "", "", "", PRINT);
        System.out.println("pay productPay:");
        MSUnityPay.getInstance().productPay("role1", "order2", "60 gems", "Gems", "", "6", "gem60", "", "", PRINT);
        System.out.println("share detectInstall(WeChat): " + MSUnityShare.getInstance().detectInstall(0));
        System.out.println("share msldShareImage to WeChat:");
        // Shares a three-byte image to target 0, the same target whose install state was printed
        // on the line above.
        MSUnityShare.getInstance().msldShareImage(0, 0, new byte[]{1, 2, 3}, null, PRINT);
        System.out.println("push msld_RegistrationID:");
        MSUnityPush.getInstance().msld_RegistrationID(PRINT);
        System.out.println("ad reportADLevel:");
        MSUnityADTrack.getInstance().reportADLevel(3, PRINT);
        System.out.println("aladdin msld_showCrossADView:");
        MSUnityAladdin.getInstance().msld_showCrossADView(PRINT);
        System.out.println("contact msld_RequestReadContactPermisssion:");
        MSUnityContact.getInstance().msld_RequestReadContactPermisssion(PRINT, "1");
        System.out.println("redeem msld_RedeemDirect:");
        // hold registers the code WELCOME before msld_RedeemDirect asks for it with the same code.
        RedeemStub.hold("WELCOME", "100 gems");
        MSUnityRedeem.getInstance().msld_RedeemDirect("WELCOME", PRINT);
        System.out.println("questionnaire isQuestionEnabled: " + MSUnityQuestionnaire.getInstance().isQuestionEnabled());
    }

    /** Reports a custom event and a money flow, and prints what the log server received. */
    private void dlogSession() throws InterruptedException {
        // EVENTS is cleared first, so the loop below prints only what this session reported.
        LogIntake.EVENTS.clear();
        HashMap<String, String> taps = new HashMap<>();
        taps.put("scene", "tutorial");
        MSUnityDlog dlog = MSUnityDlog.getInstance();
        // The same taps map is passed to both reports, so both carry scene=tutorial.
        dlog.msld_CustomEventFlow("tutorial_step", "step", "3", taps);
        dlog.msld_MoneyFlow("role-1", 150, 50, "quest", "daily", 1, "gold", taps);
        // Reporting is asynchronous; EVENTS is read only after a second of idling.
        settle(1000);
        for (JsonObject event : LogIntake.EVENTS) {
            System.out.println("log server received: " + event);
        }
    }

    /** Location permission, the current location (the fix set on the simulated GPS) and a nearby search. */
    private void lbsSession() throws InterruptedException {
        // The permission is granted on the shadow application first, so the request below finds it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MSUnityLBS lbs = MSUnityLBS.getInstance();
        System.out.println("msld_RequestLbsPermissions:");
        lbs.msld_RequestLbsPermissions("true", PRINT);
        settle(300);
        // two players sign in in turn, each gets its location (which reports it), the second searches
        for (String player : new String[]{"guest", "wechat"}) {
            // A null callback means the login result is not printed; only the location output
            // follows.
            MSUnityChannel.getInstance().login(player, null);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Example: guest sits at latitude 30.2741 and wechat at 30.2790, both at longitude
            // 120.1551. The difference is 0.0049 degrees of latitude, about 545 m.
            fix.setLatitude(player.equals("guest") ? 30.2741 : 30.2790);
            fix.setLongitude(120.1551);
            // The fix is placed on the shadow LocationManager before msld_CurrentLocation is
            // called, so it is in place when the location is read.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
            System.out.println("msld_CurrentLocation (" + player + "):");
            lbs.msld_CurrentLocation(PRINT);
            settle(500);
        }
        System.out.println("msld_SearchNearPlayer:");
        // Runs after both players have reported, so the wechat player's search has the guest's
        // location to find.
        lbs.msld_SearchNearPlayer("5000", "1", "10", "asc", PRINT);
        settle(500);
    }

    /** Lets the SDK's answers, which come back on the main thread, reach the game. */
    static void settle(long millis) throws InterruptedException {
        // The loop runs until a wall-clock deadline. Each pass runs the tasks queued on the paused
        // main looper, then sleeps 20 ms so background threads can post more; for example,
        // settle(500) makes at most about 25 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
