/*
 * Runs the settings screen: on creation it stores default unit preferences that are not yet set,
 * builds a fixed, ordered list of AyarKayit rows and binds it to the ListView through an
 * AyarAdapter. Both the back key and the save button go through kaydetVeCik, which counts rows in
 * the FIRfiltre table via dbManager. When that count is zero it shows an alert and the screen
 * stays open; otherwise it opens ekrDownload and finishes.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class AyarListe extends Activity {

    ListView  liste;
    AyarAdapter adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarliste);

        // Only missing keys are written, so values already saved are kept. For example, on a first
        // run with empty preferences this stores speed=KTS, altitude=FEET, aircraft=HELI and
        // coordinate=DEC, and on later runs it adds nothing; apply writes in the background.
        SharedPreferences     sharedPref = getSharedPreferences("sabitDegerler", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if(!sharedPref.contains("speed")) editor.putString("speed","KTS");
        if(!sharedPref.contains("altitude")) editor.putString("altitude","FEET");
        if(!sharedPref.contains("aircraft")) editor.putString("aircraft","HELI");
        if(!sharedPref.contains("coordinate")) editor.putString("coordinate","DEC");
        editor.apply();

        // The order of the adds is the order of the rows on screen. Each "B" row is followed by
        // the rows up to the next "B". "B" and "I" rows pass image id 0, and "T" rows pass a
        // mipmap icon id with their text.
        ArrayList<AyarKayit> ayarlar = new ArrayList<AyarKayit>();
        ayarlar.add(new AyarKayit("B", 0, getResources().getString(R.string.menuAyarlar)));
        ayarlar.add(new AyarKayit("I", 0, getResources().getString(R.string.menuFIR)));
        ayarlar.add(new AyarKayit("I", 0, getResources().getString(R.string.textUst)));
        ayarlar.add(new AyarKayit("I", 0, getResources().getString(R.string.ayar_hiz)));
        ayarlar.add(new AyarKayit("I", 0, getResources().getString(R.string.ayar_yuk)));
        ayarlar.add(new AyarKayit("I", 0, getResources().getString(R.string.ayar_bicim)));

        ayarlar.add(new AyarKayit("I", 0, getResources().getString(R.string.menuHarita)));


        ayarlar.add(new AyarKayit("B", 0, getResources().getString(R.string.menuNokta)));
        ayarlar.add(new AyarKayit("T",R.mipmap.scmna, getResources().getString(R.string.nokta_air)));
        ayarlar.add(new AyarKayit("T",R.mipmap.sheli, getResources().getString(R.string.nokta_hel) ));
        ayarlar.add(new AyarKayit("B", 0, getResources().getString(R.string.menuBolge)));
        ayarlar.add(new AyarKayit("T",R.mipmap.pin_p, getResources().getString(R.string.bol_pro) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pin_r, getResources().getString(R.string.bol_res) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pin_d, getResources().getString(R.string.bol_dan) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pin_t, getResources().getString(R.string.bol_tra) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pin_s, getResources().getString(R.string.bol_spo) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pin_ctr, getResources().getString(R.string.bol_ctr) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pin_tma, getResources().getString(R.string.bol_tma) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pinblack, getResources().getString(R.string.cizgi_vfr) ));
        ayarlar.add(new AyarKayit("B", 0, getResources().getString(R.string.menuNotam)));

        ayarlar.add(new AyarKayit("T",R.mipmap.pinbolge, getResources().getString(R.string.notam_siyah) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pinred, getResources().getString(R.string.notam_kirmizi) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pinyellow, getResources().getString(R.string.notam_sari) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pinblue, getResources().getString(R.string.notam_mavi) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.pingreen, getResources().getString(R.string.notam_yesil) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsbomba, getResources().getString(R.string.notam_2P) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsfire, getResources().getString(R.string.notam_2A) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsfisek, getResources().getString(R.string.notam_2H) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsasker, getResources().getString(R.string.notam_5A) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsegit, getResources().getString(R.string.notam_5E) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsates, getResources().getString(R.string.notam_5F) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nssar, getResources().getString(R.string.notam_5S) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsatkafa, getResources().getString(R.string.notam_0A) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsresim, getResources().getString(R.string.notam_3F) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsyamac, getResources().getString(R.string.notam_3P) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsglide, getResources().getString(R.string.notam_4G) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsdrone, getResources().getString(R.string.notam_4D) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsucurt, getResources().getString(R.string.notam_4K) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsfener, getResources().getString(R.string.notam_4S) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsbalon, getResources().getString(R.string.notam_4B) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nslamba, getResources().getString(R.string.notam_4T) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsmeteo, getResources().getString(R.string.notam_4M) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsshow, getResources().getString(R.string.notam_4P) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsampul, getResources().getString(R.string.notam_8A) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsdirek, getResources().getString(R.string.notam_8D) ));
        ayarlar.add(new AyarKayit("T",R.mipmap.nsperva, getResources().getString(R.string.notam_8P)));
        // The adapter gets both the base context and this activity, along with the row list built
        // above.
        liste = (ListView) findViewById(R.id.ayarListeListView);
        adaptor = new AyarAdapter(getBaseContext(),this,ayarlar);
        liste.setAdapter(adaptor);
    }

    /**
     * super is not called, so the back key never closes the screen by itself; it closes only when
     * kaydetVeCik reaches its else branch.
     */
    @Override
    public void onBackPressed() {
        kaydetVeCik();
    }

    /**
     * adaptor is always assigned in onCreate, which runs before any restart, so it is not null
     * here. notifyDataSetChanged makes the list redraw its rows when the activity comes back from
     * the stopped state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        adaptor.notifyDataSetChanged();
    }

   /**
    * Its public void shape with a single View parameter is the form a layout's android:onClick
    * handler needs, and it leaves the screen the same way the back key does.
    */
   public void btnAyarKaydetClicked(View v){   kaydetVeCik();       }

    public void kaydetVeCik(){

        // A new dbManager is created on every call.
        dbManager db = new dbManager(getBaseContext());
        String qry = "select count(*) from FIRfiltre";
        // count(*) yields one value, and readQry's text is parsed as a decimal int; if that text
        // is not a number, parseInt throws NumberFormatException.
        int val = Integer.parseInt(db.readQry(qry));
        if (val == 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getResources().getString(R.string.FIRyok));
            alert.setMessage(getResources().getString(R.string.FIRyokmesaj));
            // The null listener means the button only dismisses the dialog, so the user stays on
            // this screen until FIRfiltre has at least one row.
            alert.setPositiveButton(getResources().getString(R.string.btnTamam),null);
            alert.show();}
        else{
            startActivity(new Intent(getBaseContext(),ekrDownload.class));
            // finish removes this screen, so it is not left under ekrDownload in the back stack.
            finish();
        }
    }

}
