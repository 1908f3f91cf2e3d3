package com.ms.sdk.base.router.sdk;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.utils.ResourceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 路由: "module/action" 交给 assets/msld/router 中为 module 注册的提供者, 调用其名为 action 的公开方法.
 */
public class SDKRouter {
    private static final String TAG = "SDKRouter";
    private static final String ROUTER_DIR = "msld/router";
    public static final int CODE_NO_ROUTE = -404;

    /**
     * Used when the caller passes null, so both the no-route failure and the provider's method
     * always get a non-null callback.
     */
    private static final SDKRouterCallBack EMPTY_CALLBACK = new SDKRouterCallBack() {
        @Override
        public void onSuccess(String msg, Object data) {
        }

        @Override
        public void onFail(int code, String msg, Object data) {
        }
    };

    private static SDKRouter instance;

    /**
     * Maps module name to provider class name in registry order, which is the order init loads
     * providers. A later line for the same module replaces the class but keeps the module's first
     * position.
     */
    private final Map<String, String> routes = new LinkedHashMap<>();
    /**
     * Keyed by class name, so two modules mapped to one class share one instance, and init calls
     * load on it once per module.
     */
    private final Map<String, IProvider> providers = new HashMap<>();
    private final Gson gson = new Gson();

    public static synchronized SDKRouter getInstance() {
        if (instance == null) {
            instance = new SDKRouter();
        }
        return instance;
    }

    /**
     * 读取注册表并 load 每个提供者.
     */
    public synchronized void init(Context context) {
        // Only routes are cleared; cached providers survive, so a second init loads the same
        // instances again rather than new ones.
        routes.clear();
        try {
            // An exception in listing or reading any file stops the scan but keeps the routes read
            // so far, and their providers are still loaded below.
            for (String file : context.getAssets().list(ROUTER_DIR)) {
                String text = ResourceUtils.readAssets2String(context, ROUTER_DIR + "/" + file);
                for (String line : text.split("\n")) {
                    int index = line.indexOf('=');
                    // index > 0 skips lines without = and lines that start with it. trim removes
                    // spaces and a trailing \r, so " ad = a.b.AdProvider " maps ad to
                    // a.b.AdProvider, while "=x" is ignored.
                    if (index > 0) {
                        routes.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
                    }
                }
            }
        } catch (Exception e) {
            MSLog.e(TAG, "router registry: " + e);
        }
        for (String module : routes.keySet()) {
            IProvider provider = provider(module);
            if (provider != null) {
                provider.load(context);
            }
        }
    }

    private synchronized IProvider provider(String module) {
        String className = routes.get(module);
        if (className == null) {
            return null;
        }
        IProvider provider = providers.get(className);
        if (provider == null) {
            try {
                // Needs an accessible no-argument constructor. On failure the error is logged and
                // null is returned, and nothing is cached, so the next call tries again.
                provider = (IProvider) Class.forName(className).getDeclaredConstructor().newInstance();
                providers.put(className, provider);
            } catch (Exception e) {
                MSLog.e(TAG, "provider " + className + ": " + e);
            }
        }
        return provider;
    }

    public void action(Context context, String path, Map<String, Object> params, SDKRouterCallBack callBack) {
        SDKRouterCallBack routerCallBack = callBack != null ? callBack : EMPTY_CALLBACK;
        MSLog.d(TAG, "action " + path + " " + params);
        // A path without a usable slash gives a null module; routes.get(null) is then null, so
        // method finds nothing and the call fails as no route.
        IProvider provider = provider(module(path));
        // Passing the callback type means only three-parameter methods whose last parameter is
        // exactly SDKRouterCallBack qualify.
        Method method = method(provider, path, context, SDKRouterCallBack.class);
        if (method == null) {
            routerCallBack.onFail(CODE_NO_ROUTE, "no route: " + path, null);
            return;
        }
        // Calling the callback is left to the provider's method; anything it throws reaches the
        // caller directly.
        invoke(method, provider, context, uri(path, params), routerCallBack);
    }

    public Object syncAction(Context context, String path, Map<String, Object> params) {
        MSLog.d(TAG, "syncAction " + path + " " + params);
        IProvider provider = provider(module(path));
        // A null callback type selects two-parameter methods only, and the value the method
        // returns is handed back as is.
        Method method = method(provider, path, context, null);
        if (method == null) {
            MSLog.e(TAG, "no route: " + path);
            return null;
        }
        return invoke(method, provider, context, uri(path, params));
    }

    private static String module(String path) {
        // Example: "login/getPlayerId" gives login, while "/x" and "x" give null because the index
        // must be positive.
        int index = path == null ? -1 : path.indexOf('/');
        return index > 0 ? path.substring(0, index) : null;
    }

    /**
     * 找 (Context 或 Activity, Uri[, SDKRouterCallBack]) 形式的公开方法.
     */
    private static Method method(IProvider provider, String path, Context context, Class<?> callBackType) {
        if (provider == null) {
            return null;
        }
        // Everything after the first slash is the action, so "a/b/c" looks for a method named
        // "b/c" and finds no route.
        String action = path.substring(path.indexOf('/') + 1);
        // getMethods lists public methods only, inherited ones included; the first one that fits
        // is used.
        for (Method method : provider.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(action) || types.length != (callBackType == null ? 2 : 3)) {
                continue;
            }
            // isInstance lets a method declared with an Activity parameter match only when the
            // context is an Activity. The Uri and callback types must match exactly, so a
            // parameter declared as a subtype such as MSLDCallback does not qualify.
            if ((context == null || types[0].isInstance(context)) && types[1] == Uri.class
                    && (callBackType == null || types[2] == callBackType)) {
                return method;
            }
        }
        return null;
    }

    private Uri uri(String path, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse("msld://" + path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Null values are dropped, so the provider sees that key as absent.
                if (value == null) {
                    continue;
                }
                String text;
                if (value instanceof String) {
                    text = (String) value;
                } else if (value instanceof Map || value instanceof Collection) {
                    // Maps and collections become JSON text, which the provider must parse back.
                    text = gson.toJson(value);
                } else {
                    text = String.valueOf(value);
                }
                builder.appendQueryParameter(entry.getKey(), text);
            }
        }
        return builder.build();
    }

    private static Object invoke(Method method, Object provider, Object... args) {
        try {
            return method.invoke(provider, args);
        } catch (InvocationTargetException e) {
            // Unwraps the target's own exception: RuntimeExceptions and Errors are rethrown
            // unchanged, and checked exceptions are wrapped once in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
