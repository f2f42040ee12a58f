/*
 * Robolectric tests for the settings screen and the FIR choice, driving real activities and
 * checking results in the database, shared preferences and the map. satir asks the adapter for a
 * new view each time, so clicks act on detached rows whose listeners still write to the database.
 * Data setup and map checks rely on helpers imported statically from TestYardim.
 */
package com.torbelio.notamseurope;

import static com.torbelio.notamseurope.TestYardim.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Ayarlar (AyarListe, AyarAdapter) ve FIR seçimi (FirListe, FirAdapter). */
@RunWith(RobolectricTestRunner.class)
public class AyarlarTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The row view the list shows at position i. */
    private static View satir(ListView l, int i) {
        // A new view on every call, so a state check after a click must fetch the row again.
        return l.getAdapter().getView(i, null, l);
    }

    private static String yazi(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static ListView ayarlar() {
        // setup() takes the activity through create, start and resume, so the list is filled
        // before rows are read.
        return Robolectric.buildActivity(AyarListe.class).setup().get().findViewById(R.id.ayarListeListView);
    }

    @Test
    public void ayarSatirlariSirasiylaVeKaydet() {
        ListView l = ayarlar();
        AyarListe a = (AyarListe) l.getContext();
        // Expected labels of rows 0 to 10 in order; rows 18 and 45 are checked singly, so the list
        // holds at least 46 rows.
        int[] sira = {R.string.menuAyarlar, R.string.menuFIR, R.string.textUst, R.string.ayar_hiz, R.string.ayar_yuk,
                R.string.ayar_bicim, R.string.menuHarita, R.string.menuNokta, R.string.nokta_air, R.string.nokta_hel, R.string.menuBolge};
        for (int i = 0; i < sira.length; i++) assertEquals(ctx.getString(sira[i]), yazi(satir(l, i), R.id.txtAyarYazi));
        assertEquals(ctx.getString(R.string.cizgi_vfr), yazi(satir(l, 18), R.id.txtAyarYazi));
        assertEquals(ctx.getString(R.string.notam_8P), yazi(satir(l, 45), R.id.txtAyarYazi));
        // A hidden switch means row 19 is either a header or a layer whose text matches no filter.
        assertEquals(View.GONE, satir(l, 19).findViewById(R.id.swAyar).getVisibility());

        ((ViewGroup) l.getParent()).getChildAt(1).performClick();
        // The click on the second child of the list's parent, made with FIRfiltre empty, shows a
        // dialog titled FIRyok and leaves the activity open.
        assertEquals(ctx.getString(R.string.FIRyok), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(a.isFinishing());

        // Row 1 is the FIR row, whose click starts FirListe.
        satir(l, 1).performClick();
        assertEquals(FirListe.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Once a FIR is stored, going back finishes the settings screen and starts ekrDownload.
        sql("insert into FIRfiltre (FIR) values ('LT')");
        a.onBackPressed();
        assertEquals(ekrDownload.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void katmanAnahtarlariHaritayiDegistirir() {
        sql("insert into FIRfiltre (FIR) values ('LT')",
                "insert into nokta values (1,'LT','A','LTBA','Ataturk','40.976','28.814')",
                "insert into cizgi values (1,'LT','M','VFR-N1','Kilyos','41.245','29.02','41.17','29.05')");
        // The NOTAM at 41.0 uses color "3", which row 24's switch hides, while the "4" NOTAM at
        // 41.1 stays visible for the wait below.
        bolge(5, "P", "LTP5", 41.3);
        notam("0000001", "3", 0, gun(-1) + "0000", 41.0);
        notam("0000002", "4", 0, gun(-1) + "0000", 41.1);
        ListView l = ayarlar();
        int[] katmanlar = {8, 11, 18, 24}; // airports, prohibited areas, VFR lines, green NOTAMs
        // Each click turns one seeded layer off, writing through AyarAdapter.katmanYaz.
        for (int i : katmanlar) satir(l, i).performClick();
        // Green off stores "3" in notamRenkFiltre, so a freshly bound row shows the switch
        // unchecked.
        assertFalse(((android.widget.Switch) satir(l, 24).findViewById(R.id.swAyar)).isChecked());

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap m = harita(a);
        // Waits for the visible NOTAM area first, so the null checks below are not passed by a map
        // that has not finished drawing.
        bekle(() -> alan(m, 41.1) != null);
        assertNull(isaret(m, "1"));
        assertNull(alan(m, 41.3));
        assertNull(alan(m, 41.0));
        // Two-point polylines are counted as the line layer here.
        assertEquals(0, m.getPolylines().stream().filter(p -> p.getPoints().size() == 2).count());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgNotam).getVisibility());

        // A second round of clicks turns the same four layers back on, and a new MainActivity is
        // built so the map reads the filters again.
        for (int i : katmanlar) satir(l, i).performClick();
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap n = harita(b);
        bekle(() -> alan(n, 41.0) != null);
        assertNotNull(isaret(n, "1"));
        assertNotNull(alan(n, 41.3));
        assertEquals(Color.BLUE, n.getPolylines().stream().filter(p -> p.getPoints().size() == 2).findFirst().get().getColor());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.imgNotam).getVisibility());
    }

    @Test
    public void tercihlerAnaEkranaUlasir() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sql("insert into FIRfiltre (FIR) values ('LT')");
        notam("0000001", "4", 0, gun(-1) + "0000", 41.0);
        notam("0000002", "4", 6000, gun(-1) + "0000", 41.1);
        ListView l = ayarlar();
        for (int i : new int[]{3, 4, 6}) { // speed, altitude, map type: the second choice
            satir(l, i).performClick();
            // clickOnItem(1) picks the second choice, e.g. "MS" for speed, which secimAc saves at
            // once.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        satir(l, 2).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("5000");
        // Idling the main looper lets the OK handler run and store 5000 before the row is fetched
        // again.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5000", yazi(satir(l, 2), R.id.txtAyarDeger));

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap m = harita(a);
        // The stored map choice "uydu" shows up as a hybrid map.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, m.getMapType());
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location k = new Location(LocationManager.GPS_PROVIDER);
        k.setLatitude(41.0);
        k.setLongitude(29.0);
        k.setAltitude(100);
        k.setSpeed(10);
        k.setTime(System.currentTimeMillis());
        // The fix carries 100 m altitude and 10 m/s speed, which the position text must show in
        // the chosen METER and MS units.
        shadowOf(lm).simulateLocation(k);
        TextView poz = a.findViewById(R.id.textKonum);
        bekle(() -> poz.getText().length() > 0);
        assertTrue(poz.getText().toString(), poz.getText().toString().contains(" 100METER") && poz.getText().toString().contains(" 10MS"));
        bekle(() -> alan(m, 41.0) != null);
        // With the upper level at 5000, the NOTAM created with 6000 is not drawn while the one
        // created with 0 is.
        assertNull(alan(m, 41.1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgNotam).getVisibility());
    }

    private static int renk(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void firSecimiTekFirTutar() {
        // ED is stored beforehand both as the chosen FIR and in FIRlist.
        sql("update ayarlar set kalkis='TR'", "insert into FIRfiltre (FIR) values ('ED')", "insert into FIRlist values ('ED','240101000000')");
        FirListe f = Robolectric.buildActivity(FirListe.class).setup().get();
        ListView l = f.findViewById(R.id.firListeListView);
        View lt = satir(l, 0), ed = satir(l, 1);
        assertEquals("LT", yazi(lt, R.id.txtFirUlkeKodu));
        assertEquals("ED", yazi(ed, R.id.txtFirUlkeKodu));
        // The stored FIR's row is highlighted yellow.
        assertEquals(Color.YELLOW, renk(ed));
        // Choosing LT moves the highlight, so only one row is yellow.
        lt.performClick();
        assertEquals(Color.YELLOW, renk(lt));
        assertEquals(Color.WHITE, renk(ed));
        dbManager db = new dbManager(ctx);
        // count(*) || max(FIR) folds count and value into one string: "1LT" means exactly one row,
        // holding LT, so the earlier ED entry was replaced in both tables.
        assertEquals("1LT", db.readQry("select count(*) || max(FIR) from FIRfiltre"));
        assertEquals("1LT", db.readQry("select count(*) || max(FIR) from FIRlist"));
        ((ViewGroup) l.getParent()).getChildAt(1).performClick();
        assertTrue(f.isFinishing());

        // With kalkis 'DE' the order changes: LA comes first and LT moves to row 36, still yellow
        // as the stored FIR.
        sql("update ayarlar set kalkis='DE'");
        ListView g = Robolectric.buildActivity(FirListe.class).setup().get().findViewById(R.id.firListeListView);
        assertEquals("LA", yazi(satir(g, 0), R.id.txtFirUlkeKodu));
        assertEquals("LT", yazi(satir(g, 36), R.id.txtFirUlkeKodu));
        assertEquals(Color.YELLOW, renk(satir(g, 36)));
    }
}
