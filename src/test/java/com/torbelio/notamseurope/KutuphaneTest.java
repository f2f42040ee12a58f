/*
 * Checks library pieces under Robolectric: the Volley image loader's byte-limited memory cache, a
 * radio group spanning buttons in separate parents, system UI hiding and its listener, the billing
 * exception's message and result, and the map tile provider's zoom range and download cache. The
 * image-loader and tile tests start YedekSunucu first. The tile test counts its recorded requests
 * to tell a network fetch from a file read.
 */
package com.torbelio.notamseurope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.torbelio.notamseurope.sunucu.YedekSunucu;
import com.torbelio.notamseurope.util.IabException;
import com.torbelio.notamseurope.util.IabResult;
import com.torbelio.notamseurope.util.SystemUiHider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Kütüphane parçaları: volleyHTTP, GRadioGroup, SystemUiHider, IabException, CustomMapTileProvider. */
@RunWith(RobolectricTestRunner.class)
public class KutuphaneTest {
    /**
     * The Robolectric application, shared by every test in the class. The memory class and the
     * assets are reached through it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static long istek(String karo) {
        return YedekSunucu.istekler().stream().filter(s -> s.equals("www.tiles.example /tile/" + karo + "and.png")).count();
    }

    /**
     * Builds a zoom-11 tile URL. For example, karo(1187, 765) gives ".../tile/11/1187/765and.png".
     */
    private static String karo(int x, int y) {
        return "http://www.tiles.example/tile/11/" + x + "/" + y + "and.png";
    }

    /** The loader's answer for the url: true when it came from the cache at once. */
    private static boolean onbellekte(ImageLoader yukleyici, String url) {
        // Slot 0 is set when a bitmap arrives during get() itself, and slot 1 when it arrives
        // later. An array lets the anonymous listener write the flags.
        boolean[] hemen = new boolean[2];
        yukleyici.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer cevap, boolean anında) {
                // On a cache miss, Volley's ImageLoader first calls onResponse at once with a null
                // bitmap, so only calls that carry a bitmap count.
                if (cevap.getBitmap() != null) hemen[anında ? 0 : 1] = true;
            }

