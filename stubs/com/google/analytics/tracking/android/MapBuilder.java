/*
 * Stand-in for the analytics library's MapBuilder, which no package registry serves: it builds
 * the event's fields as a map for the EasyTracker stand-in to log.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> fields = new HashMap<String, String>();

    /**
     * Plain key names and no hit type here, unlike the library's createEvent, which uses
     * "&ec"-style keys and sets one.
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.fields.put("category", category);
        builder.fields.put("action", action);
        builder.fields.put("label", label);
        builder.fields.put("value", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(fields);
    }
}
