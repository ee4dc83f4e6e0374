/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data.geojson;

import com.google.maps.android.data.Geometry;

import java.util.List;

public class GeoJsonMultiPoint implements Geometry {

    private final List<GeoJsonPoint> parts;

    public GeoJsonMultiPoint(List<GeoJsonPoint> parts) {
        this.parts = parts;
    }

    public List<GeoJsonPoint> getPoints() {
        return parts;
    }

    @Override
    public String getGeometryType() {
        return "MultiPoint";
    }
}
