package com.torbelio.notamseurope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbelio.notamseurope.sunucu.YedekSunucu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): the stand-in server up, the manifest's launcher activity started under
 * Robolectric, and the screen it reaches by itself printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {
    @Test
    public void uygulamayiBaslat() throws Exception {
        YedekSunucu.baslat();
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).edit().putString("ftpSunucu", "127.0.0.1").commit();
        Intent giris = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity ekran = Robolectric.buildActivity(Class.forName(giris.getComponent().getClassName()).asSubclass(Activity.class), giris).setup().get();
        dbManager db = new dbManager(ctx);
        long son = System.currentTimeMillis() + 10000;
        // The seeded uyeNo is '0', so a different value marks the end of the wait; after ten
        // seconds the loop stops anyway and the screen reached so far is printed.
        while (db.UyeNoOku().equals("0") && System.currentTimeMillis() < son) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + ekran.getClass().getSimpleName() + " (member " + db.UyeNoOku() + ", " + db.readQry("select uyeTipi from ayarlar") + ")");
        yazdir(ekran.getWindow().getDecorView());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            System.out.println("Dialog: " + shadowOf(d).getTitle() + " - " + shadowOf(d).getMessage());
            System.out.println("  [" + d.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
    }

    private static void yazdir(View v) {
        // A view that is not visible ends the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) yazdir(((ViewGroup) v).getChildAt(i));
    }
}
