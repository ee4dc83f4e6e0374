/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Geometry;

import java.util.List;

public class GeoJsonLineString implements Geometry {

    private final List<LatLng> coordinates;

    public GeoJsonLineString(List<LatLng> coordinates) {
        this.coordinates = coordinates;
    }

    public List<LatLng> getCoordinates() {
        return coordinates;
    }

    @Override
    public String getGeometryType() {
        return "LineString";
    }
}
