/*
 * Stand-in for the maps utility library the app was built with (a modified copy, not served):
 * the members the app calls, working synchronously on the map stand-in.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the items that fall in one grid cell of 100 dp at the camera's zoom into a cluster and
 * hands the clusters to its renderer; it clusters again whenever the camera comes to rest.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers, clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    /**
     * Only the field is swapped in this stub. The library's setRenderer also clears the current
     * markers, hands the click listeners to the new renderer and clusters again. Here, an item
     * click listener set earlier is not passed to the new renderer.
     */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }

    /**
     * This runs synchronously on the calling thread and groups items by fixed grid cells. The
     * library clusters on a background thread with a distance-based algorithm.
     */
    public void cluster() {
        double zoom = map.getCameraPosition().zoom;
        double cell = 100 * context.getResources().getDisplayMetrics().density / (256 * Math.pow(2, zoom));
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            double x = (item.getPosition().longitude + 180) / 360;
            double sin = Math.sin(Math.toRadians(item.getPosition().latitude));
            double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
            String key = (long) Math.floor(x / cell) + ":" + (long) Math.floor(y / cell);
            cells.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (List<T> members : cells.values()) {
            clusters.add(new GridCluster<>(members));
        }
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    /** The items of one cell, placed at their centre. */
    static class GridCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;

        GridCluster(List<T> items) {
            this.items = items;
        }

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
