/*
 * Edits the stored flight settings: onCreate fills the form from one tableAyarlar read through
 * dbManager, the pilot buttons set p12 and call pilotSec, and both ways out run bilgiKaydet before
 * opening MainActivity and finishing. Pilot choices reach the ayarlar table at once, the other
 * fields only on leaving. Every SQL string value built here has its single quotes doubled.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class ekrKayit extends Activity {
	private dbManager dbMgr;
	/**
	 * Highlighted row of the pilot list; it starts at 0, keeps its value between dialogs in this
	 * activity, and picks the row the positive and negative buttons act on.
	 */
	public int secilen;
	/**
	 * Slot that pilotSec fills: "1" means pilot1, any other value pilot2; each pilot button sets
	 * it right before calling pilotSec.
	 */
	public String p12;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kayit);
		TextView txtID = (TextView) findViewById(R.id.txtTescil);
		TextView txtPilot1 = (TextView) findViewById(R.id.textPilot1);
		TextView txtPilot2 = (TextView) findViewById(R.id.textPilot2);
		EditText editKalk = (EditText) findViewById(R.id.editKalk);
		EditText editInis = (EditText) findViewById(R.id.editInis);
		EditText editBilgi = (EditText) findViewById(R.id.editBilgi);
		CheckBox chkGizli = (CheckBox) findViewById(R.id.chkGizliMi);
		Button btnGeri = (Button) findViewById(R.id.btnGeri);
		Button btnPilot1 = (Button) findViewById(R.id.btnPilot1);
		Button btnPilot2 = (Button) findViewById(R.id.btnPilot2);

		dbMgr = new dbManager(this);
		tableAyarlar aa = dbMgr.ayarlarOku();
		// Aircraft id followed by uyeNo in parentheses, e.g. X1 and 42 give X1 (42).
		txtID.setText(aa.getAircraftID() + " (" + aa.getUyeNo() + ")");
		txtPilot1.setText(aa.getPilot1());
		txtPilot2.setText(aa.getPilot2());
		editKalk.setText(aa.getKalkis());
		editInis.setText(aa.getInis());
		editBilgi.setText(aa.getAciklama());
		// Checked only when gizliMi is exactly "H", matching what bilgiKaydet writes; a null
		// gizliMi would throw here.
		chkGizli.setChecked(aa.getGizliMi().equals("H"));

		btnPilot1.setOnClickListener(v -> {
			p12 = "1";
			pilotSec();
		});
		btnPilot2.setOnClickListener(v -> {
			p12 = "2";
			pilotSec();
		});
		// bilgiKaydet runs before finish so the typed values are written before this screen goes
		// away.
		btnGeri.setOnClickListener(v -> {
			bilgiKaydet();
			Intent intent = new Intent(getBaseContext(), MainActivity.class);
			startActivity(intent);
			finish();
		});
	}

	/**
	 * With no pilot names it asks for a first name, stores it and assigns it to slot p12;
	 * otherwise it shows the names as a single-choice list with assign, delete and add buttons.
	 */
	public void pilotSec() {
		List<String> lsP = dbMgr.pilotAd();
		// The button callbacks capture cs, so they act on the list as it was when the dialog
		// opened.
		CharSequence[] cs = lsP.toArray(new CharSequence[lsP.size()]);
		// a pilot deleted since the last choice may leave secilen past the end of the list
		if (secilen >= cs.length) secilen = 0;
		// Example of the reset above: secilen 2 with two names left becomes 0, the first row.
		if (cs.length == 0) {
			final EditText inpPilot = new EditText(this);
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.pilot_adi))
					.setView(inpPilot)
					.setPositiveButton(getResources().getString(R.string.btnTamam), (dialog, whichButton) -> {
						String value = inpPilot.getText().toString();
						// Empty input only shows a toast; nothing is inserted and the slot keeps
						// its name.
						if (value.equals("")) {
							Toast.makeText(getApplicationContext(), R.string.pilot1_gir, Toast.LENGTH_LONG).show();
						} else {
							// tek tırnaklar SQL metni içinde çiftlenir
							String sqlValue = value.replace("'", "''");
							dbMgr.executeSQL("insert into pilot (isim) values ('" + sqlValue + "')");
							if (p12.equals("1")) {
								TextView txtP = (TextView) findViewById(R.id.textPilot1);
								txtP.setText(value);
								// No WHERE clause, so pilot1 is set in every row of ayarlar.
								dbMgr.executeSQL("update ayarlar set pilot1='" + sqlValue + "'");
							} else {
								TextView txtP = (TextView) findViewById(R.id.textPilot2);
								txtP.setText(value);
								dbMgr.executeSQL("update ayarlar set pilot2='" + sqlValue + "'");
							}

						}
					})
					.setNegativeButton(getResources().getString(R.string.btnVazgec), (dialog, whichButton) -> {
						// kullanıcı işlemi iptal etti
					})
					.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.pilot_bas));
			builder.setPositiveButton(R.string.btnPilotSec, (dialog, which) -> {
				if (p12.equals("1")) {
					TextView txtP = (TextView) findViewById(R.id.textPilot1);
					txtP.setText(cs[secilen].toString());
					dbMgr.executeSQL("update ayarlar set pilot1='" + cs[secilen].toString().replace("'", "''") + "'");
				} else {
					TextView txtP = (TextView) findViewById(R.id.textPilot2);
					txtP.setText(cs[secilen].toString());
					dbMgr.executeSQL("update ayarlar set pilot2='" +  cs[secilen].toString().replace("'", "''") + "'");
				}
			});
			// Deletes every pilot row with that exact name; slots that already hold it keep it,
			// and the list changes only when pilotSec runs again.
			builder.setNegativeButton(R.string.btnPilotSil, (dialog, which) -> {
				dbMgr.executeSQL("delete from pilot where isim='" + cs[secilen].toString().replace("'", "''") + "'");
				Toast.makeText(getApplicationContext(), R.string.kayitSilindi,
						Toast.LENGTH_LONG).show();
			});
			// Adds a name to the pilot table without assigning it to a slot.
			builder.setNeutralButton(R.string.btnPilotEkle, (dialog, which) ->{
				final EditText inpPilot = new EditText(this);
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.pilot_adi))
						.setView(inpPilot)
						.setPositiveButton(getResources().getString(R.string.btnTamam),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int whichButton) {
										String value = inpPilot.getText().toString();
										if (value.equals("")) {
											Toast.makeText(getApplicationContext(), R.string.pilot1_gir, Toast.LENGTH_LONG).show();
										} else {
											dbMgr.executeSQL("insert into pilot (isim) values ('" + value.replace("'", "''") + "')");
										}
									}
								})
						.setNegativeButton(getResources().getString(R.string.btnVazgec), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})
						.show();
			});
			// Preselects secilen and updates it on each tap.
			builder.setSingleChoiceItems(cs, secilen, (dialog, which) -> secilen = which);
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	public void onBackPressed() {
		bilgiKaydet();
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	public void bilgiKaydet() {
		EditText editKalk = (EditText) findViewById(R.id.editKalk);
		EditText editInis = (EditText) findViewById(R.id.editInis);
		EditText editBilgi = (EditText) findViewById(R.id.editBilgi);
		CheckBox chkGizli = (CheckBox) findViewById(R.id.chkGizliMi);
		String evetHayir;
		// Checked is stored as "H" and unchecked as "E", matching the test in onCreate.
		if (chkGizli.isChecked()) {
			evetHayir = "H";
		} else {
			evetHayir = "E";
		}
		dbMgr.executeSQL("update ayarlar set kalkis='" + editKalk.getText().toString().replace("'", "''")
				+ "',inis='" + editInis.getText().toString().replace("'", "''") + "',aciklama='"
				+ editBilgi.getText().toString().replace("'", "''") + "',gizliMi='" + evetHayir + "'");
	}
}
