/*
 * Lazily built singleton around one AMapLocationClient set to one-shot mode. Callers queue
 * listeners with startLocation. The dispatcher hands the next fix to every queued listener and
 * empties the queue, so a listener hears one result at most. A failed start answers that listener
 * with null at once. destory drops the client and the queue, so a later startLocation builds a
 * fresh client.
 */
package com.ms.sdk.plugin.lbs;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.utils.ApplicationCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德定位: 每次 startLocation 定位一次, 结果交给此前所有等待中的监听, 之后它们不再收到.
 */
public class LbsEngine {
    private static final String TAG = "LbsEngine";
    private static LbsEngine instance;

    /**
     * Null until the first startLocation, and null again after destory.
     */
    private AMapLocationClient client;
    /**
     * Listeners waiting for the next fix. They are removed as soon as that fix is dispatched.
     */
    private final List<AMapLocationListener> listeners = new ArrayList<>();

    private final AMapLocationListener dispatcher = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Copies the queue and clears it first, so a listener that calls startLocation again
            // is queued for the next fix instead of this one.
            List<AMapLocationListener> waiting = new ArrayList<>(listeners);
            listeners.clear();
            for (AMapLocationListener listener : waiting) {
                listener.onLocationChanged(aMapLocation);
            }
        }
    };

    private LbsEngine() {
        // 高德定位 SDK 要求在创建 AMapLocationClient 之前告知隐私政策已展示且已同意
        AMapLocationClient.updatePrivacyShow(ApplicationCache.get(), true, true);
        AMapLocationClient.updatePrivacyAgree(ApplicationCache.get(), true);
    }

    /**
     * synchronized so that concurrent first calls build exactly one engine.
     */
    public static synchronized LbsEngine get() {
        if (instance == null) {
            instance = new LbsEngine();
        }
        return instance;
    }

    public void startLocation(AMapLocationListener listener) {
        try {
            if (client == null) {
                client = new AMapLocationClient(ApplicationCache.get());
                // One-shot mode, so each startLocation produces a single fix.
                client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
                client.setLocationListener(dispatcher);
            }
            // The listener is queued before startLocation, so a fix delivered from that call still
            // finds it.
            listeners.add(listener);
            client.startLocation();
        } catch (Exception e) {
            MSLog.e(TAG, "startLocation: " + e);
            listeners.remove(listener);
            listener.onLocationChanged(null);
        }
    }

    /**
     * Stops the client but leaves queued listeners waiting.
     */
    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * Queued listeners are dropped without being called back.
     */
    public void destory() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
        listeners.clear();
    }
}
