package com.ms.sdk.api;

import android.app.Application;

import com.ms.sdk.base.event.lifecycles.MsldLifecycleListener;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;

/**
 * Starts the SDK when the app starts (named in the manifest; a game's own Application extends it).
 */
public class MSLDApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationCache.set(this);
        registerActivityLifecycleCallbacks(MsldLifecycleListener.get());
        SDKRouter.getInstance().init(this);
    }
}
