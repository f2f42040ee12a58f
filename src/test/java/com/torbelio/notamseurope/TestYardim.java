package com.torbelio.notamseurope;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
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

    /** Runs SQL on the app's database, as the download's lines do. */
    static void sql(String... komutlar) {
        dbManager db = new dbManager(RuntimeEnvironment.getApplication());
        for (String k : komutlar) db.executeSQL(k);
    }

    /** Runs one SQL statement with its values as parameters. */
    static void sqlP(String komut, Object... degerler) {
        new dbManager(RuntimeEnvironment.getApplication()).executeSQL(komut, degerler);
    }

    /** yyMMdd (UTC) n days from today. */
    static String gun(int n) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + n * 86400000L));
    }

    /** A triangle whose first corner is at (lat, 28.5). */
    static String kare(double lat) {
        return String.format(Locale.ENGLISH, "%.2f,28.50 %.2f,28.50 %.2f,28.60", lat, lat + 0.05, lat + 0.05);
    }

    static void bolge(int id, String tip, String kod, double lat) {
        sqlP("insert into bolge values (?,'LT',?,?,?,0,3000,?,?,'28.5',?,'28.6')", id, tip, kod, kod + " text", kare(lat), "" + lat, "" + (lat + 0.05));
    }

    /** A NOTAM of FIR LT (7-character id) from basla (yyMMddHHmm) on, with one area (index 0). */
    static void notam(String id, String renk, int alt, String basla, double lat) {
        String no = "A" + id.substring(3) + "/25";
        sqlP("insert into notam values (?,'LT',?,?,'PERM','H24',?,'GND','FL100')", id, no, basla, no + " text");
        sqlP("insert into notamBolge values (?,?,'LT',?,?,99000,?,?,'28.5',?,'28.6')", id + "0", no, renk, alt, kare(lat), "" + lat, "" + (lat + 0.05));
    }

    /** The polygon whose first corner is at this latitude, or null. */
    static Polygon alan(GoogleMap m, double lat) {
        for (Polygon p : m.getPolygons()) if (p.getPoints().get(0).latitude == lat) return p;
        return null;
    }

    static Marker isaret(GoogleMap m, String baslik) {
        for (Marker k : m.getMarkers()) if (baslik.equals(k.getTitle())) return k;
        return null;
    }

    /** Types the text into the latest dialog's input and presses its OK button. */
    static void diyalogaYaz(String metin) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(metin);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
