/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

/** Great-circle maths on the sphere. */
public class SphericalUtil {

    /** Initial bearing from one point to another, in degrees within [-180, 180). */
    public static double computeHeading(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return ((heading + 180) % 360 + 360) % 360 - 180;
    }

    /** The point at a fraction of the great-circle way from one point to another. */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction) {
        double[] a = unit(from), b = unit(to);
        double angle = Math.acos(Math.max(-1, Math.min(1, a[0] * b[0] + a[1] * b[1] + a[2] * b[2])));
        if (angle < 1e-12) {
            return new LatLng(from.latitude + (to.latitude - from.latitude) * fraction, from.longitude + (to.longitude - from.longitude) * fraction);
        }
        double wa = Math.sin((1 - fraction) * angle) / Math.sin(angle), wb = Math.sin(fraction * angle) / Math.sin(angle);
        double x = wa * a[0] + wb * b[0], y = wa * a[1] + wb * b[1], z = wa * a[2] + wb * b[2];
        return new LatLng(Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x)));
    }

    private static double[] unit(LatLng point) {
        double lat = Math.toRadians(point.latitude), lng = Math.toRadians(point.longitude);
        return new double[]{Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat)};
    }
}
