/*
 * One shared listener that keeps a copy-on-write list of MsldLifecycles. register skips an
 * instance already present. Only resume and destroy are forwarded, to each registered lifecycle in
 * registration order; the other callbacks do nothing.
 */
package com.ms.sdk.base.event.lifecycles;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 挂在 Application 上, 把 Activity 生命周期转给每个注册的 MsldLifecycles.
 */
public class MsldLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private static final MsldLifecycleListener INSTANCE = new MsldLifecycleListener();

    /**
     * Copy-on-write lets a lifecycle register during a dispatch loop without a
     * ConcurrentModificationException; the running loop keeps iterating the old snapshot.
     */
    private final List<MsldLifecycles> lifecycles = new CopyOnWriteArrayList<>();

    public static MsldLifecycleListener get() {
        return INSTANCE;
    }

    public void register(MsldLifecycles lifecycle) {
        // contains compares with equals, so a lifecycle registered twice is still called once per
        // event.
        if (!lifecycles.contains(lifecycle)) {
            lifecycles.add(lifecycle);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (MsldLifecycles lifecycle : lifecycles) {
            lifecycle.onResume(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (MsldLifecycles lifecycle : lifecycles) {
            lifecycle.onDestroy(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
