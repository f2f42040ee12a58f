// Stand-in server: replaces the app's own services and the outside aviation services it calls, serving answers computed from stubs/server/data.
package com.torbelio.notamseurope.sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The one stand-in for everything the app reaches over the network: its own services (www.app-service.example,
 * www.flight-charts.example, www.tiles.example) on HTTP port 80, and the aviation services (www.notams.faa.gov,
 * aviationweather.gov, www.rocketroute.com) on HTTPS port 443, told apart by the Host header.
 */
public final class YedekSunucu {
    private static final Path VERI = Paths.get("stubs", "server", "data");
    private static final Path ANAHTAR_DEPOSU = Paths.get("target", "standin-key.jks");
    private static final Pattern HARITA_KAROSU = Pattern.compile("/tile/(\\d{1,2})/(\\d{1,7})/(\\d{1,7})and\\.png");
    private static final Pattern YARDIM = Pattern.compile("/help_and(TR|EN)\\.aspx");

    private static final List<String> istekler = Collections.synchronizedList(new ArrayList<>());
    private static final Map<Long, String> yeniUyeler = new LinkedHashMap<>();
    private static Veri veri;
    private static boolean basladi;

    private YedekSunucu() {
    }

    /** Starts the servers once and leaves them up on daemon threads. */
    public static synchronized void baslat() {
        if (basladi) return;
        try {
            veri = new Veri(VERI);
            ExecutorService havuz = Executors.newCachedThreadPool(is -> {
                Thread t = new Thread(is, "yedek-sunucu");
                t.setDaemon(true);
                return t;
            });
            // Both servers listen only on the loopback address rather than on the public hosts
            // they stand in for. A client reaches them only when it sends those host names to this
            // machine's loopback address, and the Host header then picks the answer in cevapla.
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            http.createContext("/", YedekSunucu::isle);
            http.setExecutor(havuz);
            HttpsServer https = null;
            if (Files.exists(ANAHTAR_DEPOSU)) {
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslBaglami()));
                https.createContext("/", YedekSunucu::isle);
                https.setExecutor(havuz);
            } else {
                System.err.println("YedekSunucu: no " + ANAHTAR_DEPOSU.toAbsolutePath() + ", HTTPS (port 443) not started");
            }
            // the servers' dispatcher threads take the daemon flag of the thread that starts them
            HttpsServer httpsSunucu = https;
            Thread baslatici = new Thread(() -> {
                http.start();
                if (httpsSunucu != null) httpsSunucu.start();
            }, "yedek-sunucu-baslat");
            baslatici.setDaemon(true);
            baslatici.start();
            baslatici.join();
            basladi = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static SSLContext sslBaglami() throws Exception {
        char[] parola = "standin".toCharArray();
        KeyStore depo = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(ANAHTAR_DEPOSU)) {
            depo.load(in, parola);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(depo, parola);
        SSLContext baglam = SSLContext.getInstance("TLS");
        baglam.init(kmf.getKeyManagers(), null, null);
        return baglam;
    }

    /** Every request received so far, in order, as "host path?query" with the query decoded. */
    public static List<String> istekler() {
        synchronized (istekler) {
            return new ArrayList<>(istekler);
        }
    }

    /** An answer: status, content type and body. */
    private static final class Yanit {
        final int kod;
        final String tip;
        final byte[] govde;

        Yanit(int kod, String tip, byte[] govde) {
            this.kod = kod;
            this.tip = tip;
            this.govde = govde;
        }
    }

    private static Yanit metin(int kod, String metin) {
        return new Yanit(kod, "text/plain; charset=utf-8", metin.getBytes(UTF_8));
    }

    private static Yanit html(String metin) {
        return new Yanit(200, "text/html; charset=utf-8", metin.getBytes(UTF_8));
    }

    private static Yanit yok() {
        return metin(404, "Not found\n");
    }

