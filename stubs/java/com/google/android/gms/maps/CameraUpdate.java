/*
 * Stand-in for the map SDK (it only draws through the Google Play services app, absent here):
 * the members the app calls, keeping what the app gives so a screen and a check can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of the camera, applied to where it stands. */
public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition from, int width, int height);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition from, int width, int height) {
        return change.apply(from, width, height);
    }
}
