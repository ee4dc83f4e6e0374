/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
