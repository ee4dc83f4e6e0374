/*
 * Moves a map marker through a queue of coordinates, one 300 ms step at a time, with the camera
 * following. All state is static and shared: the point queue, the marker, the map and the running
 * animator. `animateLine` adds points and starts a chain only if none is running. Each
 * `animateMarker` call recentres the camera on the marker and animates it to the head of the
 * queue. When a step ends, the head is dropped and the next step starts.
 */
package my.com.melnedex.fleet.service;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.util.Property;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class MarkerAnimationDemo {
    /**
     * Queue of pending target points; index 0 is the current target, and the last point is never
     * removed.
     */
    static ArrayList<LatLng> _trips = new ArrayList<>();
    static Marker _marker;
    public static GoogleMap map_ = null;
    static LatLngInterpolatorDemo _latLngInterpolatorDemo = new LatLngInterpolatorDemo.Spherical();
    static CameraPosition cameraPosition;
    /**
     * Kept so that `animateLine` can tell whether a chain is already moving the marker.
     */
    static ObjectAnimator _animator;


    public static void animateLine(final ArrayList<LatLng> positions, GoogleMap mMap, Marker marker, Context context){
        // Appends rather than replaces. The list must be non-empty on the first call, because
        // animateMarker reads index 0. A chain still running takes the new points on.
        _trips.addAll(positions);
        _marker = marker;
        map_ = mMap;
        if (_animator == null || !_animator.isRunning()) animateMarker();
    }


    public static void animateMarker(){
        // The marker's position is copied so the camera target is where the marker is now, before
        // this step moves it.
        LatLng markerPosition = new LatLng(_marker.getPosition().latitude, _marker.getPosition().longitude);
        cameraPosition = new CameraPosition.Builder()
                .target(markerPosition)
                .zoom(12)
                .build();


        map_.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        map_.getUiSettings().setZoomControlsEnabled(true);
        map_.getUiSettings().setRotateGesturesEnabled(true);
        map_.getUiSettings().setScrollGesturesEnabled(true);
        map_.getUiSettings().setTiltGesturesEnabled(true);

        TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
                return _latLngInterpolatorDemo.interpolate(fraction, startValue, endValue);
            }
        };
        // Binds to the marker's `getPosition`/`setPosition` by the property name "position", so
        // each animation frame calls `setPosition` with the interpolated point.
        final Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
        // With a single value given, the animator runs from the marker's current position to
        // `_trips.get(0)`, using the spherical interpolator for each frame.
        ObjectAnimator animator = _animator = ObjectAnimator.ofObject(_marker, property, typeEvaluator, _trips.get(0));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The last point stays queued. A later `animateLine` appends after it, so the next
                // chain first targets that old point, which is no move if the marker is already
                // there, and then goes on to the new points.
                if (_trips.size()>1){
                    _trips.remove(0);
                    animateMarker();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Each hop takes 300 ms whatever its length, so long gaps between points look faster than
        // short ones.
        animator.setDuration(300);
        animator.start();
    }
}
