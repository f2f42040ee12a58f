/*
 * Tests of the own position on the map screen. GPS fixes are pushed through the shadow location
 * manager, and the test checks the position text, the own marker, the heading line, the stored
 * track tail and the flight-record rows. The fixes are spaced two seconds apart on Robolectric's
 * clock. The setup grants location permission, enables GPS and opens the start screen so that the
 * database exists.
 */
package com.torbelio.notamseurope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Kendi konumu: konum yöneticisinden gelen her konum yazılır, çizilir, kaydedilir. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the own marker's turned icon is measured
public class KonumTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Framework location manager whose shadow is used to deliver the simulated fixes.
     */
    private final LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    private dbManager db;

    @Before
    public void gps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(ekrAcilis.class).setup();
        db = new dbManager(ctx);
    }

    /**
     * Kept so that a test can pause and resume the same map activity.
     */
    private ActivityController<MainActivity> kontrol;

    private MainActivity harita() {
        kontrol = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = kontrol.get();
        // Waits until the single tile overlay exists, taken as the sign that the map is set up.
        TestYardim.bekle(() -> TestYardim.harita(a).getTileOverlays().size() == 1);
        return a;
    }

    private void konum(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Each fix is at 1000 m, 50 m/s and a 45° bearing; the text tests convert these values.
        l.setAltitude(1000);
        l.setSpeed(50);
        l.setBearing(45);
        l.setTime(System.currentTimeMillis());
        // Advances Robolectric's clock by two seconds before the elapsed-time stamp, so each fix
        // is later than the one before.
        SystemClock.sleep(2000);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first non-empty line of the given width, or null; width 5 is the heading line
     * and width 6 the track.
     */
    private static Polyline cizgi(GoogleMap h, float kalinlik) {
        for (Polyline p : h.getPolylines()) if (p.getWidth() == kalinlik && !p.getPoints().isEmpty()) return p;
        return null;
    }

    /**
     * Counts live Volley network dispatcher threads across the whole JVM, so the tests compare
     * before and after instead of using totals.
     */
    private static long volleyDagiticilari() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void konumYazilirIsaretDonerBurunVeIzCizilir() {
        MainActivity a = harita();
        GoogleMap h = TestYardim.harita(a);
        konum(41, 29);
        // 1000 m / 0.3048 ≈ 3281 ft and 50 m/s × 1.944 ≈ 97 kt, followed by the bearing to one
        // decimal; positions have five decimals.
        assertEquals("41.00000N 29.00000E\r\n 3281FEET  97KTS  45.0", ((TextView) a.findViewById(R.id.textKonum)).getText().toString());
        Marker ben = null;
        // The own marker is the one at z-index 99.
        for (Marker m : h.getMarkers()) if (m.getZIndex() == 99) ben = m;
        assertEquals(new LatLng(41, 29), ben.getPosition());
        assertEquals(57, ben.getIcon().getBitmap().getWidth());
        List<LatLng> burun = cizgi(h, 5).getPoints();
        assertEquals(6, burun.size());
        // The heading line has six points; the last lies 9260 m (5 NM) away at 45°, so its
        // latitude rises by 9260 / 111200 × cos 45° ≈ 0.059.
        assertEquals(41 + 9260 / 111200.0 * Math.cos(Math.PI / 4), burun.get(5).latitude, 0.01);
        // Track points are kept as text, newest first, each as lat,lon with a three-digit integer
        // part and a trailing space.
        assertEquals("041,029 ", db.readQry("select kuyruk from guzergah"));
        konum(41.0007, 29); // 78 m on
        assertTrue(((TextView) a.findViewById(R.id.textKonum)).getText().toString().startsWith("41.00070N"));
        // A 78 m move updates the text but adds nothing to the tail.
        assertEquals("041,029 ", db.readQry("select kuyruk from guzergah"));
        konum(41.01, 29);
        // A move of about 1.1 km is stored in front of the earlier point.
        assertEquals("041.01,029 041,029 ", db.readQry("select kuyruk from guzergah"));
        assertEquals(2, cizgi(h, 6).getPoints().size());
        assertEquals(Color.RED, cizgi(h, 6).getColor());
        // Without an open record, no record rows are written.
        assertEquals("0", db.readQry("select count(*) from kayitDetay"));
        // back from the background, the position is still followed
        kontrol.pause().resume();
        konum(41.02, 29);
        assertTrue(((TextView) a.findViewById(R.id.textKonum)).getText().toString().startsWith("41.02000N"));
    }

    @Test
    public void secilenBirimlerdeYazarAcikKaydaSatirEkler() {
        // Speed in m/s and altitude in metres are chosen before the map opens.
        ctx.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).edit().putString("speed", "MS").putString("altitude", "METER").commit();
        // The record is opened before the map, so each fix also adds a record row.
        String hats = db.kayitBaslat(41.0, 29.0);
        MainActivity a = harita();
        // Baseline taken after the map is open, so only threads started by the fixes are counted.
        long dagiticilar = volleyDagiticilari();
        konum(41, 29);
        konum(41.01, 29);
        // the four position reports share one queue (four network threads)
        assertEquals(4, volleyDagiticilari() - dagiticilar);
        // In the chosen units the values are shown unconverted: 1000METER and 50MS.
        assertEquals("41.01000N 29.00000E\r\n 1000METER  50MS  45.0", ((TextView) a.findViewById(R.id.textKonum)).getText().toString());
        assertEquals("2", db.readQry("select count(*) from kayitDetay where hatsID=?", hats));
        // The newest row stores the altitude in metres.
        assertEquals("1000", db.readQry("select irtifa from kayitDetay order by tarih desc"));
    }
}
