/*
 * Lists the saved routes and lets the user start a new route or delete the selected one. Both
 * actions use the route id kept under "rota" in the "sabitDegerler" preferences, which RotaAdapter
 * writes when a row is tapped and RotaGir reads later. A new route gets the next rotaID after the
 * current maximum and is inserted into rotaBaslik. It then becomes the stored route, and the list
 * and buttons give way to a help text. Deleting, the back key and the back button all return to
 * MainActivity and finish this activity.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Rota extends Activity {
    private dbManager dbMgr;
    ListView liste;
    RotaAdapter adaptor;
    Button btnYeni;
    Button btnSil;
    TextView rotaYardim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota);

        /* veri erişimi için */
        dbMgr = new dbManager(this);

        /* Bileşen bağlamaları */
        btnYeni = (Button) findViewById(R.id.btnRotaYeni);
        btnSil = (Button) findViewById(R.id.btnRotaSil);
        liste = (ListView) findViewById(R.id.RotaListView);
        rotaYardim = (TextView) findViewById(R.id.txtRotaYardim);
        rotaYardim.setVisibility(View.INVISIBLE);

        // tüm rotaları alıyoruz
        ArrayList<AyarKayit> rotaListesi = dbMgr.tumRotalar();

        // özel bir adapt.class üzerinde özel bir view döndürüyoruz
        adaptor = new RotaAdapter(getBaseContext(), this,
                rotaListesi);

        liste.setAdapter(adaptor);

    }

    public void btnRotaYeniClicked(View view) {
        final SharedPreferences.Editor ps = getSharedPreferences("sabitDegerler", MODE_PRIVATE).edit();
        final EditText inpAranan = new EditText(this);

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.nokta_isim))
                .setView(inpAranan)
                .setPositiveButton(getResources().getString(R.string.btnTamam), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String ad = inpAranan.getText().toString();
                        // An empty name closes the dialog with nothing inserted and nothing
                        // stored.
                        if (!ad.equals("")) {
                            String idAtama = dbMgr.readQry("select max(rotaID) from rotaBaslik");
                            int newID;
                            // A null maximum starts from 0, so the first route gets id 1; if the
                            // maximum reads "4", the new route gets 5.
                            if (idAtama != null) {
                                newID = Integer.parseInt(idAtama);
                            } else {
                                newID = 0;
                            }
                            newID++;

                            // tek tırnaklar SQL metni içinde kaçırılıyor
                            dbMgr.executeSQL("insert into rotaBaslik (rotaID, rotaAdi) values(" + newID + ",'" + ad.replace("'", "''") + "')");

                            // After a route is created, the list and both buttons are hidden and
                            // only the help text is shown.
                            liste.setVisibility(View.GONE);
                            rotaYardim.setVisibility(View.VISIBLE);
                            btnYeni.setVisibility(View.GONE);
                            btnSil.setVisibility(View.GONE);

                            // Storing the id makes the new route the current one, both for RotaGir
                            // and for the highlighted row in RotaAdapter.
                            ps.putString("rota", "" + newID);
                            ps.apply();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btnVazgec), null)
                .show();
    }

    public void btnRotaGeriClicked(View view) {
        MenuyeGit();
    }

    public void btnRotaSilClicked(View view) {
        SharedPreferences ps = getSharedPreferences("sabitDegerler", MODE_PRIVATE);
        // The stored id goes straight into both statements, removing the route's header row and
        // every detail row with that rotaID.
        String rotaNo = ps.getString("rota", "");

        dbMgr.executeSQL("delete from rotaBaslik where rotaID=" + rotaNo);
        dbMgr.executeSQL("delete from rotaDetay where rotaID=" + rotaNo);

        MenuyeGit();
    }

    @Override
    public void onBackPressed() {
        MenuyeGit();
    }

    /**
     * Opens a new MainActivity and finishes this one, so going back from the menu does not return
     * here.
     */
    public void MenuyeGit() {

        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

}
