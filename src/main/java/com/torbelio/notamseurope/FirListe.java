/*
 * Builds the list of selectable FIRs for a ListView and hands it to FirAdapter, which draws the
 * rows and stores the user's pick in the database. The stored setting kalkis decides only the
 * order of the list. The value TR gives one ordering of 39 two-letter codes, and any other value
 * gives a different ordering of the same 39 codes. In both cases the 50 four-letter KK codes
 * follow in the same order. Each entry pairs a code with the string resource whose name is chk
 * followed by that code. Closing the screen needs no save step, because the adapter writes the
 * choice when the row is tapped.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class FirListe extends Activity {

    /**
     * Used here only to read the kalkis setting; FirAdapter opens its own dbManager to read and
     * write the filter tables.
     */
    private dbManager dbMgr;
    /**
     * Kept as fields after onCreate returns; the adapter holds the list built below, so the rows
     * shown are exactly that list in that order.
     */
    ListView liste;
    FirAdapter adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById call at the end of onCreate, since the ListView comes
        // from this layout.
        setContentView(R.layout.activity_firliste);

        dbMgr = new dbManager(this);

        // Reads one value from table ayarlar; it affects only the order the rows appear in, not
        // which codes are offered.
        String kalkis = dbMgr.readQry("select kalkis from ayarlar");

        // Built fresh on every onCreate, so a recreated activity rebuilds and redraws the list;
        // list order is both the on-screen row order and the adapter's position index.
        ArrayList<FirKayit> firListesi = new ArrayList<FirKayit>();

        // Exact, case-sensitive match: lower-case tr, an empty string or any other value takes the
        // else ordering.
        if (kalkis.equals("TR")) {
            // The TR ordering starts with LT. Each label is fetched from resources when the
            // activity is created, so it follows the current locale. Adding a code requires a chk
            // resource with the matching name, or the build fails on the unknown R.string field.
            firListesi.add(new FirKayit("LT", getResources().getString(R.string.chkLT)));
            firListesi.add(new FirKayit("ED", getResources().getString(R.string.chkED)));
            firListesi.add(new FirKayit("LA", getResources().getString(R.string.chkLA)));
            firListesi.add(new FirKayit("LO", getResources().getString(R.string.chkLO)));
            firListesi.add(new FirKayit("EB", getResources().getString(R.string.chkEB)));
            firListesi.add(new FirKayit("LQ", getResources().getString(R.string.chkLQ)));
            firListesi.add(new FirKayit("LB", getResources().getString(R.string.chkLB)));
            firListesi.add(new FirKayit("LK", getResources().getString(R.string.chkLK)));
            firListesi.add(new FirKayit("EK", getResources().getString(R.string.chkEK)));
            firListesi.add(new FirKayit("UD", getResources().getString(R.string.chkUD)));
            firListesi.add(new FirKayit("EE", getResources().getString(R.string.chkEE)));
            firListesi.add(new FirKayit("EF", getResources().getString(R.string.chkEF)));
            firListesi.add(new FirKayit("LF", getResources().getString(R.string.chkLF)));
            firListesi.add(new FirKayit("UG", getResources().getString(R.string.chkUG)));
            firListesi.add(new FirKayit("LD", getResources().getString(R.string.chkLD)));
            firListesi.add(new FirKayit("EH", getResources().getString(R.string.chkEH)));
            firListesi.add(new FirKayit("EG", getResources().getString(R.string.chkEG)));
            firListesi.add(new FirKayit("EI", getResources().getString(R.string.chkEI)));
            firListesi.add(new FirKayit("LE", getResources().getString(R.string.chkLE)));
            firListesi.add(new FirKayit("ES", getResources().getString(R.string.chkES)));
            firListesi.add(new FirKayit("LS", getResources().getString(R.string.chkLS)));
            firListesi.add(new FirKayit("LI", getResources().getString(R.string.chkLI)));
            firListesi.add(new FirKayit("LC", getResources().getString(R.string.chkLC)));
            firListesi.add(new FirKayit("EV", getResources().getString(R.string.chkEV)));
            firListesi.add(new FirKayit("EY", getResources().getString(R.string.chkEY)));
            firListesi.add(new FirKayit("EL", getResources().getString(R.string.chkEL)));
            firListesi.add(new FirKayit("LH", getResources().getString(R.string.chkLH)));
            firListesi.add(new FirKayit("LW", getResources().getString(R.string.chkLW)));
            firListesi.add(new FirKayit("LM", getResources().getString(R.string.chkLM)));
            firListesi.add(new FirKayit("LU", getResources().getString(R.string.chkLU)));
            firListesi.add(new FirKayit("EN", getResources().getString(R.string.chkEN)));
            firListesi.add(new FirKayit("EP", getResources().getString(R.string.chkEP)));
            firListesi.add(new FirKayit("LP", getResources().getString(R.string.chkLP)));
            firListesi.add(new FirKayit("LR", getResources().getString(R.string.chkLR)));
            firListesi.add(new FirKayit("LY", getResources().getString(R.string.chkLY)));
            firListesi.add(new FirKayit("LZ", getResources().getString(R.string.chkLZ)));
            firListesi.add(new FirKayit("LJ", getResources().getString(R.string.chkLJ)));
            firListesi.add(new FirKayit("UK", getResources().getString(R.string.chkUK)));
            // Last of the 39 two-letter codes in this branch. Each code appears only once, so only
            // one row can match the stored filter and be highlighted.
            firListesi.add(new FirKayit("LG", getResources().getString(R.string.chkLG)));

            // The adapter writes these four-letter codes to FIRfiltre and FIRlist exactly as
            // given, just like the two-letter ones, so code length is not fixed at two.
            firListesi.add(new FirKayit("KKAL", getResources().getString(R.string.chkKKAL)));
            firListesi.add(new FirKayit("KKAK", getResources().getString(R.string.chkKKAK)));
            firListesi.add(new FirKayit("KKAZ", getResources().getString(R.string.chkKKAZ)));
            firListesi.add(new FirKayit("KKAR", getResources().getString(R.string.chkKKAR)));
            firListesi.add(new FirKayit("KKCA", getResources().getString(R.string.chkKKCA)));
            firListesi.add(new FirKayit("KKCO", getResources().getString(R.string.chkKKCO)));
            firListesi.add(new FirKayit("KKCT", getResources().getString(R.string.chkKKCT)));
            firListesi.add(new FirKayit("KKDE", getResources().getString(R.string.chkKKDE)));
            firListesi.add(new FirKayit("KKFL", getResources().getString(R.string.chkKKFL)));
            firListesi.add(new FirKayit("KKGA", getResources().getString(R.string.chkKKGA)));
            firListesi.add(new FirKayit("KKHI", getResources().getString(R.string.chkKKHI)));
            firListesi.add(new FirKayit("KKID", getResources().getString(R.string.chkKKID)));
            firListesi.add(new FirKayit("KKIL", getResources().getString(R.string.chkKKIL)));
            firListesi.add(new FirKayit("KKIN", getResources().getString(R.string.chkKKIN)));
            firListesi.add(new FirKayit("KKIA", getResources().getString(R.string.chkKKIA)));
            firListesi.add(new FirKayit("KKKS", getResources().getString(R.string.chkKKKS)));
            firListesi.add(new FirKayit("KKKY", getResources().getString(R.string.chkKKKY)));
            firListesi.add(new FirKayit("KKLA", getResources().getString(R.string.chkKKLA)));
            firListesi.add(new FirKayit("KKME", getResources().getString(R.string.chkKKME)));
            firListesi.add(new FirKayit("KKMD", getResources().getString(R.string.chkKKMD)));
            firListesi.add(new FirKayit("KKMA", getResources().getString(R.string.chkKKMA)));
            firListesi.add(new FirKayit("KKMI", getResources().getString(R.string.chkKKMI)));
            firListesi.add(new FirKayit("KKMN", getResources().getString(R.string.chkKKMN)));
            firListesi.add(new FirKayit("KKMS", getResources().getString(R.string.chkKKMS)));
            firListesi.add(new FirKayit("KKMO", getResources().getString(R.string.chkKKMO)));
            firListesi.add(new FirKayit("KKMT", getResources().getString(R.string.chkKKMT)));
            firListesi.add(new FirKayit("KKNE", getResources().getString(R.string.chkKKNE)));
            firListesi.add(new FirKayit("KKNV", getResources().getString(R.string.chkKKNV)));
            firListesi.add(new FirKayit("KKNH", getResources().getString(R.string.chkKKNH)));
            firListesi.add(new FirKayit("KKNJ", getResources().getString(R.string.chkKKNJ)));
            firListesi.add(new FirKayit("KKNM", getResources().getString(R.string.chkKKNM)));
            firListesi.add(new FirKayit("KKNY", getResources().getString(R.string.chkKKNY)));
            firListesi.add(new FirKayit("KKNC", getResources().getString(R.string.chkKKNC)));
            firListesi.add(new FirKayit("KKND", getResources().getString(R.string.chkKKND)));
            firListesi.add(new FirKayit("KKOH", getResources().getString(R.string.chkKKOH)));
            firListesi.add(new FirKayit("KKOK", getResources().getString(R.string.chkKKOK)));
            firListesi.add(new FirKayit("KKOR", getResources().getString(R.string.chkKKOR)));
            firListesi.add(new FirKayit("KKPA", getResources().getString(R.string.chkKKPA)));
            firListesi.add(new FirKayit("KKRI", getResources().getString(R.string.chkKKRI)));
            firListesi.add(new FirKayit("KKSC", getResources().getString(R.string.chkKKSC)));
            firListesi.add(new FirKayit("KKSD", getResources().getString(R.string.chkKKSD)));
            firListesi.add(new FirKayit("KKTN", getResources().getString(R.string.chkKKTN)));
            firListesi.add(new FirKayit("KKTX", getResources().getString(R.string.chkKKTX)));
            firListesi.add(new FirKayit("KKUT", getResources().getString(R.string.chkKKUT)));
            firListesi.add(new FirKayit("KKVT", getResources().getString(R.string.chkKKVT)));
            firListesi.add(new FirKayit("KKVA", getResources().getString(R.string.chkKKVA)));
            firListesi.add(new FirKayit("KKWA", getResources().getString(R.string.chkKKWA)));
            firListesi.add(new FirKayit("KKWV", getResources().getString(R.string.chkKKWV)));
            firListesi.add(new FirKayit("KKWI", getResources().getString(R.string.chkKKWI)));
            // Both branches end with this same KK block, so only the head of the list depends on
            // kalkis.
            firListesi.add(new FirKayit("KKWY", getResources().getString(R.string.chkKKWY)));

        } else {
            // This ordering starts with LA and holds the same 39 two-letter codes as the TR
            // branch. A code added to only one branch is offered only under that setting. A stored
            // filter whose code is missing from the list shown highlights no row.
            firListesi.add(new FirKayit("LA", getResources().getString(R.string.chkLA)));
            firListesi.add(new FirKayit("UD", getResources().getString(R.string.chkUD)));
            firListesi.add(new FirKayit("LO", getResources().getString(R.string.chkLO)));
            firListesi.add(new FirKayit("EB", getResources().getString(R.string.chkEB)));
            firListesi.add(new FirKayit("LQ", getResources().getString(R.string.chkLQ)));
            firListesi.add(new FirKayit("LB", getResources().getString(R.string.chkLB)));
            firListesi.add(new FirKayit("LD", getResources().getString(R.string.chkLD)));
            firListesi.add(new FirKayit("LC", getResources().getString(R.string.chkLC)));
            firListesi.add(new FirKayit("LK", getResources().getString(R.string.chkLK)));
            firListesi.add(new FirKayit("EK", getResources().getString(R.string.chkEK)));
            firListesi.add(new FirKayit("EE", getResources().getString(R.string.chkEE)));
            firListesi.add(new FirKayit("UG", getResources().getString(R.string.chkUG)));
            firListesi.add(new FirKayit("ED", getResources().getString(R.string.chkED)));
            firListesi.add(new FirKayit("LG", getResources().getString(R.string.chkLG)));
            firListesi.add(new FirKayit("EF", getResources().getString(R.string.chkEF)));
            firListesi.add(new FirKayit("LF", getResources().getString(R.string.chkLF)));
            firListesi.add(new FirKayit("LH", getResources().getString(R.string.chkLH)));
            firListesi.add(new FirKayit("EI", getResources().getString(R.string.chkEI)));
            firListesi.add(new FirKayit("LI", getResources().getString(R.string.chkLI)));
            firListesi.add(new FirKayit("EV", getResources().getString(R.string.chkEV)));
            firListesi.add(new FirKayit("EY", getResources().getString(R.string.chkEY)));
            firListesi.add(new FirKayit("EL", getResources().getString(R.string.chkEL)));
            firListesi.add(new FirKayit("LW", getResources().getString(R.string.chkLW)));
            firListesi.add(new FirKayit("LM", getResources().getString(R.string.chkLM)));
            firListesi.add(new FirKayit("LU", getResources().getString(R.string.chkLU)));
            firListesi.add(new FirKayit("EH", getResources().getString(R.string.chkEH)));
            firListesi.add(new FirKayit("EN", getResources().getString(R.string.chkEN)));
            firListesi.add(new FirKayit("EP", getResources().getString(R.string.chkEP)));
            firListesi.add(new FirKayit("LP", getResources().getString(R.string.chkLP)));
            firListesi.add(new FirKayit("LR", getResources().getString(R.string.chkLR)));
            firListesi.add(new FirKayit("LY", getResources().getString(R.string.chkLY)));
            firListesi.add(new FirKayit("LZ", getResources().getString(R.string.chkLZ)));
            firListesi.add(new FirKayit("LJ", getResources().getString(R.string.chkLJ)));
            firListesi.add(new FirKayit("LE", getResources().getString(R.string.chkLE)));
            firListesi.add(new FirKayit("ES", getResources().getString(R.string.chkES)));
            firListesi.add(new FirKayit("LS", getResources().getString(R.string.chkLS)));
            // LT sits here near the end, whereas the TR ordering puts it first.
            firListesi.add(new FirKayit("LT", getResources().getString(R.string.chkLT)));
            firListesi.add(new FirKayit("UK", getResources().getString(R.string.chkUK)));
            firListesi.add(new FirKayit("EG", getResources().getString(R.string.chkEG)));

            // Same 50 KK entries in the same order as the TR branch; keep both copies in step when
            // editing.
            firListesi.add(new FirKayit("KKAL", getResources().getString(R.string.chkKKAL)));
            firListesi.add(new FirKayit("KKAK", getResources().getString(R.string.chkKKAK)));
            firListesi.add(new FirKayit("KKAZ", getResources().getString(R.string.chkKKAZ)));
            firListesi.add(new FirKayit("KKAR", getResources().getString(R.string.chkKKAR)));
            firListesi.add(new FirKayit("KKCA", getResources().getString(R.string.chkKKCA)));
            firListesi.add(new FirKayit("KKCO", getResources().getString(R.string.chkKKCO)));
            firListesi.add(new FirKayit("KKCT", getResources().getString(R.string.chkKKCT)));
            firListesi.add(new FirKayit("KKDE", getResources().getString(R.string.chkKKDE)));
            firListesi.add(new FirKayit("KKFL", getResources().getString(R.string.chkKKFL)));
            firListesi.add(new FirKayit("KKGA", getResources().getString(R.string.chkKKGA)));
            firListesi.add(new FirKayit("KKHI", getResources().getString(R.string.chkKKHI)));
            firListesi.add(new FirKayit("KKID", getResources().getString(R.string.chkKKID)));
            firListesi.add(new FirKayit("KKIL", getResources().getString(R.string.chkKKIL)));
            firListesi.add(new FirKayit("KKIN", getResources().getString(R.string.chkKKIN)));
            firListesi.add(new FirKayit("KKIA", getResources().getString(R.string.chkKKIA)));
            firListesi.add(new FirKayit("KKKS", getResources().getString(R.string.chkKKKS)));
            firListesi.add(new FirKayit("KKKY", getResources().getString(R.string.chkKKKY)));
            firListesi.add(new FirKayit("KKLA", getResources().getString(R.string.chkKKLA)));
            firListesi.add(new FirKayit("KKME", getResources().getString(R.string.chkKKME)));
            firListesi.add(new FirKayit("KKMD", getResources().getString(R.string.chkKKMD)));
            firListesi.add(new FirKayit("KKMA", getResources().getString(R.string.chkKKMA)));
            firListesi.add(new FirKayit("KKMI", getResources().getString(R.string.chkKKMI)));
            firListesi.add(new FirKayit("KKMN", getResources().getString(R.string.chkKKMN)));
            firListesi.add(new FirKayit("KKMS", getResources().getString(R.string.chkKKMS)));
            firListesi.add(new FirKayit("KKMO", getResources().getString(R.string.chkKKMO)));
            firListesi.add(new FirKayit("KKMT", getResources().getString(R.string.chkKKMT)));
            firListesi.add(new FirKayit("KKNE", getResources().getString(R.string.chkKKNE)));
            firListesi.add(new FirKayit("KKNV", getResources().getString(R.string.chkKKNV)));
            firListesi.add(new FirKayit("KKNH", getResources().getString(R.string.chkKKNH)));
            firListesi.add(new FirKayit("KKNJ", getResources().getString(R.string.chkKKNJ)));
            firListesi.add(new FirKayit("KKNM", getResources().getString(R.string.chkKKNM)));
            firListesi.add(new FirKayit("KKNY", getResources().getString(R.string.chkKKNY)));
            firListesi.add(new FirKayit("KKNC", getResources().getString(R.string.chkKKNC)));
            firListesi.add(new FirKayit("KKND", getResources().getString(R.string.chkKKND)));
            firListesi.add(new FirKayit("KKOH", getResources().getString(R.string.chkKKOH)));
            firListesi.add(new FirKayit("KKOK", getResources().getString(R.string.chkKKOK)));
            firListesi.add(new FirKayit("KKOR", getResources().getString(R.string.chkKKOR)));
            firListesi.add(new FirKayit("KKPA", getResources().getString(R.string.chkKKPA)));
            firListesi.add(new FirKayit("KKRI", getResources().getString(R.string.chkKKRI)));
            firListesi.add(new FirKayit("KKSC", getResources().getString(R.string.chkKKSC)));
            firListesi.add(new FirKayit("KKSD", getResources().getString(R.string.chkKKSD)));
            firListesi.add(new FirKayit("KKTN", getResources().getString(R.string.chkKKTN)));
            firListesi.add(new FirKayit("KKTX", getResources().getString(R.string.chkKKTX)));
            firListesi.add(new FirKayit("KKUT", getResources().getString(R.string.chkKKUT)));
            firListesi.add(new FirKayit("KKVT", getResources().getString(R.string.chkKKVT)));
            firListesi.add(new FirKayit("KKVA", getResources().getString(R.string.chkKKVA)));
            firListesi.add(new FirKayit("KKWA", getResources().getString(R.string.chkKKWA)));
            firListesi.add(new FirKayit("KKWV", getResources().getString(R.string.chkKKWV)));
            firListesi.add(new FirKayit("KKWI", getResources().getString(R.string.chkKKWI)));
            firListesi.add(new FirKayit("KKWY", getResources().getString(R.string.chkKKWY)));
        }

        // Looked up only after the list is complete; setAdapter below makes the ListView start
        // calling the adapter's getView for visible rows.
        liste = (ListView)findViewById(R.id.firListeListView);
        // The base context goes to the adapter's dbManager, while the activity itself provides the
        // LayoutInflater that builds each row.
        adaptor = new FirAdapter(getBaseContext(), this, firListesi);
        liste.setAdapter(adaptor);
    }


    /**
     * Ends this activity. It is public with a single View parameter, the form Android requires for
     * a method named in a layout's onClick attribute.
     */
    public void btnFirListeTamamClicked(View v) {
        finish();
    }
}
