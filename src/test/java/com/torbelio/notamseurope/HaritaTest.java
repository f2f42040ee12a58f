/*
 * Robolectric tests of the map screen MainActivity. Each test seeds the database through the
 * TestYardim helpers, builds the activity with ana(), and waits for the delayed drawing. It then
 * reads the resulting markers, polygons, polylines, dialogs and toasts from the map and the
 * activity. The areas covered are icons and colours for each point, area, line and NOTAM type, and
 * stepping the date. They also include search, map taps and route points, sunrise maths, user
 * points added by long press, info dialogs, resetting hidden items, NOTAM text, polygon click
 * identity and the back key. Data is tied to FIR LT, the only FIR that ana() adds to the filter.
 */
package com.torbelio.notamseurope;

import static com.torbelio.notamseurope.TestYardim.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Ana ekran: harita çizimi, tarih, arama, dokunma, uzun basma, bilgi pencereleri, geri tuşu. */
@RunWith(RobolectricTestRunner.class)
public class HaritaTest {
    /**
     * Application context used for strings, preferences and the database helper.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The map screen with FIR LT, once the drawings its start schedules (20 ms timers) are done. */
    private static MainActivity ana() {
        // Only LT is put in the FIR filter; the ED point inserted in one test is expected to stay
        // off the map because of this.
        sql("insert into FIRfiltre (FIR) values ('LT')");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bekle polls the condition; here the condition is pure wall time, 200 ms after setup,
        // which leaves ample margin over the 20 ms timers.
        long son = System.currentTimeMillis() + 200;
        bekle(() -> System.currentTimeMillis() > son);
        return a;
    }

