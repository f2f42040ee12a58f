// Stand-in for Google Play services' maps API: a polyline kept in its map's list, not drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final List<StyleSpan> spans;
    private int color;
    private final float width;
    private final float zIndex;
    private final boolean geodesic;
    private final boolean clickable;

    // owner is the map's polyline list; remove() takes the polyline off it.
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.spans = new ArrayList<>(options.spans);
        this.color = options.color;
        this.width = options.width;
        this.zIndex = options.zIndex;
        this.geodesic = options.geodesic;
        this.clickable = options.clickable;
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }
}
