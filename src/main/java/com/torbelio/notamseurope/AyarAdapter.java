/*
 * Builds the rows of the settings list from AyarKayit records and turns row taps into setting
 * changes. getView picks one of three layouts by row type, and every later lookup (current value,
 * which dialog to open, which filter table a switch controls) is keyed on the row's displayed
 * text, compared against string resources. Unit and map choices live in the "sabitDegerler" shared
 * preferences, while the FIR, upper level and map layer settings are read from and written to
 * database tables through dbManager. After a dialog saves a value, notifyDataSetChanged rebinds
 * the rows so the shown value follows.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Ayar ekranının satırları: "B" başlık, "I" tıklanınca ayarını açan satır, "T" anahtarlı katman
 * satırı. Satırlar yazılarıyla (string kaynağı) tanınır.
 */
public class AyarAdapter extends BaseAdapter {
    /**
     * Backing rows: getCount, getItem and getView index straight into this list, so positions
     * match list order.
     */
    private List<AyarKayit> mAyarListesi;
    private LayoutInflater mInflater;
    /**
     * Reads and writes the FIR, upper level and layer filter tables used below.
     */
    private dbManager dbMgr;
    private Context mcon;
    private Activity mAct;

    // bölge katmanları ve bolgeFiltre kodları
    private static final int[] BOLGE_YAZI = {R.string.bol_pro, R.string.bol_res, R.string.bol_dan,
            R.string.bol_tra, R.string.bol_spo, R.string.bol_ctr, R.string.bol_tma};
    /**
     * Parallel to BOLGE_YAZI by index, so both arrays must keep the same length and order; e.g.
     * the third label, bol_dan, maps to "D".
     */
    private static final String[] BOLGE_KOD = {"P", "R", "D", "T", "C", "1", "2"};

    // NOTAM renkleri ve sembolleri ile notamRenkFiltre kodları
    private static final int[] NOTAM_YAZI = {R.string.notam_siyah, R.string.notam_kirmizi,
            R.string.notam_sari, R.string.notam_mavi, R.string.notam_yesil,
            R.string.notam_2P, R.string.notam_2A, R.string.notam_2H, R.string.notam_5A,
            R.string.notam_5E, R.string.notam_5F, R.string.notam_5S, R.string.notam_0A,
            R.string.notam_3F, R.string.notam_3P, R.string.notam_4G, R.string.notam_4D,
            R.string.notam_4K, R.string.notam_4S, R.string.notam_4B, R.string.notam_4T,
            R.string.notam_4M, R.string.notam_4P, R.string.notam_8A, R.string.notam_8D,
            R.string.notam_8P};
    /**
     * Parallel to NOTAM_YAZI by index, 26 entries each; e.g. the fifth label, notam_yesil, maps to
     * "3".
     */
    private static final String[] NOTAM_KOD = {"0", "2", "5", "4", "3",
            "2P", "2A", "2H", "5A", "5E", "5F", "5S", "0A", "3F", "3P", "4G", "4D", "4K", "4S",
            "4B", "4T", "4M", "4P", "8A", "8D", "8P"};

    /**
     * The context is used for the database and strings, the activity for the inflater, dialogs
     * and preferences.
     */
    public AyarAdapter(Context context, Activity activity, List<AyarKayit> ayarListesi) {
        this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAyarListesi = ayarListesi;
        dbMgr = new dbManager(context);
        mcon = context;
        mAct = activity;
    }

    @Override
    public int getCount() {
        return mAyarListesi.size();
    }

