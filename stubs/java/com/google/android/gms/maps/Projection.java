/*
 * Stand-in for the map SDK (it only draws through the Google Play services app, absent here):
 * the members the app calls, keeping what the app gives so a screen and a check can read it.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/** Places a point on the map's view by Web Mercator around the camera target. */
public final class Projection {

    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    /** World pixel coordinates of a point at a zoom level (256 pixels around the world at zoom 0). */
    static double[] world(LatLng point, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(point.latitude));
        return new double[]{(point.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    public Point toScreenLocation(LatLng location) {
        double zoom = map.getCameraPosition().zoom;
        double[] at = world(location, zoom);
        double[] center = world(map.getCameraPosition().target, zoom);
        return new Point((int) Math.round(at[0] - center[0] + map.width() / 2.0), (int) Math.round(at[1] - center[1] + map.height() / 2.0));
    }
}
