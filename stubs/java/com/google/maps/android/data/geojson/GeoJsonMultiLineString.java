/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data.geojson;

import com.google.maps.android.data.Geometry;

import java.util.List;

public class GeoJsonMultiLineString implements Geometry {

    private final List<GeoJsonLineString> parts;

    public GeoJsonMultiLineString(List<GeoJsonLineString> parts) {
        this.parts = parts;
    }

    public List<GeoJsonLineString> getLineStrings() {
        return parts;
    }

    @Override
    public String getGeometryType() {
        return "MultiLineString";
    }
}
