package com.ms.sdk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's LBS service: keeps each game's players' reported locations ("lat,lng")
 * and answers the nearby search with the other players within `radius` metres of the searcher
 * (haversine distance), sorted by distance ("desc" farthest first, else nearest first) and paged by
 * `pageIndex` (from 1) and `pageSize`.
 */
public final class NearbyPlayers {
    private static final String PATH = "/ms-feed/sdk_/feed/lbs/geosearch/v1/";
    private static final double EARTH_RADIUS = 6371008.8;

    /** gameId -> playerId -> {lat, lng} */
    private static final Map<String, Map<String, double[]>> GAMES = new LinkedHashMap<>();

    static void register() {
        StubServer.endpoint(PATH + "report", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                synchronized (GAMES) {
                    if (!GAMES.containsKey(text(request, "gameId"))) {
                        GAMES.put(text(request, "gameId"), new LinkedHashMap<String, double[]>());
                    }
                    GAMES.get(text(request, "gameId")).put(text(request, "playerId"), point(text(request, "location")));
                }
                return StubServer.ok("reported", JsonNull.INSTANCE);
            }
        });
        StubServer.endpoint(PATH + "nearby", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                return search(request);
            }
        });
    }

    private static JsonObject search(JsonObject request) {
        final double[] me = point(text(request, "location"));
        double radius = Double.parseDouble(text(request, "radius"));
        int pageIndex = Integer.parseInt(text(request, "pageIndex"));
        int pageSize = Integer.parseInt(text(request, "pageSize"));
        List<JsonObject> found = new ArrayList<>();
        synchronized (GAMES) {
            Map<String, double[]> players = GAMES.get(text(request, "gameId"));
            if (players != null) {
                for (Map.Entry<String, double[]> player : players.entrySet()) {
                    double distance = distance(me, player.getValue());
                    if (!player.getKey().equals(text(request, "playerId")) && distance <= radius) {
                        JsonObject item = new JsonObject();
                        item.addProperty("playerId", player.getKey());
                        item.addProperty("location", player.getValue()[0] + "," + player.getValue()[1]);
                        item.addProperty("distance", Math.round(distance));
                        found.add(item);
                    }
                }
            }
        }
        Comparator<JsonObject> byDistance = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong());
            }
        };
        Collections.sort(found, "desc".equalsIgnoreCase(text(request, "sort")) ? Collections.reverseOrder(byDistance) : byDistance);
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < found.size() && i < pageIndex * pageSize; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("list", list);
        return StubServer.ok("success", data);
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : null;
    }

    private static double[] point(String location) {
        String[] parts = location.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
