/*
 * Stand-in for the map SDK (it only draws through the Google Play services app, absent here):
 * the members the app calls, keeping what the app gives so a screen and a check can read it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

/** A fragment (usable from a fragment tag) whose view is the map; it hands the map over on the main looper. */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    /** The map's view: draws the map and hands a tap on a marker to it. */
    static class MapView extends View {
        GoogleMap map;

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Marker marker = map.markerAt(event.getX(), event.getY());
                if (marker != null) {
                    map.clickMarker(marker);
                }
            }
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = new GoogleMap(view);
        view.map = map;
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null) {
                callback.onMapReady(map);
            } else {
                getMapAsync(callback);
            }
        });
    }
}
