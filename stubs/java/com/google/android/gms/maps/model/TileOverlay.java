// Stand-in for Google Play services' maps API: a tile overlay kept in its map's list; tiles are never requested.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final float zIndex;

    // owner is the map's tile overlay list; remove() takes the overlay off it.
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.owner = owner;
        this.zIndex = options.zIndex;
    }

    public void remove() {
        owner.remove(this);
    }

    public float getZIndex() {
        return zIndex;
    }
}
