// Stand-in for Google Play services' maps API: an icon, kept as a resource id or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    // 0 when made from a bitmap.
    public int getResourceId() {
        return resourceId;
    }

    // null when made from a resource.
    public Bitmap getBitmap() {
        return bitmap;
    }
}
