/*
 * LbsLogic is a process-wide singleton that answers location requests from the SDK router. It can
 * take a location fix and return it as MsLocation JSON, request location permission, and post a
 * nearby search that carries the player id and the current coordinates. Each annotated public
 * method, and each method of the two callback wrappers, builds a join point and hands
 * SdkLogReportAspectJ a closure whose run calls the matching static body, so calls pass through
 * the report aspect before the real work. Every success path writes the shared static
 * ReportEngine.location string or passes the fix to ReportEngine.report. searchPost reads
 * ReportEngine.location, and searchNearby reads it to decide whether it must take a fix first.
 */
package com.ms.sdk.plugin.lbs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ms.sdk.base.custom.report.sdklog.SdkLogReport;
import com.ms.sdk.base.custom.report.sdklog.SdkLogReportAspectJ;
import com.google.gson.Gson;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.net.ms.MsRequest;
import com.ms.sdk.base.net.ms.callback.MsRequestCallback;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.core.bean.MsLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class LbsLogic {

    private static final String TAG = "LbsLogic";
    /**
     * Signature descriptions for the two annotated public methods. They are filled once by the
     * static initializer and reused for every join point that startLocation and
     * requestLocationPermission create.
     */
    private static JoinPoint.StaticPart startLocationStaticPart;
    private static JoinPoint.StaticPart requestLocationPermissionStaticPart;

    static {
        // This must run before any call to Factory.makeJP. Class initialization guarantees that,
        // because both public methods are instance methods and can only run after the class is
        // initialized.
        makeStaticParts();
    }

    // Join point descriptions used by the SDK log report aspect
    private static void makeStaticParts() {
        // Each makeMethodSig records the modifier string "1" (the value of Modifier.PUBLIC)
        // together with the name, the declaring type, and the parameter types and names joined by
        // ':'. These must match the real signatures so that the aspect sees the correct method
        // metadata.
        Factory factory = new Factory("LbsLogic.java", LbsLogic.class);
        startLocationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startLocation", "com.ms.sdk.plugin.lbs.LbsLogic",
                "android.content.Context:android.net.Uri:com.ms.sdk.base.router.sdk.SDKRouterCallBack",
                "context:uri:originalCallBack", "", "void"), 59);
        requestLocationPermissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestLocationPermission", "com.ms.sdk.plugin.lbs.LbsLogic",
                "android.app.Activity:android.net.Uri:com.ms.sdk.base.router.sdk.SDKRouterCallBack",
                "activity:uri:callBack", "", "void"), 94);
    }

    /**
     * Only the Singleton holder calls this, so LbsEngine.get() runs once, when the instance is
     * first created.
     */
    private LbsLogic() {
        //初始化
        LbsEngine.get();
    }

    /**
     * The holder class is initialized the first time get() runs, so INSTANCE is built lazily and
     * exactly once by JVM class initialization.
     */
    public static LbsLogic get() {
        return Singleton.INSTANCE;
    }

    /**
     * The caller's callback is wrapped so that its result is reported. Each fix then goes through
     * BuildLocationListener, which turns the fix into MsLocation JSON for that wrapper and then
     * lets locationChanged stop the engine and report the fix.
     */
    static final void startLocationBody(LbsLogic logic, Context context, Uri uri, SDKRouterCallBack originalCallBack, JoinPoint joinPoint) {
        SDKRouterCallBack buildLocation = new LocationReportCallBack(logic, originalCallBack);
        LbsEngine.get().startLocation(new BuildLocationListener(logic, buildLocation));
    }

    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "location_requst")
    public void startLocation(Context context, Uri uri, SDKRouterCallBack originalCallBack) {
        try {
            // The closure state order this, context, uri, callback, join point must match what
            // StartLocationClosure.run reads. Any throwable from the aspect leaves through rethrow
            // unchanged, checked ones included.
            JoinPoint joinPoint = Factory.makeJP(startLocationStaticPart, this, this, new Object[]{context, uri, originalCallBack});
            SdkLogReportAspectJ.aspectOf().report(new StartLocationClosure(new Object[]{this, context, uri, originalCallBack, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of requestLocationPermission. On success the PermissionReportCallBack wrapper also starts
     * a location run for reporting.
     */
    static final void requestLocationPermissionBody(LbsLogic logic, Activity activity, Uri uri, SDKRouterCallBack callBack, JoinPoint joinPoint) {
        // On a granted permission, the wrapper calls the caller's onSuccess and then the
        // no-argument startLocation, whose fix goes to ReportEngine.report.
        PermissionEngine.requestLocationPermission(activity, uri, new PermissionReportCallBack(logic, callBack));
    }

    /**
     * 请求定位权限
     *
     * @param activity
     * @param uri
     * @param callBack
     */
    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "permission_requst")
    public void requestLocationPermission(Activity activity, Uri uri, SDKRouterCallBack callBack) {
        try {
            JoinPoint joinPoint = Factory.makeJP(requestLocationPermissionStaticPart, this, this, new Object[]{activity, uri, callBack});
            // Same pattern as startLocation: the closure state order must match what
            // RequestLocationPermissionClosure.run reads.
            SdkLogReportAspectJ.aspectOf().report(new RequestLocationPermissionClosure(new Object[]{this, activity, uri, callBack, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 没有uri的影响
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // After forwarding the resume, a fix is taken only to refresh the cached coordinates. A
        // null fix or a non-zero error code leaves the previous value untouched.
        PermissionEngine.onResume(activity);
        LbsEngine.get().startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // The coordinates are stored as "latitude,longitude". For example, latitude
                    // 30.5 and longitude 114.3 become "30.5,114.3", the format searchPost sends.
                    ReportEngine.location = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                }
            }
        });
    }

    public void searchNearby(Context context, Uri uri, final SDKRouterCallBack callBack) {
        // The map keeps the query order and stays mutable, because playerId, location, udid and
        // gameId are added to it later.
        final Map<String, String> uriParams = getUriParams(uri);
        String playerid = (String) SDKRouter.getInstance().syncAction(ApplicationCache.get(), "login/getPlayerId", null);
        // An empty or null player id means nobody is logged in. The caller gets -14001 and no
        // location or request is started.
        if (TextUtils.isEmpty(playerid)) {
            callBack.onFail(-14001, "当前未登录", "");
            return;
        }

        uriParams.put("playerId", playerid);
        // Without cached coordinates, a fix is taken first. A good fix is cached and the search is
        // posted, while a null fix or an error code gives -11001. With cached coordinates, the
        // search is posted at once using whatever the last fix wrote.
        if (TextUtils.isEmpty(ReportEngine.location)) {
            MSLog.d(TAG, "start location ");
            LbsEngine.get().startLocation(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        ReportEngine.location = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                        searchPost(uriParams, callBack);
                    } else {
                        callBack.onFail(-11001, "定位失败", "");
                    }
                }
            });
        } else {
            searchPost(uriParams, callBack);
        }
    }

    /**
     * The puts run after the query parsing, so they overwrite query parameters with the same
     * names. For example, a query "location=x" is replaced by the cached coordinates.
     */
    private void searchPost(Map<String, String> uriParams, final SDKRouterCallBack callBack) {
        MSLog.d(TAG, "start search ");
        uriParams.put("location", ReportEngine.location);
        uriParams.put("udid", getConfigData("coreData/getDeviceID"));
        uriParams.put("gameId", getConfigData("coreData/getAppID"));
        // The host comes from the router at each call, and the fixed feed path is appended to it.
        String url = getHost() + "/ms-feed/sdk_/feed/lbs/geosearch/v1/nearby";
        MsRequest.post(ApplicationCache.get(), url, uriParams, new MsRequestCallback() {
            @Override
            public void onSuccess(int i, String msg, Object o) {
                MSLog.d(TAG, "onSuccess " + msg + " o:" + o);
                callBack.onSuccess(msg, o);
            }

            @Override
            public void onFailure(int i, String errMsg, Object o) {
                MSLog.d(TAG, "searchNearby onFailure  code:" + i + " msg" + errMsg);
                // Every failure reaches the caller as -11001, whatever the server code i was. The
                // message and the data object are passed through unchanged.
                callBack.onFail(-11001, errMsg, o);
            }
        });
    }

    /**
     * This overload takes no callback. It is started after permission success, and each fix only
     * goes to locationChanged.
     */
    public void startLocation() {
        LbsEngine.get().startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                locationChanged(aMapLocation);
            }
        });
    }

    /**
     * A fix with error code 0 stops the engine and is reported, so a successful run ends after one
     * fix. An error is only logged and the engine keeps running, so more fixes may arrive. A null
     * fix is ignored.
     */
    final void locationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        if (aMapLocation.getErrorCode() == 0) {
            LbsEngine.get().stopLocation();
            ReportEngine.report(aMapLocation);
            MSLog.d(TAG, "" + aMapLocation.toString());
        } else {
            MSLog.e(TAG, "ErrorCode:" + aMapLocation.getErrorCode() + "  ErrorInfo:" + aMapLocation.getErrorInfo());
        }
    }

    /**
     * On success, every field is copied into MsLocation, and the caller receives a Gson JSON
     * string as data with the message "success". Both failure branches use -11001. A fix with code
     * 4 and info "x" gives " error : 4  errorInfo:x".
     */
    final void buildMsLocation(AMapLocation aMapLocation, SDKRouterCallBack buildLocation) {
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            MsLocation msLocation = new MsLocation();
            msLocation.setLatitude(aMapLocation.getLatitude());//获取纬度
            msLocation.setLongitude(aMapLocation.getLongitude());//获取经度
            msLocation.setAccuracy(aMapLocation.getAccuracy());//获取精度信息
            msLocation.setAltitude(aMapLocation.getAltitude());//获取海拔

            msLocation.setSpeed(aMapLocation.getSpeed());//速度
            msLocation.setBearing(aMapLocation.getBearing());//角度

            msLocation.setBuildingId(aMapLocation.getBuildingId());//楼号
            msLocation.setFloor(aMapLocation.getFloor());//楼层

            msLocation.setAddress(aMapLocation.getAddress());//地址信息
            msLocation.setCountry(aMapLocation.getCountry());//国家信息
            msLocation.setProvince(aMapLocation.getProvince());//省信息
            msLocation.setCity(aMapLocation.getCity());//城市信息
            msLocation.setDistrict(aMapLocation.getDistrict());//区县信息
            msLocation.setStreet(aMapLocation.getStreet());//村庄信息
            msLocation.setStreetNum(aMapLocation.getStreetNum());//门牌号信息
            msLocation.setCityCode(aMapLocation.getCityCode());//城市编码
            msLocation.setAdCode(aMapLocation.getAdCode());//地区编码

            msLocation.setPoiName(aMapLocation.getPoiName());//获取当前定位点的POI名称
            msLocation.setAoiName(aMapLocation.getAoiName());//获取当前定位点的AOI信息

            msLocation.setGpsAccuracyStatus(aMapLocation.getGpsAccuracyStatus());//GPS开关状
            msLocation.setLocationType(aMapLocation.getLocationType());//获取定位类型
            msLocation.setLocationDetail(aMapLocation.getLocationDetail());// 获取定位信息描述，多为定位失败时的错误原因分析
            msLocation.setErrorInfo(aMapLocation.getErrorInfo());//错误信息
            msLocation.setErrorCode(aMapLocation.getErrorCode());//错误码

            buildLocation.onSuccess("success", new Gson().toJson(msLocation));
        } else if (null == aMapLocation) {
            buildLocation.onFail(-11001, " unknown reason", new Object());
        } else {
            buildLocation.onFail(-11001, " error : " + aMapLocation.getErrorCode() + "  errorInfo:" + aMapLocation.getErrorInfo(), new Object());
        }
    }

    /**
     * Calls destory on the engine that LbsEngine.get() returns; the activity argument is not read.
     */
    public void onDestroy(Activity activity) {
        LbsEngine.get().destory();
    }


    private static class Singleton {
        private static final LbsLogic INSTANCE = new LbsLogic();
    }

    /**
     * Runs a synchronous router action and casts its result. A null result stays null, and a
     * non-String result throws ClassCastException.
     */
    public static String getConfigData(String functionName) {
        return (String) SDKRouter.getInstance().syncAction(ApplicationCache.get(), functionName, null);
    }


    public static String getHost() {
        return (String) SDKRouter.getInstance().syncAction(ApplicationCache.get(), "coreData/getMsHost", null);
    }

    /**
     * Splits the encoded query on '&' and cuts each pair at its first '='. Both sides are
     * URL-decoded as UTF-8, so "%20" and '+' become spaces. Pairs with no '=', an empty key or an
     * empty value are skipped, and a later duplicate key replaces the earlier one. For example,
     * "a=1&b=&=c&d=x%20y&e=p=q" gives {a=1, d=x y, e=p=q}. A null uri gives an empty map.
     */
    private static Map<String, String> getUriParams(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        if (uri == null) {
            return params;
        }
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query) && query.length() > 0) {
            String[] queryInfo = query.split("&");
            for (String info : queryInfo) {
                int indexof = info.indexOf("=");
                if (indexof > 0 && indexof < (info.length() - 1)) {
                    try {
                        params.put(URLDecoder.decode(info.substring(0, indexof), "UTF-8")
                                , URLDecoder.decode(info.substring(indexof + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return params;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * run ignores its args parameter and reads the state array passed to the constructor. It
     * returns null because the wrapped method returns void.
     */
    public static class StartLocationClosure extends AroundClosure {
        public StartLocationClosure(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            LbsLogic.startLocationBody((LbsLogic) state[0], (Context) state[1], (Uri) state[2], (SDKRouterCallBack) state[3], (JoinPoint) state[4]);
            return null;
        }
    }

    public static class RequestLocationPermissionClosure extends AroundClosure {
        public RequestLocationPermissionClosure(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            LbsLogic.requestLocationPermissionBody((LbsLogic) state[0], (Activity) state[1], (Uri) state[2], (SDKRouterCallBack) state[3], (JoinPoint) state[4]);
            return null;
        }
    }

    /**
     * Decorates the caller's callback for location results. Each call first passes through the
     * report aspect and is then forwarded to originalCallBack with the same arguments. The logic
     * field is stored but not read here.
     */
    static class LocationReportCallBack implements SDKRouterCallBack {
        private static JoinPoint.StaticPart onSuccessStaticPart;
        private static JoinPoint.StaticPart onFailStaticPart;
        final LbsLogic logic;
        final SDKRouterCallBack originalCallBack;

        static {
            makeStaticParts();
        }

        // Join point descriptions used by the SDK log report aspect
        private static void makeStaticParts() {
            Factory factory = new Factory("LbsLogic.java", LocationReportCallBack.class);
            onSuccessStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onSuccess", "com.ms.sdk.plugin.lbs.LbsLogic$LocationReportCallBack",
                    "java.lang.String:java.lang.Object", "msg:data", "", "void"), 63);
            onFailStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onFail", "com.ms.sdk.plugin.lbs.LbsLogic$LocationReportCallBack",
                    "int:java.lang.String:java.lang.Object", "code:msg:errorData", "", "void"), 69);
        }

        LocationReportCallBack(LbsLogic logic, SDKRouterCallBack originalCallBack) {
            this.logic = logic;
            this.originalCallBack = originalCallBack;
        }

        @Override
        @SdkLogReport(eventId = "mssdk_lbs", eventParam = "location_success")
        public void onSuccess(String msg, Object data) {
            try {
                // The closure carries this, msg, data and the join point in the order
                // OnSuccessClosure.run reads them, so changing one means changing the other.
                SdkLogReportAspectJ.aspectOf().report(new OnSuccessClosure(new Object[]{this, msg, data, Factory.makeJP(onSuccessStaticPart, this, this, msg, data)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * The wrapped callback receives exactly what buildMsLocation produced, so the report
         * aspect adds reporting without changing the result.
         */
        static final void onSuccessBody(LocationReportCallBack wrapper, String msg, Object data, JoinPoint joinPoint) {
            wrapper.originalCallBack.onSuccess(msg, data);
        }

        @Override
        @SdkLogReport(eventId = "mssdk_lbs", eventParam = "location_fail", eventParamValue = "onFailure")
        public void onFail(int code, String msg, Object errorData) {
            try {
                // The code is boxed both for the closure state and for the join point's arguments.
                // OnFailClosure unboxes it from the same position.
                SdkLogReportAspectJ.aspectOf().report(new OnFailClosure(new Object[]{this, Conversions.intObject(code), msg, errorData, Factory.makeJP(onFailStaticPart, this, this, new Object[]{Conversions.intObject(code), msg, errorData})}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        static final void onFailBody(LocationReportCallBack wrapper, int code, String msg, Object errorData, JoinPoint joinPoint) {
            wrapper.originalCallBack.onFail(code, msg, errorData);
        }

        public static class OnSuccessClosure extends AroundClosure {
            public OnSuccessClosure(Object[] args) {
                super(args);
            }

            public Object run(Object[] args) {
                // Runs LocationReportCallBack.onSuccessBody for the report aspect. The state order is
                // this, msg, data, join point.
                LocationReportCallBack.onSuccessBody((LocationReportCallBack) state[0], (String) state[1], state[2], (JoinPoint) state[3]);
                return null;
            }
        }

        public static class OnFailClosure extends AroundClosure {
            public OnFailClosure(Object[] args) {
                super(args);
            }

            public Object run(Object[] args) {
                // The code was boxed with Conversions.intObject in onFail and is unboxed here from
                // the same position, state[1].
                LocationReportCallBack.onFailBody((LocationReportCallBack) state[0], Conversions.intValue(state[1]), (String) state[2], state[3], (JoinPoint) state[4]);
                return null;
            }
        }
    }

    /**
     * Connects the engine's fixes to buildMsLocation and then to locationChanged for one caller
     * callback.
     */
    static class BuildLocationListener implements AMapLocationListener {
        final LbsLogic logic;
        final SDKRouterCallBack callback;

        BuildLocationListener(LbsLogic logic, SDKRouterCallBack callback) {
            this.logic = logic;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            try {
                // Any Exception here, including one thrown by the callback itself, becomes onFail
                // -11001 with " exception :" and the message. If the callback's own onSuccess
                // throws, the same callback then also receives onFail.
                logic.buildMsLocation(aMapLocation, callback);
            } catch (Exception e) {
                callback.onFail(-11001, " exception :" + e.getMessage(), new Object());
            }
            // This runs whether or not building succeeded. A good fix therefore always stops the
            // engine and is reported, and an error is logged while the engine keeps delivering
            // fixes.
            logic.locationChanged(aMapLocation);
        }
    }

    /**
     * Wraps the caller's permission callback so that both outcomes pass through the report aspect.
     * A grant also starts a location run.
     */
    static class PermissionReportCallBack implements SDKRouterCallBack {
        private static JoinPoint.StaticPart onSuccessStaticPart;
        private static JoinPoint.StaticPart onFailStaticPart;
        final LbsLogic logic;
        final SDKRouterCallBack callBack;

        static {
            makeStaticParts();
        }

        // Join point descriptions used by the SDK log report aspect
        private static void makeStaticParts() {
            Factory factory = new Factory("LbsLogic.java", PermissionReportCallBack.class);
            onSuccessStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onSuccess", "com.ms.sdk.plugin.lbs.LbsLogic$PermissionReportCallBack",
                    "java.lang.String:java.lang.Object", "s:o", "", "void"), 98);
            onFailStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onFail", "com.ms.sdk.plugin.lbs.LbsLogic$PermissionReportCallBack",
                    "int:java.lang.String:java.lang.Object", "i:s:o", "", "void"), 104);
        }

        PermissionReportCallBack(LbsLogic logic,SDKRouterCallBack callBack) {
            this.logic = logic;
            this.callBack = callBack;
        }

        @Override
        @SdkLogReport(eventId = "mssdk_lbs", eventParam = "permission_success")
        public void onSuccess(String s, Object o) {
            try {
                // The state order must match OnSuccessClosure.run: this, s, o, join point.
                SdkLogReportAspectJ.aspectOf().report(new OnSuccessClosure(new Object[]{this, s, o, Factory.makeJP(onSuccessStaticPart, this, this, s, o)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * The caller is told first, and only then does a location run start. If the caller's
         * onSuccess throws, startLocation is not reached.
         */
        static final void onSuccessBody(PermissionReportCallBack wrapper, String s, Object o, JoinPoint joinPoint) {
            wrapper.callBack.onSuccess(s, o);
            wrapper.logic.startLocation();
        }

        @Override
        @SdkLogReport(eventId = "mssdk_lbs", eventParam = "permission_fail", eventParamValue = "onFailure")
        public void onFail(int i, String s, Object o) {
            try {
                // The state is this, the boxed code, s, o and the join point, in the order
                // OnFailClosure.run reads it. The join point receives the same boxed code.
                SdkLogReportAspectJ.aspectOf().report(new OnFailClosure(new Object[]{this, Conversions.intObject(i), s, o, Factory.makeJP(onFailStaticPart, this, this, new Object[]{Conversions.intObject(i), s, o})}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * A denial is only forwarded; no location run is started.
         */
        static final void onFailBody(PermissionReportCallBack wrapper, int i, String s, Object o, JoinPoint joinPoint) {
            wrapper.callBack.onFail(i, s, o);
        }

        public static class OnSuccessClosure extends AroundClosure {
            public OnSuccessClosure(Object[] args) {
                super(args);
            }

            public Object run(Object[] args) {
                // Calls PermissionReportCallBack.onSuccessBody with the state read as this, s, o, join
                // point.
                PermissionReportCallBack.onSuccessBody((PermissionReportCallBack) state[0], (String) state[1], state[2], (JoinPoint) state[3]);
                return null;
            }
        }

        public static class OnFailClosure extends AroundClosure {
            public OnFailClosure(Object[] args) {
                super(args);
            }

            public Object run(Object[] args) {
                // The permission failure code is unboxed from state[1], matching the position
                // where onFail boxed it.
                PermissionReportCallBack.onFailBody((PermissionReportCallBack) state[0], Conversions.intValue(state[1]), (String) state[2], state[3], (JoinPoint) state[4]);
                return null;
            }
        }
    }
}
