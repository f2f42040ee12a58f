/*
 * Lazily created singleton that owns one Volley RequestQueue and an ImageLoader backed by a
 * BitmapLruCache. init must run first with a Context, and any later call to init returns at once.
 * Until init has run, both getters throw a RuntimeException.
 */
package com.torbelio.notamseurope;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class volleyHTTP {
    private static volleyHTTP instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Guards init so the queue and cache are built only once, and a different Context passed in a
     * later call is ignored.
     */
    private boolean initialized = false;


    public static final volleyHTTP getInstance() {
        if (instance == null) {
            instance = new volleyHTTP();
        }
        return instance;
    }

    private volleyHTTP() {

    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        requestQueue = Volley.newRequestQueue(context);

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // an eighth of the app's memory class, in bytes
        int cacheAvailable = 1024 * 1024 * manager.getMemoryClass() / 8;
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(cacheAvailable));
        initialized = true;
    }

    public RequestQueue getRequestQueue() {
        // This is null only before init; afterwards each getter returns the same object every
        // time.
        if (requestQueue == null) {
            throw new RuntimeException("Init first");
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            throw new RuntimeException("Init first");
        }

        return imageLoader;
    }
}
