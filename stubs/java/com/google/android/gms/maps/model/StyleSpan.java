// Stand-in for Google Play services' maps API: a coloured stretch of a polyline.
package com.google.android.gms.maps.model;

public final class StyleSpan {
    final int color;
    final double segments;

    public StyleSpan(int color, double segments) {
        this.color = color;
        this.segments = segments;
    }
}
