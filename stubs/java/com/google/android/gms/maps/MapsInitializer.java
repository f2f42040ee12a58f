// Stand-in for Google Play services' maps API: nothing to set up; reports the latest renderer.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    public enum Renderer {
        LATEST,
        LEGACY
    }

    private MapsInitializer() {
    }

    // Calls back at once with Renderer.LATEST when callback is not null.
    public static int initialize(Context context, Renderer preferredRenderer,
                                 OnMapsSdkInitializedCallback callback) {
        if (callback != null) {
            callback.onMapsSdkInitialized(Renderer.LATEST);
        }
        return ConnectionResult.SUCCESS;
    }
}
