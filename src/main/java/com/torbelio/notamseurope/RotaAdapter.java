/*
 * Builds the rows of the route list and keeps one row highlighted as the current route. Each row
 * shows a route's id and name. Tapping a row saves its id under "rota" in the "sabitDegerler"
 * preferences, returns the row remembered in eskiView to grey, and highlights the tapped row. The
 * detail icon opens RotaGir, which reads that same stored id.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

// dbmanagerdan oluşturulmuş olan rota listesi mRotaListesi değişkenine atanıyor.
public class RotaAdapter extends BaseAdapter {
    private String sayi = "";
    private List<AyarKayit> mRotaListesi;
    private LayoutInflater mInflater;
    /**
     * The row currently drawn as selected; each tap moves the white highlight here, so one row at
     * a time carries it.
     */
    private View eskiView;
    private dbManager dbMgr;

    private Context mcon;

    public RotaAdapter(Context context, Activity activity,
                     List<AyarKayit> rotaListesi) {
       this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRotaListesi = rotaListesi;
        dbMgr = new dbManager(context);
        mcon = activity.getBaseContext();
    }

    @Override
    public int getCount() {
        return mRotaListesi.size();
    }

    @Override
    public AyarKayit getItem(int position) {
        return mRotaListesi.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, since the route id travels in the row's text.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the listeners
        // below always bind to this row's own views.
        final View satirView = mInflater.inflate(R.layout.rotasatir,null);
        AyarKayit rotaSatiri = mRotaListesi.get(position);

        SharedPreferences ps = mcon.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = ps.edit();
        // Read each time a row is built; when no route is stored, the empty string matches no row.
        final String rotaNo = ps.getString("rota","");

        RelativeLayout layRotaZemin = (RelativeLayout) satirView.findViewById(R.id.layRotaZemin);
        final TextView txtID = (TextView) satirView.findViewById(R.id.txtRotaID);
        final TextView txtAd = (TextView) satirView.findViewById(R.id.txtRotaAdi);
        ImageView imgDetay = (ImageView) satirView.findViewById(R.id.imgRotaDetay);

        // Locale.ENGLISH keeps plain ASCII digits, so the text compares equal to the stored id:
        // route id 7 becomes "7" and matches a stored "7".
        txtID.setText(String.format(Locale.ENGLISH,"%d", rotaSatiri.getResimID()));
        txtAd.setText(rotaSatiri.getSatirYazisi());
        // The row of the stored route is highlighted, also when its view is built again.
        if (txtID.getText().equals(rotaNo)) {
            satirView.findViewById(R.id.layRotaZemin).setBackgroundColor(Color.WHITE);
            txtAd.setTextColor(Color.BLACK);
            eskiView = satirView;
        }

        layRotaZemin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The previously highlighted row goes back to grey 136,136,136 with white text
                // before the tapped row is marked.
                if (eskiView != null) {
                    eskiView.findViewById(R.id.layRotaZemin).setBackgroundColor(Color.argb(255,136,136,136));
                    ((TextView) eskiView.findViewById(R.id.txtRotaAdi)).setTextColor(Color.WHITE);
                }

                // The id is taken from the row's text, so the stored value is exactly what the
                // highlight check compares against.
                String id = txtID.getText().toString();
                editor.putString("rota", id);
                editor.apply();

                satirView.findViewById(R.id.layRotaZemin).setBackgroundColor(Color.WHITE);
                txtAd.setTextColor(Color.BLACK);
                eskiView = satirView;

            }
        });

        imgDetay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mcon is a base context, not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start RotaGir from it. RotaGir opens whichever route is stored under "rota",
                // which this listener does not change.
                mcon.startActivity(new Intent(mcon, RotaGir.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        return satirView;
    }

}
