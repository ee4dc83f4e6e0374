/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data;

import java.util.Map;

/** A geometry with its string properties. */
public class Feature {

    private final Geometry geometry;
    private final Map<String, String> properties;

    public Feature(Geometry geometry, Map<String, String> properties) {
        this.geometry = geometry;
        this.properties = properties;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public boolean hasProperty(String key) {
        return properties.containsKey(key);
    }
}
