// Stand-in server: replaces the app's own services and the outside aviation services it calls, serving answers computed from stubs/server/data.
package com.torbelio.notamseurope.sunucu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The stand-in server's data (stubs/server/data) and the answers computed from it. */
final class Veri {
    private static final DateTimeFormatter NOTAM_ZAMANI = DateTimeFormatter.ofPattern("yyMMddHHmm");
    private static final DateTimeFormatter GUN_SAAT_DAKIKA = DateTimeFormatter.ofPattern("ddHHmm");
    private static final DateTimeFormatter GUN_SAAT = DateTimeFormatter.ofPattern("ddHH");
    private static final Pattern ZAMAN_PARCASI = Pattern.compile("([+-]?\\d+)([dhm])");
    private static final Pattern METINDE_ZAMAN = Pattern.compile("\\{((?:[+-]?\\d+[dhm])+)\\}");
    private static final Pattern TAF_SAATI = Pattern.compile("\\{(\\d+)\\}");

    private final List<String[]> uyeler, noktalar, cizgiler, bolgeler, notamlar, notamBolgeler,
            meydanNotamlari, metarlar, karolar, kmlBolgeler;

    Veri(Path klasor) throws IOException {
        uyeler = oku(klasor, "uyeler.txt", 4);
        noktalar = oku(klasor, "noktalar.txt", 8);
        cizgiler = oku(klasor, "cizgiler.txt", 10);
        bolgeler = oku(klasor, "bolgeler.txt", 9);
        notamlar = oku(klasor, "notamlar.txt", 9);
        notamBolgeler = oku(klasor, "notamBolgeler.txt", 6);
        meydanNotamlari = oku(klasor, "meydanNotamlari.txt", 2);
        metarlar = oku(klasor, "metarlar.txt", 3);
        karolar = oku(klasor, "karolar.txt", 4);
        kmlBolgeler = oku(klasor, "kmlBolgeler.txt", 6);
        // a dry run over every row, so that bad data fails at start and not in the middle of a test
        for (String[] u : uyeler) Long.parseLong(u[0]);
        for (String[] n : notamlar) if (n[0].length() != 7) throw new IllegalStateException("notamID not 7 characters: " + n[0]);
        for (String[] b : notamBolgeler) if (notam(b[0]) == null) throw new IllegalStateException("no NOTAM for area " + b[0]);
        for (String[] k : karolar) karoPng(k);
        for (String[] k : kmlBolgeler) kmlBolgeleri(k[0]);
        Set<String> firler = new LinkedHashSet<>();
        for (List<String[]> tablo : List.of(noktalar, cizgiler, bolgeler)) for (String[] r : tablo) firler.add(r[2]);
        for (String[] n : notamlar) firler.add(n[1]);
        for (String fir : firler) guncelleme(fir + "|0~", gunBasi());
        for (String[] m : meydanNotamlari) metin(m[1], gunBasi());
        metarTaf(String.join(",", sutun(metarlar, 0)), ZonedDateTime.now(ZoneOffset.UTC));
    }

    private static List<String[]> oku(Path klasor, String ad, int alanSayisi) throws IOException {
        List<String[]> satirlar = new ArrayList<>();
        int no = 0;
        for (String satir : Files.readAllLines(klasor.resolve(ad), UTF_8)) {
            no++;
            if (satir.isBlank() || satir.startsWith("#")) continue;
            String[] alanlar = satir.split("\\|", -1);
            if (alanlar.length != alanSayisi) throw new IllegalStateException(ad + ":" + no + ": " + alanSayisi + " fields expected");
            satirlar.add(alanlar);
        }
        return Collections.unmodifiableList(satirlar);
    }

    private static List<String> sutun(List<String[]> tablo, int i) {
        List<String> sonuc = new ArrayList<>();
        for (String[] r : tablo) sonuc.add(r[i]);
        return sonuc;
    }

    /** 00:00 UTC of today: NOTAM times in the data are relative to it. */
    static LocalDateTime gunBasi() {
        return LocalDate.now(ZoneOffset.UTC).atStartOfDay();
    }

    /** "-1d", "+0d+06h", "+3d+23h59m" from the day's start, as yyMMddHHmm; PERM stays PERM. */
    static String zaman(String ifade, LocalDateTime gun) {
        if (ifade.equals("PERM")) return ifade;
        Matcher m = ZAMAN_PARCASI.matcher(ifade);
        LocalDateTime t = gun;
        int son = 0;
        while (m.find() && m.start() == son) {
            long n = Long.parseLong(m.group(1));
            t = m.group(2).equals("d") ? t.plusDays(n) : m.group(2).equals("h") ? t.plusHours(n) : t.plusMinutes(n);
            son = m.end();
        }
        if (son == 0 || son != ifade.length()) throw new IllegalArgumentException("bad relative time: " + ifade);
        return t.format(NOTAM_ZAMANI);
    }

