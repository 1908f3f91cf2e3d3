package com.ms.sdk.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's backend server: a small HTTP server on 127.0.0.1, at the port of the
 * configured msHost. Each plugin's endpoints are registered in start(); every endpoint reads the
 * form or JSON it was sent and answers {"code":…,"msg":…,"data":…} from it.
 */
public final class StubServer {

    /** One endpoint: the request's fields in, the answer out. */
    public interface Endpoint {
        JsonObject answer(JsonObject request) throws Exception;
    }

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI host = URI.create((String) SDKRouter.getInstance().syncAction(ApplicationCache.get(), "coreData/getMsHost", null));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", host.getPort()), 0);
        UpdateServer.register();
        NearbyPlayers.register();
        LogIntake.register();
        TaldarixServer.register();
        server.start();
    }

    public static void endpoint(String path, final Endpoint endpoint) {
        handler(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject answer;
                try {
                    answer = endpoint.answer(request(exchange));
                } catch (Exception e) {
                    answer = fail(-500, String.valueOf(e));
                }
                send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public static void handler(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public static JsonObject ok(String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    public static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's JSON body, or its form fields as strings. */
    private static JsonObject request(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject form = new JsonObject();
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                form.addProperty(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
                        URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
            }
        }
        return form;
    }
}
