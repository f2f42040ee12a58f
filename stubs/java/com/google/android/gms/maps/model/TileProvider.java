// Stand-in for Google Play services' maps API: source of tile images.
package com.google.android.gms.maps.model;

public interface TileProvider {
    // Returned when no tile exists at these coordinates (null means: none available now).
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
