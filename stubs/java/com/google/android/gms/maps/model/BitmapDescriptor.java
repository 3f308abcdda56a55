/*
 * Stand-in for Google Play services' maps BitmapDescriptor (needs the Play services app, not
 * here): a marker image from a resource, read when the map first draws it.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Used by the map view to draw it; a resource that can't be decoded gives null. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }
}
