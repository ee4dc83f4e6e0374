/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data;

public interface Geometry {
    /** The GeoJSON type: Point, LineString, Polygon or their Multi forms. */
    String getGeometryType();
}
