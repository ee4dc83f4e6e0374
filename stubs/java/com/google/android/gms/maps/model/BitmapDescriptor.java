/*
 * Stand-in for the map SDK (it only draws through the Google Play services app, absent here):
 * the members the app calls, keeping what the app gives so a screen and a check can read it.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A marker image: a drawable resource, a bitmap, or the default pin of a hue. */
public final class BitmapDescriptor {

    public final int resourceId;
    public final Bitmap bitmap;
    public final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The image to draw, or null for the default pin. */
    public Bitmap load(Context context) {
        return bitmap != null ? bitmap : resourceId != 0 ? BitmapFactory.decodeResource(context.getResources(), resourceId) : null;
    }
}