    private static void bosalt() {
        // Runs every task queued on the main looper, such as dialog results and camera moves,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recent AlertDialog shown anywhere in the test, which is not necessarily one opened
     * by the last action.
     */
    private static AlertDialog sonDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String baslik(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    /** The text of an info dialog (bilgiGoster): the WebView in its ScrollView. */
    private static String metin(AlertDialog d) {
        // Assumes the dialog's custom view is a ScrollView whose first child is a WebView; any
        // other layout fails the cast. The data read is the HTML last passed to
        // loadDataWithBaseURL.
        return shadowOf((WebView) ((ScrollView) shadowOf(d).getView()).getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Scans all markers and keeps the last one whose icon is the target resource, so with several
     * target markers the latest in list order wins; returns null when there is none.
     */
    private static Marker hedef(GoogleMap m) {
        // Null is returned unchanged when no marker carries the target icon.
        Marker son = null;
        for (Marker k : m.getMarkers()) if (k.getIcon() != null && k.getIcon().getResourceId() == R.mipmap.target) son = k;
        return son;
    }

    /**
     * isaret returns null for an unknown title, so this throws a NullPointerException instead of
     * failing an assertion when the marker is missing.
     */
    private static int ikon(GoogleMap m, String baslik) {
        return isaret(m, baslik).getIcon().getResourceId();
    }

    @Test
    public void haritaTurlerineGoreCizer() {
        // Point ids 1 to 6 with types A, A01, B, E, M and S; each is named LT0<id> and placed at
        // latitude 41.<id>, longitude 29.0.
        String[][] noktalar = {{"1", "A"}, {"2", "A01"}, {"3", "B"}, {"4", "E"}, {"5", "M"}, {"6", "S"}};
        for (String[] n : noktalar) sqlP("insert into nokta values (?,'LT',?,?,'x',?,'29.0')", n[0], n[1], "LT0" + n[0], "41." + n[0]);
        sql("insert into nokta values (7,'ED','A','EDDF','x','50.0','8.5')",
                "insert into kmlNokta values ('250101120000','3','Mast','','41.2','29.1')",
                "insert into kmlBolge (kmlBolgeID, tip, isim, paket) values (1,' ','Field','" + kare(40.1) + "'), (2,'C','Path','" + kare(40.2) + "')",
                "insert into cizgiFiltre values ('X')",
                "insert into cizgi values (1,'LT','M','V1','','40.31','29','40.4','29'), (2,'LT','K','V2','','40.32','29','40.4','29'),"
                        + " (3,'LT','B','V3','','40.33','29','40.4','29'), (4,'LT','S','V4','','40.34','29','40.4','29')");
        bolge(5, "P", "LTP5", 40.5);
        bolge(6, "R", "LTR6", 40.6);
        bolge(7, "F", "LTBB", 40.7);
        notam("0000001", "3P", 0, gun(0) + "0000", 41.0);
        notam("0000002", "4D", 0, gun(0) + "0000", 41.1);
        notam("0000003", "2", 0, gun(0) + "0000", 41.2);
        MainActivity a = ana();
        GoogleMap m = harita(a);
        bekle(() -> alan(m, 41.0) != null);

        int[] ikonlar = {R.mipmap.scina, R.mipmap.sci01, R.mipmap.smina, R.mipmap.scmna, R.mipmap.smeyd};
        // Ids 1 to 5 (types A, A01, B, E, M) must get the five icons in this order.
        for (int i = 0; i < ikonlar.length; i++) assertEquals(ikonlar[i], ikon(m, "" + (i + 1)));
        // The type S point is titled "P6" instead of "6" and uses the helicopter-site icon.
        assertEquals(R.mipmap.helsag, ikon(m, "P6"));
        assertNull(isaret(m, "7"));
        // A user point from kmlNokta is titled "X" followed by its key.
        assertEquals(R.mipmap.pmcb, ikon(m, "X250101120000"));

        assertEquals(Color.argb(50, 250, 100, 50), alan(m, 40.1).getFillColor());
        Map<Double, Integer> cizgiler = new HashMap<>();
        // Maps each line's first latitude to its colour; a later line with the same first latitude
        // would overwrite an earlier one.
        for (Polyline p : m.getPolylines()) if (!p.getPoints().isEmpty()) cizgiler.put(p.getPoints().get(0).latitude, p.getColor());
        // The kmlBolge type 'C' record is drawn as a magenta line, while the blank-type one is a
        // filled polygon.
        assertEquals(Color.MAGENTA, (int) cizgiler.get(40.2));
        // The line types M, K, B and S give blue, red, green and yellow, checked in that order.
        assertEquals(Color.BLUE, (int) cizgiler.get(40.31));
        assertEquals(Color.RED, (int) cizgiler.get(40.32));
        assertEquals(Color.GREEN, (int) cizgiler.get(40.33));
        assertEquals(Color.YELLOW, (int) cizgiler.get(40.34));
        // Area types P and R get red and orange fills; type F gets no polygon, only a black line.
        assertEquals(Color.argb(50, 255, 0, 0), alan(m, 40.5).getFillColor());
        assertEquals(Color.argb(50, 200, 120, 50), alan(m, 40.6).getFillColor());
        assertNull(alan(m, 40.7));
        assertEquals(Color.BLACK, (int) cizgiler.get(40.7));

        // A NOTAM with colour "3P" is filled green and one with "4D" blue, both at alpha 90.
        assertEquals(Color.argb(90, 1, 255, 0), alan(m, 41.0).getFillColor());
        assertEquals(Color.argb(90, 1, 0, 255), alan(m, 41.1).getFillColor());
        // NOTAM markers are titled "N" plus the NOTAM area id, which is the NOTAM id followed by
        // the area index, 0 here.
        Marker n = isaret(m, "N00000010");
        assertEquals(R.mipmap.nsyamac, n.getIcon().getResourceId());
        assertEquals(new LatLng(41.0, 28.5), n.getPosition());
        // Only the "3P" NOTAM gets a marker; the colour "2" NOTAM gets neither an area nor a
        // marker.
        assertNull(isaret(m, "N00000020"));
        assertNull(alan(m, 41.2));
        assertNull(isaret(m, "N00000030"));
    }

    @Test
    public void tarihIleriGeri() {
        // One NOTAM started yesterday and is active today; the other starts tomorrow at 06:00, so
        // only the first shows on opening.
        notam("0000001", "4", 0, gun(-1) + "0000", 41.0);
        notam("0000002", "3", 0, gun(1) + "0600", 41.1);
        // Robolectric's SystemClock is separate from the JVM clock, so it is set to now for
        // today's date to be recognised.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock (DateUtils.isToday) to today
        MainActivity a = ana();
        GoogleMap m = harita(a);
        View dun = a.findViewById(R.id.menuDun), yarin = a.findViewById(R.id.menuYarin);
        bekle(() -> alan(m, 41.0) != null);
        assertNull(alan(m, 41.1));
        // On today the previous-day button is hidden.
        assertEquals(View.INVISIBLE, dun.getVisibility());

        yarin.performClick();
        bekle(() -> alan(m, 41.1) != null);
        String g = gun(1);
        // gun returns yyMMdd, and the label is rebuilt as dd.MM.20yy from its three two-character
        // pieces.
        assertEquals(g.substring(4) + "." + g.substring(2, 4) + ".20" + g.substring(0, 2), ((TextView) a.findViewById(R.id.txtTarih)).getText().toString());
        assertEquals(View.VISIBLE, yarin.getVisibility());
        yarin.performClick();
        // A second step forward hides the next-day button, so the screen goes at most two days
        // ahead.
        assertEquals(View.INVISIBLE, yarin.getVisibility());
        assertEquals(View.VISIBLE, dun.getVisibility());

        dun.performClick();
        dun.performClick();
        // Two steps back return to today, where only the first NOTAM is drawn again.
        bekle(() -> alan(m, 41.1) == null);
        assertNotNull(alan(m, 41.0));
        assertEquals(View.INVISIBLE, dun.getVisibility());
        assertEquals(View.VISIBLE, yarin.getVisibility());
    }

    /** Types the text into the search dialog, presses OK and returns the dialog that follows. */
    private static AlertDialog ara(MainActivity a, String yazi) {
        ((ViewGroup) a.findViewById(R.id.imgNotam).getParent()).getChildAt(0).performClick();
        // The first sibling of imgNotam opens the search dialog, whose custom view is the EditText
        // filled in below.
        AlertDialog d = sonDialog();
        ((EditText) shadowOf(d).getView()).setText(yazi);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // When a search has no list to show (a coordinate), no new dialog opens and the returned
        // dialog is the search dialog itself.
        bosalt();
        return sonDialog();
    }

    @Test
    public void aramaIsaretlerVeKamerayiTasir() {
        sql("insert into nokta values (1,'LT','A','LTBA','Ataturk','40.976','28.814')");
        bolge(5, "1", "LTBA CTR", 40.5);
        notam("0000001", "4", 0, gun(0) + "0000", 41.0);
        MainActivity a = ana();
        GoogleMap m = harita(a);

        // Decimal "lat,lon" input puts the target marker and the camera exactly on that position.
        ara(a, "41.5,29.5");
        assertEquals(new LatLng(41.5, 29.5), hedef(m).getPosition());
        assertEquals(new LatLng(41.5, 29.5), m.getCameraPosition().target);
        // The fifteen-character DMS form is parsed by degrees, minutes and seconds: 41 + 1/60 +
        // 30/3600 = 41.025 and 28 + 58/60 + 30/3600 = 28.975.
        ara(a, "410130N0285830E");
        assertEquals(41.025, hedef(m).getPosition().latitude, 1e-9);
        assertEquals(28.975, hedef(m).getPosition().longitude, 1e-9);

        AlertDialog d = ara(a, "A");
        // Matches are listed as points, then areas, then NOTAMs, each as FIR-name with its kind in
        // brackets; area type "1" is shown as CTR.
        assertArrayEquals(new CharSequence[]{"LT-LTBA (" + ctx.getString(R.string.nokta_air) + ")", "LT-LTBA CTR (CTR)", "A0001/25 (NOTAM)"},
                shadowOf(d).getItems());
        // Picking a point puts the target marker, titled with the point id, on it and centres the
        // camera there.
        shadowOf(d).clickOnItem(0);
        assertEquals("1", hedef(m).getTitle());
        assertEquals(new LatLng(40.976, 28.814), m.getCameraPosition().target);
        // Picking the area (item 1) or the NOTAM (item 2) draws a semi-transparent black outline
        // as the newest line and centres the camera about 0.025 above its first corner.
        for (int i = 1; i <= 2; i++) {
            shadowOf(ara(a, "A")).clickOnItem(i);
            double lat = i == 1 ? 40.5 : 41.0;
            Polyline iz = m.getPolylines().get(m.getPolylines().size() - 1);
            assertEquals(Color.argb(100, 0, 0, 0), iz.getColor());
            assertEquals(new LatLng(lat, 28.5), iz.getPoints().get(0));
            assertEquals(lat + 0.025, m.getCameraPosition().target.latitude, 0.01);
        }

        // A search with no match opens a dialog titled with the "not found" string.
        assertEquals(ctx.getString(R.string.bulunamadi), baslik(ara(a, "ZZZ")));
        // 15 characters ending in e: a name, not a position
        sql("insert into nokta values (2,'LT','A','BLACKPOOL SHORE','Shore','41.2','28.9')");
        // This point is inserted after the map is open and is still found, so each search reads
        // the table anew.
        assertArrayEquals(new CharSequence[]{"LT-BLACKPOOL SHORE (" + ctx.getString(R.string.nokta_air) + ")"}, shadowOf(ara(a, "BLACKPOOL SHORE")).getItems());
    }

    /**
     * Builds a GPS fix at the given position with the current time and pushes it through the
     * shadow location manager, then drains the looper so the listeners run.
     */
    private static void konumVer(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location k = new Location(LocationManager.GPS_PROVIDER);
        k.setLatitude(lat);
        k.setLongitude(lon);
        k.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(k);
        bosalt();
    }

    @Test
    public void haritaDokunmaBilgiVeRotayaEkler() {
        // Fine location permission is granted before the map opens so that position updates reach
        // the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(ekrAcilis.class).setup();
        // Route 1 holds one step at LTBA, so a point added from the map becomes step 2.
        sql("insert into rotaBaslik values (1,'R1')", "insert into rotaDetay values (1,1,'LTBA',40.976,28.814)");
        ctx.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).edit().putString("rota", "1").commit();
        MainActivity a = ana();
        GoogleMap m = harita(a);
        konumVer(41.0, 29.0);

        // Tapping the map opens a dialog with coordinates, sunrise, sunset, and distance and
        // bearing from the own position.
        m.clickMap(new LatLng(41.5, 29.5));
        AlertDialog d = sonDialog();
        String mesaj = shadowOf(d).getMessage().toString();
        // From 41N 29E to 41.5N 29.5E: 0.5° of latitude is 30 NM and 0.5° of longitude is about
        // 22.5 NM, giving about 37.5, shown as 38 NM. The bearing atan2(22.5, 30) is about 37°,
        // and its reciprocal is 217°.
        assertTrue(mesaj, mesaj.matches("Coordinates : 41.500000N 29.500000E\nSunrise : \\d\\d:\\d\\d\nSunset : \\d\\d:\\d\\d\n"
                + "Distance : 38NM\nDirection : 37° - 217°"));
        // The neutral button appends the tapped spot to the selected route.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        bosalt();
        // The new step is stored with sequence 2, the name "ZZZZ" and the tapped latitude.
        assertEquals("2ZZZZ41.5", new dbManager(ctx).readQry("select siraNo || isim || lat from rotaDetay where siraNo=2"));
        // The last yellow line is taken as the route line, and its second point must be the tapped
        // spot.
        Polyline rota = m.getPolylines().stream().filter(p -> p.getColor() == Color.YELLOW).reduce((x, y) -> y).get();
        assertEquals(new LatLng(41.5, 29.5), rota.getPoints().get(1));
    }

    @Test
    public void gunDogumuVeBatimiBilinenYerde() {
        Calendar g = Calendar.getInstance();
        g.clear();
        g.set(2025, Calendar.JUNE, 21);
        // Sunrise and sunset at the given latitude and longitude for the set day, compared in UTC.
        SunriseSunset s = new SunriseSunset(41.01, 28.98, 0, g);
        // The tolerance is 120000 ms, that is two minutes either way.
        assertEquals(LocalDateTime.of(2025, 6, 21, 2, 31).toInstant(ZoneOffset.UTC).toEpochMilli(), s.getSunrise().getTime(), 120000.0);
        assertEquals(LocalDateTime.of(2025, 6, 21, 17, 39).toInstant(ZoneOffset.UTC).toEpochMilli(), s.getSunset().getTime(), 120000.0);
        SunriseSunset kutup = new SunriseSunset(78.22, 15.65, 0, g); // Longyearbyen: midnight sun
        // When the sun never sets, both times are null instead of a time.
        assertNull(kutup.getSunrise());
        assertNull(kutup.getSunset());
    }

    @Test
    public void uzunBasmaKendiNoktasiniEkler() {
        MainActivity a = ana();
        GoogleMap m = harita(a);
        m.longClickMap(new LatLng(41.2, 29.1));
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and writes nothing to kmlNokta.
        d.findViewById(R.id.btnNoktaVazgec).performClick();
        assertFalse(d.isShowing());
        assertEquals("0", new dbManager(ctx).readQry("select count(*) from kmlNokta"));

        m.longClickMap(new LatLng(41.2, 29.1));
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.radBina).performClick();
        ((EditText) d.findViewById(R.id.editNoktaAdi)).setText("Ali's mast");
        d.findViewById(R.id.btnNoktaEkle).performClick();
        assertFalse(d.isShowing());
        bekle(() -> m.getMarkers().stream().anyMatch(k -> k.getTitle().startsWith("X")));
        Marker x = m.getMarkers().stream().filter(k -> k.getTitle().startsWith("X")).findFirst().get();
        // The building choice is saved as an "X" marker with the same icon as the user points
        // drawn from kmlNokta.
        assertEquals(R.mipmap.pmcb, x.getIcon().getResourceId());
        assertEquals(new LatLng(41.2, 29.1), x.getPosition());
        m.clickMarker(x);
        // Clicking a user point opens a dialog titled with its name, whose negative button deletes
        // it.
        AlertDialog sil = sonDialog();
        assertEquals("Ali's mast", baslik(sil));
        sil.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        bekle(() -> m.getMarkers().stream().noneMatch(k -> k.getTitle().startsWith("X")));
        // Deleting removes both the marker and the table row.
        assertEquals("0", new dbManager(ctx).readQry("select count(*) from kmlNokta"));
    }

    @Test
    public void bilgiPencereleriDemoMetniGosterir() {
        // 17 characters times 15 repeats gives 255 characters, longer than the 200 that the info
        // dialog keeps.
        String uzun = "Rooftop helipad. ".repeat(15);
        sql("insert into nokta values (1,'LT','A','LTBA','<b>Ataturk</b> RWY 17L/35R','40.976','28.814')",
                "insert into nokta values (6,'LT','S','LTHS','" + uzun + "','40.989','29.033')");
        bolge(5, "P", "LTP5", 41.3);
        notam("0000001", "4", 0, gun(0) + "0000", 41.0);
        MainActivity a = ana();
        GoogleMap m = harita(a);
        bekle(() -> isaret(m, "N00000010") != null);
        String demo = ctx.getString(R.string.demo), sat = ctx.getString(R.string.btnSat);

        m.clickMarker(isaret(m, "1"));
        WebView wv = ShadowDialog.getLatestDialog().findViewById(R.id.bilgiMesaj);
        String yazi = shadowOf(wv).getLastLoadDataWithBaseURL().data;
        // An airport's info goes into a WebView that holds a distance line and ends with the
        // stored description as raw HTML.
        assertTrue(yazi, yazi.contains("Distance") && yazi.endsWith("<b>Ataturk</b> RWY 17L/35R"));

        m.clickMarker(isaret(m, "P6"));
        AlertDialog d = sonDialog();
        // The dialog for the S-type point is titled with its code.
        assertEquals("LTHS", baslik(d));
        // The text is cut to its first 200 characters, followed by "... " and three breaks, and
        // then the demo notice.
        assertEquals(uzun.substring(0, 200) + "... <br><br><br>" + demo, metin(d));
        // The neutral button carries the purchase label.
        assertEquals(sat, d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        m.clickMarker(isaret(m, "N00000010"));
        d = sonDialog();
        assertEquals(ctx.getString(R.string.bol_not), baslik(d));
        // In the demo, a NOTAM shows only a break and the demo notice in place of its text.
        assertEquals("<br>" + demo, metin(d));
        assertEquals(sat, d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        m.clickPolygon(alan(m, 41.3));
        d = sonDialog();
        assertEquals(ctx.getString(R.string.bol_pro), baslik(d));
        // A prohibited area's polygon dialog behaves the same way, with its own title.
        assertEquals("<br>" + demo, metin(d));
        assertEquals(sat, d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void gizlenenlerSifirlaninca() {
        bolge(5, "P", "LTP5", 41.3);
        notam("0000001", "4", 0, gun(0) + "0000", 41.0);
        notam("0000002", "3", 0, gun(0) + "0000", 41.1);
        notam("0000003", "4", 6000, gun(0) + "0000", 41.2);
        notam("0000004", "4", 0, gun(0) + "0000", 41.4);
        // Six items in all: the area and five NOTAMs.
        notam("0000005", "4", 0, gun(0) + "0000", 41.5);
        // what "Hide" and the settings write; the last NOTAM ends below the lower level
        sql("insert into bolgeIDFiltre (bolgeID) values ('000005')", "insert into notamIDFiltre (notamID) values ('00000010')",
                "insert into notamRenkFiltre values ('3')", "update notamFiltre set altSeviye=1000, ustSeviye=5000",
                "update notamBolge set ustSeviye=500 where notamID='00000050'");
        // The filter rows are written before the map opens, so the first drawing already applies
        // them.
        MainActivity a = ana();
        GoogleMap m = harita(a);
        View isaret = a.findViewById(R.id.imgNotam);
        bekle(() -> alan(m, 41.4) != null);
        // Only the NOTAM at 41.4 passes every filter, so a single polygon is drawn.
        assertEquals(1, m.getPolygons().size());
        // The imgNotam icon is visible while anything is hidden.
        assertEquals(View.VISIBLE, isaret.getVisibility());

        // Clicking it clears the hidden items, all six polygons are drawn, and the icon
        // disappears.
        isaret.performClick();
        bekle(() -> m.getPolygons().size() == 6);
        assertEquals(View.INVISIBLE, isaret.getVisibility());
    }

    @Test
    public void notamMetniNumaraTarihSaatVeSeviyeler() {
        // One NOTAM with two areas, whose ids are the NOTAM id followed by area indexes 0 and 1.
        sql("insert into notam values ('0000101','LT','A2381/24','2506210600','2506231500','0600-1500','PARACHUTE JUMPING','GND','FL120')",
                "insert into notamBolge (notamID, notamNo, FIR, notamRenk) values ('00001010','A2381/24','LT','3'), ('00001011','A2381/24','LT','4')");
        notam("0000002", "4", 0, "2506210600", 41.0);
        dbManager db = new dbManager(ctx);
        // birNotamOku returns fields separated by 'é'.
        String[] n = db.birNotamOku("00001011").split("é");
        // For a NOTAM with more than one area, the number is followed by the area index plus one,
        // here "(2.Area)".
        assertEquals("A2381/24 (2.Area)", n[0]);
        // The yyMMddHHmm start and end are rewritten as 20yy/MM/dd HH:mm, alongside the schedule,
        // the two levels and the text.
        for (String s : new String[]{"2025/06/21 06:00", "2025/06/23 15:00", "0600-1500", "GND", "FL120", "PARACHUTE JUMPING"})
            assertTrue(s, n[1].contains(s));
        assertEquals("2", n[2]);
        // A NOTAM with a single area gets no area suffix.
        assertEquals("A0002/25", db.birNotamOku("00000020").split("é")[0]);
    }

    @Test
    public void poligonTiklamasiDogruKimligiAcar() {
        // Area ids 1 and 10 share the leading digit, as do NOTAM area ids that end in index 1 and
        // index 10.
        bolge(1, "1", "CTR1", 40.5);
        bolge(10, "2", "TMA10", 40.6);
        notam("0000001", "4", 0, gun(0) + "0000", 41.0);
        for (int i = 1; i <= 10; i++)
            sqlP("insert into notamBolge values (?,'A0001/25','LT','4',0,99000,?,'','','','')", "0000001" + i, kare(41 + i / 10.0));
        MainActivity a = ana();
        GoogleMap m = harita(a);
        bekle(() -> m.getPolygons().size() == 13);

        m.clickPolygon(alan(m, 40.6));
        // Clicking area 10 must open the TMA dialog, not the one for area 1.
        assertEquals(ctx.getString(R.string.bol_tma), baslik(sonDialog()));
        m.clickPolygon(alan(m, 40.5));
        assertEquals(ctx.getString(R.string.bol_ctr), baslik(sonDialog()));
        // The eleven NOTAM areas each get their own z-index of at least 2.
        assertEquals(11, m.getPolygons().stream().map(Polygon::getZIndex).filter(z -> z >= 2).distinct().count());
        m.clickPolygon(alan(m, 42.0)); // area index 10
        assertEquals(ctx.getString(R.string.bol_not), baslik(sonDialog()));
    }

    @Test
    public void geriTusuYardimiKapatirIkinciBasista() {
        // The fourth sibling of imgNotam opens the help layout.
        MainActivity a = ana();
        ((ViewGroup) a.findViewById(R.id.imgNotam).getParent()).getChildAt(3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layHelp).getVisibility());
        // The first back press only closes help and shows the map again.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.layHelp).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layHarita).getVisibility());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        // The next back press shows a toast, and only the one after it finishes the activity.
        assertEquals(ctx.getString(R.string.geriTusu), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
