/*
 * Stand-in for AMap's (Gaode map SDK) BitmapDescriptor, not runnable here: an image for a marker
 * or a line, from a resource (read when the map first draws it) or a ready bitmap.
 */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Used by the map view to draw it; a resource that can't be decoded gives null. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }
}
