/*
 * Supplies map overlay tile URLs from a template; e.g. the template path {z}/{x}/{y}.png becomes
 * 4/3/5.png for tile x=3, y=5 at zoom 4.
 */
package com.torbelio.notamseurope;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Harita üstü karo katmanı: şablondaki {z}, {x} ve {y} yerine karonun değerleri yazılır.
 */
public class myTileProvider extends UrlTileProvider {
    private final String sablon;

    public myTileProvider(int width, int height, String sablon) {
        super(width, height);
        this.sablon = sablon;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            return new URL(sablon.replace("{z}", "" + zoom).replace("{x}", "" + x).replace("{y}", "" + y));
        } catch (MalformedURLException e) {
            // A template that does not form a valid URL yields null for every tile.
            return null;
        }
    }
}
