/*
 * Stand-in for the map SDK (it only draws through the Google Play services app, absent here):
 * the members the app calls, keeping what the app gives so a screen and a check can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((from, w, h) -> position);
    }

    /** The largest zoom at which the bounds fit the map less the padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((from, width, height) -> fit(from, bounds, width, height, padding));
    }

    /** The largest zoom at which the bounds fit the given size less the padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((from, w, h) -> fit(from, bounds, width, height, padding));
    }

    private static CameraPosition fit(CameraPosition from, LatLngBounds bounds, int width, int height, int padding) {
        double[] sw = Projection.world(bounds.southwest, 0), ne = Projection.world(bounds.northeast, 0);
        double spanX = Math.max(ne[0] - sw[0], 1e-9), spanY = Math.max(sw[1] - ne[1], 1e-9);
        double zoom = Math.min(Math.log((width - 2.0 * padding) / spanX), Math.log((height - 2.0 * padding) / spanY)) / Math.log(2);
        return new CameraPosition(bounds.getCenter(), (float) Math.max(0, Math.min(21, zoom)), from.tilt, from.bearing);
    }
}
