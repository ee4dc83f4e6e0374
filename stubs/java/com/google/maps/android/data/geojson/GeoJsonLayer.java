/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The features of a GeoJSON FeatureCollection, drawn on a map with their styles. */
public class GeoJsonLayer {

    public interface GeoJsonOnFeatureClickListener {
        void onFeatureClick(Feature feature);
    }

    private final GoogleMap map;
    private final List<GeoJsonFeature> features = new ArrayList<>();
    private final List<Object> drawn = new ArrayList<>();
    private GeoJsonOnFeatureClickListener listener;

    public GeoJsonLayer(GoogleMap map, JSONObject geoJson) throws JSONException {
        this.map = map;
        JSONArray list = geoJson.optJSONArray("features");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject feature = list.getJSONObject(i);
            Map<String, String> properties = new HashMap<>();
            JSONObject json = feature.optJSONObject("properties");
            for (Iterator<String> keys = json == null ? new ArrayList<String>().iterator() : json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, json.getString(key));
            }
            features.add(new GeoJsonFeature(geometry(feature.getJSONObject("geometry")), properties));
        }
    }

    private static Geometry geometry(JSONObject json) throws JSONException {
        String type = json.getString("type");
        JSONArray c = json.getJSONArray("coordinates");
        switch (type) {
            case "Point":
                return point(c);
            case "LineString":
                return new GeoJsonLineString(line(c));
            case "Polygon":
                return polygon(c);
            case "MultiPoint":
                List<GeoJsonPoint> points = new ArrayList<>();
                for (int i = 0; i < c.length(); i++) points.add(point(c.getJSONArray(i)));
                return new GeoJsonMultiPoint(points);
            case "MultiLineString":
                List<GeoJsonLineString> lines = new ArrayList<>();
                for (int i = 0; i < c.length(); i++) lines.add(new GeoJsonLineString(line(c.getJSONArray(i))));
                return new GeoJsonMultiLineString(lines);
            case "MultiPolygon":
                List<GeoJsonPolygon> polygons = new ArrayList<>();
                for (int i = 0; i < c.length(); i++) polygons.add(polygon(c.getJSONArray(i)));
                return new GeoJsonMultiPolygon(polygons);
            default:
                // GeometryCollection, which the library supports, also lands here and makes the
                // constructor throw.
                throw new JSONException("unknown geometry " + type);
        }
    }

    /** GeoJSON positions are [longitude, latitude]. */
    private static GeoJsonPoint point(JSONArray position) throws JSONException {
        return new GeoJsonPoint(new LatLng(position.getDouble(1), position.getDouble(0)));
    }

    private static List<LatLng> line(JSONArray positions) throws JSONException {
        List<LatLng> line = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) line.add(point(positions.getJSONArray(i)).getCoordinates());
        return line;
    }

    private static GeoJsonPolygon polygon(JSONArray rings) throws JSONException {
        List<List<LatLng>> polygon = new ArrayList<>();
        for (int i = 0; i < rings.length(); i++) polygon.add(line(rings.getJSONArray(i)));
        return new GeoJsonPolygon(polygon);
    }

    public Iterable<GeoJsonFeature> getFeatures() {
        return features;
    }

    public void setOnFeatureClickListener(GeoJsonOnFeatureClickListener listener) {
        // Only stored: nothing in this stub calls it, while the library calls it when a drawn
        // shape of a feature is clicked.
        this.listener = listener;
    }

    public void addLayerToMap() {
        for (GeoJsonFeature feature : features) {
            draw(feature, feature.getGeometry());
        }
    }

    private void draw(GeoJsonFeature feature, Geometry geometry) {
        if (geometry instanceof GeoJsonPoint) {
            GeoJsonPointStyle style = feature.pointStyle;
            drawn.add(map.addMarker(new MarkerOptions().position(((GeoJsonPoint) geometry).getCoordinates())
                    .icon(style.icon).title(style.title).snippet(style.snippet)));
        } else if (geometry instanceof GeoJsonLineString) {
            GeoJsonPolygonStyle style = feature.polygonStyle;
            // Lines take the polygon style here, while the library styles them with its separate
            // line-string style.
            drawn.add(map.addPolyline(new PolylineOptions().addAll(((GeoJsonLineString) geometry).getCoordinates())
                    .color(style.strokeColor).width(style.strokeWidth)));
        } else if (geometry instanceof GeoJsonPolygon) {
            GeoJsonPolygonStyle style = feature.polygonStyle;
            // Only the outer ring is drawn, so holes are dropped, unlike the library, which adds
            // the other rings as holes.
            drawn.add(map.addPolygon(new PolygonOptions().addAll(((GeoJsonPolygon) geometry).getCoordinates().get(0))
                    .fillColor(style.fillColor).strokeColor(style.strokeColor).strokeWidth(style.strokeWidth).zIndex(style.zIndex)));
        } else {
            List<? extends Geometry> parts = geometry instanceof GeoJsonMultiPoint ? ((GeoJsonMultiPoint) geometry).getPoints()
                    : geometry instanceof GeoJsonMultiLineString ? ((GeoJsonMultiLineString) geometry).getLineStrings()
                    : ((GeoJsonMultiPolygon) geometry).getPolygons();
            for (Geometry part : parts) {
                draw(feature, part);
            }
        }
    }

    public void removeLayerFromMap() {
        for (Object shape : drawn) {
            if (shape instanceof Marker) ((Marker) shape).remove();
            else if (shape instanceof Polyline) ((Polyline) shape).remove();
            else ((Polygon) shape).remove();
        }
        drawn.clear();
    }
}