    private static void isle(HttpExchange ist) {
        try {
            Yanit y;
            try {
                y = cevapla(ist);
            } catch (IllegalArgumentException e) {
                y = metin(400, "Bad request: " + e.getMessage() + "\n");
            } catch (Exception e) {
                y = metin(500, "Server error: " + e + "\n");
            }
            ist.getResponseHeaders().set("Content-Type", y.tip);
            ist.sendResponseHeaders(y.kod, y.govde.length == 0 ? -1 : y.govde.length);
            if (y.govde.length > 0) {
                try (OutputStream out = ist.getResponseBody()) {
                    out.write(y.govde);
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ist.close();
        }
    }

    private static Yanit cevapla(HttpExchange ist) throws IOException {
        String host = ist.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        URI uri = ist.getRequestURI();
        String yol = uri.getPath();
        String sorgu = uri.getRawQuery();
        String kayit = host + " " + yol;
        try {
            kayit += sorgu == null ? "" : "?" + coz(sorgu);
        } catch (IllegalArgumentException e) {
            kayit += "?" + sorgu;
        }
        istekler.add(kayit);
        if (!ist.getRequestMethod().equals("GET")) return metin(405, "Only GET\n");
        Map<String, String> p = parametreler(sorgu);
        boolean guvenli = ist instanceof HttpsExchange;
        switch (host) {
            case "www.app-service.example":
                return guvenli || !yol.equals("/mobil.aspx") ? yok() : uygulamaServisi(p);
            case "www.flight-charts.example":
                return guvenli ? yok() : haritaSitesi(yol, p);
            case "www.tiles.example":
                return guvenli ? yok() : karo(yol);
            case "www.notams.faa.gov":
                if (!guvenli || !yol.equals("/dinsQueryWeb/queryRetrievalMapAction.do")) return yok();
                return html(veri.faaSayfasi(kod(p, "retrieveLocId"), Veri.gunBasi()));
            case "aviationweather.gov":
                if (!guvenli || !yol.equals("/api/data/metar")) return yok();
                String rapor = veri.metarTaf(gerekli(p, "ids"), ZonedDateTime.now(ZoneOffset.UTC));
                return rapor.isEmpty() ? metin(204, "") : metin(200, rapor);
            case "www.rocketroute.com":
                if (!guvenli || !yol.equals("/ajax-responser.php") || !"notam".equals(p.get("info"))) return yok();
                return html("<div class=\"notam\">\n" + veri.notamBloklari(kod(p, "icao"), Veri.gunBasi()) + "</div>\n");
            default:
                return yok();
        }
    }

    /** www.app-service.example/mobil.aspx: registration, licence status and the data download. */
    private static Yanit uygulamaServisi(Map<String, String> p) throws IOException {
        String req = p.getOrDefault("req", "");
        if (req.equals("ANDROID")) {
            long uyeNo;
            synchronized (yeniUyeler) {
                uyeNo = veri.enBuyukUyeNo();
                for (long no : yeniUyeler.keySet()) uyeNo = Math.max(uyeNo, no);
                uyeNo++;
                yeniUyeler.put(uyeNo, p.getOrDefault("ulke", ""));
            }
            return metin(200, "UYENO" + uyeNo + ",DEMO");
        }
        if (req.equals("DURUM")) {
            // a licence server that always refuses: "---", a separator, hats, aracTipi, then the aircraft id
            String[] uye = veri.uye(gerekli(p, "id"));
            return metin(200, uye == null ? "---,H1" : "---," + uye[1] + uye[2] + uye[3]);
        }
        if (req.equals("DB2019")) {
            String id = gerekli(p, "id");
            if (!id.matches("[A-Za-z0-9]+")) throw new IllegalArgumentException("id");
            String sql = veri.kmlBolgeleri(id) + veri.guncelleme(p.getOrDefault("list", ""), Veri.gunBasi());
            return new Yanit(200, "application/zip", Veri.zip(id + ".txt", sql));
        }
        return yok();
    }

    /** www.flight-charts.example: sale records (refused), position reports, US airports, chart tiles and the help pages. */
    private static Yanit haritaSitesi(String yol, Map<String, String> p) throws IOException {
        String req = p.getOrDefault("req", "");
        if (yol.equals("/mobil.aspx")) {
            if (req.equals("SATIS") || req.equals("FATURA")) {
                gerekli(p, "id");
                gerekli(p, "fatura");
                return metin(200, "---RED");
            }
            if (req.equals("HATSKON") || req.equals("KONUM")) {
                gerekli(p, "id");
                gerekli(p, req.equals("KONUM") ? "zaman" : "konum");
                return metin(200, ""); // no message for the pilot
            }
            return yok();
        }
        if (yol.equals("/airspace.aspx") && req.equals("APT")) {
            String meydan = veri.abdMeydani(kod(p, "kod"));
            return meydan == null ? yok() : metin(200, meydan);
        }
        Matcher y = YARDIM.matcher(yol);
        if (y.matches()) return html(Files.readString(VERI.resolve("help_and" + y.group(1) + ".html")));
        return karo(yol);
    }

    /** The tile at /tile/z/x/yand.png, or 404. */
    private static Yanit karo(String yol) throws IOException {
        Matcher m = HARITA_KAROSU.matcher(yol);
        String[] karo = m.matches() ? veri.karo(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
        return karo == null ? yok() : new Yanit(200, "image/png", Veri.karoPng(karo));
    }

    private static Map<String, String> parametreler(String sorgu) {
        Map<String, String> p = new LinkedHashMap<>();
        if (sorgu == null) return p;
        for (String parca : sorgu.split("&")) {
            if (parca.isEmpty()) continue;
            int i = parca.indexOf('=');
            p.putIfAbsent(coz(i < 0 ? parca : parca.substring(0, i)), i < 0 ? "" : coz(parca.substring(i + 1)));
        }
        return p;
    }

    private static String coz(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private static String gerekli(Map<String, String> p, String ad) {
        String deger = p.get(ad);
        if (deger == null || deger.isEmpty()) throw new IllegalArgumentException("missing " + ad);
        return deger;
    }

    private static String kod(Map<String, String> p, String ad) {
        return gerekli(p, ad).trim().toUpperCase(Locale.ROOT);
    }

}
