package com.ms.sdk.testing;

import android.os.Looper;

import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's side of the bridge in tests: records every answer, and waits for answers that come
 * back on the main thread from the SDK's background work.
 */
public class GameCallBack implements IMsCallBack {
    public final List<Integer> codes = new ArrayList<>();
    public final List<String> msgs = new ArrayList<>();
    public final List<String> datas = new ArrayList<>();
    public int code;
    public String msg;
    public String data;

    @Override
    public void onCallBack(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        codes.add(code);
        msgs.add(msg);
        datas.add(data);
    }

    /** Runs the main looper until an answer arrives (10 s at most). */
    public GameCallBack await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (codes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("the game got no answer", codes.isEmpty());
        return this;
    }
}
