package com.ms.sdk.base.event.lifecycles;

import android.app.Activity;

/**
 * 插件关心的 Activity 生命周期, 注册到 MsldLifecycleListener 后收到.
 */
public abstract class MsldLifecycles {

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
