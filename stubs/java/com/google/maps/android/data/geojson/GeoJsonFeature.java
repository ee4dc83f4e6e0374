/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data.geojson;

import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Geometry;

import java.util.Map;

public class GeoJsonFeature extends Feature {

    GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
    GeoJsonPointStyle pointStyle = new GeoJsonPointStyle();

    public GeoJsonFeature(Geometry geometry, Map<String, String> properties) {
        super(geometry, properties);
    }

    public void setPolygonStyle(GeoJsonPolygonStyle polygonStyle) {
        this.polygonStyle = polygonStyle;
    }

    public void setPointStyle(GeoJsonPointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }
}