    /** Text from the data: \n becomes a new line and {-1d+05h} a yyMMddHHmm time. */
    private static String metin(String s, LocalDateTime gun) {
        Matcher m = METINDE_ZAMAN.matcher(s.replace("\\n", "\n"));
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, zaman(m.group(1), gun));
        m.appendTail(sb);
        return sb.toString();
    }

    String[] uye(String uyeNo) {
        for (String[] u : uyeler) if (u[0].equals(uyeNo)) return u;
        return null;
    }

    long enBuyukUyeNo() {
        long enBuyuk = 0;
        for (String[] u : uyeler) enBuyuk = Math.max(enBuyuk, Long.parseLong(u[0]));
        return enBuyuk;
    }

    private String[] notam(String notamID) {
        for (String[] n : notamlar) if (n[0].equals(notamID)) return n;
        return null;
    }

    /**
     * req=DB2019: SQL lines bringing the listed FIRs up to date ("FIR|yyMMddHHmmss~..."): fixed rows newer than the
     * FIR's time, and all of its NOTAMs with times made from today; the last line is //Bitti.
     */
    String guncelleme(String liste, LocalDateTime gun) {
        StringBuilder sql = new StringBuilder();
        for (String parca : liste.split("~")) {
            String[] p = parca.split("\\|");
            String fir = p[0].trim();
            if (fir.isEmpty()) continue;
            long son = p.length > 1 && p[1].trim().matches("\\d{12}") ? Long.parseLong(p[1].trim()) : 0;
            for (String[] n : noktalar) {
                if (!n[2].equals(fir) || Long.parseLong(n[0]) <= son) continue;
                satir(sql, "nokta", "noktaID, FIR, noktaTipi, noktaKodu, noktaTanim, lat, lon",
                        sayi(n[1]), n[2], n[3], n[4], n[5], n[6], n[7]);
            }
            for (String[] c : cizgiler) {
                if (!c[2].equals(fir) || Long.parseLong(c[0]) <= son) continue;
                satir(sql, "cizgi", "cizgiID, FIR, cizgiTipi, cizgiKodu, cizgiTanim, lat1, lon1, lat2, lon2",
                        sayi(c[1]), c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9]);
            }
            for (String[] b : bolgeler) {
                if (!b[2].equals(fir) || Long.parseLong(b[0]) <= son) continue;
                String[] s = sinirlar(b[8]);
                satir(sql, "bolge", "bolgeID, FIR, bolgeTipi, bolgeKodu, bolgeTanim, altSeviye, ustSeviye, paket, minLat, minLon, maxLat, maxLon",
                        sayi(b[1]), b[2], b[3], b[4], b[5], sayi(b[6]), sayi(b[7]), b[8], s[0], s[1], s[2], s[3]);
            }
            for (String[] n : notamlar) {
                if (!n[1].equals(fir)) continue;
                satir(sql, "notam", "notamID, FIR, notamNo, basla, bitir, saatler, aciklama, altSeviye, ustSeviye",
                        n[0], n[1], n[2], zaman(n[3], gun), zaman(n[4], gun), n[5], n[6], n[7], n[8]);
            }
            for (String[] b : notamBolgeler) {
                String[] n = notam(b[0]);
                if (!n[1].equals(fir)) continue;
                String[] s = sinirlar(b[5]);
                satir(sql, "notamBolge", "notamID, notamNo, FIR, notamRenk, altSeviye, ustSeviye, paket, minLat, minLon, maxLat, maxLon",
                        n[0] + sayi(b[1]), n[2], n[1], b[2], sayi(b[3]), sayi(b[4]), b[5], s[0], s[1], s[2], s[3]);
            }
        }
        return sql.append("//Bitti\n").toString();
    }

    /**
     * req=DB2019: the member's KML areas, one insert each; kmlBolge has no key, so the insert adds nothing when the
     * area is already there (choosing a FIR again resets its time, so a time rule would send it twice).
     */
    String kmlBolgeleri(String uyeNo) {
        StringBuilder sql = new StringBuilder();
        for (String[] k : kmlBolgeler) {
            if (!k[0].equals(uyeNo)) continue;
            String[] s = sinirlar(k[5]);
            sql.append("insert into kmlBolge (kmlBolgeID, tip, isim, aciklama, paket, minLat, minLon, maxLat, maxLon) select ");
            degerler(sql, sayi(k[1]), k[2], k[3], k[4], k[5], s[0], s[1], s[2], s[3]);
            sql.append(" where not exists (select 1 from kmlBolge where kmlBolgeID=").append(sayi(k[1])).append(")\n");
        }
        return sql.toString();
    }

    /** One line: insert or replace into t (columns) values (...), numbers bare, text single-quoted. */
    private static void satir(StringBuilder sql, String tablo, String kolonlar, Object... degerler) {
        sql.append("insert or replace into ").append(tablo).append(" (").append(kolonlar).append(") values (");
        degerler(sql, degerler);
        sql.append(")\n");
    }

    private static void degerler(StringBuilder sql, Object... degerler) {
        for (int i = 0; i < degerler.length; i++) {
            if (i > 0) sql.append(", ");
            if (degerler[i] instanceof Long) sql.append(degerler[i]);
            else sql.append('\'').append(((String) degerler[i]).replace("'", "''")).append('\'');
        }
    }

    private static Long sayi(String s) {
        return Long.valueOf(s.trim());
    }

    /** minLat, minLon, maxLat, maxLon of a "lat,lon lat,lon ..." paket. */
    private static String[] sinirlar(String paket) {
        double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (String nokta : paket.trim().split("\\s+")) {
            String[] k = nokta.split(",");
            double lat = Double.parseDouble(k[0]), lon = Double.parseDouble(k[1]);
            minLat = Math.min(minLat, lat);
            minLon = Math.min(minLon, lon);
            maxLat = Math.max(maxLat, lat);
            maxLon = Math.max(maxLon, lon);
        }
        return new String[]{yaz(minLat), yaz(minLon), yaz(maxLat), yaz(maxLon)};
    }

    private static String yaz(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    static byte[] zip(String girdiAdi, String icerik) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry(girdiAdi));
            z.write(icerik.getBytes(UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    /** airspace.aspx req=APT: the 4-letter code, then the airport's text; null if no such airport in a KK.. FIR. */
    String abdMeydani(String kod) {
        for (String[] n : noktalar) {
            if (n[4].equals(kod) && n[2].startsWith("KK")) {
                return n[4] + "\n" + n[5] + "\nFIR " + n[2] + ", position " + n[6] + " " + n[7] + "\n";
            }
        }
        return null;
    }

    private List<String> meydanNotamlari(String icao, LocalDateTime gun) {
        List<String> sonuc = new ArrayList<>();
        for (String[] m : meydanNotamlari) if (m[0].equals(icao)) sonuc.add(metin(m[1], gun));
        return sonuc;
    }

    /** The airport's NOTAMs, each in a <PRE> block. */
    String notamBloklari(String icao, LocalDateTime gun) {
        StringBuilder sb = new StringBuilder();
        for (String n : meydanNotamlari(icao, gun)) sb.append("<PRE>").append(html(n)).append("</PRE>\n");
        return sb.toString();
    }

    /** www.notams.faa.gov: an HTML page (never starting with <PRE>) with the airport's NOTAMs. */
    String faaSayfasi(String icao, LocalDateTime gun) {
        String bloklar = notamBloklari(icao, gun);
        return "<html><head><title>NOTAM Retrieval</title></head><body>\n<h3>NOTAMs for " + html(icao) + "</h3>\n"
                + (bloklar.isEmpty() ? "<p>No active NOTAMs found.</p>\n" : bloklar) + "</body></html>\n";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** aviationweather.gov: for each known code, its METAR line then its TAF lines; "" if none is known. */
    String metarTaf(String kodlar, ZonedDateTime simdi) {
        ZonedDateTime gozlem = simdi.truncatedTo(ChronoUnit.MINUTES).minusMinutes((simdi.getMinute() + 10) % 30);
        ZonedDateTime tafBasi = simdi.truncatedTo(ChronoUnit.HOURS).withHour(simdi.getHour() / 6 * 6);
        StringBuilder sb = new StringBuilder();
        for (String kod : kodlar.trim().toUpperCase().split("[,\\s]+")) {
            for (String[] m : metarlar) {
                if (!m[0].equals(kod)) continue;
                if (sb.length() > 0) sb.append("\n");
                sb.append("METAR ").append(kod).append(' ').append(gozlem.format(GUN_SAAT_DAKIKA)).append("Z ").append(m[1]).append("\n");
                Matcher t = TAF_SAATI.matcher(m[2].replace("\\n", "\n  "));
                StringBuilder taf = new StringBuilder();
                while (t.find()) t.appendReplacement(taf, tafBasi.plusHours(Long.parseLong(t.group(1))).format(GUN_SAAT));
                t.appendTail(taf);
                sb.append("TAF ").append(kod).append(' ').append(tafBasi.minusMinutes(40).format(GUN_SAAT_DAKIKA)).append("Z ")
                        .append(tafBasi.format(GUN_SAAT)).append('/').append(tafBasi.plusHours(24).format(GUN_SAAT)).append(' ')
                        .append(taf).append("\n");
            }
        }
        return sb.toString();
    }

    /** The tile z|x|y, or null. */
    String[] karo(int z, int x, int y) {
        for (String[] k : karolar) {
            if (Integer.parseInt(k[0]) == z && Integer.parseInt(k[1]) == x && Integer.parseInt(k[2]) == y) return k;
        }
        return null;
    }

    /** A 256x256 PNG of the tile's colour. */
    static byte[] karoPng(String[] karo) throws IOException {
        if (!karo[3].matches("#[0-9a-fA-F]{6}")) throw new IllegalStateException("bad tile colour: " + karo[3]);
        int[] pikseller = new int[256 * 256];
        Arrays.fill(pikseller, Integer.parseInt(karo[3].substring(1), 16));
        BufferedImage resim = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        resim.setRGB(0, 0, 256, 256, pikseller, 0, 256);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(resim, "png", b);
        return b.toByteArray();
    }
}
