/*
 * Runs the flows that talk to servers, end to end: first-launch registration, start-screen routing
 * by FIR filter, FIR download into the database and onto the map, the airport dialog's NOTAM and
 * METAR views, location reports, and flight records sent over FTP. Before each test YedekSunucu is
 * started and a dbManager is opened. Each test builds real activities and waits with
 * TestYardim.bekle while the main looper runs. It then checks database rows, the next started
 * screen or the requests YedekSunucu recorded.
 */
package com.torbelio.notamseurope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.torbelio.notamseurope.sunucu.YedekSunucu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The jobs that talk to the servers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SunucuIsleriTest {
    /**
     * Its shadow records the activities the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private dbManager db;

    @Before
    public void sunucu() {
        YedekSunucu.baslat();
        db = new dbManager(app);
    }

    /** Waits for the next screen started, past the permission request of ekrAcilis. */
    private String sonrakiEkran() {
        // A one-element array, so the lambda can hand the name back.
        String[] ad = {null};
        TestYardim.bekle(() -> {
            // Each call takes one recorded start off the queue. Intents without a component are
            // dropped, and polling goes on until a screen intent appears.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null) ad[0] = i.getComponent().getShortClassName();
            return ad[0] != null;
        });
        return ad[0];
    }

    @Test
    public void ilkAcilisUyeKaydederVeAyarlaraGider() {
        Robolectric.buildActivity(ekrAcilis.class).setup();
        // uyeNo reads "0" until the registration answer has been stored.
        TestYardim.bekle(() -> !db.UyeNoOku().equals("0"));
        assertTrue(Integer.parseInt(db.UyeNoOku()) > 1002);
        assertEquals("DEMO", db.readQry("select uyeTipi from ayarlar"));
        // Confirming the welcome dialog leads to the settings list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(".AyarListe", sonrakiEkran());
    }

    @Test
    public void bilinenUyeDemoKalirFIRSecimineGoreIlerler() {
        // An existing member number skips registration. The server's answer fills aircraftID,
        // keeps DEMO and sets kacGunKaldi to 0.
        db.executeSQL("update ayarlar set uyeNo='1001'");
        Robolectric.buildActivity(ekrAcilis.class).setup();
        TestYardim.bekle(() -> db.readQry("select aircraftID from ayarlar").equals("TC-HBA"));
        assertEquals("DEMO", db.readQry("select uyeTipi from ayarlar"));
        assertEquals("0", db.readQry("select kacGunKaldi from ayarlar"));
        // With no FIR chosen, the start screen goes to the settings list.
        assertEquals(".AyarListe", sonrakiEkran());

        db.executeSQL("insert into FIRfiltre (FIR) values ('LT')");
        Robolectric.buildActivity(ekrAcilis.class).setup();
        // With one FIR in the filter, the same start goes to the download screen instead.
        assertEquals(".ekrDownload", sonrakiEkran());
    }

    @Test
    public void indirmeFIRVerisiniYukleyipHaritayiAcar() {
        db.executeSQL("update ayarlar set uyeNo='1001'");
        db.executeSQL("insert into FIRfiltre (FIR) values ('LT')");
        // An old update time, which a successful download must replace.
        db.executeSQL("insert into FIRlist (FIR,lastUpdateTime) values ('LT','150101000000')");
        Robolectric.buildActivity(ekrDownload.class).setup();
        assertEquals(".MainActivity", sonrakiEkran());
        assertEquals("LTBA", db.readQry("select noktaKodu from nokta where noktaID=1"));
        // Only points of the filtered FIR are loaded, and area 1 lands in kmlBolge.
        assertEquals("0", db.readQry("select count(*) from nokta where FIR<>'LT'"));
        assertNotEquals("150101000000", db.readQry("select lastUpdateTime from FIRlist"));
        assertEquals("1", db.readQry("select count(*) from kmlBolge where kmlBolgeID=1"));

        GoogleMap harita = TestYardim.harita(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestYardim.bekle(() -> harita.getMarkers().stream().anyMatch(m -> "1".equals(m.getTitle())));
        // The map shows a marker titled by point id "1" and a polygon filled with argb(50, 250,
        // 100, 50).
        assertTrue(harita.getPolygons().stream().anyMatch(p -> p.getFillColor() == Color.argb(50, 250, 100, 50)));

        // an archive that can't be unpacked also leads to the map, and the FIR keeps its time
        db.executeSQL("update FIRlist set lastUpdateTime='150101000000'");
        File txt = new File(app.getFilesDir(), "1001.txt");
        // delete() succeeds only if the first download left 1001.txt. Putting a directory in its
        // place makes the next unpack fail.
        assertTrue(txt.delete() && txt.mkdir());
        Robolectric.buildActivity(ekrDownload.class).setup();
        assertEquals(".MainActivity", sonrakiEkran());
        assertEquals("150101000000", db.readQry("select lastUpdateTime from FIRlist"));

        // a server error also leads to the map, with nothing loaded
        db.executeSQL("delete from nokta");
        // This member number makes the server answer with an error.
        db.executeSQL("update ayarlar set uyeNo='x-1'");
        Robolectric.buildActivity(ekrDownload.class).setup();
        assertEquals(".MainActivity", sonrakiEkran());
        assertEquals("0", db.readQry("select count(*) from nokta"));
    }

    /**
     * Unlike TestYardim.isaret, this waits for the marker to appear instead of returning null.
     */
    private static Marker isaret(GoogleMap harita, String baslik) {
        TestYardim.bekle(() -> harita.getMarkers().stream().anyMatch(m -> baslik.equals(m.getTitle())));
        return harita.getMarkers().stream().filter(m -> baslik.equals(m.getTitle())).findFirst().get();
    }

    @Test
    public void meydanDiyaloguNotamVeMetarGosterir() {
        db.executeSQL("insert into FIRfiltre (FIR) values ('LT'), ('KKNY')");
        // KJFK's name uses a doubled apostrophe, the SQL escape. It is later read back as "Kennedy
        // Int'l".
        db.executeSQL("insert into nokta values (1,'LT','A','LTBA','Ataturk',40.976,28.814), (20,'KKNY','A','KJFK','Kennedy Int''l',40.64,-73.779)");
        Robolectric.buildActivity(ekrAcilis.class).setup();
        db.executeSQL("insert into rotaBaslik values (1,'R1')");
        // Route 1 is selected, so the dialog's neutral button has a route to add to.
        app.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).edit().putString("rota", "1").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap harita = TestYardim.harita(a);

        harita.clickMarker(isaret(harita, "1"));
        Dialog d = ShadowDialog.getLatestDialog();
        // The NOTAM and METAR answers are stored on the activity as ntm and mtr. The tabs are read
        // only once both have arrived.
        TestYardim.bekle(() -> a.ntm != null && a.mtr != null);
        d.findViewById(R.id.bilgiBtn2).performClick();
        String notamSekmesi = metin(d.findViewById(R.id.bilgiMesaj));
        // The NOTAM tab must not start with "null", as it would if it were built before ntm was
        // set.
        assertFalse(notamSekmesi.startsWith("null"));
        assertTrue(notamSekmesi.contains("RWY 05/23 CLSD"));
        d.findViewById(R.id.bilgiBtn3).performClick();
        assertTrue(metin(d.findViewById(R.id.bilgiMesaj)).contains("METAR LTBA"));

        harita.clickMarker(isaret(harita, "UKJFK"));
        // The UKJFK marker opens an AlertDialog whose first child is a WebView.
        WebView wv = (WebView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        // The HTML loads asynchronously, and the element with id='nota' marks it as complete.
        TestYardim.bekle(() -> metin(wv).contains("id='nota'"));
        assertTrue(metin(wv).contains("John F Kennedy"));
        assertTrue(metin(wv).contains("RWY 04L/22R CLSD"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button adds the airport to route 1, keeping the apostrophe in the stored
        // name.
        assertEquals("Kennedy Int'l", db.readQry("select isim from rotaDetay where rotaID=1"));
    }

    private static String metin(WebView wv) {
        // The HTML last passed to loadDataWithBaseURL on this WebView.
        return shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void konumDegisinceRaporGider() {
        // Location permission and an enabled GPS provider let MainActivity listen for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        db.executeSQL("update ayarlar set uyeNo='1001'");
        Robolectric.buildActivity(ekrAcilis.class).setup();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called only to idle the looper and let the map come up before the fix arrives.
        TestYardim.harita(a);
        Location konum = new Location(LocationManager.GPS_PROVIDER);
        konum.setLatitude(41.0);
        konum.setLongitude(29.0);
        konum.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(konum);
        // The report carries the member id, a time and the position as "x41.0x29.0x".
        TestYardim.bekle(() -> YedekSunucu.istekler().stream().anyMatch(s -> s.contains("req=KONUM&id=1001&zaman=") && s.contains("x41.0x29.0x")));
    }

    @Test
    public void kayitFTPIleGonderilir() throws Exception {
        FakeFtpServer ftp = new FakeFtpServer();
        // Port 21, the standard FTP port. The server is configured here but not started until
        // later.
        ftp.setServerControlPort(21);
        ftp.addUserAccount(new UserAccount("FTP_USER", "FTP_PASSWORD", "/"));
        UnixFakeFileSystem dosyalar = new UnixFakeFileSystem();
        dosyalar.add(new DirectoryEntry("/"));
        ftp.setFileSystem(dosyalar);
        try {
            // Points the upload at the local machine.
            app.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).edit().putString("ftpSunucu", "127.0.0.1").commit();
            db.executeSQL("update ayarlar set uyeNo='1001'");
            Robolectric.buildActivity(ekrAcilis.class).setup();
            dbManager kayit = new dbManager(app);
            // One full record: started, one point saved, finished.
            String hatsID = kayit.kayitBaslat(41.0, 29.0);
            kayit.ucusKaydet(hatsID, hatsID, 41.0, 29.0, 300, 90, 80, "E", 5);
            kayit.kayitBitir(hatsID);
            // Two more finished headers, h2 and h3, not yet sent (kayitli 'H').
            db.executeSQL("insert into kayitBaslik (hatsID, basTarih, kayitli) values ('h2', 'h2', 'H'), ('h3', 'h3', 'H')");
            // no FTP server yet: nothing is marked sent
            kayit.kayitFTP();
            // Nothing can be polled for here, so a fixed pause gives the failed attempt time to
            // finish.
            Thread.sleep(1000);
            assertEquals("0", db.readQry("select count(*) from kayitBaslik where kayitli='E'"));

            ftp.start();
            kayit.kayitFTP();
            // With the server running, all three headers end up marked 'E'.
            TestYardim.bekle(() -> db.readQry("select count(*) from kayitBaslik where kayitli='E'").equals("3"));
            // Uploads are named member number, underscore, hatsID, ".hats".
            assertTrue(dosyalar.exists("/1001_" + hatsID + ".hats"));
            assertTrue(dosyalar.exists("/1001_h3.hats"));
            File dosya = new File(Environment.getExternalStorageDirectory(), "NotamsAero/" + hatsID + ".hats");
            assertEquals(2, Files.readString(dosya.toPath()).split("KAYIT SONU").length);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            ftp.stop();
        }
    }
}
