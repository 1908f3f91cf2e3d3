package com.ms.sdk.stubs;

import com.google.gson.JsonObject;
import com.ms.sdk.plugin.dlog.DlogProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event log server's intake: takes each event the dlog plugin posts (JSON) and
 * keeps it as received, so a test or run can read back what arrived.
 */
public final class LogIntake {

    /** Every event received, in arrival order. */
    public static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();

    static void register() {
        StubServer.endpoint(DlogProvider.LOG_PATH, new StubServer.Endpoint() {
            @Override
            public JsonObject answer(JsonObject request) {
                EVENTS.add(request);
                return StubServer.ok("received", null);
            }
        });
    }
}
