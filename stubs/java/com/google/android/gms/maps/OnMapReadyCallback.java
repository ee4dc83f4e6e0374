/*
 * Stand-in for the map SDK (it only draws through the Google Play services app, absent here):
 * the members the app calls, keeping what the app gives so a screen and a check can read it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
