package com.torbelio.notamseurope;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for answers that arrive on the main looper, and the map of the main screen. */
final class TestYardim {
    private TestYardim() {
    }

    /** Runs the main looper until the condition holds (answers from the servers arrive there), at most 10 s. */
    static void bekle(BooleanSupplier kosul) {
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < son);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static GoogleMap harita(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }
}
