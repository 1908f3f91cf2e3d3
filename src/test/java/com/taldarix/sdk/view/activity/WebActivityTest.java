/*
 * Tests WebActivity, which opens the URL given in its intent in a WebView with refresh, close,
 * back and forward controls. Pages come from the local server under msHost + /taldarix/web/.
 * Robolectric's WebView loads nothing, so the tests announce each finished page through the
 * activity's own WebViewClient. After each one, drain waits for the SDK's single pool and then
 * runs the main looper. The arrows' clickable state and the loaded URL are then checked against
 * that history. Other tests check that a slow page does not block the caller, and that an apk link
 * ends with the installer.
 */
package com.taldarix.sdk.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.testing.Installer;
import com.taldarix.sdk.utils.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private String web;
    private WebActivity activity;
    private WebView webView;
    private ShadowWebView shadow;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // msHost is where StubServer listens, so the pages under /taldarix/web/ come from it.
        web = MSLDSDK.syncAction(null, "coreData/getMsHost", null) + "/taldarix/web/";
        activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.KEY_URL, web + "p1")).setup().get();
        webView = activity.findViewById(activity.getid("wv_content"));
        shadow = shadowOf(webView);
    }

    private void finished(String page) throws Exception {
        // The page is reported as finished by calling the client's callback directly, since no
        // real load happens.
        shadow.getWebViewClient().onPageFinished(webView, web + page);
        drain();
    }

    /** Waits for the SDK's single pool, then runs what it handed to the main thread. */
    private static void drain() throws Exception {
        // get() returns once this empty task has run; on a pool that runs one task at a time in
        // submission order, every earlier task is done by then.
        ThreadUtils.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // Then runs whatever that work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String id) {
        activity.findViewById(activity.getid(id)).performClick();
    }

    @Test
    public void opensThePageWithRefreshAndClose() {
        // The activity appends ?from=sdk to the URL it was given.
        assertEquals(web + "p1?from=sdk", shadow.getLastLoadedUrl());
        click("iv_refresh");
        assertEquals(1, shadow.getReloadInvocations());
        click("iv_close");
        assertTrue(activity.isFinishing());

        // Without a URL extra the activity finishes as soon as it is set up.
        WebActivity empty = Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void backAndForwardFollowTheFinishedPages() throws Exception {
        finished("p1");
        // With one finished page there is nothing to go back to.
        assertFalse(activity.findViewById(activity.getid("iv_left")).isClickable());
        finished("p2");
        finished("p3");
        // Back from p3 loads the page finished before it, p2.
        click("iv_left");
        assertEquals(web + "p2", shadow.getLastLoadedUrl());
        // Finishing p2 moves the position to its middle entry, so both arrows become clickable.
        finished("p2");
        assertTrue(activity.findViewById(activity.getid("iv_left")).isClickable());
        assertTrue(activity.findViewById(activity.getid("iv_right")).isClickable());
        click("iv_right");
        assertEquals(web + "p3", shadow.getLastLoadedUrl());
        finished("p3");
        assertFalse(activity.findViewById(activity.getid("iv_right")).isClickable());
        // The back key follows the same history as the left arrow instead of closing the activity.
        activity.onBackPressed();
        assertEquals(web + "p2", shadow.getLastLoadedUrl());
    }

    @Test
    public void aPageWhoseAddressStartsAnotherKeepsItsOwnPlace() throws Exception {
        // The address ending "p1" is a prefix of the one ending "p12". When p12 finishes again
        // after going back, it must take its own first entry, not p1's, leaving only forward
        // possible.
        finished("p12");
        finished("p1");
        click("iv_left");
        finished("p12");
        assertFalse(activity.findViewById(activity.getid("iv_left")).isClickable());
        assertTrue(activity.findViewById(activity.getid("iv_right")).isClickable());
    }

    @Test
    public void aPageThatAnswersSlowlyLeavesTheMainThreadFree() throws Exception {
        // Backlog 1 and no accept(): a connection is queued but never answered, so a request to
        // this port hangs.
        final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closes the socket after 3 s even if the test stops early.
                    Thread.sleep(3000);
                    silent.close();
                } catch (Exception ignored) {
                }
            }
        }).start();
        long start = System.nanoTime();
        shadow.getWebViewClient().onPageFinished(webView, "http://127.0.0.1:" + silent.getLocalPort() + "/slow");
        // onPageFinished must return within 1 s, so any request for the page is not made on the
        // calling thread.
        assertTrue(System.nanoTime() - start < 1000000000L);
        // Closing makes the pending background request end, so drain does not wait on it.
        silent.close();
        drain();
    }

    @Test
    public void apkLinkOffersTheDownload() throws Exception {
        // Same host with /web/ swapped for /download/, which the server answers with a fixed apk
        // body.
        String apk = web.replace("/web/", "/download/") + "taldarix.apk";
        WebViewClient client = shadow.getWebViewClient();
        // true means the WebView does not load the link itself; a dialog asks first.
        assertTrue(client.shouldOverrideUrlLoading(webView, apk));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        // Expects exactly the bytes that the /taldarix/download/ handler serves.
        Installer.assertHandedTo(activity.getApplication(), "stand-in Taldarix APK".getBytes("UTF-8"));
    }
}
