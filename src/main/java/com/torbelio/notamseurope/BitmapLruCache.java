/*
 * Keeps recently used bitmaps in memory for Volley's ImageLoader, keyed by URL, and evicts the
 * least recently used ones once their combined byte count passes the limit.
 */
package com.torbelio.notamseurope;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * volleyHTTP'nin resim önbelleği: boyutu bayt olarak sayılır.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // The byte count must stay the same while a bitmap is cached, or LruCache's size total
        // drifts.
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
