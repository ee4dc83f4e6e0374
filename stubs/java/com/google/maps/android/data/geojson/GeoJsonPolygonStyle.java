/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.data.geojson;

public class GeoJsonPolygonStyle {

    int fillColor, strokeColor = 0xff000000;
    float strokeWidth = 10, zIndex;

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
