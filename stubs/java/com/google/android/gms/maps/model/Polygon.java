// Stand-in for Google Play services' maps API: a polygon kept in its map's list, not drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;
    private int fillColor;
    private final float strokeWidth;
    private final float zIndex;
    private final boolean geodesic;
    private final boolean clickable;

    // owner is the map's polygon list; remove() takes the polygon off it.
    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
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

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }
}
