// Stand-in for the redeem-code server (module redeemcode): it holds only the codes given to
// hold(); a code it doesn't hold, or one already used, fails. Its page is a plain dialog with one
// text field, whose confirm redeems the typed code and whose cancel closes it without a code.
package com.ms.sdk.stubs.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.util.HashMap;
import java.util.Map;

public class RedeemStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;
    private static final Map<String, String> rewards = new HashMap<>();

    /** Gives the stand-in a code to hold, with its reward. */
    public static void hold(String code, String reward) {
        rewards.put(code, reward);
    }

    @Override
    public void load(Context context) {
        lastUri = null;
        rewards.clear();
    }

    public void nouiRedeemCode(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        redeem(uri.getQueryParameter("code"), callBack);
    }

    public void showRedeemCode(Activity activity, Uri uri, final SDKRouterCallBack callBack) {
        lastUri = uri;
        final EditText code = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Redeem code")
                .setView(code)
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redeem(code.getText().toString(), callBack);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFail(-1, "redeem page closed without a code", null);
                    }
                })
                .show();
    }

    private static void redeem(String code, SDKRouterCallBack callBack) {
        String reward = rewards.remove(code);
        if (reward == null) {
            callBack.onFail(-2, "invalid code: " + code, code);
        } else {
            callBack.onSuccess("redeemed " + code, reward);
        }
    }
}
