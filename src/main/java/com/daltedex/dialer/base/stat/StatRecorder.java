/*
 * Buffers usage events in one static list and uploads them as a JSON array. record, getEvents and
 * realTimeSend all lock on the class, so events recorded while an upload runs join the next batch.
 */
package com.daltedex.dialer.base.stat;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.net.AppNet;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each event, its path and values, until realTimeSend sends them to the usage path.
 */
public class StatRecorder {
    public static final String USAGE_PATH = "/statistic/usage";
    private static final List<Map<String, Object>> sEvents = new ArrayList<>();

    public static synchronized void record(String path, Map<String, Object> values) {
        // Copies values so that later changes by the caller don't alter the stored event; a path
        // key inside values is overwritten by the path argument.
        Map<String, Object> event = new HashMap<>(values);
        event.put("path", path);
        sEvents.add(event);
    }

    public static void record(String path, String key, Object value) {
        record(path, Collections.singletonMap(key, value));
    }

    public static void recordEvent(String path, String event) {
        record(path, "event", event);
    }

    public static synchronized List<Map<String, Object>> getEvents() {
        // Returns a copy, so callers cannot change the buffer.
        return new ArrayList<>(sEvents);
    }

    /**
     * Sends on an IO thread; the events are kept again when the server can't be reached.
     */
    public static void realTimeSend() {
        final List<Map<String, Object>> events;
        synchronized (StatRecorder.class) {
            // Copies and clears the buffer in one locked step, so no event is sent twice or lost
            // between the copy and the clear.
            events = new ArrayList<>(sEvents);
            sEvents.clear();
        }
        final String query = "?_token=" + AccountUtil.getAuthToken();
        BackgroundExecutor.execute(() -> {
            if (AppNet.request("POST", USAGE_PATH + query, new Gson().toJson(events)) == null) {
                synchronized (StatRecorder.class) {
                    // Puts the failed batch back at the front, ahead of anything recorded in the
                    // meantime, keeping its original order.
                    sEvents.addAll(0, events);
                }
            }
        }, 0, BackgroundExecutor.ThreadType.IO);
    }
}
