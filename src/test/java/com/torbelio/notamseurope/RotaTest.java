/*
 * Drives the route screens against rows seeded before each test: route 7 "Bosphorus" with steps
 * inserted out of order, route 3 "Alps" with one step, and "7" stored as the selected route under
 * "rota". The tests cover the Rota list (highlight, select, add, delete), MainActivity drawing the
 * selected route as a yellow polyline in step order, and RotaGir's step list, rename and drag
 * reordering. After clicks, touch events and looper idling, each test checks rotaBaslik,
 * rotaDetay, the preference or the next started screen.
 */
package com.torbelio.notamseurope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Rotalar: liste, seçim, yeni, silme, adımlar ve haritada çizim. */
@RunWith(RobolectricTestRunner.class)
public class RotaTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file and "rota" key that the screens read the selected route from and
     * write it to.
     */
    private final SharedPreferences ps = ctx.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE);
    private dbManager db;

    @Before
    public void rotalar() {
        Robolectric.buildActivity(ekrAcilis.class).setup();
        db = new dbManager(ctx);
        db.executeSQL("insert into rotaBaslik values (7, 'Bosphorus'), (3, 'Alps')");
        // The columns are rotaID, siraNo, isim, lat, lon. Route 7's steps go in as 2, 1, 3, so
        // every check of order depends on sorting by siraNo rather than on insert order.
        db.executeSQL("insert into rotaDetay values (7, 2, 'B', 41.5, 29.5), (7, 1, 'A', 41.25, 29.25), (7, 3, 'C', 42.75, 30.75), (3, 1, 'X', 46.0, 8.0)");
        ps.edit().putString("rota", "7").commit();
    }

    /**
     * Background colour of a row's layRotaZemin, which marks the selected route.
     */
    private int zemin(ListView liste, int sira) {
        return ((ColorDrawable) liste.getChildAt(sira).findViewById(R.id.layRotaZemin).getBackground()).getColor();
    }

    @Test
    public void listeSecileniVurgularDokununcaSecer() {
        Rota a = Robolectric.buildActivity(Rota.class).setup().get();
        // Idling lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView liste = a.findViewById(R.id.RotaListView);
        assertEquals(2, liste.getChildCount());
        // Alps is row 0 and Bosphorus row 1. Route 7, the selected one, has the white background.
        assertEquals("Alps", ((TextView) liste.getChildAt(0).findViewById(R.id.txtRotaAdi)).getText().toString());
        assertEquals(Color.WHITE, zemin(liste, 1));
        liste.getChildAt(0).findViewById(R.id.layRotaZemin).performClick();
        // Clicking Alps stores its id "3" as the selection. White moves to row 0 and row 1 turns
        // grey (136, 136, 136).
        assertEquals("3", ps.getString("rota", ""));
        assertEquals(Color.WHITE, zemin(liste, 0));
        assertEquals(Color.argb(255, 136, 136, 136), zemin(liste, 1));
        liste.getChildAt(1).findViewById(R.id.imgRotaDetay).performClick();
        // The detail icon opens RotaGir.
        assertEquals(RotaGir.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yeniRotaSonrakiNumaraylaSecilirBosAdEklenmez() {
        Rota a = Robolectric.buildActivity(Rota.class).setup().get();
        a.findViewById(R.id.btnRotaYeni).performClick();
        // An empty name adds no header and leaves route 7 selected.
        TestYardim.diyalogaYaz("");
        assertEquals("2", db.readQry("select count(*) from rotaBaslik"));
        assertEquals("7", ps.getString("rota", ""));
        a.findViewById(R.id.btnRotaYeni).performClick();
        TestYardim.diyalogaYaz("Lake O'Hare");
        // The new id is 8, one above the highest id 7, not the count plus one (3). The apostrophe
        // in the name is stored unchanged.
        assertEquals("Lake O'Hare", db.readQry("select rotaAdi from rotaBaslik where rotaID=8"));
        assertEquals("8", ps.getString("rota", ""));
        // After adding, the empty route shows help text instead of the list.
        assertEquals(View.GONE, a.findViewById(R.id.RotaListView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtRotaYardim).getVisibility());
    }

    @Test
    public void silSeciliRotayiVeAdimlariniSilerHaritayaDoner() {
        Rota a = Robolectric.buildActivity(Rota.class).setup().get();
        a.findViewById(R.id.btnRotaSil).performClick();
        // Only route 7's header and steps go. Route 3's single step stays, and the screen goes to
        // MainActivity and finishes.
        assertEquals("0", db.readQry("select count(*) from rotaBaslik where rotaID=7"));
        assertEquals("0", db.readQry("select count(*) from rotaDetay where rotaID=7"));
        assertEquals("1", db.readQry("select count(*) from rotaDetay where rotaID=3"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void haritaSeciliRotayiSirasiylaCizer() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The map draws asynchronously, so the test waits until a yellow polyline exists.
        TestYardim.bekle(() -> TestYardim.harita(a).getPolylines().stream().anyMatch(p -> p.getColor() == Color.YELLOW));
        // siraNo order 1, 2, 3, which is A, B, C, although B was inserted first.
        List<LatLng> beklenen = Arrays.asList(new LatLng(41.25, 29.25), new LatLng(41.5, 29.5), new LatLng(42.75, 30.75));
        for (Polyline p : TestYardim.harita(a).getPolylines()) {
            if (p.getColor() == Color.YELLOW) assertEquals(beklenen, p.getPoints());
        }
    }

    /**
     * Clicks the first child of layRotaYardim to show the step list. Idling then lets the
     * RecyclerView bind its rows.
     */
    private RecyclerView adimlar(RotaGir a) {
        ((ViewGroup) a.findViewById(R.id.layRotaYardim)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.recyclerView);
    }

    private static String yazi(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void adimlarSiraylaSilmeSatiriKirmiziSonda() {
        RecyclerView rv = adimlar(Robolectric.buildActivity(RotaGir.class).setup().get());
        // Three steps plus a trailing delete row give 4 children.
        assertEquals(4, rv.getChildCount());
        // Each row reads "name (lat,lon)", and rows follow siraNo order.
        assertEquals("A (41.25,29.25)", yazi(rv.getChildAt(0), R.id.txtRotaAdim));
        assertEquals("C (42.75,30.75)", yazi(rv.getChildAt(2), R.id.txtRotaAdim));
        TextView sil = rv.getChildAt(3).findViewById(R.id.txtRotaAdim);
        // The delete row carries sequence number 99 and the "silmek" string, in red and centred.
        assertEquals("99", yazi(rv.getChildAt(3), R.id.txtRotaSiraNo));
        assertEquals(ctx.getString(R.string.silmek), sil.getText().toString());
        assertEquals(Color.RED, sil.getCurrentTextColor());
        assertEquals(Gravity.CENTER_HORIZONTAL, sil.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void baslikAdiDegisirBosAdDegistirmez() {
        RotaGir a = Robolectric.buildActivity(RotaGir.class).setup().get();
        TextView baslik = a.findViewById(R.id.txtRotagirBaslik);
        baslik.performClick();
        // An empty new title leaves "Bosphorus" both on screen and in the database.
        TestYardim.diyalogaYaz("");
        assertEquals("Bosphorus", baslik.getText().toString());
        baslik.performClick();
        TestYardim.diyalogaYaz("Marmara");
        assertEquals("Marmara", baslik.getText().toString());
        assertEquals("Marmara", db.readQry("select rotaAdi from rotaBaslik where rotaID=7"));
    }

    @Test
    public void surukleneniGeriSiraylaKaydederSilmeSatiriAltiniSiler() {
        RotaGir a = Robolectric.buildActivity(RotaGir.class).setup().get();
        RecyclerView rv = adimlar(a);
        View ilk = rv.getChildAt(0);
        // Centre of the first row, A.
        float x = ilk.getWidth() / 2f, y = ilk.getTop() + ilk.getHeight() / 2f;
        // One downTime t is shared by every event of the gesture.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding one second after ACTION_DOWN passes the long-press timeout, so a drag can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 30 moves of 1/8 row each carry A 3.75 rows down, past B, C and the delete row. Idling
        // after each move lets the list react.
        for (int i = 1; i <= 30; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * ilk.getHeight() / 8f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 30 * ilk.getHeight() / 8f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A ends up at position 3, below the delete row.
        assertEquals("A", yazi(rv.getChildAt(3), R.id.txtRotaAdim).substring(0, 1));
        ((ViewGroup) a.findViewById(R.id.layRotaListe)).getChildAt(2).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Before the drag the order was A1, B2, C3. A, now below the delete row, is dropped, and
        // the rest are renumbered from 0 as B0, C1.
        assertEquals("B0,C1", db.readQry("select group_concat(isim || siraNo) from (select * from rotaDetay where rotaID=7 order by siraNo)"));

        // a route longer than the screen, scrolled to its end, keeps every step in order
        for (int i = 2; i <= 40; i++) db.executeSQL("insert into rotaDetay values (3, ?, ?, 46.0, 8.0)", i, "P" + i);
        // Route 3 now has X at siraNo 1 and P2 to P40, 40 steps in all. The delete row sits at
        // position 40.
        ps.edit().putString("rota", "3").commit();
        RotaGir b = Robolectric.buildActivity(RotaGir.class).setup().get();
        RecyclerView uzun = adimlar(b);
        // Scrolling to the end means the early rows are off screen when the list is saved.
        uzun.scrollToPosition(40);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) b.findViewById(R.id.layRotaListe)).getChildAt(2).performClick();
        // No step may be saved with the delete row's number or above.
        assertEquals("0", db.readQry("select count(*) from rotaDetay where rotaID=3 and siraNo>=100"));
        // Renumbering from 0 puts X at 0 and Pi at i - 1, so P40 must be at siraNo 39.
        assertEquals("P40", db.readQry("select isim from rotaDetay where rotaID=3 and siraNo=39"));
    }
}
