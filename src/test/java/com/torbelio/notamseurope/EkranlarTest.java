/*
 * Robolectric smoke tests that build each screen through create, start and resume, then check one
 * visible result of its startup. The results checked are the first-launch warning and settings
 * row, the jump to the map with no network, the map's type and overlay, list sizes, route-help
 * visibility, the registration header and the symbol screen's content view. Tests that need the
 * database prepared open the start screen ekrAcilis first, because opening it writes the settings
 * row that other screens read.
 */
package com.torbelio.notamseurope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Her ekran kendi düzeniyle açılır. */
@RunWith(RobolectricTestRunner.class)
public class EkranlarTest {
    /**
     * Application context shared with the activities under test, used for string resources, system
     * services, preferences and the database.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void acilisYeniKurulumdaUyariGosterir() {
        // setup() has already run the whole startup, so the warning dialog raised while opening is
        // the latest alert dialog.
        ekrAcilis a = Robolectric.buildActivity(ekrAcilis.class).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.uyari), shadowOf(d).getMessage().toString());
        // Only the length is compared: "LG".length() is 2, so first launch must leave a
        // two-character departure value in the settings row.
        assertEquals("LG".length(), new dbManager(a).readQry("select kalkis from ayarlar").length());
    }

    @Test
    public void indirmeAgYokkenHaritayaGecer() {
        // With no active network info, the connectivity manager reports no connection, and the
        // download screen is expected to start MainActivity and finish itself.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ekrDownload a = Robolectric.buildActivity(ekrDownload.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anaEkranHaritasiHazir() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the callbacks queued on the main thread, so the map set up after the activity opens
        // is configured before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap harita = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, harita.getMapType());
        // Exactly one tile overlay is expected on the terrain map after startup.
        assertEquals(1, harita.getTileOverlays().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imbSatis).getVisibility());
    }

    @Test
    public void ayarlarSatirlariListelenir() {
        AyarListe a = Robolectric.buildActivity(AyarListe.class).setup().get();
        ListView liste = a.findViewById(R.id.ayarListeListView);
        // The settings list is expected to show 46 rows.
        assertEquals(46, liste.getAdapter().getCount());
    }

    @Test
    public void firListesiAcilir() {
        FirListe a = Robolectric.buildActivity(FirListe.class).setup().get();
        // The FIR list is expected to show 89 rows.
        assertEquals(89, ((ListView) a.findViewById(R.id.firListeListView)).getAdapter().getCount());
    }

    @Test
    public void rotaListesiAcilir() {
        // Opening the start screen first fills the database before the route list opens; with that
        // state the route help text stays invisible.
        Robolectric.buildActivity(ekrAcilis.class).setup();
        Rota a = Robolectric.buildActivity(Rota.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.txtRotaYardim).getVisibility());
    }

    @Test
    public void rotaAdimlariYardimlaAcilir() {
        Robolectric.buildActivity(ekrAcilis.class).setup();
        // Route 1 is inserted with a title and no steps, and the "rota" preference in
        // "sabitDegerler" selects it, so RotaGir opens on an empty route.
        new dbManager(ctx).executeSQL("insert into rotaBaslik (rotaID, rotaAdi) values (1, 'Bosphorus')");
        ctx.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).edit().putString("rota", "1").commit();
        RotaGir a = Robolectric.buildActivity(RotaGir.class).setup().get();
        // With no steps, the help layout is shown and the step list is removed from the layout
        // (GONE, not INVISIBLE).
        assertEquals(View.VISIBLE, a.findViewById(R.id.layRotaYardim).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layRotaListe).getVisibility());
        assertEquals("Bosphorus", ((TextView) a.findViewById(R.id.txtRotagirBaslik)).getText().toString());
    }

    @Test
    public void kayitEkraniUyeyiGosterir() {
        ekrKayit a = Robolectric.buildActivity(ekrKayit.class).setup().get();
        // The header has the form "aircraft (member)", as in "TC-ABC (1234)" from KayitTest; a
        // fresh install gives an empty aircraft and member number 0, hence " (0)".
        assertEquals(" (0)", ((TextView) a.findViewById(R.id.txtTescil)).getText().toString());
    }

    @Test
    public void sembolEkraniAcilir() {
        ekrSembol a = Robolectric.buildActivity(ekrSembol.class).setup().get();
        // Only checks that a content view was set; nothing inside it is inspected.
        assertNotNull(shadowOf(a).getContentView());
    }
}
