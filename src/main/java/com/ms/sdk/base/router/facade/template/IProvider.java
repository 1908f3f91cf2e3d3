package com.ms.sdk.base.router.facade.template;

import android.content.Context;

/**
 * 插件提供者: SDK 启动时 load 一次, 其公开方法即路由的 action.
 */
public interface IProvider {

    void load(Context context);
}
