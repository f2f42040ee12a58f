/*
 * Fills a list with one row per FirKayit, showing its label and code, and paints yellow the row
 * whose code equals the value stored in table FIRfiltre. Tapping a row moves the yellow mark to
 * that row. It then replaces the contents of FIRfiltre and FIRlist with that row's code, and the
 * FIRlist row gets a fixed lastUpdateTime value. The row last marked is kept in eskiView so that
 * the next tap can paint it white again.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class FirAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<FirKayit> mFirListesi;
    private dbManager dbMgr;
    /**
     * Row last painted yellow, either by getView finding the stored code or by a tap; null until
     * one of those happens.
     */
    private View eskiView;

    public FirAdapter(Context cnt, Activity act, List<FirKayit> firListesi) {
        mInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFirListesi = firListesi;
        dbMgr = new dbManager(cnt);
    }

    @Override
    public int getCount() {
        return mFirListesi.size();
    }

    @Override
    public FirKayit getItem(int i) {
        return mFirListesi.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final View satirView = mInflater.inflate(R.layout.firsatir, null);
        FirKayit kayit = mFirListesi.get(i);

        RelativeLayout layFirZemin = (RelativeLayout)satirView.findViewById(R.id.layFirZemin);
        TextView txtUlkeAdi = (TextView)satirView.findViewById(R.id.txtFirUlkeAdi);
        final TextView txtUlkeFir = (TextView)satirView.findViewById(R.id.txtFirUlkeKodu);

        String ulkeAdi = kayit.getUlkeAdi();
        // The filter is queried again for every row drawn, so rows drawn after a tap reflect the
        // code that tap wrote.
        String mevcutFirFiltre = dbMgr.readQry("select FIR from FIRfiltre");

        txtUlkeAdi.setText(ulkeAdi);
        txtUlkeFir.setText(kayit.getFir());

        if (mevcutFirFiltre.equals(kayit.getFir())) {
            eskiView = satirView;
            layFirZemin.setBackgroundColor(Color.YELLOW);
        } else
            layFirZemin.setBackgroundColor(Color.WHITE);

        layFirZemin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eskiView != null) {
                    eskiView.findViewById(R.id.layFirZemin).setBackgroundColor(Color.WHITE);
                }

                satirView.findViewById(R.id.layFirZemin).setBackgroundColor(Color.YELLOW);

                eskiView = satirView;

                // Deletes run before the inserts, so each table is left holding only the chosen
                // code's row.
                dbMgr.executeSQL("delete from FIRfiltre");
                dbMgr.executeSQL("delete from FIRlist");
                dbMgr.executeSQL("insert into FIRfiltre (FIR) values ('" + txtUlkeFir.getText().toString() + "')");
                dbMgr.executeSQL("insert into FIRlist (FIR,lastUpdateTime) select '" + txtUlkeFir.getText().toString() + "','150101000000' ");
            }
        });

        return satirView;
    }
}
