/*
 * Tests of flight records in dbManager and of the record screen ekrKayit. A record is opened by
 * kayitBaslat, which stores its id in the settings row. It is filled by ucusKaydet, closed by
 * kayitBitir, then listed and exported as KML. The screen tests show the settings, save edits on
 * leaving, and add, pick and delete pilots through dialogs. Every test starts from a settings row
 * filled in by the setup method.
 */
package com.torbelio.notamseurope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Uçuş kayıtları (dbManager, createKMLFile) ve kayıt ekranı ekrKayit. */
@RunWith(RobolectricTestRunner.class)
public class KayitTest {
    /**
     * Application context for strings, preferences and the database helper.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Fresh database helper for each test, created after the start screen has set the database up.
     */
    private dbManager db;

    @Before
    public void ayarlar() {
        // Opening the start screen creates the settings row that the update below fills in.
        Robolectric.buildActivity(ekrAcilis.class).setup();
        db = new dbManager(ctx);
        db.executeSQL("update ayarlar set uyeNo='1234', aircraftID='TC-ABC', pilot1='Ali', pilot2='Can', kalkis='LTBA', inis='LTFM', aciklama='Notes', gizliMi='H', irtifa='1500'");
    }

    @Test
    public void kayitAcilirIzlenirKapanirListelenirKmlYazilir() throws Exception {
        // kayitBaslat returns the new record's id, which is kept in the settings row and used as
        // the record header's start time.
        String hats = db.kayitBaslat(41.0, 29.5);
        assertEquals(hats, db.readQry("select hatsID from ayarlar"));
        // The header copies the settings and stores the start position with six decimals; kayitli
        // starts as 'H'.
        assertEquals("TC-ABC|Ali|Can|LTBA|LTFM|Notes|H|1500|H|41.000000|29.500000", db.readQry("select tescil||'|'||pilot1||'|'||pilot2||'|'||kalkis||'|'||inis||'|'||aciklama||'|'||gizliMi||'|'||irtifa||'|'||kayitli||'|'||lat||'|'||lon from kayitBaslik where basTarih=?", hats));
        // The fifteen-character time keys are yyMMddHHmmss plus milliseconds, and the second fix
        // is earlier than the first.
        db.ucusKaydet(hats, "240501101600000", 41.0, 29.5, 1000.4, 90, 97, "E", 5);
        db.ucusKaydet(hats, "240501101500000", 41.25, 29.75, 1100, 90, 97, "E", 5);
        // Closing clears the id in the settings and sets an end time no earlier than the start.
        db.kayitBitir(hats);
        assertEquals("", db.readQry("select hatsID from ayarlar"));
        assertTrue(db.readQry("select bitTarih from kayitBaslik").compareTo(hats) >= 0);
        // From 10:15:00.000 to 10:52:30.500 is 37.5 minutes, listed as 37min.
        db.executeSQL("update kayitBaslik set basTarih='240501101500000', bitTarih='240501105230500'");
        String acik = db.kayitBaslat(41.0, 29.5);
        // Record ids are listed newest first, so the record just opened comes before the closed
        // one.
        assertEquals(Arrays.asList(acik, hats), db.kayitKod());
        assertEquals("01/05/2024 10:15  (37min)", db.kayitAd().get(1));
        assertTrue(db.kayitAd().get(0).endsWith("(0min)"));
        // Positions come back in time order, the earlier fix first.
        assertEquals(Arrays.asList(new LatLng(41.25, 29.75), new LatLng(41.0, 29.5)), db.kayitLatLon(hats));
        // Each point is written as lon c lat c altitude and a newline; altitude 1000.4 is stored
        // as 1000.
        assertEquals("[29.750000c41.250000c1100\n, 29.500000c41.000000c1000\n]", db.kayitKoordinat(hats));
        Robolectric.buildActivity(MainActivity.class).setup().get().createKMLFile("TC-ABC", hats);
        // The KML file is written to NotamsAero/<record id>.kml under external storage.
        String kml = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "NotamsAero/" + hats + ".kml").toPath()));
        assertTrue(kml.contains("<name>TC-ABC</name>"));
        // KML coordinates are lon,lat,altitude, one point per line, in time order.
        assertTrue(kml.contains("<coordinates>\n29.750000,41.250000,1100\n 29.500000,41.000000,1000\n        </coordinates>"));
    }

    private String yazi(ekrKayit a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ekranAyarlariGosterirGeriKaydeder() {
        ekrKayit a = Robolectric.buildActivity(ekrKayit.class).setup().get();
        // The header reads "aircraft (member)".
        assertEquals("TC-ABC (1234)", yazi(a, R.id.txtTescil));
        assertEquals("Ali Can LTBA LTFM Notes", yazi(a, R.id.textPilot1) + " " + yazi(a, R.id.textPilot2) + " " + yazi(a, R.id.editKalk) + " " + yazi(a, R.id.editInis) + " " + yazi(a, R.id.editBilgi));
        CheckBox gizli = a.findViewById(R.id.chkGizliMi);
        // gizliMi 'H' shows as checked, so unchecking saves 'E'.
        assertTrue(gizli.isChecked());
        ((EditText) a.findViewById(R.id.editKalk)).setText("LTSA");
        ((EditText) a.findViewById(R.id.editInis)).setText("O'Hare");
        ((EditText) a.findViewById(R.id.editBilgi)).setText("Solo");
        gizli.performClick();
        // Back saves the edited fields, including a value with an apostrophe, and starts
        // MainActivity.
        a.findViewById(R.id.btnGeri).performClick();
        assertEquals("LTSA|O'Hare|Solo|E", db.readQry("select kalkis||'|'||inis||'|'||aciklama||'|'||gizliMi from ayarlar"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the given pilot button and returns the dialog it opened.
     */
    private AlertDialog pilotDiyalogu(ekrKayit a, int dugme) {
        a.findViewById(dugme).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pilotlarEklenirSecilirSilinirBosAdUyarir() {
        ekrKayit a = Robolectric.buildActivity(ekrKayit.class).setup().get();
        pilotDiyalogu(a, R.id.btnPilot1);
        // An empty name is refused with a toast, and no pilot row is written.
        TestYardim.diyalogaYaz("");
        assertEquals(ctx.getString(R.string.pilot1_gir), ShadowToast.getTextOfLatestToast());
        assertEquals("0", db.readQry("select count(*) from pilot"));
        pilotDiyalogu(a, R.id.btnPilot1);
        TestYardim.diyalogaYaz("Zeynep O'Neil");
        assertEquals("Zeynep O'Neil", yazi(a, R.id.textPilot1));
        assertEquals("Zeynep O'Neil", db.readQry("select pilot1 from ayarlar"));
        // The neutral button of the pilot list opens the name entry dialog.
        pilotDiyalogu(a, R.id.btnPilot2).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestYardim.diyalogaYaz("Bora");
        AlertDialog d = pilotDiyalogu(a, R.id.btnPilot2);
        // Item 0 is the name just added; picking it and confirming sets pilot 2 on screen and in
        // the settings.
        shadowOf(d).clickOnItem(0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bora", yazi(a, R.id.textPilot2));
        assertEquals("Bora", db.readQry("select pilot2 from ayarlar"));
        d = pilotDiyalogu(a, R.id.btnPilot1);
        shadowOf(d).clickOnItem(1);
        // The negative button deletes the picked pilot row and shows a toast.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bora", db.readQry("select group_concat(isim) from pilot"));
        assertEquals(ctx.getString(R.string.kayitSilindi), ShadowToast.getTextOfLatestToast());
        // the deleted pilot was the last one: the shorter list opens on the first
        pilotDiyalogu(a, R.id.btnPilot1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the shorter list sets pilot 1 to the remaining name.
        assertEquals("Bora", yazi(a, R.id.textPilot1));
    }
}
