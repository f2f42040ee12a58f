// Stand-in for Google Play services' maps API: map controls, kept as flags.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
