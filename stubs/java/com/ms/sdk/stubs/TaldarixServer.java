package com.ms.sdk.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's Taldarix endpoints, the Taldarix web pages and its APK download:
 * init records the server each player entered; binding keeps a binding per player, club and the
 * server the player had entered (the game's own server is not stood in: its access token is taken
 * as naming the player, and the Taldarix account is the user part of the app's authorization code);
 * getBindingState reads it back for the server asked about, unbound on any other.
 */
public final class TaldarixServer {
    /** playerId -> serverId, as init recorded it. */
    public static final Map<String, String> ENTERED = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> BINDINGS = new ConcurrentHashMap<>();

    static void register() {
        StubServer.endpoint("/taldarix/init", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                ENTERED.put(request.get("playerId").getAsString(), request.get("serverId").getAsString());
                return StubServer.ok("enter completed", null);
            }
        });
        StubServer.endpoint("/taldarix/binding", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                String playerId = request.get("gameAccessToken").getAsString();
                String code = request.get("platformAccessToken").getAsString();
                String serverId = ENTERED.get(playerId);
                if (!code.contains(".")) {
                    return StubServer.fail(-2, "invalid platform access token");
                }
                for (JsonElement club : request.getAsJsonArray("platformClubList")) {
                    JsonObject binding = new JsonObject();
                    binding.addProperty("playerId", playerId);
                    binding.addProperty("serverId", serverId);
                    binding.addProperty("platformClubId", club.getAsString());
                    binding.addProperty("platformType", "taldarix");
                    binding.addProperty("platformOpenId", code.substring(0, code.indexOf('.')));
                    BINDINGS.put(playerId + "/" + serverId + "/" + club.getAsString(), binding);
                }
                return StubServer.ok("binding success", null);
            }
        });
        StubServer.endpoint("/taldarix/getBindingState", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                String playerId = request.get("playerId").getAsString();
                String clubId = request.get("platformClubId").getAsString();
                String serverId = request.has("serverId") ? request.get("serverId").getAsString() : null;
                JsonObject binding = BINDINGS.get(playerId + "/" + serverId + "/" + clubId);
                if (binding == null) {
                    binding = new JsonObject();
                    binding.addProperty("playerId", playerId);
                    binding.addProperty("platformClubId", clubId);
                    binding.addProperty("platformType", "taldarix");
                }
                return StubServer.ok("binding state", binding);
            }
        });
        StubServer.handler("/taldarix/web/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String page = "<html><body>" + exchange.getRequestURI().getPath() + "</body></html>";
                StubServer.send(exchange, "text/html", page.getBytes(StandardCharsets.UTF_8));
            }
        });
        StubServer.handler("/taldarix/download/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.send(exchange, "application/vnd.android.package-archive", "stand-in Taldarix APK".getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
