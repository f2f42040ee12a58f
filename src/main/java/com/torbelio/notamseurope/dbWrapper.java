/*
 * Creates the app's SQLite schema the first time notamsAero.db is opened: a one-row settings
 * table, tables for downloaded map and NOTAM data, filter tables and a few lists. onCreate also
 * seeds the settings row and the filter tables, so a new install starts with every point, line and
 * area layer shown, no NOTAM color hidden and an upper level of 99000. With the version left at 1,
 * changes to onCreate reach only databases created after them.
 */
package com.torbelio.notamseurope;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * dbManager'ın veritabanı: indirilen veriler, filtreler ve uygulama ayarları.
 * Rota ve kayıt tabloları ekrAcilis tarafından oluşturulur.
 */
public class dbWrapper extends SQLiteOpenHelper {
    private static final String DB_ADI = "notamsAero.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate on databases that
     * already exist.
     */
    private static final int DB_SURUM = 1;

    dbWrapper(Context context) {
        super(context, DB_ADI, null, DB_SURUM);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table ayarlar (uyeNo text, mail text, aircraftID text, haritaNerede text, uyeTipi text, kacGunKaldi integer, saatFarki integer, hatsID text, hats text, pilot1 text, pilot2 text, aracTipi integer, sekil text, katman text, yagmur text, haritaYon text, suratBirim text, kalkis text, inis text, aciklama text, gizliMi text, irtifa text)");
        // Seeds the single settings row that other code reads; uyeNo starts at '0' and uyeTipi at
        // 'DEMO'.
        db.execSQL("insert into ayarlar (uyeNo, mail, aircraftID, uyeTipi, kacGunKaldi, saatFarki, hatsID, hats, pilot1, pilot2, aracTipi, kalkis, inis, aciklama, gizliMi, irtifa) values ('0', '', '', 'DEMO', 0, 0, '', '', '', '', 0, '', '', '', 'E', '')");

        db.execSQL("create table nokta (noktaID integer primary key, FIR text, noktaTipi text, noktaKodu text, noktaTanim text, lat text, lon text)");
        db.execSQL("create table cizgi (cizgiID integer primary key, FIR text, cizgiTipi text, cizgiKodu text, cizgiTanim text, lat1 text, lon1 text, lat2 text, lon2 text)");
        db.execSQL("create table bolge (bolgeID integer primary key, FIR text, bolgeTipi text, bolgeKodu text, bolgeTanim text, altSeviye integer, ustSeviye integer, paket text, minLat text, minLon text, maxLat text, maxLon text)");
        db.execSQL("create table kmlNokta (kmlNoktaID text, tip text, isim text, aciklama text, lat text, lon text)");
        db.execSQL("create table kmlBolge (kmlBolgeID integer, tip text, isim text, aciklama text, paket text, minLat text, minLon text, maxLat text, maxLon text)");
        db.execSQL("create table notam (notamID text primary key, FIR text, notamNo text, basla text, bitir text, saatler text, aciklama text, altSeviye text, ustSeviye text)");
        db.execSQL("create table notamBolge (notamID text primary key, notamNo text, FIR text, notamRenk text, altSeviye integer, ustSeviye integer, paket text, minLat text, minLon text, maxLat text, maxLon text)");

        // harita katmanları: ayar ekranındaki her katman açık başlar
        db.execSQL("create table noktaFiltre (noktaTipi text)");
        // These are the codes AyarAdapter's point switches toggle, A, B, E, M on one switch and H,
        // P, S on another; leaving a code out here would start that layer off.
        db.execSQL("insert into noktaFiltre (noktaTipi) values ('A'), ('B'), ('E'), ('M'), ('H'), ('P'), ('S')");
        db.execSQL("create table cizgiFiltre (cizgiTipi text)");
        // Same codes as the line switch in AyarAdapter.
        db.execSQL("insert into cizgiFiltre (cizgiTipi) values ('M'), ('K'), ('B'), ('S')");
        db.execSQL("create table bolgeFiltre (bolgeTipi text)");
        // Same codes as BOLGE_KOD in AyarAdapter, one per area switch.
        db.execSQL("insert into bolgeFiltre (bolgeTipi) values ('P'), ('R'), ('D'), ('T'), ('C'), ('1'), ('2')");
        db.execSQL("create table bolgeIDFiltre (bolgeID integer)");
        db.execSQL("create table notamIDFiltre (notamID text)");
        // Starts empty because it lists hidden NOTAM colors, so every color is shown at first.
        db.execSQL("create table notamRenkFiltre (notamRenk text)");
        db.execSQL("create table notamFiltre (altSeviye integer, ustSeviye integer)");
        // The one row that AyarAdapter's upper level dialog updates.
        db.execSQL("insert into notamFiltre (altSeviye, ustSeviye) values (0, 99000)");

        // Starts empty, so the settings screen shows an empty FIR value until a FIR is chosen.
        db.execSQL("create table FIRfiltre (FIR text)");
        db.execSQL("create table FIRlist (FIR text, lastUpdateTime text)");
        db.execSQL("create table pilot (isim text)");
        db.execSQL("create table guzergah (kuyruk text)");
        db.execSQL("create table messages (rcvDate text, msgText text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int eskiSurum, int yeniSurum) {
    }
}
