/*
 * Robolectric tests call each bridge singleton (pay, share, push, ad tracking, Aladdin, contacts,
 * redeem and questionnaire). Each checks the result delivered to a GameCallBack along with the
 * last Uri the matching class recorded. Within a test one callback is shared, so every assertion
 * reads the latest call's code, msg or data. Several cases rely on state carried from one call to
 * the next in the same test: a consumed order, a redeemed code, a cross ad already shown, or a
 * prior sign-in.
 */
package com.ms.sdk.plugin.unity.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.stubs.plugins.AdStub;
import com.ms.sdk.stubs.plugins.AladStub;
import com.ms.sdk.stubs.plugins.ContactsStub;
import com.ms.sdk.stubs.plugins.PayStub;
import com.ms.sdk.stubs.plugins.PushStub;
import com.ms.sdk.stubs.plugins.QuestionnaireStub;
import com.ms.sdk.stubs.plugins.RedeemStub;
import com.ms.sdk.stubs.plugins.ShareStub;
import com.ms.sdk.testing.GameCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge classes whose plugins are stand-ins, one call each, then their error paths. */
@RunWith(RobolectricTestRunner.class)
public class MSUnityPluginsTest {
    /**
     * JUnit builds a new test object for each test method, so this callback starts fresh in every
     * test.
     */
    private final GameCallBack game = new GameCallBack();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSUnityBase.setActivity(activity);
    }

    @Test
    public void payEndsUnpaidUnlessATestPaysThenTheOrderIsConsumedOnce() {
        MSUnityPay pay = MSUnityPay.getInstance();
        // Without PayStub.setPaid the payment ends with code -1 and data pay cancel.
        pay.productPayMethodID("r1", "o1", "60 gems", "gems", "a", "6", "p1", "wx", "http://n", "x", game);
        assertEquals(-1, game.code);
        assertEquals("pay cancel", game.data);
        Uri asked = PayStub.lastUri;
        assertEquals("/startPayByMethodId", asked.getPath());
        assertEquals("[{\"productId\":\"p1\",\"quantity\":1}]", asked.getQueryParameter("productList"));
        // The method id wx is sent as payIdentify.
        assertEquals("wx", asked.getQueryParameter("payIdentify"));

        PayStub.setPaid(true);
        pay.pay("r1", "o2", "60 gems", "gems", "a", "6", "http://n", "x", game);
        assertEquals("pay done", game.data);
        pay.orderConsumed("o2", game);
        assertEquals("consumed o2", game.data);
        // Consuming the same order a second time fails with -3, and the order number comes back as
        // data.
        pay.orderConsumed("o2", game);
        assertEquals(-3, game.code);
        assertEquals("o2", game.data);

        // Polling starts for player r1, and stopping it sets the recorded player back to null.
        pay.startOrderPollin("r1");
        assertEquals("r1", PayStub.pollingPlayer);
        pay.stopOrderPollin();
        assertNull(PayStub.pollingPlayer);
    }

    @Test
    public void shareReachesOnlyAnInstalledApp() {
        MSUnityShare share = MSUnityShare.getInstance();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // Only the wechat package is installed, so index 0 gives true and index 1 gives false. The
        // last query asked for qq by appName.
        assertTrue(share.detectInstall(0));
        assertFalse(share.detectInstall(1));
        assertEquals("qq", ShareStub.lastUri.getQueryParameter("appName"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 200 by 100 PNG is passed as the thumbnail, and the thumbnail that goes out is expected
        // to be 96 pixels wide.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        share.msldShareWebpage(0, 1, "http://g", "t", "d", png.toByteArray(), null, game);
        assertEquals("shared to wechat", game.msg);
        // thumbImage arrives as hex, two characters per byte. The loop parses each pair back into
        // a byte so BitmapFactory can decode the image.
        String hex = ShareStub.lastUri.getQueryParameter("thumbImage");
        byte[] thumb = new byte[hex.length() / 2];
        for (int i = 0; i < thumb.length; i++) {
            thumb[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        assertEquals(96, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        // With 1 as the second argument the scene sent is wechatTimeline.
        assertEquals("wechatTimeline", ShareStub.lastUri.getQueryParameter("scene"));

        // qq is not installed, so the image share fails with -2. The bytes are still sent as
        // lowercase hex, so {1, -1} becomes 01ff.
        share.msldShareImage(1, 0, new byte[]{1, -1}, null, game);
        assertEquals(-2, game.code);
        assertEquals("qq not installed", game.msg);
        assertEquals("01ff", ShareStub.lastUri.getQueryParameter("image"));
    }

    @Test
    public void pushSetsTheAliasOfThisDevice() {
        MSUnityPush push = MSUnityPush.getInstance();
        // The registration id is expected to be reg- plus the Android id, and the push token that
        // id, a colon and the alias.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        push.msld_SetAlias("hero", game);
        assertEquals("hero", PushStub.lastUri.getQueryParameter("alias"));
        push.msld_RegistrationID(game);
        assertEquals("reg-a1", game.data);
        assertEquals("reg-a1:hero", push.msld_GetPushToken());
    }

    @Test
    public void adEventsReachTheTrackerAsSent() {
        MSUnityADTrack ad = MSUnityADTrack.getInstance();
        ad.reportADPurchase("r1", 6.5f, game);
        assertEquals("tracked purchase", game.msg);
        JsonObject data = JsonParser.parseString(game.data).getAsJsonObject();
        // The float 6.5f is sent as the text 6.5.
        assertEquals("6.5", data.get("amount").getAsString());
        ad.reportADLevel(7, game);
        // Level 7 goes out as the set_level parameter.
        assertEquals("7", AdStub.lastUri.getQueryParameter("set_level"));
    }

    @Test
    public void aladdinGiftTimeFollowsTheCrossAd() {
        MSUnityAladdin alad = MSUnityAladdin.getInstance();
        // Gift status fails with -2 until the cross ad view has been shown.
        alad.msld_queryGiftStatus(game);
        assertEquals(-2, game.code);
        alad.msld_showCrossADView(game);
        alad.msld_queryGiftStatus(game);
        assertEquals(0, game.code);
        alad.msld_registerPickupGift(game);
        assertEquals("gift listener registered", game.msg);
        assertEquals("/registerPickUpGiftListener", AladStub.lastUri.getPath());
    }

    @Test
    public void contactsFollowTheReadContactsPermission() {
        MSUnityContact contact = MSUnityContact.getInstance();
        ShadowApplication application = shadowOf(activity.getApplication());
        application.grantPermissions(Manifest.permission.READ_CONTACTS);
        // The trailing 1 is passed on as isConfirmDialog. With the permission granted, data is 1.
        contact.msld_RequestReadContactPermisssion(game, "1");
        assertEquals("1", game.data);
        assertEquals("1", ContactsStub.lastUri.getQueryParameter("isConfirmDialog"));
        contact.msld_RequestContactList(game);
        // With no contacts the list is an empty JSON array.
        assertEquals("[]", game.data);

        application.denyPermissions(Manifest.permission.READ_CONTACTS);
        contact.msld_RequestReadContactPermisssion(game, "1");
        // With the permission denied the result is -18001 and data is 0.
        assertEquals(-18001, game.code);
        assertEquals("0", game.data);
    }

    @Test
    public void redeemTakesOnlyAHeldCodeOnce() {
        MSUnityRedeem redeem = MSUnityRedeem.getInstance();
        // After hold, GIFT1 redeems once for 100 gems, and a second use fails with -2.
        RedeemStub.hold("GIFT1", "100 gems");
        redeem.msld_RedeemDirect("GIFT1", game);
        assertEquals("100 gems", game.data);
        redeem.msld_RedeemDirect("GIFT1", game);
        assertEquals(-2, game.code);
        assertEquals("GIFT1", RedeemStub.lastUri.getQueryParameter("code"));
    }

    @Test
    public void showRedeemRedeemsTheCodeTypedIntoThePage() throws Exception {
        RedeemStub.hold("GIFT2", "50 gems");
        MSUnityRedeem.getInstance().msld_ShowRedeem(game);
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(page).getView()).setText("GIFT2");
        page.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result comes after the click, so it is awaited.
        assertEquals("50 gems", game.await().data);
        assertEquals(0, game.code);
    }

    @Test
    public void questionnaireOpensForTheSignedInPlayer() {
        MSUnityQuestionnaire questionnaire = MSUnityQuestionnaire.getInstance();
        // The questionnaire stays disabled until a player has signed in through the channel.
        assertFalse(questionnaire.isQuestionEnabled());
        MSUnityChannel.getInstance().login("guest", game);
        assertTrue(questionnaire.isQuestionEnabled());

        questionnaire.showQuestionEnabled("3", "600", "7", "guest_1", "s1", "r1", "e", "http://q/s", game);
        assertEquals("questionnaire opened", game.msg);
        // data is the given URL with a query appended, and level, serverId, roleId and extra are
        // read from what QuestionnaireStub last received.
        assertTrue(game.data.startsWith("http://q/s?"));
        Uri asked = QuestionnaireStub.lastUri;
        assertEquals("3", asked.getQueryParameter("level"));
        assertEquals("s1", asked.getQueryParameter("serverId"));
        assertEquals("r1", asked.getQueryParameter("roleId"));
        assertEquals("e", asked.getQueryParameter("extra"));
    }
}
