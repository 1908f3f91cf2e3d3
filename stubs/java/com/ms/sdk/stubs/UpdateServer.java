package com.ms.sdk.stubs;

import com.google.gson.JsonObject;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Stand-in for the backend's update service: holds the newest build of the game and resource files
 * by type (what a run publishes), answers update/checkUpdate by comparing the versionCode the app
 * sends with the newest build's, answers update/checkResource by resourceType, and serves the files
 * under /update/file/.
 */
public final class UpdateServer {
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> RESOURCES = new ConcurrentHashMap<>();
    private static volatile int newestCode;
    private static volatile JsonObject newest;
    private static String base;

    static void register() {
        base = SDKRouter.getInstance().syncAction(ApplicationCache.get(), "coreData/getMsHost", null) + "/update/file/";
        StubServer.endpoint("/update/checkUpdate", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                int code = request.has("versionCode") ? request.get("versionCode").getAsInt() : 0;
                if (newest == null || newestCode <= code) {
                    JsonObject none = new JsonObject();
                    none.addProperty("url", "");
                    return StubServer.ok("no update", none);
                }
                return StubServer.ok("update", newest);
            }
        });
        StubServer.endpoint("/update/checkResource", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                JsonObject resource = request.has("resourceType") ? RESOURCES.get(request.get("resourceType").getAsString()) : null;
                return resource == null ? StubServer.fail(404, "unknown resourceType") : StubServer.ok("resource", resource);
            }
        });
        StubServer.handler("/update/file/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file = FILES.get(exchange.getRequestURI().getPath().substring("/update/file/".length()));
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                } else {
                    StubServer.send(exchange, "application/octet-stream", file);
                }
            }
        });
    }

    /** Publishes a build as the newest; the array is served as it is at download time. */
    public static void publish(int versionCode, String versionName, int forceUpdate, byte[] apk) throws Exception {
        String name = "game-" + versionCode + ".apk";
        FILES.put(name, apk);
        CRC32 crc = new CRC32();
        crc.update(apk);
        JsonObject build = new JsonObject();
        build.addProperty("url", base + name);
        build.addProperty("forceUpdate", forceUpdate);
        build.addProperty("updateTips", "New version " + versionName);
        build.addProperty("trafficTips", "Download " + apk.length + " bytes");
        build.addProperty("crcValue", Long.toHexString(crc.getValue()));
        build.addProperty("pkgCheckMd5", md5(apk));
        newestCode = versionCode;
        newest = build;
    }

    /** Holds a resource file of the given type. */
    public static void putResource(String type, byte[] bytes) throws Exception {
        FILES.put(type, bytes);
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceUrl", base + type);
        resource.addProperty("resourceMd5", md5(bytes));
        RESOURCES.put(type, resource);
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
