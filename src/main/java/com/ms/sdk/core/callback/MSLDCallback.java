package com.ms.sdk.core.callback;

import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

/**
 * 桥接层交给 MSLDSDK 的回调.
 */
public abstract class MSLDCallback implements SDKRouterCallBack {
}
