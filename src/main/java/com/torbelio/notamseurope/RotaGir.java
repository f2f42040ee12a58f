/*
 * Edits one route: its name and the order of its steps. The route id comes from "rota" in the
 * "sabitDegerler" preferences. The steps are loaded as strings into rotaList, which the
 * RecyclerView shows and which drag moves reorder in place. A help panel covers the list until its
 * button is pressed. The back button writes the on-screen order into rotaDetay, deletes each step
 * placed after a "99" entry, and returns to MainActivity.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class RotaGir extends Activity {
    private dbManager dbMgr;
    RelativeLayout layYardim, layListe;
    RecyclerAdapter recyclerAdapter;
    RecyclerView recyclerView;
    SharedPreferences sabitler;
    List<String> rotaList;
    TextView txtBaslik;

    /**
     * Only up and down drags are enabled; with swipe directions set to 0 no swipe is offered, so
     * onSwiped merely logs.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
            int position_dragged = dragged.getAdapterPosition();
            int position_target = target.getAdapterPosition();
            // Swapping inside rotaList itself changes the order that btnRotagirGeriClicked later
            // saves.
            Collections.swap(rotaList, position_dragged, position_target);
            recyclerView.getAdapter().notifyItemMoved(position_dragged, position_target);
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            Log.v("swipe"," yön:" + i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotagir);

        layYardim = (RelativeLayout) findViewById(R.id.layRotaYardim);
        layListe = (RelativeLayout) findViewById(R.id.layRotaListe);
        // The help panel shows first; btnRotagirYardimClicked swaps it for the list.
        layYardim.setVisibility(View.VISIBLE);
        layListe.setVisibility(View.GONE);

        txtBaslik = (TextView) findViewById(R.id.txtRotagirBaslik);

        sabitler = getSharedPreferences("sabitDegerler", MODE_PRIVATE);
        dbMgr = new dbManager(this);
        final String rotaNo = sabitler.getString("rota","");
        // Each entry is expected to start with the step's siraNo followed by "é", because the save
        // loop splits it there.
        rotaList = dbMgr.rotaAdimlari(rotaNo);

        final String rotaismi = dbMgr.readQry("select rotaAdi from rotaBaslik where rotaID=" + rotaNo);
        txtBaslik.setText(rotaismi);
        txtBaslik.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final EditText inpAranan = new EditText(RotaGir.this);
                inpAranan.setText(rotaismi);
                new AlertDialog.Builder(RotaGir.this)
                        .setTitle(getResources().getString(R.string.nokta_isim))
                        .setView(inpAranan)
                        .setPositiveButton(getResources().getString(R.string.btnTamam), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String ad = inpAranan.getText().toString();
                                // An empty name leaves both the title and the stored name
                                // unchanged.
                                if (!ad.equals("")) {
                                    // tek tırnaklar SQL metni içinde kaçırılıyor
                                    dbMgr.executeSQL("update rotaBaslik set rotaAdi='" + ad.replace("'", "''") + "' where rotaID=" + rotaNo);
                                    txtBaslik.setText(ad);
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.btnVazgec), null)
                        .show();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter gets the same rotaList that onMove swaps and the save loop reads.
        recyclerAdapter = new RecyclerAdapter(rotaList);
        recyclerView.setAdapter(recyclerAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void btnRotagirYardimClicked(View view) {
        layYardim.setVisibility(View.GONE);
        layListe.setVisibility(View.VISIBLE);
    }

    public void btnRotagirGeriClicked(View view) {
        int listesayisi = recyclerAdapter.getItemCount();
        String rotaNo = sabitler.getString("rota","");

        /* silinenleri silmek için +100 ekliyoruz */
        dbMgr.executeSQL("update rotaDetay set siraNo = siraNo + 100 where rotaID=" + rotaNo);

        boolean silinenUygulandi = false;
        for (int i = 0; i <listesayisi ; i++) {
            // The numbers are read from the adapter's list, in the order on screen, so rows that
            // are scrolled out of view are saved too.
            String sira = rotaList.get(i).split("é")[0];
            Log.d("Sıra:","Sıra: " + sira);
            // A "99" entry marks the point after which steps are dropped; the marker itself writes
            // nothing.
            if(sira.equals("99")) {
                silinenUygulandi = true;
            } else {
                String sql;
                if (silinenUygulandi) {
                    // Example: for entries "2é..", "0é..", "99é..", "1é..", step 2 (now 102) gets
                    // siraNo 0, step 0 (now 100) gets 1, and step 1 (now 101) is deleted.
                    sql = "delete from rotaDetay where rotaID=" + rotaNo +" and siraNo= " + (100 + Integer.parseInt(sira));
                } else {
                    // i is the screen position, so the numbers written count from 0 in display
                    // order; parseInt throws if the text before "é" is not a number.
                    sql = "update rotaDetay set siraNo=" + i + " where rotaID=" + rotaNo + " and siraNo= " + (100 + Integer.parseInt(sira));
                }
                dbMgr.executeSQL(sql);
            }
        }

        // As in Rota.MenuyeGit, a new MainActivity is started and this activity finishes.
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
