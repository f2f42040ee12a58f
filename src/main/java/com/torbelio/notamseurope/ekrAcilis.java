/*
 * Splash screen that prepares local state and then routes the user onward. onCreate asks for
 * storage and location permissions without waiting for the answer, stops the app if Google Play
 * services is missing, creates the NotamsAero folder, resets guzergah, makes sure the route and
 * record tables exist, then resolves a country code and stores it in ayarlar. A member number of
 * "0" leads to uyariEkranGoster, which registers with the server and opens AyarListe. Any other
 * number sends a status request whose reply updates ayarlar, then calls beklet, which after one
 * second opens AyarListe or ekrDownload depending on whether FIRfiltre has rows.
 */
package com.torbelio.notamseurope;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ekrAcilis extends Activity {
    private dbManager dbMgr;
    /**
     * Filled when getLastKnownLocation runs; null until then.
     */
    LocationManager myLocationManager=null;
    /**
     * uyeKayitNo holds the member number read from the database; ulke holds the resolved country
     * code, used both in ayarlar and in the registration URL.
     */
    String uyeKayitNo,ulke;
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
   	 	// Window features must be requested before any content is set, so the no-title request and
   	 	// the system UI flags come before super.onCreate and setContentView.
   	 	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acilis);

        // checkPermission returns true when at least one of the three permissions is missing. The
        // request is asynchronous, so the rest of onCreate runs before the user answers.
        if(checkPermission()){
            requestPermissionAndContinue();
        }

        int playDurumu=GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // Without Play services the only way out is a dialog whose button ends the process. The
        // return skips all database and network setup.
        if(playDurumu!= ConnectionResult.SUCCESS){
            AlertDialog.Builder adb=new AlertDialog.Builder(this);
            adb.setTitle(getResources().getString(R.string.menuDikkat));
            adb.setMessage(getResources().getString(R.string.playYok));
            adb.setPositiveButton(getResources().getString(R.string.btnTamam), (dialogInterface, i) -> System.exit(0));
            adb.show();
            return;
        }

        //klasor kontrolu
        File klasor=new File(Environment.getExternalStorageDirectory(),"NotamsAero");
        // A failed mkdir is only printed, and startup continues either way.
        if(!klasor.exists()){
            if(!klasor.mkdir()) {
                System.out.println("NotamsAero klasörü oluşturulamadı");
            }
        }

        //db içindeki güzergahı temizle, rota ve kayıt tablolarını oluştur
        dbMgr = new dbManager(this);
        // Emptying guzergah and then inserting one row with an empty kuyruk leaves the table with
        // exactly one row at each launch.
        dbMgr.executeSQL("delete from guzergah");
        dbMgr.executeSQL("insert into guzergah (kuyruk) values('')");
        // IF NOT EXISTS keeps saved routes and records across launches; only guzergah is reset.
        dbMgr.executeSQL("create table IF NOT EXISTS rotaBaslik (rotaID integer, rotaAdi text)" );
        dbMgr.executeSQL("create table IF NOT EXISTS rotaDetay (rotaID integer, siraNo integer, isim text, lat real, lon real)" );
        dbMgr.executeSQL("create table IF NOT EXISTS kayitBaslik (hatsID text primary key, tescil text, pilot1 text, pilot2 text, kalkis text, inis text, aciklama text, gizliMi text, basTarih text, bitTarih text, irtifa text, lat text, lon text, yaw text, pitch text, roll text, kayitli text)" );
        dbMgr.executeSQL("create table IF NOT EXISTS kayitDetay (hatsID text, tarih text, lat text, lon text, irtifa text, hiz text, aci text, GSMdurumu text, yataySapma text, dikeySapma text, yaw text, pitch text, roll text )" );

        ulke="";
        // Country lookup order is SIM country, then network country, then reverse geocoding of the
        // last known location, then the default locale, then the fixed "LG". Each step runs only
        // while ulke is still empty, and only the telephony values are upper-cased.
        TelephonyManager tel= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tel!=null){
            ulke=tel.getSimCountryIso().toUpperCase();
            if(ulke.equals(""))ulke=tel.getNetworkCountryIso().toUpperCase();
        }
        if(ulke.equals("")){
            Location kullanciKonum=getLastKnownLocation();
            if(kullanciKonum!=null) {
                // A latitude of exactly 0 is treated as no fix, so geocoding is skipped.
                if (kullanciKonum.getLatitude() != 0) {
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    try {
                        // At most one address is requested. Any geocoder failure is ignored and
                        // leaves ulke empty for the locale fallback.
                        List<Address> addresses = geocoder.getFromLocation(kullanciKonum.getLatitude(), kullanciKonum.getLongitude(), 1);
                        if (addresses.size() > 0) ulke = addresses.get(0).getCountryCode();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (ulke.equals(""))ulke=Locale.getDefault().getCountry();
        if (ulke.equals(""))ulke="LG";
        // The resolved code is written into the kalkis column of ayarlar on every launch that gets
        // past the Play services check.
        dbMgr.executeSQL("update ayarlar set kalkis='"+ulke+"'");

        uyeKayitNo=dbMgr.UyeNoOku();
        // A member number of "0" marks a device that has no registration yet.
        if(uyeKayitNo.equals("0")){
            uyariEkranGoster();
            }
        else{
            String mail= dbMgr.readQry("select mail from ayarlar");
            // A null or empty mail becomes the placeholder "bos", so the mail parameter is never
            // blank.
            if(mail==null) {mail="bos";}
            if (mail.equals("")){mail="bos";}
            // Instantiate the RequestQueue.
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            String url = null;
            try {
                url = "http://www.app-service.example/mobil.aspx?req=DURUM&id="+uyeKayitNo+"&mail="+ URLEncoder.encode(mail,"utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            // Request a string response from the provided URL & have the response.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    response -> {
                        // Fixed positions are read from the reply. In "030 A2XYZ", substring(0,3)
                        // gives "030" for kacGunKaldi, index 3 is skipped, charAt(4) 'A' goes to
                        // hats, charAt(5) '2' to aracTipi, and "XYZ" from index 6 becomes
                        // aircraftID.
                        if(response.length()>4) {
                            String deger;
                            // A reply starting with "---" marks a demo member: kacGunKaldi is
                            // forced to 0 and uyeTipi to DEMO instead of being read from the first
                            // three characters.
                            if (response.startsWith("---")) {
                                deger=response.charAt(4)+"";
                                dbMgr.executeSQL("update ayarlar set kacGunKaldi=0 ,uyeTipi='DEMO',hats='" + deger + "',aracTipi=" + response.charAt(5));
                            }
                            else {
                                deger = response.substring(0, 3);
                                dbMgr.executeSQL("update ayarlar set kacGunKaldi=" + deger + ",uyeTipi='USER',hats='" + response.charAt(4) + "',aracTipi=" + response.charAt(5));}
                            // Characters from index 6 onward are stored as aircraftID only when
                            // the reply is longer than six characters.
                            if(response.length()>6){
                                deger = response.substring(6);
                                dbMgr.executeSQL("update ayarlar set aircraftID='" + deger+"' ");
                            }
                        }
                    }, error -> Toast.makeText(getBaseContext(),"Sunucu bağlantısında sorun oluştu", Toast.LENGTH_LONG).show()
            );
            // Add the request to the RequestQueue.
            queue.add(stringRequest);
            // beklet is called right after queuing, so navigation does not wait for the status
            // reply.
            beklet();
        }
    }

    /**
     * Returns the last known fix with the smallest accuracy value among enabled providers, or null
     * if none has one. For example, a 20 m fix replaces a 50 m fix, but not the other way round.
     */
    private Location getLastKnownLocation() {
        myLocationManager = (LocationManager)getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = null;
        Location bestLocation = null;
        if (myLocationManager != null) {
            providers = myLocationManager.getProviders(true);
            // keep the most accurate last known location among enabled providers
            for (String provider : providers) {
                // Either fine or coarse permission is enough. With neither, every provider is
                // skipped and the method returns null.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                    Location l = myLocationManager.getLastKnownLocation(provider);

                    if (l == null) {
                        continue;
                    }
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = l;
                    }
                }
            }
        }
        return bestLocation;
    }

    /**
     * Requests a member number for the current ulke and shows the warning dialog at the same time.
     * A reply "UYENO1234,xyz" loses its five-character prefix and is split on commas, so "1234" is
     * stored as uyeNo with a demo type and zero days.
     */
    public void uyariEkranGoster(){
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        String url = "http://www.app-service.example/mobil.aspx?req=ANDROID&ulke="+ulke;
        // Request a string response from the provided URL & have the response.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    if(response.startsWith("UYENO")){
                        response=response.substring(5);
                        String[] arKelime = response.split(",");
                        String uNo=arKelime[0];
                        dbMgr.executeSQL("update ayarlar set uyeNo='"+uNo+"', kacGunKaldi=0, uyeTipi='DEMO' ");
                    }
                }, error -> Toast.makeText(getBaseContext(),"Sunucu bağlantısında sorun oluştu", Toast.LENGTH_LONG).show()
        );
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
        // The dialog appears at once, whatever the request's outcome. Its button opens AyarListe
        // and closes this screen.
        AlertDialog.Builder adb=new AlertDialog.Builder(this);
        adb.setTitle(getResources().getString(R.string.menuDikkat));
        adb.setMessage(getResources().getString(R.string.uyari));
        adb.setPositiveButton(getResources().getString(R.string.btnTamam), (dialogInterface, i) -> {
            startActivity(new Intent(getBaseContext(), AyarListe.class));
            finish();});
        adb.show();
    }

    public void beklet(){
        // The FIR count is read on the calling thread before the worker starts. The worker sleeps
        // one second, opens AyarListe when FIRfiltre is empty or ekrDownload otherwise, and
        // finishes this activity.
        int firCount=Integer.parseInt(dbMgr.readQry("select count(*) from FIRfiltre"));
        new Thread(new Runnable() {
            public void run() {
                try {Thread.sleep(1000);

                    if (firCount==0) {
                        //FIR seçilmemiş, ayarlar ekranına git
                        startActivity(new Intent(getBaseContext(), AyarListe.class));
                    }
                    else {
                        //ekran acılıs gecti, indirme ekranına git
                        startActivity(new Intent(getBaseContext(), ekrDownload.class));
                    }
                   finish();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * Returns true when any of write storage, read storage or fine location is not granted, and
     * false only when all three are granted.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        int result1 = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);

        int result2 = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);

        return result != PackageManager.PERMISSION_GRANTED || result1 != PackageManager.PERMISSION_GRANTED || result2 != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Repeats the same three checks and, if any is missing, asks for all three together under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermissionAndContinue() {

        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]
                    {
                            WRITE_EXTERNAL_STORAGE,
                            READ_EXTERNAL_STORAGE,
                            ACCESS_FINE_LOCATION
                    }, PERMISSION_REQUEST_CODE);

        }
    }

}
