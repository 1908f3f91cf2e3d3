/*
 * Robolectric tests drive the shared MSUnityChannel through three cases: a sign-in, pay, consume
 * and sign-out round, an unpaid payment that triggers a delayed redraw, and an isSupport query.
 * Each case checks what reaches the GameCallBack and the last Uri that ChannelStub recorded. Each
 * test first gives MSUnityBase a freshly set-up Activity, because the channel reads its Activity
 * from there and is not handed one. Sign-in state is read back through the router path
 * login/getPlayerId, so channel calls and MSLDSDK.syncAction have to agree.
 */
package com.ms.sdk.plugin.unity.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.stubs.plugins.ChannelStub;
import com.ms.sdk.stubs.plugins.PayStub;
import com.ms.sdk.testing.GameCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSUnityChannelTest {
    private final MSUnityChannel channel = MSUnityChannel.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the Activity through create, start and resume, so it has a window whose
        // decor view the redraw test can watch.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSUnityBase.setActivity(activity);
    }

    /**
     * Only the order number and the callback vary between calls. The fixed product id p1 is what
     * the first test later finds inside the productList query parameter.
     */
    private void pay(String orderNo, GameCallBack game) {
        channel.pay("0", "p1", "gem", "6", null, "r1", orderNo, "cp", "60 gems", "gems", "alipay", "a", "http://n", "x", game);
    }

    @Test
    public void channelSignsInPaysAndSignsOut() {
        // The player id is null before any sign-in, so the later non-null value shows that login
        // stored it.
        assertNull(MSLDSDK.syncAction(activity, "login/getPlayerId", null));
        GameCallBack game = new GameCallBack();
        channel.login("wechat", game);
        assertEquals(0, game.code);
        // The expected player id is the login type with _1 appended, so wechat gives wechat_1.
        assertEquals("{\"loginType\":\"wechat\",\"playerId\":\"wechat_1\"}", game.data);
        // The last Uri the channel sent after sign-in has the path showFloatView.
        assertEquals("/showFloatView", ChannelStub.lastUri.getPath());
        assertEquals("wechat_1", MSLDSDK.syncAction(activity, "login/getPlayerId", null));
        assertTrue(channel.isSupportLogout());

        // Without this the pay call ends unpaid, as the second test shows.
        PayStub.setPaid(true);
        pay("o1", game);
        assertEquals("pay done", game.msg);
        // The single product p1 goes out as a JSON list with quantity 1.
        assertEquals("[{\"productId\":\"p1\",\"quantity\":1}]", ChannelStub.lastUri.getQueryParameter("productList"));
        channel.orderConsumed("o1", game);
        assertEquals("consumed o1", game.data);

        channel.logout(game);
        assertEquals("logout wechat_1", game.msg);
        // Logout clears the id, so the router answers null again.
        assertNull(MSLDSDK.syncAction(activity, "login/getPlayerId", null));
    }

    @Test
    public void unpaidPayCancelsAndRedraws() {
        View decor = activity.getWindow().getDecorView();
        // The main looper is idled first so draws still pending from setup run. The flag is then
        // cleared so that only a redraw caused by pay counts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(decor).clearWasInvalidated();
        GameCallBack game = new GameCallBack();
        pay("o2", game);
        assertEquals(-1, game.code);
        assertEquals("pay cancel", game.data);
        // The redraw is posted with a delay rather than done at once. Only after 500 ms of looper
        // time has it run.
        assertFalse(shadowOf(decor).wasInvalidated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(decor).wasInvalidated());
    }

    @Test
    public void isSupportWithNoAnswerIsFalse() {
        // A key with no answer gives false, and the key is sent as the query parameter key.
        assertFalse(channel.isSupport("pay"));
        assertEquals("pay", ChannelStub.lastUri.getQueryParameter("key"));
    }
}