            @Override
            public void onErrorResponse(VolleyError hata) {
                // Any load error fails the test instead of waiting out the timeout.
                throw new AssertionError(hata);
            }
        });
        // A memory-cache hit is delivered synchronously inside get(), so nothing needs to run on
        // the looper.
        if (hemen[0]) return true;
        // the loader hands answers over in 100 ms batches
        TestYardim.bekle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return hemen[1];
        });
        // The bitmap came through the queue, so it was not cached. If it never comes, bekle fails
        // after 10 s.
        return false;
    }

    @Test
    public void volleyKuyrukVeResimYukleyiciOnbellegiBaytlaTutar() {
        YedekSunucu.baslat();
        // 1 MB / 8: room for one 256 x 256 tile as the loader decodes it (RGB_565, 131072 bytes)
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(1);
        // The test calls init before it reads the queue and the loader from the singleton.
        volleyHTTP v = volleyHTTP.getInstance();
        v.init(ctx);
        assertNotNull(v.getRequestQueue());
        ImageLoader yukleyici = v.getImageLoader();
        // First load of 765 is a miss and the second is a hit. Loading 767 then takes the only
        // tile's room, so 765 misses again. This shows the cache is sized in bytes, not in
        // entries.
        assertFalse(onbellekte(yukleyici, karo(1187, 765)));
        assertTrue(onbellekte(yukleyici, karo(1187, 765)));
        assertFalse(onbellekte(yukleyici, karo(1187, 767)));
        assertFalse(onbellekte(yukleyici, karo(1187, 765)));
    }

    @Test
    public void farkliGruplardakiDugmelerTekGrupGibi() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RadioGroup g1 = new RadioGroup(a);
        LinearLayout g2 = new LinearLayout(a);
        // the last one as a subclass, such as compatibility layouts inflate
        RadioButton[] d = {new RadioButton(a), new RadioButton(a), new RadioButton(a) {}};
        g1.addView(d[0]);
        g1.addView(d[1]);
        g2.addView(d[2]);
        // The instance is not kept. The test only checks that the buttons now uncheck one another.
        new GRadioGroup(d);
        d[0].performClick();
        // d[2] is in a plain LinearLayout, apart from d[0], yet clicking it must clear d[0].
        d[2].performClick();
        assertEquals("[false, false, true]", Arrays.toString(new boolean[]{d[0].isChecked(), d[1].isChecked(), d[2].isChecked()}));
        // d[1] shares a real RadioGroup with d[0] but not with d[2]. Clicking it must still clear
        // d[2].
        d[1].performClick();
        assertEquals("[false, true, false]", Arrays.toString(new boolean[]{d[0].isChecked(), d[1].isChecked(), d[2].isChecked()}));
    }

    @Test
    public void sistemArayuzuGizlenirGosterilirDinleyiciyeBildirilir() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View capa = new View(a);
        List<Boolean> bildirilen = new ArrayList<>();
        // capa is the view whose system UI visibility flags the hider sets and the test reads.
        SystemUiHider h = SystemUiHider.getInstance(a, capa, SystemUiHider.FLAG_HIDE_NAVIGATION);
        h.setup();
        // Each change of visibility is recorded, so the final list shows the order: hide, show,
        // system-reported hide, show.
        h.setOnVisibilityChangeListener(bildirilen::add);
        h.hide();
        // Hiding with FLAG_HIDE_NAVIGATION sets low profile, fullscreen and hide navigation
        // together.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, capa.getSystemUiVisibility());
        h.toggle();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, capa.getSystemUiVisibility());
        // Simulates the system reporting the navigation as hidden. The listener gets false here,
        // and the next toggle therefore shows the UI again and reports true.
        capa.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        h.toggle();
        assertEquals(Arrays.asList(false, true, false, true), bildirilen);
    }

    @Test
    public void iabHatasiSonucununMesajiniTasir() {
        IabResult sonuc = new IabResult(3, "Billing unavailable");
        // The exception takes its message from the result and hands back the same result instance.
        IabException e = new IabException(sonuc);
        assertEquals("Billing unavailable", e.getMessage());
        assertSame(sonuc, e.getResult());
    }

    @Test
    public void karoSaglayiciZoom11KaroyuIndirirDisindaKaroYok() throws Exception {
        YedekSunucu.baslat();
        Robolectric.buildActivity(ekrAcilis.class).setup();
        CustomMapTileProvider p = new CustomMapTileProvider(ctx.getAssets());
        // Zoom 6 and zoom 12 give NO_TILE, zoom 7 gives a tile, and a zoom-11 tile away from
        // 1187/766 gives NO_TILE.
        assertSame(TileProvider.NO_TILE, p.getTile(74, 48, 6));
        assertSame(TileProvider.NO_TILE, p.getTile(2374, 1532, 12));
        assertNotSame(TileProvider.NO_TILE, p.getTile(75, 48, 7));
        assertSame(TileProvider.NO_TILE, p.getTile(604, 770, 11));
        // Request count before the first fetch of this tile.
        long once = istek("11/1187/766");
        Tile t = p.getTile(1187, 766, 11);
        // The download is stored under external storage at NotamsAero/11/1187/766and.png. The
        // returned data must match that file byte for byte.
        File dosya = new File(Environment.getExternalStorageDirectory(), "NotamsAero/11/1187/766and.png");
        assertArrayEquals(Files.readAllBytes(dosya.toPath()), t.data);
        assertEquals(256, t.width);
        p.getTile(1187, 766, 11);
        // Two getTile calls for the same tile add only one request, so the second call is served
        // from the stored file.
        assertEquals(once + 1, istek("11/1187/766"));
        // x + y as above, another tile
        assertFalse(Arrays.equals(t.data, p.getTile(1188, 765, 11).data));
    }
}
