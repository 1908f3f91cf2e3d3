// Stand-in for the payment plugin (modules PluginPay and payment): no billing service runs here.
// Every pay page ends unpaid (cancelled) unless a test calls setPaid(true).
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.core.callback.MSLDPayCallback;

import java.util.HashSet;
import java.util.Set;

public class PayStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;
    /** The player whose orders are being polled, null when polling is stopped. */
    public static String pollingPlayer;
    private static boolean paid;

    private final Set<String> paidOrders = new HashSet<>();

    /** Only tests call this: the pay page then ends paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void load(Context context) {
        paid = false;
        lastUri = null;
        pollingPlayer = null;
        paidOrders.clear();
    }

    public void showChargePage(Context context, Uri uri, SDKRouterCallBack callBack) {
        pay(uri, callBack);
    }

    public void startPayByMethodId(Context context, Uri uri, SDKRouterCallBack callBack) {
        pay(uri, callBack);
    }

    private void pay(Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (!paid) {
            callBack.onFail(MSLDPayCallback.CODE_CANCEL, "pay cancel", null);
            return;
        }
        paidOrders.add(uri.getQueryParameter("mchOrderNo"));
        callBack.onSuccess("paid " + uri.getQueryParameter("pay_price"), null);
    }

    public void reportComsumed(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        String orderNo = uri.getQueryParameter("orderNo");
        if (paidOrders.remove(orderNo)) {
            callBack.onSuccess("consumed " + orderNo, null);
        } else {
            callBack.onFail(-3, "order not paid: " + orderNo, orderNo);
        }
    }

    public void startOrderPollin(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        pollingPlayer = uri.getQueryParameter("playerId");
        callBack.onSuccess("polling " + pollingPlayer, null);
    }

    public void stopOrderPollin(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        pollingPlayer = null;
        callBack.onSuccess("polling stopped", null);
    }
}
