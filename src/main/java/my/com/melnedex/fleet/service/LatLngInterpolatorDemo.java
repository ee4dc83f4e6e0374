/*
 * Computes a point between two coordinates along the great circle that joins them, for animating
 * map markers. The angle between the endpoints is found first. Each endpoint is then weighted as a
 * 3D unit vector, and the sum is turned back into latitude and longitude in degrees.
 */
package my.com.melnedex.fleet.service;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolatorDemo {

    /**
     * `fraction` 0 yields `a` and 1 yields `b`; values in between move along the shorter arc.
     */
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class Spherical implements LatLngInterpolatorDemo {

        public Spherical() {
        }

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = toRadians(from.latitude);
            double fromLng = toRadians(from.longitude);
            double toLat = toRadians(to.latitude);
            double toLng = toRadians(to.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Computing Spherical
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = sin(angle);
            // When the angle's sine is near zero, as for identical points where the angle is 0,
            // the weights below would divide by about zero, so the start point is returned
            // unchanged.
            if (sinAngle < 1E-6) {
                return from;
            }
            // Spherical linear interpolation weights: at fraction 0.5 both equal
            // sin(angle/2)/sin(angle), so each endpoint counts the same.
            double a = sin((1 - fraction) * angle) / sinAngle;
            double b = sin(fraction * angle) / sinAngle;

            // Converting LatLon
            double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
            double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
            double z = a * sin(fromLat) + b * sin(toLat);
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            // Result is the central angle in radians, from 0 to π; it is never a distance in
            // metres.
            return 2 * asin(sqrt(pow(sin(dLat / 2), 2) + cos(fromLat) * cos(toLat) * pow(sin(dLng / 2), 2)));
        }
    }
}
