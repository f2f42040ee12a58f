package com.torbelio.notamseurope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.torbelio.notamseurope.sunucu.YedekSunucu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Abonelik (Play Billing), hakkında, yardım sayfası ve sembol ekranı. */
@RunWith(RobolectricTestRunner.class)
public class UyelikYardimTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private dbManager db;

    @Before
    public void uye() {
        // ekrAcilis is set up before dbManager opens. The update then supplies the values later
        // asserts expect: 1234 in the sale request and the about title, and TR in the help URL and
        // kaynak=andTR.
        Robolectric.buildActivity(ekrAcilis.class).setup();
        db = new dbManager(ctx);
        db.executeSQL("update ayarlar set uyeNo='1234', kalkis='TR'");
    }

    private MainActivity ana() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything the activity posted to the main looper during setup, so asserts see its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The menu views without ids: the logo before menuDun, the help button before imgNotam. */
    private static View oncesi(MainActivity a, int id) {
        View v = a.findViewById(id);
        ViewGroup g = (ViewGroup) v.getParent();
        // Relies on view order in the parent: if v were the first child, getChildAt(-1) would
        // return null and the caller's click would throw.
        return g.getChildAt(g.indexOfChild(v) - 1);
    }

    @Test
    public void demoSatinAlmaAkisiOdenmedenBiterUyeDemoKalir() {
        MainActivity a = ana();
        View satis = a.findViewById(R.id.imbSatis);
        assertEquals(View.VISIBLE, satis.getVisibility());
        satis.performClick();
        // If the click starts a billing flow, the stub answers OK and posts
        // onPurchasesUpdated(USER_CANCELED, null). Only this idle delivers that callback, after
        // which the member must still be DEMO.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DEMO", db.readQry("select uyeTipi from ayarlar"));
        assertEquals(View.VISIBLE, satis.getVisibility());
    }

    @Test
    public void verilenSatinAlmaOnaylanirUyeUserOlurSatisBildirilir() throws Exception {
        YedekSunucu.baslat();
        MainActivity a = ana();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The stub maps purchaseState 4 to PENDING and 0 to PURCHASED. GPA.1 is pending and GPA.2
        // is already acknowledged, so neither may upgrade the member or be reported.
        a.billingClient.getListener().onPurchasesUpdated(ok, Arrays.asList(
                new Purchase("{\"purchaseState\":4,\"acknowledged\":false,\"orderId\":\"GPA.1\",\"purchaseToken\":\"t1\",\"purchaseTime\":1}", "sig"),
                new Purchase("{\"purchaseState\":0,\"acknowledged\":true,\"orderId\":\"GPA.2\",\"purchaseToken\":\"t2\",\"purchaseTime\":1}", "sig")));
        assertEquals("DEMO", db.readQry("select uyeTipi from ayarlar"));
        a.billingClient.getListener().onPurchasesUpdated(ok, Collections.singletonList(
                new Purchase("{\"purchaseState\":0,\"acknowledged\":false,\"orderId\":\"GPA.3\",\"purchaseToken\":\"t3\",\"purchaseTime\":1}", "sig")));
        // GPA.3 is purchased but unacknowledged. The stub posts its OK acknowledgement answer, so
        // this idle lets the toast, USER and the hidden button appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("acknowledged", ShadowToast.getTextOfLatestToast());
        assertEquals("USER", db.readQry("select uyeTipi from ayarlar"));
        assertEquals(View.GONE, a.findViewById(R.id.imbSatis).getVisibility());
        // Waits until the recorded requests include the sale report with id 1234, kaynak andTR and
        // fatura GPA.3.
        TestYardim.bekle(() -> YedekSunucu.istekler().contains("www.flight-charts.example /mobil.aspx?req=SATIS&id=1234&kaynak=andTR&fatura=GPA.3"));
        assertFalse(YedekSunucu.istekler().toString().contains("GPA.1") || YedekSunucu.istekler().toString().contains("GPA.2"));
    }

    @Test
    public void hakkindaUyeNoVeSurumuGosterir() {
        MainActivity a = ana();
        oncesi(a, R.id.menuDun).performClick();
        assertEquals("App ID:1234 Version:7.3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void yardimKalkisaGoreDildeAcilirKapanir() {
        MainActivity a = ana();
        assertEquals("http://www.flight-charts.example/help_andTR.aspx", shadowOf((WebView) a.findViewById(R.id.webYardim)).getLastLoadedUrl());
        oncesi(a, R.id.imgNotam).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layHelp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layHarita).getVisibility());
        ((ViewGroup) a.findViewById(R.id.layHelp)).getChildAt(1).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.layHelp).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layHarita).getVisibility());
        db.executeSQL("update ayarlar set kalkis='DE'");
        // A fresh MainActivity is needed to pick up the changed kalkis; DE loads help_andEN where
        // TR loaded help_andTR.
        assertEquals("http://www.flight-charts.example/help_andEN.aspx", shadowOf((WebView) ana().findViewById(R.id.webYardim)).getLastLoadedUrl());
    }

    @Test
    public void sembolEkraniSembolleriGosterir() {
        ViewGroup g = (ViewGroup) shadowOf(Robolectric.buildActivity(ekrSembol.class).setup().get()).getContentView();
        int[] semboller = {R.mipmap.pinkml, R.mipmap.pmcr, R.mipmap.pmdr, R.mipmap.pmtr};
        // The content view must hold exactly these four images, in this order.
        assertEquals(semboller.length, g.getChildCount());
        for (int i = 0; i < semboller.length; i++)
            assertEquals(semboller[i], shadowOf(((ImageView) g.getChildAt(i)).getDrawable()).getCreatedFromResId());
    }
}
