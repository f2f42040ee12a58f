package com.torbelio.notamseurope;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Bugünün gün doğumu ve gün batımı (Almanac for Computers / NOAA güneş doğuş denklemi, zenit
 * 90.833°). Sonuçlar saatFark saat kaydırılmış Date anlarıdır; güneş o gün hiç doğmuyor ya da
 * batmıyorsa null döner.
 */
public class SunriseSunset {
    private static final double ZENIT = 90.833;

    private Date gunDogumu;
    private Date gunBatimi;

    public SunriseSunset(double lat, double lon, int saatFark) {
        this(lat, lon, saatFark, Calendar.getInstance());
    }

    /* gun: hesaplanacak tarih (yıl, ay, gün alanları kullanılır) */
    SunriseSunset(double lat, double lon, int saatFark, Calendar gun) {
        // günün UTC gece yarısı
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(gun.get(Calendar.YEAR), gun.get(Calendar.MONTH), gun.get(Calendar.DAY_OF_MONTH));
        long geceYarisi = utc.getTimeInMillis();
        int gunNo = utc.get(Calendar.DAY_OF_YEAR);

        gunDogumu = ana(geceYarisi, olayUT(gunNo, lat, lon, true), saatFark);
        gunBatimi = ana(geceYarisi, olayUT(gunNo, lat, lon, false), saatFark);
    }

    public Date getSunrise() {
        return gunDogumu;
    }

    public Date getSunset() {
        return gunBatimi;
    }

    private static Date ana(long geceYarisi, double saatUT, int saatFark) {
        if (Double.isNaN(saatUT)) return null;
        return new Date(geceYarisi + Math.round((saatUT + saatFark) * 3600000.0));
    }

    /* olayın UTC saati (gece yarısından itibaren, yerel güne göre -12..36 arası); yoksa NaN */
    private static double olayUT(int gunNo, double lat, double lon, boolean dogus) {
        double boylamSaat = lon / 15.0;
        double t = gunNo + ((dogus ? 6.0 : 18.0) - boylamSaat) / 24.0;

        // güneşin ortalama anomalisi ve gerçek boylamı
        double m = 0.9856 * t - 3.289;
        double l = normal(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360.0);

        // sağ açıklık, boylamla aynı çeyreğe getirilir, saate çevrilir
        double ra = normal(Math.toDegrees(Math.atan(0.91764 * tan(l))), 360.0);
        ra = (ra + Math.floor(l / 90.0) * 90.0 - Math.floor(ra / 90.0) * 90.0) / 15.0;

        // deklinasyon ve yerel saat açısı
        double sinDek = 0.39782 * sin(l);
        double cosDek = Math.cos(Math.asin(sinDek));
        double cosH = (cos(ZENIT) - sinDek * sin(lat)) / (cosDek * cos(lat));
        if (cosH > 1 || cosH < -1) return Double.NaN; // kutup: doğmuyor / batmıyor

        double h = Math.toDegrees(Math.acos(cosH));
        if (dogus) h = 360.0 - h;
        h = h / 15.0;

        // yerel ortalama saat, sonra UTC
        double yerel = normal(h + ra - 0.06571 * t - 6.622, 24.0);
        return yerel - boylamSaat;
    }

    private static double normal(double deger, double aralik) {
        deger = deger % aralik;
        return deger < 0 ? deger + aralik : deger;
    }

    private static double sin(double derece) { return Math.sin(Math.toRadians(derece)); }
    private static double cos(double derece) { return Math.cos(Math.toRadians(derece)); }
    private static double tan(double derece) { return Math.tan(Math.toRadians(derece)); }
}
