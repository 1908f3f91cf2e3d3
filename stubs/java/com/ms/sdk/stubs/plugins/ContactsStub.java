// Stand-in for the contacts plugin (module contacts): the permission is the app's real
// READ_CONTACTS state; the friends are the phone's contacts, read only with that permission.
package com.ms.sdk.stubs.plugins;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.util.ArrayList;
import java.util.List;

public class ContactsStub implements IProvider {
    public static final int CODE_DENIED = -18001;
    /** What the stand-in was last asked. */
    public static Uri lastUri;

    @Override
    public void load(Context context) {
        lastUri = null;
    }

    public void requestPermission(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (granted(context)) {
            callBack.onSuccess("permission granted", true);
        } else {
            callBack.onFail(CODE_DENIED, "permission denied", null);
        }
    }

    public void getPlatformFriends(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (!granted(context)) {
            callBack.onFail(CODE_DENIED, "permission denied", null);
            return;
        }
        List<String> friends = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                friends.add(cursor.getString(0));
            }
            cursor.close();
        }
        callBack.onSuccess("friends", friends);
    }

    private static boolean granted(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
}
