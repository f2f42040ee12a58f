/*
 * Wraps the app's SQLite database: it reads settings, points, lines, areas, KML shapes, routes and
 * NOTAM areas into row objects, limited by the rows of the various filter tables. It also records
 * flights into kayitBaslik and kayitDetay and uploads the unsent ones over FTP. Each query method
 * takes its own connection from dbWrapper, stores it in the shared db field and closes it before
 * returning, so one instance should not run two methods at once. A recording runs kayitBaslat,
 * then ucusKaydet for each fix, then kayitBitir. kayitFTP later turns every unsent recording into
 * a pipe-separated file and uploads it on a background thread. Many results are strings whose
 * fields are joined with the character é, and callers split them on it.
 */
package com.torbelio.notamseurope;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class dbManager {
    /**
     * Source of every connection used here; close() also goes through it.
     */
    private dbWrapper dbHelper;
    /**
     * Shared by all methods and overwritten on each call. A method that calls another
     * connection-opening helper must do so before assigning db, because the helper closes the
     * connection it leaves in this field.
     */
    private SQLiteDatabase db;
    /**
     * Gives localized labels for search results, the NOTAM detail table and the route-step delete
     * entry.
     */
    private Resources res;
    /**
     * FTP host read once in the constructor. A later change to the preference only reaches a newly
     * built dbManager.
     */
    private String ftpSunucu;

    dbManager(Context context) {
        dbHelper = new dbWrapper(context);
        res = context.getResources();
        // kayıtların gönderildiği FTP sunucusu, ayarlardan
        ftpSunucu = context.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).getString("ftpSunucu", "203.0.113.12");
    }

    /**
     * Veritabanını yazılabilir olarak açar
     *
     * @throws SQLException veritabanı açılamazsa fırlatılan istisna
     */
    void open() throws SQLException {
        // The connection stored here is replaced by the next query method, which opens and closes
        // its own. Queries therefore do not depend on open() having been called.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Veritabanı bağlantısını kapatır
     */
    void close() {
        // Closes through the helper rather than through db, so it also covers a connection that a
        // method left in the field.
        dbHelper.close();
    }

    /* Uygulama ayarlarını oku */
    tableAyarlar ayarlarOku() {
        // Stays null when ayarlar has no row, so callers must check for null before using the
        // result.
        tableAyarlar row = null;
        db = dbHelper.getReadableDatabase();
        // The read-back indexes 0 to 20 below follow this column order exactly. A new column must
        // be appended at the end of the list, or every later getter index shifts.
        Cursor cur = db.rawQuery("select uyeNo, aircraftID, haritaNerede, uyeTipi, kacGunKaldi, saatFarki, hatsID, hats, pilot1, pilot2, aracTipi, sekil, katman, yagmur, haritaYon," +
                " suratBirim, kalkis, inis, aciklama, gizliMi,irtifa from ayarlar", null);
        tableAyarlar ayarlar = new tableAyarlar();
        // Only the first row is used, which treats ayarlar as a single-row settings table.
        if (cur.moveToFirst()) {
            ayarlar.setUyeNo(cur.getString(0));
            ayarlar.setAircraftID(cur.getString(1));
            ayarlar.setHaritaNerede(cur.getString(2));
            ayarlar.setUyeTipi(cur.getString(3));
            ayarlar.setKacGunKaldi(cur.getInt(4));
            ayarlar.setSaatFarki(cur.getInt(5));
            ayarlar.setHatsID(cur.getString(6));
            ayarlar.setHats(cur.getString(7));
            ayarlar.setPilot1(cur.getString(8));
            ayarlar.setPilot2(cur.getString(9));
            ayarlar.setAracTipi(cur.getString(10));
            ayarlar.setSekil(cur.getString(11));
            ayarlar.setKatman(cur.getString(12));
            ayarlar.setYagmur(cur.getString(13));
            ayarlar.setHaritaYon(cur.getString(14));
            ayarlar.setSuratBirim(cur.getString(15));
            ayarlar.setKalkis(cur.getString(16));
            ayarlar.setInis(cur.getString(17));
            ayarlar.setAciklama(cur.getString(18));
            ayarlar.setGizliMi(cur.getString(19));
            ayarlar.setIrtifa(cur.getString(20));
            row = ayarlar;
        }
        cur.close();
        db.close();
        return row;
    }

    /* kalan gün yoksa yalnızca belirli renkteki NOTAM'lar gösterilsin */
    private String demoKosulu() {
        // Returns an empty string when ayarlar has no row or when kacGunKaldi is non-zero, so the
        // caller's query is then unchanged.
        String sonuc = "";
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select kacGunKaldi from ayarlar", null);
        if (cur.moveToFirst()) {
            int gunKaldi = cur.getInt(0);
            if (gunKaldi == 0) {
                // Starts with " and" so that tumNotamlar can append it straight after its WHERE
                // conditions. It keeps only rows whose notamRenk begins with the digit 3 or 4.
                sonuc = " and substr(notamRenk,1,1) in ('3','4') ";
            }
        }
        cur.close();
        db.close();
        return sonuc;
    }

    /* Tek bir nokta oku */
    tableNokta birNoktaOku(String noktaID) {
        // Returns null when no point has this ID.
        tableNokta row = null;
        db = dbHelper.getReadableDatabase();
        String qry =
                "select FIR, " +
                        "noktaTipi, " +
                        "noktaKodu, " +
                        "noktaTanim, " +
                        "lat, " +
                        "lon from nokta where noktaID=" + noktaID;
        Cursor cur = db.rawQuery(qry, null);
        tableNokta nokta = new tableNokta();
        if (cur.moveToFirst()) {
            // The ID comes from the argument, not the cursor. A non-numeric argument makes
            // parseInt throw, but a numeric one that matches no row never reaches this line.
            nokta.setNoktaID(Integer.parseInt(noktaID));
            nokta.setFIR(cur.getString(0));
            nokta.setNoktaTipi(cur.getString(1));
            nokta.setNoktaKodu(cur.getString(2));
            nokta.setNoktaTanim(cur.getString(3));
            nokta.setLat(cur.getString(4));
            nokta.setLon(cur.getString(5));
            row = nokta;
        }
        cur.close();
        db.close();
        return row;
    }

    /* Koduna göre tek bir nokta oku */
    tableNokta AbdNoktaOku(String kodu) {
        // Looks a point up by its code and returns the first match in the table's natural order,
        // or null when there is none.
        tableNokta row = null;
        db = dbHelper.getReadableDatabase();
        String qry =
                "select noktaID, " +
                        "FIR, " +
                        "noktaTipi, " +
                        "noktaKodu, " +
                        "noktaTanim, " +
                        "lat, " +
                        "lon from nokta where noktaKodu='" + kodu + "'";
        Cursor cur = db.rawQuery(qry, null);
        tableNokta nokta = new tableNokta();
        if (cur.moveToFirst()) {
            nokta.setNoktaID(cur.getInt(0));
            nokta.setFIR(cur.getString(1));
            nokta.setNoktaTipi(cur.getString(2));
            nokta.setNoktaKodu(cur.getString(3));
            nokta.setNoktaTanim(cur.getString(4));
            nokta.setLat(cur.getString(5));
            nokta.setLon(cur.getString(6));
            row = nokta;
        }
        cur.close();
        db.close();
        return row;
    }

    /* Bir rotayı oku */
    ArrayList<LatLng> rotaOku(String rotaID) {
        // An empty ID becomes "0" so that the query below stays valid SQL.
        if (rotaID.length() == 0) rotaID = "0";
        db = dbHelper.getReadableDatabase();
        // Rows are sorted by siraNo so that the returned list draws the route in step order.
        Cursor cur = db.rawQuery("select lat, lon from rotaDetay where rotaID=" + rotaID + " order by siraNo", null);
        cur.moveToFirst();
        ArrayList<LatLng> tempArray = new ArrayList<>();
        LatLng latLng;
        while (!cur.isAfterLast()) {
            // getFloat keeps only about seven significant digits, so coordinates are rounded to
            // roughly five decimals before they become a LatLng.
            float lat1 = cur.getFloat(0);
            float lon1 = cur.getFloat(1);
            latLng = new LatLng(lat1, lon1);
            tempArray.add(latLng);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return tempArray;
    }

    /* Tüm rotaları oku */
    ArrayList<AyarKayit> tumRotalar() {
        ArrayList<AyarKayit> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        // Routes are sorted by name. Each entry carries the route ID as its number and the route
        // name as its text, with null as the first constructor argument.
        Cursor cur = db.rawQuery("select rotaID, rotaAdi from rotaBaslik order by rotaAdi", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tempArray.add(new AyarKayit(null, cur.getInt(0), cur.getString(1)));
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* rota adımlarını oku */
    ArrayList<String> rotaAdimlari(String rotaID) {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        // The ID goes into the query unquoted and must be numeric. Unlike rotaOku, an empty string
        // is not replaced here.
        Cursor cur = db.rawQuery("select siraNo, isim, lat, lon from rotaDetay where rotaID =" + rotaID + " order by siraNo", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            // Each step becomes "siraNo é isim é lat é lon", with é between the fields.
            tempArray.add(cur.getString(0) + "é" + cur.getString(1) + "é" + cur.getString(2) + "é" + cur.getString(3));
            cur.moveToNext();
        }
        cur.close();
        // Always appended after the real steps, even for an empty route. This extra entry has step
        // number 99, the localized delete label and zero coordinates.
        tempArray.add("99" + "é" + res.getString(R.string.silmek) + "é" + "0" + "é" + "0");
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* Filtreye uyan noktaları al */
    ArrayList<tableNokta> tumNoktalar(LatLng southwest, LatLng northeast, float zoomOran) {
        ArrayList<tableNokta> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        String qry =
                "select noktaID, " +
                        "FIR, " +
                        "noktaTipi, " +
                        "noktaKodu, " +
                        "noktaTanim, " +
                        "lat, " +
                        "lon from nokta where FIR in (select FIR from FIRFiltre) " +
                        " and substr(noktaTipi,1,1) in (select noktaTipi from noktaFiltre) " +
                        " and noktaTipi not in ('W','Z','Y','H','P','D','F','V','N','C','T')" +
                        " order by noktaTipi desc";
        Cursor cur = db.rawQuery(qry, null);
        if (!cur.isClosed()) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                tableNokta nokta = new tableNokta();
                nokta.setNoktaID(cur.getInt(0));
                nokta.setFIR(cur.getString(1));
                nokta.setNoktaTipi(cur.getString(2));
                nokta.setNoktaKodu(cur.getString(3));
                nokta.setNoktaTanim(cur.getString(4));
                nokta.setLat(cur.getString(5));
                nokta.setLon(cur.getString(6));
                tempArray.add(nokta);
                cur.moveToNext();
            }
            cur.close();
        }
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* Filtreye uyan çizgileri al */
    ArrayList<tableCizgi> tumCizgiler(LatLng southwest, LatLng northeast, float zoomOran) {
        ArrayList<tableCizgi> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        String qry =
                "select cizgiID, " +
                        "FIR, " +
                        "cizgiTipi, " +
                        "cizgiKodu, " +
                        "cizgiTanim, " +
                        "lat1, " +
                        "lon1, " +
                        "lat2, " +
                        "lon2 from cizgi where FIR in (select FIR from FIRFiltre) " +
                        " and cizgiTipi in (select cizgiTipi from cizgiFiltre) ";
        Cursor cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tableCizgi cizgi = new tableCizgi();
            cizgi.setCizgiID(cur.getInt(0));
            cizgi.setFIR(cur.getString(1));
            cizgi.setCizgiTipi(cur.getString(2));
            cizgi.setCizgiKodu(cur.getString(3));
            cizgi.setCizgiTanim(cur.getString(4));
            cizgi.setLat1(cur.getString(5));
            cizgi.setLon1(cur.getString(6));
            cizgi.setLat2(cur.getString(7));
            cizgi.setLon2(cur.getString(8));
            tempArray.add(cizgi);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* Filtreye uyan bölgeleri al */
    ArrayList<tableBolge> tumBolgeler() {
        ArrayList<tableBolge> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        String qry =
                "select bolgeID, " +
                        "FIR, " +
                        "bolgeTipi, " +
                        "bolgeKodu, " +
                        "bolgeTanim, " +
                        "altSeviye, " +
                        "ustSeviye, " +
                        "paket, " +
                        "minLat, " +
                        "minLon, " +
                        "maxLat, " +
                        "maxLon from bolge where FIR in (select FIR from FIRFiltre) " +
                        " and (bolgeTipi in (select bolgeTipi from bolgeFiltre) or bolgeTipi='F') " +
                        " and bolgeID not in (select bolgeID from bolgeIDFiltre) ";
        Cursor cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tableBolge bolge = new tableBolge();
            bolge.setBolgeID(cur.getInt(0));
            bolge.setFIR(cur.getString(1));
            bolge.setBolgeTipi(cur.getString(2));
            bolge.setBolgeKodu(cur.getString(3));
            bolge.setBolgeTanim(cur.getString(4));
            // altSeviye and ustSeviye are read as ints, while the bounding-box values stay
            // strings.
            bolge.setAltSeviye(cur.getInt(5));
            bolge.setUstSeviye(cur.getInt(6));
            bolge.setPaket(cur.getString(7));
            bolge.setMinLat(cur.getString(8));
            bolge.setMinLon(cur.getString(9));
            bolge.setMaxLat(cur.getString(10));
            bolge.setMaxLon(cur.getString(11));
            tempArray.add(bolge);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* Tüm KML noktaları al */
    ArrayList<tableKmlNokta> tumKMLNoktalar(LatLng southwest, LatLng northeast) {
        ArrayList<tableKmlNokta> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        String qry =
                "select kmlNoktaID, " +
                        "tip, " +
                        "isim, " +
                        "lat, " +
                        "lon from kmlNokta ";
        Cursor cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tableKmlNokta nokta = new tableKmlNokta();
            nokta.setKmlNoktaID(cur.getString(0));
            nokta.setTip(cur.getString(1));
            nokta.setIsim(cur.getString(2));
            nokta.setLat(cur.getString(3));
            nokta.setLon(cur.getString(4));
            tempArray.add(nokta);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* Filtreye uyan KML bölgeleri al */
    ArrayList<tableKmlBolge> tumKMLbolgeler() {
        ArrayList<tableKmlBolge> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();

        //eğer özel bir bolge filtresi varsa öyle doğru filtreyi uygula
        Cursor cur = db.rawQuery("select count(*) from bolgeFiltre where bolgeTipi='X' ", null);
        cur.moveToFirst();
        // Type ' ' is always included. Type 'B' is added when bolgeFiltre contains X, and 'C' when
        // cizgiFiltre contains X. With both present the list becomes ' ','B','C'.
        String tipListesi = "' '";
        if (!cur.isAfterLast())
            if (cur.getInt(0) > 0)
                tipListesi = "' ','B'";
        cur.close();

        //eğer özel bir çizgi filtresi varsa öyle doğru filtreyi uygula
        cur = db.rawQuery("select count(*) from cizgiFiltre where cizgiTipi='X' ", null);
        cur.moveToFirst();
        if (!cur.isAfterLast())
            if (cur.getInt(0) > 0)
                tipListesi = tipListesi + ",'C'";
        cur.close();

        String qry =
                "select kmlBolgeID, " +
                        "tip, " +
                        "isim, " +
                        "paket, " +
                        "minLat, " +
                        "minLon, " +
                        "maxLat, " +
                        "maxLon from kmlBolge where tip in (" + tipListesi + ")";
        cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tableKmlBolge bolge = new tableKmlBolge();
            bolge.setKmlBolgeID(cur.getInt(0));
            bolge.setTip(cur.getString(1));
            bolge.setIsim(cur.getString(2));
            bolge.setPaket(cur.getString(3));
            bolge.setMinLat(cur.getString(4));
            bolge.setMinLon(cur.getString(5));
            bolge.setMaxLat(cur.getString(6));
            bolge.setMaxLon(cur.getString(7));
            tempArray.add(bolge);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* bir KML bolgeyi oku */
    tableKmlBolge birKMLbolge(String kmlBolgeID) {
        // On a miss this returns an empty object, not null, so callers see unset fields instead of
        // a null check.
        tableKmlBolge tempObject = new tableKmlBolge();
        db = dbHelper.getReadableDatabase();
        String qry =
                "select kmlBolgeID, " +
                        "tip, " +
                        "isim, " +
                        "aciklama, " +
                        "paket, " +
                        "minLat, " +
                        "minLon, " +
                        "maxLat, " +
                        "maxLon from kmlBolge where kmlBolgeID=" + kmlBolgeID;
        Cursor cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        if (!cur.isAfterLast()) {
            tempObject.setKmlBolgeID(cur.getInt(0));
            tempObject.setTip(cur.getString(1));
            tempObject.setIsim(cur.getString(2));
            tempObject.setAciklama(cur.getString(3));
            tempObject.setPaket(cur.getString(4));
            tempObject.setMinLat(cur.getString(5));
            tempObject.setMinLon(cur.getString(6));
            tempObject.setMaxLat(cur.getString(7));
            tempObject.setMaxLon(cur.getString(8));
        }
        cur.close();
        db.close();
        return tempObject;
    }

    /* bir KML noktayı oku */
    tableKmlNokta birKMLnokta(String kmlNoktaID) {
        tableKmlNokta tempObject = new tableKmlNokta();
        db = dbHelper.getReadableDatabase();
        String qry =
                "select kmlNoktaID, " +
                        "tip, " +
                        "isim, " +
                        "aciklama, " +
                        "lat, " +
                        "lon from kmlNokta where kmlNoktaID=" + "'" + kmlNoktaID + "'";
        Cursor cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        if (!cur.isAfterLast()) {
            tempObject.setKmlNoktaID(cur.getString(0));
            tempObject.setTip(cur.getString(1));
            tempObject.setIsim(cur.getString(2));
            tempObject.setAciklama(cur.getString(3));
            tempObject.setLat(cur.getString(4));
            tempObject.setLon(cur.getString(5));
        }
        cur.close();
        db.close();
        return tempObject;
    }

    /* Tek bir bölge oku */
    tableBolge birBolgeOku(String bolgeID) {
        db = dbHelper.getReadableDatabase();
        String qry =
                "select bolgeID, " +
                        "FIR, " +
                        "bolgeTipi, " +
                        "bolgeKodu, " +
                        "bolgeTanim, " +
                        "altSeviye, " +
                        "ustSeviye, " +
                        "paket, " +
                        "minLat, " +
                        "minLon, " +
                        "maxLat, " +
                        "maxLon from bolge where bolgeID=" + bolgeID;
        Cursor cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        // Like the KML lookups, a missing ID yields an empty tableBolge, not null.
        tableBolge bolge = new tableBolge();
        if (!cur.isAfterLast()) {
            bolge.setBolgeID(cur.getInt(0));
            bolge.setFIR(cur.getString(1));
            bolge.setBolgeTipi(cur.getString(2));
            bolge.setBolgeKodu(cur.getString(3));
            bolge.setBolgeTanim(cur.getString(4));
            bolge.setAltSeviye(cur.getInt(5));
            bolge.setUstSeviye(cur.getInt(6));
            bolge.setPaket(cur.getString(7));
            bolge.setMinLat(cur.getString(8));
            bolge.setMinLon(cur.getString(9));
            bolge.setMaxLat(cur.getString(10));
            bolge.setMaxLon(cur.getString(11));
        }
        cur.close();
        db.close();
        return bolge;
    }

    /* tek bir notamın metnini oku */
    String birNotamOku(String notamID) {
        while (notamID.length() < 7) notamID = "0" + notamID;
        // By this point notamID is left-padded with zeros to at least seven characters, for
        // example 12345 becomes 0012345. The first seven characters are the NOTAM key, and any
        // further characters identify one of its areas.
        int bolgeSayisi = 0;
        db = dbHelper.getReadableDatabase();
        // Counts every notamBolge row whose ID starts with the seven-character key, which is the
        // number of areas that NOTAM has.
        Cursor cur = db.rawQuery("select count(*) from notamBolge where notamID like '" + notamID.substring(0, 7) + "%'", null);
        cur.moveToFirst();
        if (!cur.isAfterLast()) bolgeSayisi = Integer.parseInt(cur.getString(0));
        cur.close();
        // The notam table is keyed by the seven-character prefix alone.
        cur = db.rawQuery("select notamNo, basla, bitir, saatler, aciklama, altSeviye, ustSeviye from notam where notamID=" + "'" + notamID.substring(0, 7) + "'", null);
        cur.moveToFirst();
        String oku;
        if (!cur.isAfterLast()) {
            // IDs starting with 1 get the short form, which is just the number and the
            // description. Every other ID gets an HTML table of start, finish, hours and levels,
            // followed by the description.
            if (notamID.substring(0, 1).equals("1")) oku = cur.getString(0) + "é" + cur.getString(4);
            else oku = cur.getString(0) + ((bolgeSayisi == 1) ? "é" : " (" + (Integer.parseInt(notamID.substring(7)) + 1) + ".Area)é") +
                    "<table><tr><td align='right'><b>" + res.getString(R.string.ntmStart) + "</b></td>" + "<td>" + tarihFormat(cur.getString(1)) + "</td>" +
                    "</tr><tr><td align='right'><b>" + res.getString(R.string.ntmFinish) + "</b></td>" + "<td>" + tarihFormat(cur.getString(2)) + "</td>" +
                    "</tr><tr><td align='right'><b>" + res.getString(R.string.ntmHours) + "</b></td>" + "<td>" + cur.getString(3) + "</td>" +
                    "</tr><tr><td align='right'><b>" + res.getString(R.string.ntmLower) + "</b></td>" + "<td>" + cur.getString(5) + "</td>" +
                    "</tr><tr><td align='right'><b>" + res.getString(R.string.ntmUpper) + "</b></td>" + "<td>" + cur.getString(6) + "</td></tr></table>" +
                    cur.getString(4);
        } else oku = "?é?é0";
        cur.close();
        String bolgeAdedi = "";
        // Repeats the area count query. Its result becomes the last é-separated field of the
        // return value.
        cur = db.rawQuery("select count(*) from notamBolge where notamID like '" + notamID.substring(0, 7) + "%'", null);
        cur.moveToFirst();
        if (!cur.isAfterLast()) bolgeAdedi = cur.getString(0);
        cur.close();
        db.close();
        // The result reads number é body é area count. When a NOTAM has more than one area, the
        // first field also names the area: suffix 2 shows as (3.Area), because the suffix counts
        // from zero.
        return oku + "é" + bolgeAdedi;
    }

    /* tarih formatına çevir */
    private String tarihFormat(String nTarih) {
        // getRawOffset leaves out daylight saving, so the shift is always the zone's standard
        // offset.
        int fark = TimeZone.getDefault().getRawOffset();
        String tarihYazisi = "";
        // Only ten-character yyMMddHHmm stamps are formatted. Any other length, such as PERM,
        // gives an empty string.
        if (nTarih.length() == 10) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat myFormat = new SimpleDateFormat("yyMMddHHmm");
            Date testDate;
            try {
                testDate = myFormat.parse(nTarih);
                Calendar time = Calendar.getInstance();
                time.setTime(testDate);
                // Adds the raw offset to the parsed time. With an offset of 10,800,000 ms (three
                // hours), a stamp ending 1230 shows 15:30 in brackets.
                time.add(Calendar.MILLISECOND, fark);
                myFormat.applyPattern("HH:mm");
                // The first part repeats the stamp digits unchanged as 20yy/MM/dd HH:mm. Only the
                // bracketed time carries the shift.
                tarihYazisi = "20" + nTarih.substring(0, 2) + "/" + nTarih.substring(2, 4) + "/" + nTarih.substring(4, 6) + " " + nTarih.substring(6, 8) + ":" + nTarih.substring(8, 10) + " (" + myFormat.format(time.getTime()) + ")";
            } catch (ParseException e) {
                // A parse failure is logged and leaves the empty string as the result.
                Log.v("Exception", e.getLocalizedMessage());
            }
        }
        return tarihYazisi;
    }

    /* bölgelerini satır satır al */
    String notamBolgeleri(String notamID) {
        String str = "";
        db = dbHelper.getReadableDatabase();
        // A prefix match, so passing a seven-character NOTAM key returns the paket of every area
        // of that NOTAM.
        String qry = "select paket from notamBolge where notamID like '" + notamID + "%'";
        Cursor cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            // Area pakets are joined by a single separator character with no trailing separator.
            // The result is empty when nothing matches.
            if (str.length() == 0) str = cur.getString(0);
            else str = str + "\u20ba" + cur.getString(0);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return str;
    }

    /* gizli NOTAM var mı kontrolü */
    boolean GizliNotamVar() {
        Cursor cur;
        // Each of the four checks below can only set this to true. All checks run without an early
        // return, and the result is false only when every filter is at its default.
        boolean sonuc = false;
        db = dbHelper.getReadableDatabase();
        cur = db.rawQuery("select count(*) from notamIDFiltre", null);
        cur.moveToFirst();
        if (!cur.isAfterLast()) if (cur.getInt(0) > 0) sonuc = true;
        cur.close();
        cur = db.rawQuery("select altSeviye,ustSeviye from notamFiltre", null);
        if (!cur.isClosed()) {
            cur.moveToFirst();
            if (!cur.isAfterLast()) {
                if (cur.getInt(0) > 0) sonuc = true;
                // An upper limit below 99000 or a lower limit above zero counts as an active level
                // filter.
                if (cur.getInt(1) < 99000) sonuc = true;
            }
            cur.close();
        }
        cur = db.rawQuery("select count(*) from notamRenkFiltre", null);
        if (!cur.isClosed()) {
            cur.moveToFirst();
            if (!cur.isAfterLast()) if (cur.getInt(0) > 0) sonuc = true;
            cur.close();
        }
        cur = db.rawQuery("select count(*) from bolgeIDFiltre", null);
        if (!cur.isClosed()) {
            cur.moveToFirst();
            if (!cur.isAfterLast()) if (cur.getInt(0) > 0) sonuc = true;
            cur.close();
        }
        db.close();
        return sonuc;
    }


    /* nokta arama yapıldı */
    ArrayList<String> noktaAra(String aranan) {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        // Bound as a parameter with % on both sides, so the term matches anywhere in the code.
        Cursor cur = db.rawQuery("select noktaID, FIR, noktaKodu, noktaTipi from nokta where noktaKodu like ? ", new String[]{"%" + aranan + "%"});
        cur.moveToFirst();
        String str1;
        while (!cur.isAfterLast()) {
            // The default label is the raw type code in brackets. Each later matching if replaces
            // it, so unknown types keep the raw code.
            str1 = " (" + cur.getString(3) + ")";
            if (cur.getString(3).equals("A")) str1 = " (" + res.getString(R.string.nokta_air) + ")";
            if (cur.getString(3).equals("B")) str1 = " (" + res.getString(R.string.nokta_air) + ")";
            if (cur.getString(3).equals("E")) str1 = " (" + res.getString(R.string.nokta_air) + ")";
            if (cur.getString(3).equals("M")) str1 = " (" + res.getString(R.string.nokta_air) + ")";
            if (cur.getString(3).equals("S")) str1 = " (" + res.getString(R.string.nokta_sag) + ")";
            if (cur.getString(3).equals("D")) str1 = " (DME)";
            if (cur.getString(3).equals("F")) str1 = " (VOR)";
            if (cur.getString(3).equals("V")) str1 = " (VOR/DME)";
            if (cur.getString(3).equals("W")) str1 = " (Waypoint)";
            if (cur.getString(3).equals("Z")) str1 = " (Waypoint)";
            if (cur.getString(3).equals("Y")) str1 = " (RNAV)";
            if (cur.getString(3).equals("N")) str1 = " (NDB)";
            if (cur.getString(3).equals("C")) str1 = " (VORTAC)";
            if (cur.getString(3).equals("T")) str1 = " (TACAN)";
            if (cur.getString(3).equals("H")) str1 = " (Heliport)";
            if (cur.getString(3).equals("P")) str1 = " (Heliport)";
            if (cur.getString(3).equals("L")) str1 = " (Seaport)";
            // Entries read noktaID é FIR-code (label). Callers use the part before é as the point
            // ID.
            tempArray.add(cur.getString(0) + "é" + cur.getString(1) + "-" + cur.getString(2) + str1);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* bölge arama yapıldı */
    ArrayList<String> bolgeAra(String aranan) {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select bolgeID, FIR, bolgeKodu, bolgeTipi from bolge where bolgeKodu like ? ", new String[]{"%" + aranan + "%"});
        cur.moveToFirst();
        String str1;
        while (!cur.isAfterLast()) {
            // Same scheme as the point search. Multi-letter types such as TRA match only on the
            // full code.
            str1 = " (" + cur.getString(3) + ")";
            if (cur.getString(3).equals("P")) str1 = " (" + res.getString(R.string.bol_pro) + ")";
            if (cur.getString(3).equals("R")) str1 = " (" + res.getString(R.string.bol_res) + ")";
            if (cur.getString(3).equals("D")) str1 = " (" + res.getString(R.string.bol_dan) + ")";
            if (cur.getString(3).equals("Z")) str1 = " (" + res.getString(R.string.bol_haz) + ")";
            if (cur.getString(3).equals("1")) str1 = " (" + res.getString(R.string.bol_ctr) + ")";
            if (cur.getString(3).equals("2")) str1 = " (" + res.getString(R.string.bol_tma) + ")";
            if (cur.getString(3).equals("3")) str1 = " (" + res.getString(R.string.bol_tma) + ")";
            if (cur.getString(3).equals("T")) str1 = " (" + res.getString(R.string.bol_tra) + ")";
            if (cur.getString(3).equals("C")) str1 = " (" + res.getString(R.string.bol_spo) + ")";
            if (cur.getString(3).equals("TRA")) str1 = " (TRA)";
            if (cur.getString(3).equals("TSA")) str1 = " (TSA)";
            if (cur.getString(3).equals("CBA")) str1 = " (CBA)";
            if (cur.getString(3).equals("TFR")) str1 = " (TFR)";
            if (cur.getString(3).equals("MOA")) str1 = " (MOA)";
            tempArray.add(cur.getString(0) + "é" + cur.getString(1) + "-" + cur.getString(2) + str1);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* NOTAM arama yapıldı */
    ArrayList<String> notamAra(String aranan) {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        // The query has no ORDER BY, so the numbering below relies on rows of the same notamNo
        // coming back next to each other.
        Cursor cur = db.rawQuery("select notamID, notamNo from notamBolge where notamNo like ? ", new String[]{"%" + aranan + "%"});
        cur.moveToFirst();
        int sira = 1;
        String oncekiNOTAM = "";
        while (!cur.isAfterLast()) {
            // A repeated notamNo is numbered from 2 on. Rows A, A, A, B give A, A 2., A 3. and B,
            // each followed by the localized area word where numbered.
            if (cur.getString(1).equals(oncekiNOTAM))
                tempArray.add(cur.getString(0) + "é" + cur.getString(1) + " " + (++sira) + "." + res.getString(R.string.menuBolge) + " (NOTAM)");
            else {
                tempArray.add(cur.getString(0) + "é" + cur.getString(1) + " (NOTAM)");
                sira = 1;
            }
            oncekiNOTAM = cur.getString(1);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* verilen günde geçerli NOTAM bölgelerini oku */
    ArrayList<tableNotamBolge> tumNotamlar(Date simdi, LatLng southwest, LatLng northeast, Float zoomOran) {
        ArrayList<tableNotamBolge> tempArray = new ArrayList<>();
        // A null southwest gives an empty list without touching the database.
        if (southwest == null) return tempArray;
        double minLatInput = southwest.latitude, minLonInput = southwest.longitude;
        double maxLatInput = northeast.latitude, maxLonInput = northeast.longitude;
        // Runs before this method opens its own connection, because demoKosulu closes the
        // connection in db.
        String demoKosul = demoKosulu();

        //verilen günün tarihini al
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
        // The given day as six yyMMdd digits, compared below as a plain integer.
        String strDt = simpleDate.format(simdi);

        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select ustSeviye, altSeviye from notamFiltre", null);
        cur.moveToFirst();
        // With no notamFiltre row both limits stay 0. Only areas whose range includes 0 then pass.
        int ustSeviye = 0, altSeviye = 0;
        if (!cur.isAfterLast()) {
            ustSeviye = cur.getInt(0);
            altSeviye = cur.getInt(1);
        }
        cur.close();

        String qry =
                "select b.notamID, " +
                        "b.FIR, " +
                        "b.notamRenk, " +
                        "b.altSeviye, " +
                        "b.ustSeviye, " +
                        "b.paket,  " +
                        "b.minLat, " +
                        "b.minLon, " +
                        "b.maxLat, " +
                        "b.maxLon, " +
                        "b.notamNo, " +
                        "n.basla, " +
                        "n.bitir " +
                        "from notamBolge b, notam n where b.FIR in (select FIR from FIRFiltre) " +
                        " and b.notamID not in (select notamID from notamIDFiltre) " +
                        " and b.altSeviye <= " + ustSeviye +
                        " and b.ustSeviye >= " + altSeviye +
                        " and b.notamRenk not in (select notamRenk from notamRenkFiltre) " +
                        " and substr(b.notamID,0,8)=n.notamID " + demoKosul;
        cur = db.rawQuery(qry, null);
        cur.moveToFirst();
        int gunBasi;
        boolean aktifMi;
        while (!cur.isAfterLast()) {
            String strDtBasi = cur.getString(11);
            String strDtSonu = cur.getString(12);
            // Only the yyMMdd part of start and end is compared, so an area counts as valid for
            // the whole of its first and last day.
            strDtBasi = strDtBasi.substring(0, 6);
            if (!strDtSonu.equals("PERM")) strDtSonu = strDtSonu.substring(0, 6);
            gunBasi = Integer.parseInt(strDtBasi);
            aktifMi = Integer.parseInt(strDt) >= gunBasi;
            // Because the digits run year, month, day, a later day always gives a larger integer
            // within one century. A PERM end passes any day on or after the start.
            if ((strDtSonu.equals("PERM") || (Integer.parseInt(strDtSonu) >= Integer.parseInt(strDt))) && aktifMi) {
                tableNotamBolge bolge = new tableNotamBolge();
                bolge.setNotamID(cur.getString(0));
                bolge.setFIR(cur.getString(1));
                bolge.setNotamRenk(cur.getString(2));
                bolge.setAltSeviye(cur.getInt(3));
                bolge.setUstSeviye(cur.getInt(4));
                bolge.setPaket(cur.getString(5));
                bolge.setMinLat(cur.getString(6));
                bolge.setMinLon(cur.getString(7));
                bolge.setMaxLat(cur.getString(8));
                bolge.setMaxLon(cur.getString(9));
                bolge.setNotamNo(cur.getString(10));
                tempArray.add(bolge);
            }
            cur.moveToNext();
        }
        cur.close();
        db.close();
        Log.e("OKUNAN NOTAM SAYISI :",String.valueOf(tempArray.size()));
        return new ArrayList<>(tempArray);
    }

    /* Üye numarasını al */
    String UyeNoOku() {
        // Returns the text "0" when ayarlar has no row.
        String rTemp = "0";
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select uyeNo from ayarlar", null);
        if (cur.moveToFirst()) {
            rTemp = cur.getString(0);
        }
        cur.close();
        db.close();
        return rTemp;
    }

    /*select sorgularının dönüş değerlerini al */
    String readQry(String sqry) {
        // Returns the first column of the first row, or "0" when there are no rows. A stored "0"
        // looks the same as an empty result.
        String rTemp = "0";
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(sqry, null);
        if (cur.moveToFirst()) {
            rTemp = cur.getString(0);
        }
        cur.close();
        db.close();
        return rTemp;
    }

    /* parametreli select sorgusunun ilk değerini al */
    String readQry(String sqry, String... degerler) {
        // The values fill the ? placeholders in order.
        String rTemp = "0";
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(sqry, degerler);
        if (cur.moveToFirst()) rTemp = cur.getString(0);
        cur.close();
        db.close();
        return rTemp;
    }

    /* verilen SQL komutunu parametreleriyle çalıştır */
    void executeSQL(String sqry, Object... degerler) {
        // Unlike the overload below, a failing statement throws to the caller here.
        db = dbHelper.getWritableDatabase();
        db.execSQL(sqry, degerler);
        db.close();
    }

    /* verilen SQL komutunu çalıştır */
    @SuppressLint("Recycle")
    void executeSQL(String sqry) {
        db = dbHelper.getWritableDatabase();
        try {
            // A failing statement is logged with its text and then ignored, so callers cannot tell
            // that it failed.
            db.execSQL(sqry);
        } catch (Exception e) {
            Log.e("SQL hata : ", sqry);
        }
        db.close();
    }

    /* FIR kodlarını ve güncelleme tarihlerini oku */
    String readFIRdate() {
        StringBuilder rTemp = new StringBuilder();
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select FIR, lastUpdateTime from FIRlist where FIR in(select FIR from FIRFiltre)", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            rTemp.append(cur.getString(0));
            // Each FIR code and its last update time are written as a pair with fixed separators,
            // and a separator follows the last pair too. The result is empty when no filtered FIR
            // is listed.
            rTemp.append("%7C");
            rTemp.append(cur.getString(1));
            rTemp.append("%7E");
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return rTemp.toString();
    }

    /* pilot isimlerini al */
    ArrayList<String> pilotAd() {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select isim from pilot order by isim", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tempArray.add(cur.getString(0));
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /**
     * Starts a recording and returns its ID.
     */
    String kayitBaslat(Double lat, Double lon) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS", Locale.ENGLISH);
        // The ID is the current UTC time as fifteen digits, yyMMddHHmmssSSS. Two recordings
        // started in the same millisecond would get the same ID.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String hatsID = sdf.format(new Date());
        db = dbHelper.getReadableDatabase();
        // yeni hatsID yi ayarlar tablosuna yaz
        db.execSQL("update ayarlar set hatsID='" + hatsID + "'");
        // yeni başlığı kayıt listesine ekle
        db.execSQL("insert into kayitBaslik (hatsID, basTarih, tescil, pilot1, pilot2, kalkis, inis, aciklama, gizliMi,irtifa, kayitli,lat,lon) " +
                " select hatsID,'" + hatsID + "',aircraftID,pilot1,pilot2,kalkis,inis,aciklama,gizliMi,irtifa,'H','" +
                String.format(Locale.ENGLISH, "%.6f", lat).replace(",", ".") + "','" +
                String.format(Locale.ENGLISH, "%.6f", lon).replace(",", ".") + "'" +
                " from ayarlar ");
        db.close();
        return hatsID;
    }

    /**
     * Appends one position fix to kayitDetay under the given recording ID.
     */
    void ucusKaydet(String hatsID, String tarih, double lat, double lon, double irtifa, double yon, double hiz, String gsmDurumu, double dikeySapma) {
        db = dbHelper.getReadableDatabase();
        // Locale.ENGLISH keeps a dot as the decimal separator. Latitude and longitude keep six
        // decimals, while the other values are rounded to integers with half-up rounding, so 123.5
        // becomes 124. yaw, pitch and roll are always stored as 0.
        db.execSQL("insert into kayitDetay (hatsID, tarih, lat, lon, irtifa, hiz, aci, GSMdurumu, yataySapma, dikeySapma,yaw,pitch,roll) values(" +
                "'" + hatsID + "'," + "'" + tarih + "'," + "'" + String.format(Locale.ENGLISH, "%.6f", lat) + "'," + "'" + String.format(Locale.ENGLISH, "%.6f", lon) + "'," +
                "'" + String.format(Locale.ENGLISH, "%.0f", irtifa) + "','" + String.format(Locale.ENGLISH, "%.0f", hiz) + "'," +
                "'" + String.format(Locale.ENGLISH, "%.0f", yon) + "','" + gsmDurumu + "','" + String.format(Locale.ENGLISH, "%.0f", dikeySapma) + "'," +
                "'" + String.format(Locale.ENGLISH, "%.0f", dikeySapma) + "','0','0','0')");
        db.close();
    }

    /**
     * Ends a recording and returns its end stamp, in the same UTC format as kayitBaslat.
     */
    String kayitBitir(String hatsID) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String hatsbid = sdf.format(new Date());
        db = dbHelper.getReadableDatabase();
        // ayarlarda hatsID boşalt
        db.execSQL("update ayarlar set hatsID=''");
        // kaydın bitiş tarihini yaz
        db.execSQL("update kayitBaslik set bitTarih='" + hatsbid + "' where hatsID='" + hatsID + "'");
        db.close();
        return hatsbid;
    }

    /* kayıt tarihlerini al */
    ArrayList<String> kayitAd() {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        // Newest recordings come first. kayitKod uses the same order, so the same position in both
        // lists refers to the same recording as long as start stamps differ.
        Cursor cur = db.rawQuery("select basTarih, bitTarih, pilot1 from kayitBaslik order by basTarih desc", null);
        cur.moveToFirst();
        String hatsTarih, hatsDate;
        Calendar basCal = Calendar.getInstance();
        Calendar bitCal = Calendar.getInstance();
        while (!cur.isAfterLast()) {
            hatsTarih = cur.getString(0);
            // başlangıç tarihini ayarla
            basCal.set(Calendar.YEAR, Integer.parseInt("20" + hatsTarih.substring(0, 2)));
            basCal.set(Calendar.MONTH, Integer.parseInt(hatsTarih.substring(2, 4)) - 1);
            basCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(hatsTarih.substring(4, 6)));
            basCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hatsTarih.substring(6, 8)));
            basCal.set(Calendar.MINUTE, Integer.parseInt(hatsTarih.substring(8, 10)));
            basCal.set(Calendar.SECOND, Integer.parseInt(hatsTarih.substring(10, 12)));
            basCal.set(Calendar.MILLISECOND, Integer.parseInt(hatsTarih.substring(12)));
            // The label shows the stamp's own digits as dd/MM/20yy HH:mm, with no zone conversion.
            hatsDate = hatsTarih.substring(4, 6) + "/" + hatsTarih.substring(2, 4) + "/" + "20" + hatsTarih.substring(0, 2) + " " + hatsTarih.substring(6, 8) + ":" + hatsTarih.substring(8, 10);
            hatsTarih = cur.getString(1);
            // A recording with no end stamp uses its start stamp instead, so it shows 0 min.
            if (hatsTarih == null) hatsTarih = cur.getString(0);
            // bitiş tarihini ayarla
            bitCal.set(Calendar.YEAR, Integer.parseInt("20" + hatsTarih.substring(0, 2)));
            bitCal.set(Calendar.MONTH, Integer.parseInt(hatsTarih.substring(2, 4)) - 1);
            bitCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(hatsTarih.substring(4, 6)));
            bitCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hatsTarih.substring(6, 8)));
            bitCal.set(Calendar.MINUTE, Integer.parseInt(hatsTarih.substring(8, 10)));
            bitCal.set(Calendar.SECOND, Integer.parseInt(hatsTarih.substring(10, 12)));
            bitCal.set(Calendar.MILLISECOND, Integer.parseInt(hatsTarih.substring(12)));
            Date d1 = basCal.getTime();
            Date d2 = bitCal.getTime();
            //milisaniye fark
            long diff = d2.getTime() - d1.getTime();
            hatsDate = hatsDate + "  (" + TimeUnit.MILLISECONDS.toMinutes(diff) + "min)";
            tempArray.add(hatsDate);
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* kayıt kodlarını al */
    ArrayList<String> kayitKod() {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select hatsID from kayitBaslik order by basTarih desc", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tempArray.add(cur.getString(0));
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return new ArrayList<>(tempArray);
    }

    /* bu kaydın koordinatları */
    String kayitKoordinat(String hatsID) {
        ArrayList<String> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        //kayit detayını sorgula
        String detay = "select tarih,lat,lon,irtifa,hiz,aci from kayitDetay where hatsID='" + hatsID + "' order by tarih";
        Cursor cur = db.rawQuery(detay, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            // Each entry is longitude c latitude c altitude plus a newline, with longitude first.
            // Commas are turned into dots.
            tempArray.add(cur.getString(2).replace(",", ".") + "c" +
                    cur.getString(1).replace(",", ".") + "c" +
                    cur.getString(3).replace(",", ".") + "\n");
            cur.moveToNext();
        }
        cur.close();
        db.close();
        // ArrayList.toString wraps the entries in square brackets and puts ", " between them, so
        // callers receive that exact text.
        return tempArray.toString();
    }

    /* gönderilmemiş kayıtları dosyaya yazıp FTP ile gönder */
    synchronized void kayitFTP() {
        // Called before db is assigned here, because UyeNoOku opens and closes the shared
        // connection itself.
        String uyeNo = UyeNoOku();
        db = dbHelper.getReadableDatabase();
        //kayit listesini sorgula
        String liste = "select hatsID, basTarih, bitTarih, tescil, pilot1, pilot2, kalkis, inis, aciklama, gizliMi, irtifa,lat,lon,yaw,pitch,roll from kayitBaslik where kayitli<>'E' order by hatsID";
        Cursor cur = db.rawQuery(liste, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            final String hatsID = cur.getString(0);
            // gönderilemeyen kaydın eski dosyası baştan yazılır
            new File(Environment.getExternalStorageDirectory() + "/NotamsAero/", hatsID + ".hats").delete();
            // The header line is B, the member number, then the sixteen kayitBaslik columns, all
            // separated by pipes.
            dosyayaYaz(hatsID, "B|" + uyeNo + "|" + cur.getString(0) + "|" + cur.getString(1) + "|" + cur.getString(2) + "|" + cur.getString(3) + "|" +
                    cur.getString(4) + "|" + cur.getString(5) + "|" + cur.getString(6) + "|" + cur.getString(7) + "|" +
                    cur.getString(8) + "|" + cur.getString(9) + "|" + cur.getString(10) +
                    "|" + cur.getString(11) + "|" + cur.getString(12) + "|" + cur.getString(13) + "|" + cur.getString(14) + "|" + cur.getString(15) + "\n");
            //kayit detayını sorgula
            String detay = "select tarih,lat,lon,irtifa,hiz,aci,yataySapma,dikeySapma,gsmDurumu,yaw,pitch,roll from kayitDetay where hatsID='" + hatsID + "' order by tarih";
            Cursor cursDetay = db.rawQuery(detay, null);
            cursDetay.moveToFirst();
            while (!cursDetay.isAfterLast()) {
                // Each detail line is D followed by twelve pipe-separated fix values, with commas
                // replaced by dots.
                dosyayaYaz(hatsID, "D|" + cursDetay.getString(0) + "|" + cursDetay.getString(1).replace(",", ".") + "|" +
                        cursDetay.getString(2).replace(",", ".") + "|" + cursDetay.getString(3).replace(",", ".") + "|" +
                        cursDetay.getString(4).replace(",", ".") + "|" + cursDetay.getString(5).replace(",", ".") + "|" +
                        cursDetay.getString(6).replace(",", ".") + "|" + cursDetay.getString(7).replace(",", ".") + "|" +
                        cursDetay.getString(8).replace(",", ".") + "|" + cursDetay.getString(9).replace(",", ".") + "|" +
                        cursDetay.getString(10).replace(",", ".") + "|" + cursDetay.getString(11).replace(",", ".") + "\n");
                cursDetay.moveToNext();
            }
            cursDetay.close();
            // The end marker has no newline after it and closes the file's content.
            dosyayaYaz(hatsID, "*** KAYIT SONU ***");
            try {
                // One upload thread per recording, so several uploads can run at the same time.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The upload itself runs without the lock. Only the status update
                            // below needs it.
                            if (FTPupload(uyeNo, hatsID + ".hats"))
                                synchronized (dbManager.this) {
                                    executeSQL("update kayitBaslik set kayitli='E' where hatsID='" + hatsID + "'");
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                Log.e("TAG", "Could not write file " + e.getMessage());
            }
            cur.moveToNext();
        }
        cur.close();
        db.close();
    }

    /* bir kaydın koordinatlarını al */
    ArrayList<LatLng> kayitLatLon(String hatsID) {
        // Both strings go through a comma-to-dot swap before parseDouble. Values stored with a
        // comma decimal would otherwise throw.
        ArrayList<LatLng> tempArray = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        //kayit detayını kontrol et
        Cursor cur = db.rawQuery("select lat,lon from kayitDetay where hatsID='" + hatsID + "' order by tarih", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            tempArray.add(new LatLng(
                    Double.parseDouble(cur.getString(0).replace(",", ".")),
                    Double.parseDouble(cur.getString(1).replace(",", "."))));
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return tempArray;
    }

    //dosyaya yaz
    private void dosyayaYaz(String hats, String kayit) {
        // When external storage is not writable the line is silently dropped. FTPupload then finds
        // no file and returns false, so the recording stays unsent.
        File sdCard = Environment.getExternalStorageDirectory();
        if (sdCard.canWrite()) {
            File hatsDosyasi = new File(sdCard + "/NotamsAero/", hats + ".hats");
            // Each call opens, writes one line and closes the file again. A failure is printed and
            // swallowed.
            try {
                //true parametresi, yeni kayıtları ekler
                FileWriter dosyaYazici = new FileWriter(hatsDosyasi, true);
                BufferedWriter out = new BufferedWriter(dosyaYazici);
                out.write(kayit);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // FTP dosyayı at; gönderildiyse true
    private boolean FTPupload(String uyeNo, String hats) {
        // Returns true only after a successful login and store. Every error is printed and ends as
        // false.
        FTPClient con = new FTPClient();
        boolean result = false;
        try {
            // The host is resolved on each upload, so a DNS failure ends in the catch below.
            con.connect(InetAddress.getByName(ftpSunucu));
            // A rejected login raises no error. It just skips the upload and leaves the result
            // false.
            if (con.login("FTP_USER", "FTP_PASSWORD")) {
                con.enterLocalPassiveMode();
                // ASCII mode lets the server adjust line endings. That suits the text lines
                // written by dosyayaYaz.
                con.setFileType(FTP.ASCII_FILE_TYPE);
                String path = Environment.getExternalStorageDirectory().getPath() + "/NotamsAero/" + hats;
                try (FileInputStream in = new FileInputStream(new File(path))) {
                    // The remote name puts the member number in front. Member 7 sending
                    // hatsID.hats stores /7_hatsID.hats in the root directory.
                    result = con.storeFile("/" + uyeNo + "_" + hats, in);
                }
                if (result) Log.v("upload result", "succeeded");
                con.logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs whether or not the upload succeeded. A failure during disconnect is
                // ignored.
                if (con.isConnected()) con.disconnect();
            } catch (Exception ignored) {}
        }
        return result;
    }
}
