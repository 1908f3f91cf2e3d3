/*
 * Robolectric tests for LbsLogic. One calls its private getUriParams through reflection to check
 * query parsing. The other runs a nearby search through the Unity bridge against StubServer, with
 * a cached location and then without one.
 */
package com.ms.sdk.plugin.lbs;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import com.ms.sdk.plugin.unity.impl.MSUnityBase;
import com.ms.sdk.plugin.unity.impl.MSUnityChannel;
import com.ms.sdk.plugin.unity.impl.MSUnityLBS;
import com.ms.sdk.stubs.StubServer;
import com.ms.sdk.testing.GameCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LbsLogicTest {

    @Test
    public void uriParamsParseAsTheCommentSays() throws Exception {
        // The method is private and static, so reflection opens it and invokes it with a null
        // receiver.
        Method getUriParams = LbsLogic.class.getDeclaredMethod("getUriParams", Uri.class);
        getUriParams.setAccessible(true);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("a", "1");
        expected.put("c d", "x+y");
        expected.put("e", "f=g");
        // Expected parsing: b= (empty value) and =2 (empty key) are dropped, c%20d=x%2By decodes
        // to "c d" → "x+y", and e=f=g splits at the first '=' only.
        assertEquals(expected, getUriParams.invoke(null, Uri.parse("msld://lbs/searchNearby?a=1&b=&=2&c%20d=x%2By&e=f=g")));
        // A null Uri is expected to give an empty map.
        assertEquals(new LinkedHashMap<String, String>(), getUriParams.invoke(null, (Uri) null));
    }

    @Test
    public void searchReusesTheCachedLocationElseAFailedFixEndsIt() throws Exception {
        // Needs an Activity, a running StubServer, the fine location permission and a logged-in
        // guest before searching.
        MSUnityBase.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MSUnityChannel.getInstance().login("guest", new GameCallBack());

        // With a location already cached, the search is expected to succeed with code 0.
        ReportEngine.location = "-33.8688,151.2093";
        GameCallBack game = new GameCallBack();
        MSUnityLBS.getInstance().msld_SearchNearPlayer("500", "1", "10", "asc", game);
        assertEquals(0, game.await().code);

        ReportEngine.location = "";
        game = new GameCallBack();
        MSUnityLBS.getInstance().msld_SearchNearPlayer("500", "1", "10", "asc", game);
        // With an empty cached location, the test expects the search to end with -11001.
        assertEquals(-11001, game.await().code);
    }
}
