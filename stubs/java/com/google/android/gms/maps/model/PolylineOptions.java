// Stand-in for Google Play services' maps API: what a new polyline starts with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the real PolylineOptions, this class has no visible, pattern, cap or joint-type setters
 * and no getters to read these fields back.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    final List<StyleSpan> spans = new ArrayList<>();
    int color = 0xff000000;
    float width = 10f;
    float zIndex;
    boolean geodesic;
    boolean clickable;

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions addSpan(StyleSpan span) {
        spans.add(span);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }
}