    @Override
    public AyarKayit getItem(int position) {
        return mAyarListesi.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only while the list stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so each row starts from the layout defaults and
        // no listener or hidden view from another row type carries over.
        final View satirView = mInflater.inflate(R.layout.ayarsatir, null);
        AyarKayit kayit = mAyarListesi.get(position);
        final String yazi = kayit.getSatirYazisi();

        RelativeLayout layAyarZemin = (RelativeLayout) satirView.findViewById(R.id.layAyarZemin);
        ImageView imgResim = (ImageView) satirView.findViewById(R.id.imgAyarResim);
        TextView txtYazi = (TextView) satirView.findViewById(R.id.txtAyarYazi);
        TextView txtDeger = (TextView) satirView.findViewById(R.id.txtAyarDeger);
        final Switch swAyar = (Switch) satirView.findViewById(R.id.swAyar);

        txtYazi.setText(yazi);

        // Any type other than "B" or "I" is handled as a layer row.
        if (kayit.getSatirTipi().equals("B")) {
            // başlık satırı: koyu zemin, kalın yazı, tıklanmaz
            layAyarZemin.setBackgroundColor(Color.argb(255, 136, 136, 136));
            txtYazi.setTextColor(Color.WHITE);
            txtYazi.setTypeface(null, Typeface.BOLD);
            imgResim.setVisibility(View.GONE);
            txtDeger.setVisibility(View.GONE);
            swAyar.setVisibility(View.GONE);
        } else if (kayit.getSatirTipi().equals("I")) {
            // ayar satırı: mevcut değer sağda, tıklanınca ayar açılır
            imgResim.setVisibility(View.GONE);
            swAyar.setVisibility(View.GONE);
            // The value is read anew on each bind, so after a dialog calls notifyDataSetChanged
            // the row shows the saved value.
            txtDeger.setText(mevcutDeger(yazi));
            layAyarZemin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // yazi is final and captured, so the click opens the setting for this row's
                    // own text.
                    ayarAc(yazi);
                }
            });
        } else {
            // katman satırı: anahtar filtre tablosundan okunur, değişince yazılır
            imgResim.setImageResource(kayit.getResimID());
            txtDeger.setVisibility(View.GONE);
            // A null filter means the text matches no known layer; the row then keeps its picture
            // and text but has no switch and no click action.
            final String[] filtre = katmanFiltresi(yazi);
            if (filtre == null) {
                swAyar.setVisibility(View.GONE);
            } else {
                // listener is set after setChecked, so binding a row writes nothing
                swAyar.setChecked(katmanAcikMi(filtre));
                // The same filter array serves both the read above and this write, so the switch
                // always reads and writes the same table and codes.
                swAyar.setOnCheckedChangeListener((buttonView, isChecked) -> katmanYaz(filtre, isChecked));
                layAyarZemin.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping anywhere on the row flips the switch, which fires the listener
                        // above and writes the filter.
                        swAyar.toggle();
                    }
                });
            }
        }

        return satirView;
    }

    private String str(int resID) {
        return mcon.getResources().getString(resID);
    }

    /* tercih satırının anahtarı ve seçenekleri; ilk seçenek varsayılandır */
    private String[] tercihBilgisi(String yazi) {
        // Index 0 is the SharedPreferences key and the rest are the choices shown in the dialog;
        // text matching none of the four gives null.
        if (yazi.equals(str(R.string.ayar_hiz))) return new String[]{"speed", "KTS", "MS"};
        if (yazi.equals(str(R.string.ayar_yuk))) return new String[]{"altitude", "FEET", "METER"};
        if (yazi.equals(str(R.string.ayar_bicim))) return new String[]{"coordinate", "DEC", "DMS"};
        if (yazi.equals(str(R.string.menuHarita))) return new String[]{"maptype", "harita", "uydu"};
        return null;
    }

    /* "I" satırında gösterilen mevcut değer */
    private String mevcutDeger(String yazi) {
        if (yazi.equals(str(R.string.menuFIR))) {
            // A null result, or a stored "0", shows as an empty value.
            String fir = dbMgr.readQry("select FIR from FIRfiltre");
            return (fir == null || fir.equals("0")) ? "" : fir;
        }
        if (yazi.equals(str(R.string.textUst))) {
            String ust = dbMgr.readQry("select ustSeviye from notamFiltre");
            return ust == null ? "" : ust;
        }
        String[] tercih = tercihBilgisi(yazi);
        if (tercih == null) return "";
        // An unset preference shows its default; e.g. with no "speed" key the row shows "KTS".
        return mAct.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE).getString(tercih[0], tercih[1]);
    }

    /* tıklanan ayarı aç */
    private void ayarAc(String yazi) {
        // FIR and upper level are checked before the preference lookup; any other text with no
        // preference entry does nothing when tapped.
        if (yazi.equals(str(R.string.menuFIR))) {
            mAct.startActivity(new Intent(mAct, FirListe.class));
        } else if (yazi.equals(str(R.string.textUst))) {
            ustSeviyeAc(yazi);
        } else {
            String[] tercih = tercihBilgisi(yazi);
            if (tercih != null) secimAc(yazi, tercih);
        }
    }

    /* NOTAM üst seviyesi: yalnızca rakam girilebilir */
    private void ustSeviyeAc(String baslik) {
        final EditText inpSeviye = new EditText(mAct);
        inpSeviye.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Prefilled with the current upper level, so Cancel, or OK without editing, keeps the
        // value.
        inpSeviye.setText(mevcutDeger(baslik));

        new AlertDialog.Builder(mAct)
                .setTitle(baslik)
                .setView(inpSeviye)
                .setPositiveButton(str(R.string.btnTamam), (dialog, which) -> {
                    try {
                        // The text is trimmed before parsing, so " 5000" stores 5000, while empty
                        // input or digits beyond the int range throw and are ignored.
                        int seviye = Integer.parseInt(inpSeviye.getText().toString().trim());
                        // The update has no where clause, so it sets ustSeviye on every
                        // notamFiltre row; dbWrapper.onCreate inserts exactly one.
                        dbMgr.executeSQL("update notamFiltre set ustSeviye=?", seviye);
                        // Rebinding lets the "I" row show the new level at once.
                        notifyDataSetChanged();
                    } catch (NumberFormatException ignored) {
                        // boş ya da geçersiz giriş: değişiklik yok
                    }
                })
                .setNegativeButton(str(R.string.btnVazgec), null)
                .show();
    }

    /* tek seçimli tercih: seçilen değer hemen kaydedilir */
    private void secimAc(String baslik, final String[] tercih) {
        final SharedPreferences ps = mAct.getSharedPreferences("sabitDegerler", Context.MODE_PRIVATE);
        // The key is dropped from the choices: {"speed","KTS","MS"} gives {"KTS","MS"}.
        final String[] secenekler = Arrays.copyOfRange(tercih, 1, tercih.length);
        // Preselects the stored choice; a stored value not among the choices gives -1, so no item
        // starts checked.
        int secili = Arrays.asList(secenekler).indexOf(ps.getString(tercih[0], tercih[1]));

        new AlertDialog.Builder(mAct)
                .setTitle(baslik)
                .setSingleChoiceItems(secenekler, secili, (dialog, which) -> {
                    // apply updates the in-memory preferences at once, so the rebind below already
                    // reads the new value.
                    ps.edit().putString(tercih[0], secenekler[which]).apply();
                    dialog.dismiss();
                    notifyDataSetChanged();
                })
                .show();
    }

    /* katman satırının filtre tablosu, kolonu ve kodları: {tablo, kolon, kod...} */
    private String[] katmanFiltresi(String yazi) {
        // Returns {table, column, codes...}; point and line rows carry several codes, so one
        // switch turns a group of types on or off together.
        if (yazi.equals(str(R.string.nokta_air))) return new String[]{"noktaFiltre", "noktaTipi", "A", "B", "E", "M"};
        if (yazi.equals(str(R.string.nokta_hel))) return new String[]{"noktaFiltre", "noktaTipi", "H", "P", "S"};
        if (yazi.equals(str(R.string.cizgi_vfr))) return new String[]{"cizgiFiltre", "cizgiTipi", "M", "K", "B", "S"};
        // Area labels map to one code each through the parallel arrays, e.g. bol_res gives
        // {"bolgeFiltre", "bolgeTipi", "R"}.
        for (int k = 0; k < BOLGE_YAZI.length; k++) {
            if (yazi.equals(str(BOLGE_YAZI[k]))) return new String[]{"bolgeFiltre", "bolgeTipi", BOLGE_KOD[k]};
        }
        for (int k = 0; k < NOTAM_YAZI.length; k++) {
            if (yazi.equals(str(NOTAM_YAZI[k]))) return new String[]{"notamRenkFiltre", "notamRenk", NOTAM_KOD[k]};
        }
        return null;
    }

    /* notamRenkFiltre gizler: kayıt varsa o NOTAM türü gösterilmez */
    private boolean gizlerMi(String[] filtre) {
        // Only notamRenkFiltre lists hidden codes; the point, line and area tables list shown
        // codes.
        return filtre[0].equals("notamRenkFiltre");
    }

    /* filtrenin kodları ve sorgudaki yer tutucuları */
    private String[] kodlar(String[] filtre) {
        // Codes start at index 2, after the table and column names.
        return Arrays.copyOfRange(filtre, 2, filtre.length);
    }

    private String kosul(String[] filtre) {
        // Builds the shared tail of the count and delete queries with one placeholder per code,
        // e.g. for airports " from noktaFiltre where noktaTipi in (?,?,?,?)".
        return " from " + filtre[0] + " where " + filtre[1] + " in (" + TextUtils.join(",", Collections.nCopies(filtre.length - 2, "?")) + ")";
    }

    /* katman haritada gösteriliyor mu */
    private boolean katmanAcikMi(String[] filtre) {
        // The layer counts as present if any one of its codes is in the table, so a group with
        // only some codes left still reads as present; the count comes back as text and is parsed.
        boolean varMi = Integer.parseInt(dbMgr.readQry("select count(*)" + kosul(filtre), kodlar(filtre))) > 0;
        // For the hiding table the meaning flips: a listed NOTAM color means the switch is off.
        return gizlerMi(filtre) ? !varMi : varMi;
    }

    /* katmanı aç/kapat: önce kodlar silinir, gerekiyorsa yeniden eklenir */
    private void katmanYaz(String[] filtre, boolean acik) {
        // Deleting every code of the group first keeps repeated toggles from stacking duplicate
        // rows.
        dbMgr.executeSQL("delete" + kosul(filtre), (Object[]) kodlar(filtre));
        // Codes are inserted again when the switch is on for a showing table or off for the hiding
        // table; e.g. turning green NOTAMs off stores "3" in notamRenkFiltre, while turning
        // airports off leaves A, B, E and M out of noktaFiltre.
        if (acik != gizlerMi(filtre)) {
            for (String kod : kodlar(filtre)) dbMgr.executeSQL("insert into " + filtre[0] + " (" + filtre[1] + ") values (?)", kod);
        }
    }
}
