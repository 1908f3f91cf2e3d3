/*
 * Result callback for routed actions; failures carry a code such as CODE_NO_ROUTE.
 */
package com.ms.sdk.base.router.sdk;

/**
 * 路由结果回调.
 */
public interface SDKRouterCallBack {

    void onSuccess(String msg, Object data);

    void onFail(int code, String msg, Object data);
}
