// Stand-in for Google Play services' maps API: a marker kept in its map's list, not drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private float anchorU;
    private float anchorV;
    private BitmapDescriptor icon;
    private float zIndex;
    private Object tag;

    // owner is the map's marker list; remove() takes the marker off it.
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        // options.snippet is not copied, so this marker has no snippet, unlike the Maps SDK
        // marker, which keeps it for getSnippet.
        this.title = options.title;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
