package com.torbelio.notamseurope;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StyleSpan;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own LocationSource and LocationListener, so fixes from LocationManager arrive in
 * onLocationChanged while activate only stores the map's listener. Click, long click, marker
 * click, camera idle and SDK start callbacks are all methods of this one class, so most state
 * lives in fields rather than being passed between them.
 */
public class MainActivity extends FragmentActivity implements
        LocationSource, LocationListener, OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener, OnMapsSdkInitializedCallback {

    /**
     * Reference to the activity for lambdas and anonymous classes that need a Context; it is the
     * same object as this.
     */
    final Context context=this;
    /**
     * Visible bounds from the last onCameraIdle: NEx and SWx as the map reports them, and the
     * corrected pair with any negative latitude or longitude shifted by 360. They stay null until
     * the camera first settles, and they are the area arguments of the point, line, NOTAM and KML
     * point queries in a redraw.
     */
    LatLng SWcorrected,NEcorrected,NEx, SWx;

    ImageView imbSatis, btnDun,btnYarin;
    TextView txtTarih;
    /**
     * Day whose NOTAMs are drawn; tarihDegistir moves it by whole days, txtTarih shows it as
     * dd.MM.yyyy in UTC and HaritaGuncelle passes it to tumNotamlar.
     */
    Date tarih;
    /**
     * Preferences file sabitDegerler holding units, aircraft, coordinate style, gosterge, map type
     * and the active route ID under the key rota; an empty rota means no route is active, which
     * hides every add-to-route button.
     */
    SharedPreferences sabitler;
    SharedPreferences.Editor editor;
    /**
     * Result of the fine-location permission check taken once in onCreate; setUpMap compares it
     * with PERMISSION_GRANTED, so a permission granted later is only seen after the activity is
     * created again.
     */
    int konumYetkisi = 0;
    /**
     * Camera zoom saved by onCameraIdle and passed to tumNoktalar and tumNotamlar; it is 0 until
     * the camera first settles.
     */
    Float zoomLevel = 0f;
    private GoogleMap myMap;
    /**
     * Position and name of the last point opened in a detail dialog; the add-to-route buttons of
     * yeniGoster and bilgiGoster insert these values, so they are set before those dialogs are
     * shown.
     */
    Location noktaKonumu = new Location("");
    /**
     * Position where a tail point was last written; a new Location starts at latitude 0 and
     * longitude 0, so the first real fix is almost always more than 100 m away and writes a tail
     * point at once.
     */
    Location eskiKonum = new Location("");
    LocationManager myLocationManager = null;
    LocationSource.OnLocationChangedListener myLocationListener = null;
    Criteria myCriteria;
    /**
     * Created on the first position report in onLocationChanged and reused for both report kinds,
     * then stopped in onDestroy; the other requests in this class each build their own queue.
     */
    RequestQueue konumKuyrugu; // konum raporlarının tek kuyruğu
    SunriseSunset SRSS;
    public int saatFark;
    public Marker myLoc;
    /**
     * GPSvar becomes true only after setUpMap has requested location updates; onResume restarts
     * updates and konumYaz shows the position text only while it is true. GeriTusunaBasildi marks
     * a first back press for two seconds.
     */
    Boolean GPSvar=false,GeriTusunaBasildi=false;
    /**
     * Settings and network results shared by several callbacks; only mbi is initialised to an
     * empty string, the others start null. mbi, ntm and mtr are overwritten by whichever response
     * arrives last, and the NOTAM and METAR tabs of yeniGoster read them when tapped.
     */
    public String ulke,uyeTip,hatsNUM,uyeNo,ntm,mtr,mbi="";
    String neredeKalmistik;
    public String bilgiDialogText;
    private dbManager dbMgr;
    /**
     * Map lines kept so they can be removed before being drawn again: the search outline, the
     * heading line, the track and the two layers of the route. After myMap.clear() in
     * HaritaGuncelle they refer to lines already gone from the map.
     */
    Polyline bulBolge, burun, kuyruk,rotaAlt, rotaUst, hatsCz;
    /**
     * The hats values hold the latest fix after unit conversion in onLocationChanged: altitude in
     * feet or metres, speed in knots or metres per second, bearing in degrees and accuracy in
     * metres. benimKonumum and burunKoordinati draw from hatsLat, hatsLon and hatsAci; the ne and
     * sw values are the corrected bounds of onCameraIdle.
     */
    public double hatsLat,hatsLon,hatsAlt,hatsAci,hatsHiz,hatsSap, neLat,neLon, swLat,swLon, eskiLat=0d,eskiLon=0d;
    LatLng eskiLatLon;
    public int secilen;
    String noktaAdi = "";
    /**
     * Unit names read from preferences in onCreate; onLocationChanged converts only when they
     * equal FEET and KTS exactly, and konumYaz prints them after the numbers.
     */
    public String gosterge = "konum", hizBirim = "KTS", yukBirim = "Feet";
    /**
     * sekilSay counts NOTAM polygons drawn in the current redraw and sekilNo holds their NOTAM IDs
     * in the same order, so polygon number n gets zIndex 2 plus n millionths and polygonClicked
     * maps that index back through sekilNo.get(n). Both are reset together at the start of each
     * redraw.
     */
    public int sekilSay;
    /**
     * Points drawn as one red line at the end of every redraw.
     */
    ArrayList<LatLng> cizgiKayit = new ArrayList<>();
    ArrayList<String> sekilNo =  new ArrayList<>();
    private RelativeLayout layoutBekle, layHelp;
    WebView webHelp;
    Location konum;
    /**
     * Tile overlay rebuilt on every redraw, because myMap.clear() removes it.
     */
    TileProvider myTileProvider;
    TileOverlay myTileZemin;

    /**
     * Billing client built in onStart; itemInfo stays null until getProductDetails receives the
     * details of ITEM_SKU, and purchaseAnnualSubscription needs it set.
     */
    BillingClient billingClient;
    SkuDetails itemInfo;
    static final String ITEM_SKU = "aero.yillik.20.eur";

    /**
     * Builds the screen in a fixed order: window flags and map SDK start, layout, database manager
     * and handler, the date bar, unit preferences and settings, then the map request.
     * tarihDegistir(0) already schedules a redraw that uses layoutBekle, txtTarih and both arrows,
     * so those must be assigned before it, and the settings read here (uyeTip, ulke, hatsNUM,
     * uyeNo, neredeKalmistik) are used by almost every later callback.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes first, even
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //no title bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); //hide navigation and status bar, immersive
        super.onCreate(savedInstanceState);
        // Asks for the latest map renderer; the choice is reported to onMapsSdkInitialized, which
        // only logs it.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);
        layHelp = (RelativeLayout)findViewById(R.id.layHelp);
        layHelp.setVisibility(View.GONE);
        dbMgr = new dbManager(this);

        // ulke comes from the kalkis column of ayarlar; it picks the help page, goes into the
        // server reports and is set to LG by setUpMap when it is empty and no location provider is
        // on.
        ulke= dbMgr.readQry("select kalkis from ayarlar");

        // handler is created here on the main thread, so messages sent from the Timer thread by
        // ufakGecikme are handled here and HaritaGuncelle can touch the map and views.
        handler = new Handler(callback);
        layoutBekle = (RelativeLayout) findViewById(R.id.layMainBekle);

        // The date text is formatted in UTC, while tarihDegistir decides whether it is today with
        // the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        tarih = new Date(); txtTarih = (TextView) findViewById(R.id.txtTarih);
        txtTarih.setText(sdf.format(tarih));

        konumYetkisi = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        ((TextView) findViewById(R.id.textKonum)).setVisibility(View.INVISIBLE);

        // Defaults are written only for missing keys, so values already chosen in the settings
        // screen survive; apply() saves in the background, but the getString calls below already
        // see the new values through the same preferences object.
        sabitler = getSharedPreferences("sabitDegerler", MODE_PRIVATE);
        editor = sabitler.edit();
        if (!sabitler.contains("speed")) {editor.putString("speed", "KTS"); }
        if (!sabitler.contains("altitude")) {editor.putString("altitude", "FEET"); }
        if (!sabitler.contains("aircraft")) {editor.putString("aircraft", "HELI"); }
        if (!sabitler.contains("coordinate")) {editor.putString("coordinate", "DEC"); }
        if (!sabitler.contains("gosterge")) {editor.putString("gosterge", "konum"); }
        if (!sabitler.contains("rota")) {editor.putString("rota", ""); }
        editor.apply();
        gosterge = sabitler.getString("gosterge", "konum");
        hizBirim = sabitler.getString("speed", "KTS");
        yukBirim = sabitler.getString("altitude", "FEET");

        // The arrows move the NOTAM date one day back or forward; tarihDegistir(0) only sets arrow
        // visibility for today and schedules the first redraw.
        btnDun = (ImageView) findViewById(R.id.menuDun);
        btnDun.setOnClickListener(view -> tarihDegistir(-1));
        btnYarin = (ImageView) findViewById(R.id.menuYarin);
        btnYarin.setOnClickListener(v -> tarihDegistir(+1));
        tarihDegistir(0);
        // Reads the settings row once; if that fails a toast is shown and the fields keep their
        // current values.
        try {tableAyarlar ayar=dbMgr.ayarlarOku(); saatFark=ayar.getSaatFarki(); uyeTip=ayar.getUyeTipi(); neredeKalmistik=ayar.getHaritaNerede(); hatsNUM=ayar.getHatsID(); uyeNo=ayar.getUyeNo(); }
        catch (Exception e) {Toast.makeText(context, "Ayarlar okunamadı \n", Toast.LENGTH_LONG).show(); }

        webHelp = (WebView) findViewById(R.id.webYardim);
        imbSatis = (ImageView) findViewById(R.id.imbSatis);
        // Help page language follows ulke: TR loads the TR page, any other value the EN page.
        if (ulke.equals("TR")) {webHelp.loadUrl("http://www.flight-charts.example/help_andTR.aspx"); } else {webHelp.loadUrl("http://www.flight-charts.example/help_andEN.aspx"); }

        // The purchase button is visible only for the DEMO member type.
        if (uyeTip.equals("DEMO")) {imbSatis.setVisibility(View.VISIBLE); } else {imbSatis.setVisibility(View.GONE); }
        setUpMapIfNeeded();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handles purchases reported by the billing flow: each purchased but unacknowledged item
        // is reported to the server with its order ID, acknowledged, and the user is switched to
        // USER in the field and in ayarlar before the sale button is hidden and the map redrawn.
        // The switch happens right after the acknowledge call is started, not after its result
        // arrives.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            //if item newly purchased
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase: purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        String reqJSON = "http://www.flight-charts.example/mobil.aspx?req=SATIS&id="+uyeNo+"&kaynak=and"+ulke+"&fatura="+purchase.getOrderId();
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, reqJSON, response ->{
                            mbi=response;
                        }, null);

                        // A new request queue is made for this single report; the reply is only
                        // stored in mbi.
                        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
                        rQueue.add(stringRequest);

                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {
                            if (billingResult1.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                                Toast.makeText(this, "acknowledged", Toast.LENGTH_SHORT).show();
                            }
                        });
                        uyeTip="USER";
                        dbMgr.executeSQL("update ayarlar set uyeTipi='USER'");
                        imbSatis.setVisibility(View.GONE);
                        haritaCizmeyeBasla();
                    }
                }
            }
        };
        // A new client is built on every onStart; this billing library requires
        // enablePendingPurchases before build().
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        connectToGooglePlayBilling();

    }
    /**
     * Connects the billing client; a lost connection calls this method again at once. After a
     * successful setup it loads the subscription details and checks existing SUBS purchases:
     * acknowledged ones set uyeTipi to USER in ayarlar and send a FATURA report with the order ID
     * and purchase time, unacknowledged ones only show a toast. The uyeTip field and the sale
     * button are not changed here, so the new type shows once onCreate reads the settings again.
     */
    private void connectToGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connectToGooglePlayBilling();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                //If Setup Successful
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getProductDetails();
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult1, list) -> {
                        if (billingResult1.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    if (!purchase.isAcknowledged()) {
                                        Toast.makeText(MainActivity.this, "acknowledged", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Log.d("almış : ", purchase.getOrderId());
                                        dbMgr.executeSQL("update ayarlar set uyeTipi='USER'");
                                        String reqJSON = "http://www.flight-charts.example/mobil.aspx?req=FATURA&id="+uyeNo+"&kaynak=and"+ulke+"&fatura="+purchase.getOrderId()+"&tarih="+purchase.getPurchaseTime();
                                        StringRequest stringRequest = new StringRequest(Request.Method.GET, reqJSON, response ->{mbi=response; }, null);
                                        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
                                        rQueue.add(stringRequest);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks for the details of ITEM_SKU as a subscription and keeps the first entry in itemInfo.
     */
    private void getProductDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(ITEM_SKU);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            //if productDetails retrieved successfully

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                itemInfo = skuDetailsList.get(0);
            }
        });
    }

    /**
     * Requests the map only while myMap is null; getMapAsync answers through onMapReady, which
     * sets myMap.
     */
    private void setUpMapIfNeeded() {

        // Do a null check to confirm that we have not already instantiated the map.
        if (myMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Stores the ready map and configures it. The permission request runs only when all three
     * permissions are missing, and setup goes on without waiting for the answer, so setUpMap sees
     * the permission state from before the request.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onMapReady(GoogleMap map) {
        if (
                (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)

        ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }

        myMap = map; setUpMap();
    }

    /**
     * Logs which renderer the maps SDK chose after the initialize call in onCreate.
     */
    @Override
    @SuppressLint("LongLogTag")
    /**  * Implementation of {@link OnMapsSdkInitializedCallback}. */
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                Log.d("MapsDemo", "The latest version of the renderer is used.");
                break;
            case LEGACY:
                Log.d("MapsDemo", "The legacy version of the renderer is used.");
                break;
        }
    }

    /**
     * Configures the ready map: location layer, zoom limits and style, location updates, starting
     * camera, map type and map listeners, then draws. The drawing at the end runs whether or not
     * the camera block succeeded, and it relies on sabitler, ulke and neredeKalmistik from
     * onCreate.
     */
    @SuppressLint("LongLogTag")
    public void setUpMap() {

        // The my-location layer is turned on only when both the current check and the one from
        // onCreate grant fine location.
        if (myMap != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (konumYetkisi == PackageManager.PERMISSION_GRANTED) {
                myMap.setMyLocationEnabled(true);
                // The location button centres on the last fix at zoom 10 and returns true to
                // consume the click; with no fix yet it returns false so the map's own behaviour
                // runs.
                myMap.setOnMyLocationButtonClickListener(() -> {
                    if (konum != null) {
                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(konum.getLatitude(), konum.getLongitude()), 10.0f);
                        myMap.animateCamera(update);
                        return true;
                    } else {
                        return false;
                    }
                });
            }

            MapsInitializer.initialize(context, MapsInitializer.Renderer.LATEST, null);

            // Zoom is limited to 4 through 12 here; the camera move listener below can later raise
            // the minimum to 6.
            myMap.setMinZoomPreference(4.0f);
            myMap.setMaxZoomPreference(12.0f);
            myMap.getUiSettings().setCompassEnabled(true);

            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = myMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style_json));

            // A style that fails to parse is only logged; the map keeps its default look.
            if (!success) {
                Log.e("Harita", "Style parsing failed.");
            }
        }

        // Fine accuracy criteria are used for requestLocationUpdates; the location manager is
        // fetched once and reused after onPause removes updates.
        myCriteria = new Criteria();
        myCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        if (myLocationManager==null) {myLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);}

        // Each provider is checked in its own try block, so a failing check leaves the other
        // result intact.
        boolean bnGPS = false;
        boolean bnNET = false;
        try {bnGPS = myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); }
        catch (NullPointerException ee){ Log.e("Konumlama","" + ee.getMessage());}

        try {bnNET = myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}
        catch (Exception ie){ Log.e("Konumlama","" + ie.getMessage());}

        @SuppressLint("CutPasteId") ImageView imgGPS = (ImageView) findViewById(R.id.imgGPS);

        // With no provider on, the GPS warning icon is shown and tracking stays off, and an empty
        // ulke becomes LG in the field and in ayarlar. Otherwise a missing permission is requested
        // again, or updates start when the permission from onCreate is granted.
        if (!(bnGPS) && !(bnNET)) {
            imgGPS.setVisibility(View.VISIBLE); GPSvar = false;
            if (ulke.equals("")) { ulke="LG"; dbMgr.executeSQL("update ayarlar set kalkis='LG'"); }
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else if (konumYetkisi == PackageManager.PERMISSION_GRANTED) {
            // Updates come at most once per 1000 ms and only after 50 m of movement, delivered to
            // onLocationChanged on this thread's looper because the looper argument is null;
            // GPSvar = true lets onResume restart them.
            myLocationManager.requestLocationUpdates(1000, 50, myCriteria, this, null);
            myMap.setLocationSource(this);
            myMap.setMyLocationEnabled(true);
            myMap.getUiSettings().setCompassEnabled(true);
            imgGPS.setVisibility(View.INVISIBLE);
            GPSvar = true;
        }

        // neredeKalmistik is the text saved by onCameraIdle as latitude, longitude and zoom
        // separated by é. For 41.01é28.97é9.5 the camera moves to 41.01, 28.97 at zoom 9, since
        // the cast drops the fraction. A text that does not split into three parts keeps the
        // default 40, 29, zoom 9; only a null text uses the last fix and adds a marker there.
        try {
            double enlem = 40d; double boylam = 29d; int zl=9;
            if (neredeKalmistik != null) {
                if (neredeKalmistik.split("é").length == 3) {
                    enlem = Double.parseDouble(neredeKalmistik.split("é")[0]);
                    boylam = Double.parseDouble(neredeKalmistik.split("é")[1]);
                    zl = (int) Double.parseDouble(neredeKalmistik.split("é")[2]);
                }
            } else {
                if (konum != null) {
                    enlem = konum.getLatitude();
                    boylam = konum.getLongitude();
                    myLoc = myMap.addMarker(new MarkerOptions().position(new LatLng(enlem, boylam)).zIndex(0).title("-").icon(BitmapDescriptorFactory.fromResource(R.mipmap.heli_ben)));
                }
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(enlem, boylam), zl);
            myMap.moveCamera(update);

            // The maptype preference chooses terrain for harita, which is also the default, and
            // hybrid for any other value.
            if (sabitler.getString("maptype", "harita").equals("harita")) {
                myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else {
                myMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
            myMap.setOnMapClickListener(this);
            if (konumYetkisi == PackageManager.PERMISSION_GRANTED){
                myMap.setMyLocationEnabled(true);
                myMap.getUiSettings().setCompassEnabled(true);
            }

            myMap.setOnMapLongClickListener(this);
            myMap.setOnMarkerClickListener(this);
            myMap.setOnCameraIdleListener(this);

            // Once the user zooms out below 6 the minimum zoom is raised to 6; above 14 the
            // maximum becomes 14.
            myMap.setOnCameraMoveListener(() -> {
                CameraPosition cam = myMap.getCameraPosition();
                if (cam.zoom<6) {myMap.setMinZoomPreference(6f);}
                if (cam.zoom>14) {myMap.setMaxZoomPreference(14f);}
            });

        } catch (Exception ex) { Toast.makeText(context, "Map start error", Toast.LENGTH_LONG).show(); }

        // Polygon clicks pass only the polygon's zIndex, which HaritaGuncelle encodes with the
        // kind and index of the shape; polygonClicked decodes it.
        myMap.setOnPolygonClickListener(polygon -> polygonClicked(polygon.getZIndex()));

        // Draws once right away, then haritaCizmeyeBasla shows the wait layer and schedules
        // another full redraw 20 ms later, which hides the wait layer at its end.
        Log.e("haritaCizmeyeBasla : ","deneme"); HaritaGuncelle();
        haritaCizmeyeBasla();
    }

    /**
     * Back first closes the help layer and shows the map again. Otherwise the first press only
     * shows a toast and sets GeriTusunaBasildi for 2000 ms; a second press within that time leaves
     * through super.onBackPressed.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onBackPressed() {
        if(layHelp.getVisibility() == View.VISIBLE){
            layHelp.setVisibility(View.GONE);
            findViewById(R.id.layHarita).setVisibility(View.VISIBLE);
        } else {
            if (GeriTusunaBasildi) {super.onBackPressed();} else {
                GeriTusunaBasildi = true;
                Toast.makeText(this, R.string.geriTusu, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(() -> GeriTusunaBasildi = false, 2000);
            }
        }
    }

    /**
     * Ends the billing connection and stops the shared report queue if it was ever created; queues
     * made per request are not kept in fields.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        billingClient.endConnection();
        if (konumKuyrugu != null) konumKuyrugu.stop();
    }

    /**
     * Returning false keeps the options menu from showing, and onKeyDown below consumes the menu
     * key.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks existing subscriptions on every resume but only logs or toasts the result; the member
     * type changes only in the purchase listener and in connectToGooglePlayBilling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onPause konum güncellemelerini kaldırır: takip açıksa yeniden başlat
        if (GPSvar) {
            // Errors here, for example before the map or manager exists, are only logged.
            try{myLocationManager.requestLocationUpdates(1000, 50, myCriteria, this, null); myMap.setLocationSource(this); } catch (Exception ex){Log.e("onResume hata : ",""+ex.getMessage());}
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            Toast.makeText(MainActivity.this, "acknowledged", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("almış : ", purchase.getOrderId());
                        }
                    }
                }
            }
        });
    }
    /**
     * Detaches this activity as the map's location source and stops updates; onResume starts them
     * again only when GPSvar is true.
     */
    @Override
    protected void onPause() {
        try{myMap.setLocationSource(null); myLocationManager.removeUpdates(this); } catch (Exception ex){Log.e("onPause hata : ",""+ex.getMessage());}
        super.onPause();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){ super.onActivityResult(requestCode,resultCode,intent);}


    /**
     * Saves the camera and the visible bounds when the map stops moving. The position text
     * latitudeélongitudeézoom is written to ayarlar only for latitudes above 0, and setUpMap reads
     * it back on the next start.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onCameraIdle() {
        CameraPosition kamera =myMap.getCameraPosition();
        if (kamera.target.latitude>0)  {dbMgr.executeSQL("update ayarlar set haritaNerede='"+kamera.target.latitude+"é"+kamera.target.longitude+"é"+kamera.zoom+"'");}
        if (myMap!=null){

            // These raw bounds from the projection go to the point, line and NOTAM queries.
            NEx = myMap.getProjection().getVisibleRegion().latLngBounds.northeast;
            SWx = myMap.getProjection().getVisibleRegion().latLngBounds.southwest;

            // Negative values are shifted by 360 for the KML point query: a longitude of -5.2
            // becomes 354.8, while 28.9 stays 28.9.
            neLat=NEx.latitude<0?NEx.latitude+360:NEx.latitude;
            neLon=NEx.longitude<0?NEx.longitude+360:NEx.longitude;
            swLat=SWx.latitude<0?SWx.latitude+360:SWx.latitude;
            swLon=SWx.longitude<0?SWx.longitude+360:SWx.longitude;

            NEcorrected = new LatLng(neLat, neLon);
            SWcorrected = new LatLng(swLat, swLon);

            // Stored for tumNoktalar and tumNotamlar; the line query in HaritaGuncelle reads the
            // live camera zoom instead.
            zoomLevel = myMap.getCameraPosition().zoom;

        }
    }

    /**
     * Shows a dialog for a tapped point with its coordinates, sunrise and sunset, and, when a fix
     * exists, distance and bearing from the current position. With an active route the neutral
     * button appends the point to it.
     */
    @Override
    public void onMapClick(LatLng point) {
        if (point != null) {
            String sabah ="", aksam = "";
            try {
                // SunriseSunset gets the point and saatFark; any failure leaves both times empty
                // and the dialog still opens.
                SRSS = new SunriseSunset(point.latitude, point.longitude, saatFark);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                sabah = sdf.format(SRSS.getSunrise());
                aksam = sdf.format(SRSS.getSunset());
            } catch (Exception ignored) { }

            float uzaklik; float aci; String gonder = "";
            if (konum != null) {
                DecimalFormat fm = new DecimalFormat("#");
                Location loc = new Location("");
                loc.setLatitude(point.latitude);
                loc.setLongitude(point.longitude);

                // distanceTo gives metres and dividing by 1852 gives nautical miles, so 9260 m
                // shows as 5NM. A bearing of -90 becomes 270, and the reciprocal (270 + 180) % 360
                // shows as 90.
                uzaklik=konum.distanceTo(loc) / 1852;
                aci=konum.bearingTo(loc); if (aci<0) {aci += 360;}

                gonder = "\n"+getResources().getString(R.string.mesafe)+" : " + fm.format(uzaklik) + "NM\n"+getResources().getString(R.string.yon)+" : " + fm.format(aci) + "° - " + fm.format((aci+180)%360) + "°" ;
            }

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Info");
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btnTamam), null);
            // rota holds the active route ID; an empty value means no route button.
            final String finalRota = sabitler.getString("rota", "");
            if (finalRota.length() > 0){
                alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btnRotaya), (dialogInterface, i) -> {
                    // The new stop gets the next siraNo: one more than the largest in the route,
                    // or 1 when max returns null because the route is empty. Stops 1 to 4 give 5.
                    // The point is stored with the name ZZZZ and the route is redrawn.
                    String sonSira = dbMgr.readQry("select max(siraNo) from rotaDetay where rotaID=" + finalRota); if (sonSira == null) {sonSira = "";}
                    int yeniSira = 1; if (sonSira.length() != 0){yeniSira=Integer.parseInt(sonSira)+1;}
                    dbMgr.executeSQL("insert into rotaDetay (rotaID, siraNo, isim, lat, lon) values("+finalRota+","+yeniSira+",'ZZZZ',"+point.latitude+","+point.longitude+")");
                    rotaCiz();
                });
            }
            // Coordinates are printed as absolute values with six decimals in English format plus
            // a hemisphere letter: -33.5, 151.2 shows as 33.500000S 151.200000E.
            String poz = getResources().getString(R.string.koordinat) + String.format(Locale.ENGLISH, " : %.6f", (Math.abs(point.latitude)));
            poz += (point.latitude < 0) ? "S" : "N"; poz += String.format(Locale.ENGLISH, " %.6f", (Math.abs(point.longitude)));
            poz += (point.longitude < 0) ? "W" : "E";

            alertDialogBuilder.setMessage(poz + "\n" + getResources().getString(R.string.gun_dogum) + " : " + sabah + "\n" + getResources().getString(R.string.gun_batim) +" : " + aksam + gonder);
            // SRSS is cleared after use and rebuilt on every tap.
            alertDialogBuilder.show(); SRSS =null;
        }
    }
    /**
     * Opens a dialog that stores the long-pressed point in kmlNokta. The checked radio button
     * gives the type 1 to 9, empty when none is checked and the later test winning if several
     * were; the text field gives the name.
     */
    @Override
    public void onMapLongClick(LatLng point) {
        final Dialog dialog_NoktaSec = new Dialog(this);
        dialog_NoktaSec.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_NoktaSec.setContentView(R.layout.nokta_secim);

        Button btnNoktaVazgec = (Button) dialog_NoktaSec.findViewById(R.id.btnNoktaVazgec);
        btnNoktaVazgec.setOnClickListener(v -> {
            dialog_NoktaSec.dismiss();
        });

        Button btnNoktaEkle = (Button) dialog_NoktaSec.findViewById(R.id.btnNoktaEkle);
        btnNoktaEkle.setOnClickListener(v -> {
            RadioButton Radag = (RadioButton) dialog_NoktaSec.findViewById(R.id.radAgac);
            RadioButton Radbenzin = (RadioButton) dialog_NoktaSec.findViewById(R.id.radBenzin);
            RadioButton Radbina = (RadioButton) dialog_NoktaSec.findViewById(R.id.radBina);
            RadioButton Raddirek = (RadioButton) dialog_NoktaSec.findViewById(R.id.radDirek);
            RadioButton Radkopru = (RadioButton) dialog_NoktaSec.findViewById(R.id.radKopru);
            RadioButton Radfire = (RadioButton) dialog_NoktaSec.findViewById(R.id.radFire);
            RadioButton Radasker = (RadioButton) dialog_NoktaSec.findViewById(R.id.radAsker);
            RadioButton Radkapi = (RadioButton) dialog_NoktaSec.findViewById(R.id.radStar);
            RadioButton Radtente = (RadioButton) dialog_NoktaSec.findViewById(R.id.radTent);
            EditText Enokta = (EditText) dialog_NoktaSec.findViewById(R.id.editNoktaAdi);

            String noktaTipi = "";
            if (Radag.isChecked()) {noktaTipi = "1";}
            if (Radbenzin.isChecked()) {noktaTipi = "2";}
            if (Radbina.isChecked()) {noktaTipi = "3";}
            if (Raddirek.isChecked()) {noktaTipi = "4";}
            if (Radkopru.isChecked()) {noktaTipi = "5";}
            if (Radfire.isChecked()) {noktaTipi = "6";}
            if (Radasker.isChecked()) {noktaTipi = "7";}
            if (Radkapi.isChecked()) {noktaTipi = "8";}
            if (Radtente.isChecked()) {noktaTipi = "9";}

            // tırnaklar SQL için çiftlenir
            String noktaAdi = Enokta.getText().toString().replace("'", "''");

            // The ID is the local time as yyMMddHHmmss, stored as quoted text; bilgiGoster deletes
            // with the same quoting.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH); Date now=new Date();
            String zaman = sdf.format(now);

            // After the insert the map is redrawn, and noktaGuncelle shows the point with the
            // title X plus this ID, which onMarkerClick sends to bilgiGoster as type X.
            String SQL = "insert into kmlNokta (kmlNoktaID,tip,isim,lat,lon) values ('" + zaman + "','" + noktaTipi + "','" + noktaAdi + "'," + point.latitude + "," + point.longitude + ")";
            dbMgr.executeSQL(SQL);
            dialog_NoktaSec.dismiss();
            haritaCizmeyeBasla();
        });

        dialog_NoktaSec.show();
    }
    /**
     * Routes a marker tap by the first character of its title, which the drawing code sets: - for
     * the own position and search targets, X for user points, N for NOTAMs, U for points whose FIR
     * starts with KK, P for prefixed point types; H, K and B are handled too. Returning true
     * consumes the tap so the map neither centres on the marker nor opens its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean dönüş=false;

        String tag = marker.getTitle();
        String tip = tag.substring(0, 1); Log.d("marker",tag);
        switch (tip) {
            // A title of - is consumed with no dialog; a blank first character returns false and
            // gets the map's default handling.
            case "-": dönüş=true; break;
            case " ": break;
            // H titles carry fields separated by é; the distance and bearing table is appended to
            // the last field before bilgiGoster splits them. This branch reads konum, so it needs
            // a fix.
            case "H": tag = tag.substring(1);
                Location loc = new Location("");
                loc.setLatitude(marker.getPosition().latitude);
                loc.setLongitude(marker.getPosition().longitude);

                float uzaklik = konum.distanceTo(loc) / 1852;
                float aci = konum.bearingTo(loc); if (aci<0) {aci += 360;}

                DecimalFormat fm = new DecimalFormat("#");
                String gonder = "<table style='font-size:12pt;width:100%;background-color:#ff0;padding:5px'><tr><td align=right>"+getResources().getString(R.string.mesafe)+" :</td><td><b>" + fm.format(uzaklik) + "NM</b></td></tr><tr><td align=right>"+getResources().getString(R.string.yon)+" :</td><td><b>" + fm.format(aci) + "° / " + fm.format((aci + 180) % 360) + "°</b></td></tr></table>";
                bilgiGoster("H",tag+gonder);
                dönüş=true; break;
            case "X": tag = tag.substring(1);
                bilgiGoster("X",tag);
                dönüş=true; break;
            case "N": bilgiGoster("N",marker.getTitle().substring(1));
                dönüş=true; break;
            case "U": bilgiGoster("U",marker.getTitle().substring(1));
                dönüş=true; break;
            case "P": bilgiGoster("P",tag.substring(1));
                dönüş=true; break;
            case "K": tag = tag.substring(1);
                bilgiGoster("K",tag);
                dönüş=true; break;
            case "B": tag = tag.substring(1);
                bilgiGoster("B",tag);
                dönüş=true; break;
            // Any other title is taken as a plain point ID, as with unprefixed point types and
            // search results, and opens the tabbed dialog of yeniGoster.
            default: yeniGoster("P",tag); dönüş=true;
        }
        return dönüş;
        //false= Marker Tıklandıktan hemen sonra marker seçilir ve harita üzerinde marker kamera hedefi haline gelir.
        //true= Marker Tıklandıktan hemen sonra marker seçilmeden işlemler yapılır.
    }

    /**
     * Decodes a polygon zIndex set in HaritaGuncelle. With six decimals, 1.000123 gives kind 1 and
     * area ID 000123 for bilgiGoster B; 2.000005 gives kind 2 and index 5, whose NOTAM ID comes
     * from sekilNo. Other kinds are ignored.
     */
    public void polygonClicked(float polygonZIndex)
    {
        String zIndex = String.format(Locale.ENGLISH, "%.6f", polygonZIndex); String renk = zIndex.substring(0, 1); String no = zIndex.substring(2);
        if (renk.equals("1")) bilgiGoster("B", no);
        else if (renk.equals("2")) bilgiGoster("N", sekilNo.get(Integer.parseInt(no)));
    }

    /**
     * Formats a coordinate with at least three integer digits, up to five decimals and a point as
     * separator even in comma locales: 41.0082 gives 041.0082 and 5.123456 gives 005.12346. These
     * strings build the tail text that kuyrukCiz parses.
     */
    public String formatli(Double sayi) {
        DecimalFormat DF = new DecimalFormat("000.#####");
        String noktalı = DF.format(sayi);
        return noktalı.replace(",", ".");
    }

    /**
     * Handles each fix: converts and stores it, reports it, logs it through ucusKaydet, draws a
     * segment from the previous fix, updates the text, writes a tail point after every 100 m and
     * moves the own marker. A fix with latitude exactly 0 is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location.getLatitude()==0) { return; } this.konum=location;
        hatsLat = konum.getLatitude();
        hatsLon = konum.getLongitude();
        hatsAci = konum.getBearing();

        // Metres become feet by 3.28083989501312 and metres per second become knots by
        // 1.9438444924406: 1000 m prints as 3281 ft and 50 m/s as 97 kts with no decimals.
        if (yukBirim.equals("FEET")) {hatsAlt = konum.getAltitude() * 3.28083989501312;}
        else {hatsAlt = konum.getAltitude();}

        if (hizBirim.equals("KTS")) {hatsHiz = konum.getSpeed() * 1.9438444924406;}
        else {hatsHiz = konum.getSpeed();}

        hatsSap =konum.getAccuracy();

        // A live report is sent only when hatsNUM is set and a network is connected. The value
        // joins hatsNUM, latitude and longitude with four decimals, then altitude, speed and
        // bearing with none, all with x, for example 7x41.0123x28.9876x3281x97x270.
        if (hatsNUM.length()>0 && isNetworkAvailable()){
            // Inside this block konum is a local string that hides the konum field.
            String konum =hatsNUM+"x"+String.format(Locale.ENGLISH,"%.4f",hatsLat).replace(",",".")+"x"+String.format(Locale.ENGLISH,"%.4f",hatsLon).replace(",",".")+"x"+String.format(Locale.ENGLISH,"%.0f",hatsAlt).replace(",",".")+"x"+String.format(Locale.ENGLISH,"%.0f",hatsHiz).replace(",",".")+"x"+String.format(Locale.ENGLISH,"%.0f",hatsAci).replace(",",".");
            String reqJSON = "http://www.flight-charts.example/mobil.aspx?req=HATSKON&id="+uyeNo+"&konum="+konum;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, reqJSON, response ->{mbi=response; }, null);
            if (konumKuyrugu == null) konumKuyrugu = Volley.newRequestQueue(getApplicationContext());
            konumKuyrugu.add(stringRequest);
        }

        // Every fix is also stored locally with a UTC time stamp to the millisecond; E or H
        // records whether a network was connected at that moment.
        if (hatsNUM.length()>0){
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS", Locale.ENGLISH); sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String zaman = sdf.format(new Date());
            String gonderildi = isNetworkAvailable() ? "E" : "H" ;
            dbMgr.ucusKaydet(hatsNUM,zaman,hatsLat,hatsLon,hatsAlt,hatsAci,hatsHiz,gonderildi,hatsSap);
        }

        // Each fix adds a separate 8 px segment from the previous fix, red with a network and
        // black without; these segments are not kept in fields and vanish on the next
        // myMap.clear().
        if (eskiLatLon!=null) {
            if (isNetworkAvailable()) {
                myMap.addPolyline(new PolylineOptions().color(Color.RED).add(new LatLng(hatsLat, hatsLon), new LatLng(eskiLatLon.latitude, eskiLatLon.longitude)).zIndex(1f).width(8));
            } else {
                myMap.addPolyline(new PolylineOptions().color(Color.BLACK).add(new LatLng(hatsLat, hatsLon), new LatLng(eskiLatLon.latitude, eskiLatLon.longitude)).zIndex(1f).width(8));
            }
        }

        konumYaz();

        // A tail point is written only after moving more than 100 m from the last written one. The
        // new point and a space go in front of the older text, which substr cuts to about 500
        // characters, so the oldest points fall off the end.
        if (konum.distanceTo(eskiKonum)>100)
        {
            eskiLat=hatsLat;eskiLon=hatsLon;
            eskiKonum.setLatitude(eskiLat);
            eskiKonum.setLongitude(eskiLon);
            // yeni nokta kuyruğun başına eklenir, boşlukla ayrılır
            dbMgr.executeSQL("update guzergah set kuyruk = '" + formatli(hatsLat) + "," + formatli(hatsLon) + " ' || substr(ifnull(kuyruk,''),0,500)");
            kuyrukCiz();

            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS", Locale.ENGLISH); sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String zaman = sdf.format(new Date());

            // This report is queued whenever a tail point is written, with the raw double values
            // joined by x and ulke last; it does not check hatsNUM or the network as the live
            // report does.
            String reqJSON = "http://www.flight-charts.example/mobil.aspx?req=KONUM&id="+uyeNo+"&zaman="+zaman+"x"+hatsLat+"x"+hatsLon+"x"+hatsAlt+"x"+hatsHiz+"x"+hatsAci+"x"+ulke;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, reqJSON, response ->{mbi=response; }, null);
            if (konumKuyrugu == null) konumKuyrugu = Volley.newRequestQueue(getApplicationContext());
            konumKuyrugu.add(stringRequest);
        }
        benimKonumum();

        // Saved last, so the next fix draws its segment from this one.
        eskiLatLon=new LatLng(hatsLat,hatsLon);
    }

    /**
     * Shows the latest converted fix as text while GPSvar is true, for example 41.00820N 28.97840E
     * and, on a second line, 3281FEET 97KTS 270.0; otherwise hides it.
     */
    @SuppressLint("LongLogTag")
    public void konumYaz() {
        TextView konumBilgi = (TextView) findViewById(R.id.textKonum); String poz="";
        if (GPSvar) {
            String latyon = (hatsLat < 0) ? "S" : "N"; String lonyon = (hatsLon < 0) ? "W" : "E";

            poz = String.format(Locale.ENGLISH, "%.5f", (hatsLat)).replace(",", ".") + latyon;
            poz += String.format(Locale.ENGLISH, " %.5f", (hatsLon)).replace(",", ".") + lonyon + "\r\n";
            poz += String.format(Locale.ENGLISH, " %.0f", (hatsAlt)).replace(",", ".") + yukBirim + " ";
            poz += String.format(Locale.ENGLISH, " %.0f", (hatsHiz)).replace(",", ".") + hizBirim + " ";
            poz += String.format(Locale.ENGLISH, " %.1f", (hatsAci)).replace(",", ".");

            konumBilgi.setVisibility(View.VISIBLE);
            konumBilgi.setText(poz);
        } else {konumBilgi.setVisibility(View.INVISIBLE);}
    }

    /**
     * Rebuilds the red track from the kuyruk text of guzergah, a list of latitude,longitude pairs
     * separated by spaces. Tokens of one character or less, tokens without exactly two parts and
     * pairs that fail to parse are skipped; when no pair is left, the previous line stays as it
     * is.
     */
    public void kuyrukCiz(){
        if (myMap!=null) {
            ArrayList<LatLng> ferdiKuyruk = new ArrayList<LatLng>();

            String kuyruk = dbMgr.readQry("select kuyruk from guzergah");
            String[] z = kuyruk.split(" "); String[] zç;
            for (final String i : z) {
                if (i.length()>1) {
                    zç = i.split(",");
                    if (zç.length != 2) {continue;}
                    try {
                        double Lt = Double.parseDouble(zç[0]), Ln = Double.parseDouble(zç[1]);
                        ferdiKuyruk.add(new LatLng(Lt, Ln));
                    }catch (Exception ex){}
                }
            }

            if (!ferdiKuyruk.isEmpty()) {
                if (this.kuyruk != null) {
                    this.kuyruk.remove();
                    this.kuyruk=myMap.addPolyline(new PolylineOptions().color(Color.RED).width(6).zIndex(1f).addAll(ferdiKuyruk));
                } else {
                    this.kuyruk=myMap.addPolyline(new PolylineOptions().color(Color.RED).addAll(ferdiKuyruk).width(6).zIndex(1f));
                }
            }
        }
    }
    /**
     * Draws the active route from rotaOku as a 10 px black line under a 4 px yellow line (zIndex 1
     * and 2), giving a yellow line with a dark edge. Both old lines are removed first; with no
     * active route or no points nothing changes.
     */
    public void rotaCiz(){
        String finalRota = sabitler.getString("rota", "");
        if (finalRota.length() > 0) {
            ArrayList<LatLng> kuyruk = dbMgr.rotaOku(finalRota);
            if (!kuyruk.isEmpty() && myMap != null) {
                if (rotaAlt != null) {
                    rotaAlt.remove();
                }
                rotaAlt=myMap.addPolyline(new PolylineOptions().color(Color.BLACK).addAll(kuyruk).width(10).zIndex(1f));
                if (rotaUst != null) {
                    rotaUst.remove();
                }
                rotaUst=myMap.addPolyline(new PolylineOptions().color(Color.YELLOW).addAll(kuyruk).width(4).zIndex(2f));
            }
        }
    }

    /**
     * Shows uyeNo and the app version; a missing package leaves the version empty.
     */
    public void menuLogoClicked(View view){
        String version="";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) { }

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("App ID:"+uyeNo+" Version:"+version);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }
    /**
     * Starts the settings screen and finishes this activity.
     */
    public void menuAyarClicked(View view){
        Intent yeniSayfa = new Intent(getBaseContext(), AyarListe.class);
        startActivity(yeniSayfa); this.finish();
    }

   /**
    * True when the date lies two days after today in the device time zone. 1000*60*60*24*2 is
    * 172800000 ms, which fits in an int. tarihDegistir uses it to stop the forward arrow at today
    * plus two.
    */
   public static boolean isNextDay(Date dateInput) {
        return DateUtils.isToday( dateInput.getTime()-(1000*60*60*24*2) );
    }
    /**
     * Moves tarih by gun days and refreshes the date bar. The back arrow hides on today and the
     * forward arrow two days ahead, so the user can step from today to today plus two; each call
     * then schedules a full redraw for the new date.
     */
    public void tarihDegistir(int gun) {
        Calendar c = Calendar.getInstance(); c.setTime(tarih);
        c.add(Calendar.DATE, gun); tarih = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        txtTarih.setText(sdf.format(tarih));

        if (DateUtils.isToday(tarih.getTime())) {
            btnDun.setVisibility(View.INVISIBLE);
        } else {
            btnDun.setVisibility(View.VISIBLE);
        }
        if (isNextDay(tarih)) {
            btnYarin.setVisibility(View.INVISIBLE);
        } else {
            btnYarin.setVisibility(View.VISIBLE);
        }
        haritaCizmeyeBasla();
    }

    /**
     * Hides the map layer and shows help; yardimKapat and the back key reverse it.
     */
    public void helpClicked(View v) {
        findViewById(R.id.layHarita).setVisibility(View.GONE);
        layHelp.setVisibility(View.VISIBLE);
    }
    public void yardimKapat(View v) {
        layHelp.setVisibility(View.GONE);
        findViewById(R.id.layHarita).setVisibility(View.VISIBLE);
    }
    /**
     * Asks for a search text and answers in four ways: empty text sets the title, a decimal
     * latitude,longitude places a target marker, a 15-character degrees-minutes-seconds text does
     * the same, and anything else searches points, areas and NOTAMs in the database. Single and
     * double quotes are stripped first.
     */
    public void menuAraClicked(View view) {
        final EditText editTxt = new EditText(this);
        // The outline of the previous search result is removed before a new search.
        if (bulBolge != null) {try{bulBolge.remove();} catch (Exception ignored){}}
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.ara_baslik)).setView(editTxt)
                .setPositiveButton(getResources().getString(R.string.btnTamam), (dialog, which) -> {
                    String ara = editTxt.getText().toString().replaceAll("'", "").replaceAll("\"", "");
                    if (ara.equals("")) {
                        String defAdi = "aero-app.example " + DateFormat.format("yyyy-MM-dd HH:mm", new Date());
                        setTitle(defAdi);
                    } else if (ara.indexOf(',') > 0) {
                        boolean bnNumber = true;
                        // Only spaces, digits, points and commas count as a decimal pair, and the
                        // comma must not be the first character.
                        for (char c : ara.toCharArray()) {if (" 0123456789.,".indexOf(c) < 0) {bnNumber = false; } }

                        if (bnNumber) {
                            double enlem=0,boylam=0;
                            try {
                                enlem = Double.parseDouble(ara.split(",")[0]);
                                boylam = Double.parseDouble(ara.split(",")[1]);
                            }catch (Exception ie){}

                            // A marker is placed only when both values are above 0: 41.01, 28.97
                            // gives a marker there, while a parse failure leaves 0 and nothing
                            // happens. The title - makes a later tap do nothing.
                            if (enlem>0&& boylam>0) {

                                myMap.addMarker(new MarkerOptions().position(new LatLng(enlem, boylam)).title("-").anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.target)));
                                myMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(enlem, boylam)), 500, null);
                            }
                        }
                    } else if (ara.length() == 15 && " EWew".indexOf(ara.substring(14,15)) > 0 && ara.matches("\\d{6}.\\d{7}.")) {
                        // Characters 0-1, 2-3 and 4-5 are latitude degrees, minutes and seconds;
                        // 8-9, 10-11 and 12-13 are longitude degrees, minutes and seconds, and the
                        // digit at index 7 is not read. 410130N0285830E gives 41 + 1/60 + 30/3600
                        // = 41.025 and 28 + 58/60 + 30/3600 = 28.975. The hemisphere letters do
                        // not change the sign.
                        double enlem = Double.parseDouble(ara.substring(0, 2))+Double.parseDouble(ara.substring(2, 4))/60+Double.parseDouble(ara.substring(4, 6))/3600;
                        double boylam = Double.parseDouble(ara.substring(8, 10))+Double.parseDouble(ara.substring(10, 12))/60+Double.parseDouble(ara.substring(12, 14))/3600;
                        myMap.addMarker(new MarkerOptions().position(new LatLng(enlem, boylam)).title("-").anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.target)));
                        myMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(enlem, boylam)), 500, null);
                    } else {
                        // Each result is ID é name; names fill the pick list, and IDs and kinds
                        // are kept in parallel lists at the same index.
                        ArrayList<String> sonuc = dbMgr.noktaAra(ara);
                        List<String> noktaTan = new ArrayList<>();
                        List<String> noktaAda = new ArrayList<>();
                        List<String> noktaTip = new ArrayList<>();
                        boolean bnvar = false;
                        for (String i : sonuc) {
                            String[] zç = i.split("é");
                            noktaTan.add(zç[0]);
                            noktaAda.add(zç[1]);
                            noktaTip.add("NOKTA");
                            bnvar = true;
                        }
                        sonuc = dbMgr.bolgeAra(ara);
                        for (String i : sonuc) {
                            String[] zç = i.split("é");
                            noktaTan.add(zç[0]);
                            noktaAda.add(zç[1]);
                            noktaTip.add("BOLGE");
                            bnvar = true;
                        }
                        sonuc = dbMgr.notamAra(ara);
                        for (String i : sonuc) {
                            String[] zç = i.split("é");
                            noktaTan.add(zç[0]);
                            noktaAda.add(zç[1]);
                            noktaTip.add("NOTAM");
                            bnvar = true;
                        }

                        if (bnvar) {
                            CharSequence[] sonSeq = new CharSequence[noktaAda.size()];
                            sonSeq = noktaAda.toArray(sonSeq);

                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(getResources().getString(R.string.seciniz));
                            // The picked index selects ID and kind: a point gets a target marker
                            // titled with its ID, so a later tap opens yeniGoster; an area or
                            // NOTAM gets a grey outline in bulBolge and the camera fits all its
                            // coordinates with no padding.
                            builder.setItems(sonSeq, (dialog1, item) -> {
                                String tan = noktaTan.get(item);
                                String[] zç = tan.split("é");

                                if (noktaTip.get(item).equals("NOKTA")) {
                                    tableNokta zU = dbMgr.birNoktaOku(zç[0]);

                                    try {
                                        double Lt = Double.parseDouble(zU.getLat()), Ln = Double.parseDouble(zU.getLon());
                                        myMap.addMarker(new MarkerOptions().position(new LatLng(Lt, Ln)).title(String.valueOf(zU.getNoktaID())).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.target)));
                                        myMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(Lt, Ln)), 500, null);
                                    }catch (Exception ignored){}

                                } else if (noktaTip.get(item).equals("BOLGE")) {
                                    ArrayList<LatLng> ferdiKuyruk = new ArrayList<>(); String kuyruk1;
                                    tableBolge zU = dbMgr.birBolgeOku(zç[0]);
                                    LatLngBounds.Builder builder1 = new LatLngBounds.Builder();

                                    kuyruk1 = zU.getPaket();
                                    for (final String i : kuyruk1.split(" ")) {
                                        if (i.length()>1) {
                                            zç = i.split(",");
                                            if (zç.length != 2) {
                                                continue;
                                            }
                                            double Lt = Double.parseDouble(zç[0]), Ln = Double.parseDouble(zç[1]);
                                            LatLng latLng = new LatLng(Lt, Ln);
                                            builder1.include(latLng);
                                            ferdiKuyruk.add(latLng);
                                        }
                                    }
                                    bulBolge=myMap.addPolyline(new PolylineOptions().color(Color.argb(100, 0, 0, 0)).width(10).geodesic(true).zIndex(1f).addAll(ferdiKuyruk));
                                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder1.build(), 0);
                                    myMap.animateCamera(update);
                                } else if (noktaTip.get(item).equals("NOTAM")) {
                                    ArrayList<LatLng> ferdiKuyruk = new ArrayList<>();
                                    // notamBolgeleri returns the NOTAM's shapes joined by ₺, each
                                    // a space-separated list of latitude,longitude pairs.
                                    String[] zUBolgeler = dbMgr.notamBolgeleri(zç[0]).split("₺");
                                    LatLngBounds.Builder builder1 = new LatLngBounds.Builder();

                                    for (String zUBolge : zUBolgeler) {
                                        for (final String i : zUBolge.split(" ")) {
                                            if (i.length() > 1) {
                                                zç = i.split(",");
                                                if (zç.length != 2) {
                                                    continue;
                                                }
                                                double Lt = Double.parseDouble(zç[0]), Ln = Double.parseDouble(zç[1]);
                                                LatLng latLng = new LatLng(Lt, Ln);
                                                builder1.include(latLng);
                                                ferdiKuyruk.add(latLng);
                                            }
                                        }
                                        bulBolge=myMap.addPolyline(new PolylineOptions().color(Color.argb(100, 0, 0, 0)).width(10).geodesic(true).zIndex(1f).addAll(ferdiKuyruk));
                                    }
                                    if (zUBolgeler.length>0){
                                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder1.build(), 0);
                                        myMap.animateCamera(update);
                                    }
                                }
                            });
                            builder.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(getResources().getString(R.string.bulunamadi));
                            builder.setPositiveButton(getResources().getString(R.string.btnTamam), null);
                            builder.show();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btnVazgec), (dialog, which) -> {})
                .show();
    }

    /**
     * Starts the purchase flow for the subscription.
     */
    public void menuSatisClicked(View v) {
        purchaseAnnualSubscription();
    }
    /**
     * Starts the route screen and finishes this activity.
     */
    public void menuRotaClicked(View v) {
        Intent yeniSayfa = new Intent(getBaseContext(),  Rota.class);
        startActivity(yeniSayfa); this.finish();
    }
    /**
     * Launches the Play purchase screen for itemInfo, which getProductDetails must have filled.
     */
    public void purchaseAnnualSubscription(){
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(itemInfo).build();
        billingClient.launchBillingFlow(MainActivity.this, params);
    }

    /**
     * Clears every NOTAM and area filter, resets the level range to 0 through 99000 and redraws;
     * noktaGuncelle updates the filter icon in that redraw.
     */
    public void notamGizliClicked(View v) {
        dbMgr.executeSQL("delete from notamIDFiltre");
        dbMgr.executeSQL("delete from bolgeIDFiltre");
        dbMgr.executeSQL("delete from notamRenkFiltre");
        dbMgr.executeSQL("update notamFiltre set altSeviye=0,ustSeviye=99000");
        haritaCizmeyeBasla();
    }

    /**
     * Opens the tabbed info dialog for a point ID when tip is P. The first four characters of the
     * point code start NOTAM and METAR requests in the background; their tabs show whatever ntm
     * and mtr hold when tapped, so an early tap can show an earlier airport's data or nothing. The
     * first tab shows the distance table and description.
     */
    public void  yeniGoster(String tip,String zaman){
        String kod="";
        if (tip.equals("P")) {
            tableNokta zU = dbMgr.birNoktaOku(zaman);
            String ICAO = zU.getNoktaKodu();
            // Codes shorter than four characters leave kod empty, and both requests are still
            // sent.
            if (ICAO.length() > 3) {kod = ICAO.substring(0, 4);}
            final String aciklama = zU.getNoktaTanim();

            meydanNotamGetir(kod);
            meydanMetarGetir(kod);

            Location lctemp=new Location("");
            // A missing coordinate counts as 0 for the distance only.
            if (zU.getLat()!=null){ lctemp.setLatitude(Double.parseDouble(zU.getLat()));}
            else lctemp.setLatitude(0d);
            if (zU.getLon()!=null){lctemp.setLongitude(Double.parseDouble(zU.getLon()));}
            else lctemp.setLongitude(0d);

            // With no fix, distance and bearing show as 0NM and 0° - 180°.
            float uzaklik = 0, aci = 0;
            if (konum != null) {
                uzaklik=konum.distanceTo(lctemp) / 1852;
                aci=konum.bearingTo(lctemp); if (aci<0) {aci += 360;}
            }

            DecimalFormat fm = new DecimalFormat("#");
            String gonder = "<table style='font-size:12pt;width:100%;background-color:#ff0;padding:5px'><tr><td align=right>"+getResources().getString(R.string.mesafe)+" :</td><td><b>" + fm.format(uzaklik) + "NM</b></td></tr><tr><td align=right>"+getResources().getString(R.string.yon)+" :</td><td><b>" + fm.format(aci) + "° - " + fm.format((aci+180)%360) + "°</b></td></tr></table>";

            final Dialog bilgiDialog = new Dialog(context);
            bilgiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bilgiDialog.setContentView(R.layout.bilgi_mesaj);
            // The route button inserts noktaKonumu and noktaAdi, so they are set to this point
            // before the dialog shows.
            noktaKonumu.setLatitude(Double.parseDouble(zU.getLat()));
            noktaKonumu.setLongitude(Double.parseDouble(zU.getLon()));
            noktaAdi = zU.getNoktaKodu();
            final Button btnAna = (Button) bilgiDialog.findViewById(R.id.bilgiBtn1);
            final Button btnNota = (Button) bilgiDialog.findViewById(R.id.bilgiBtn2);
            final Button btnMetar = (Button) bilgiDialog.findViewById(R.id.bilgiBtn3);
            Button btnTamam = (Button) bilgiDialog.findViewById(R.id.bilgiBtnTamam);
            Button btnRotaEkle = (Button) bilgiDialog.findViewById(R.id.bilgiBtnRota);
            final WebView bilgiText = (WebView) bilgiDialog.findViewById(R.id.bilgiMesaj);

            bilgiText.loadDataWithBaseURL("", gonder+aciklama, "text/html", "UTF-8", "");
            // Each tab loads its text and turns white with blue text while the other two turn
            // grey.
            btnAna.setOnClickListener(v -> {
                bilgiText.loadDataWithBaseURL("", aciklama, "text/html", "UTF-8", "");
                btnAna.setBackgroundColor(Color.WHITE);
                btnNota.setBackgroundColor(Color.LTGRAY);
                btnMetar.setBackgroundColor(Color.LTGRAY);
                btnAna.setTextColor(Color.BLUE);
                btnNota.setTextColor(0xff555555);
                btnMetar.setTextColor(0xff555555);
            });

            // The NOTAM tab shows mbi followed by ntm.
            btnNota.setOnClickListener(v -> {
                bilgiText.loadDataWithBaseURL("", mbi+ntm, "text/html", "UTF-8", "");
                btnAna.setBackgroundColor(Color.LTGRAY);
                btnNota.setBackgroundColor(Color.WHITE);
                btnMetar.setBackgroundColor(Color.LTGRAY);
                btnAna.setTextColor(0xff555555);
                btnNota.setTextColor(Color.BLUE);
                btnMetar.setTextColor(0xff555555);
            });

            btnMetar.setOnClickListener(v -> {
                bilgiText.loadDataWithBaseURL("", mtr, "text/html", "UTF-8", "");
                btnAna.setBackgroundColor(Color.LTGRAY);
                btnNota.setBackgroundColor(Color.LTGRAY);
                btnMetar.setBackgroundColor(Color.WHITE);
                btnAna.setTextColor(0xff555555);
                btnNota.setTextColor(0xff555555);
                btnMetar.setTextColor(Color.BLUE);
            });
            btnTamam.setOnClickListener(v -> bilgiDialog.dismiss());

            final String finalRota = sabitler.getString("rota", "");
            if (finalRota.length() > 0) {
                btnRotaEkle.setVisibility(View.VISIBLE);
                btnRotaEkle.setOnClickListener(view -> {
                    // The stop number follows the same rule as in onMapClick; here the values are
                    // passed as arguments, and the dialog closes after the route is redrawn.
                    String sonSira = dbMgr.readQry("select max(siraNo) from rotaDetay where rotaID=" + finalRota); if (sonSira == null) {sonSira = "";}
                    int yeniSira = 1; if (sonSira.length() != 0){yeniSira=Integer.parseInt(sonSira)+1;}
                    dbMgr.executeSQL("insert into rotaDetay (rotaID, siraNo, isim, lat, lon) values(?,?,?,?,?)", finalRota, yeniSira, noktaAdi, noktaKonumu.getLatitude(), noktaKonumu.getLongitude());
                    rotaCiz();
                    bilgiDialog.dismiss();
                });
            } else {
                btnRotaEkle.setVisibility(View.GONE);
            }

            bilgiDialog.show();

        }
    }

    /**
     * Shows a dialog for one object; tipi picks the source and zaman carries its ID or text. A
     * WebView inside a ScrollView first shows a wait text; each case fills bilgiDialogText and
     * baslik, newlines become <br>, and the text is loaded. The buttons depend on the type and the
     * member type.
     */
    @SuppressLint("LongLogTag")
    public void bilgiGoster(String tipi, String zaman) {
        WebView wv = new WebView(this);
        wv.setPadding(10,5,10,5);
        ScrollView sv = new ScrollView(this);
        sv.addView(wv);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        bilgiDialogText = "<h3>Please wait...</h3>";
        wv.loadDataWithBaseURL("", bilgiDialogText, "text/html", "UTF-8", "");
        String baslik = "", bolgeKodu = "";
        switch (tipi) {
            // MSG shows the oldest message by rcvDate and deletes it, so each call consumes one
            // message.
            case "MSG":
                String rcvDate = dbMgr.readQry("select rcvDate from messages order by rcvDate limit 0,1");
                bilgiDialogText = dbMgr.readQry("select msgText from messages where rcvDate='" + rcvDate + "'");
                dbMgr.executeSQL("delete from messages where rcvDate='" + rcvDate + "'");
                break;
            // H splits zaman on é: title, altitude in feet, direction, speed in knots, then the
            // remaining text.
            case "H":
                baslik = zaman.split("é")[0];
                bilgiDialogText = getResources().getString(R.string.irtifa) + " : " + zaman.split("é")[1] + "ft <br>"+getResources().getString(R.string.yon)+" : " + zaman.split("é")[2] + "B <br>"+getResources().getString(R.string.ayar_hiz)+" : " + zaman.split("é")[3] + "KTS <br>" + zaman.split("é")[4];
                break;
            // X reads a user point; a null description or name becomes empty.
            case "X":
                tableKmlNokta zX = dbMgr.birKMLnokta(zaman);
                if (zX.getAciklama()==null) {bilgiDialogText = "";} else {bilgiDialogText = zX.getAciklama(); }
                if (zX.getIsim()!=null) {baslik = zX.getIsim(); } else {baslik="";}
                break;
            case "K":
                tableKmlBolge zK = dbMgr.birKMLbolge(zaman);
                bilgiDialogText = zK.getAciklama();
                baslik = zK.getIsim();
                break;
            // P shows the point description, cut to 200 characters plus the demo note for DEMO
            // members, with the distance table in front when a fix exists. It also sets
            // noktaKonumu and noktaAdi for the route button.
            case "P":
                tableNokta zU = dbMgr.birNoktaOku(zaman);
                baslik = zU.getNoktaKodu();
                if (uyeTip.equals("DEMO")) {
                    if (zU.getNoktaTanim().length() > 200){bilgiDialogText = zU.getNoktaTanim().substring(0, 200); } else {bilgiDialogText = zU.getNoktaTanim();}
                    bilgiDialogText = bilgiDialogText + "... \n\n\n"+getResources().getString(R.string.demo);
                } else {bilgiDialogText = zU.getNoktaTanim();}
                if (konum != null) {
                    float uzaklik; float aci; String gonder;

                    Location loc = new Location("");
                    if (zU.getLat()!=null){ loc.setLatitude(Double.parseDouble(zU.getLat()));} else {loc.setLatitude(0d);}
                    if (zU.getLon()!=null){loc.setLongitude(Double.parseDouble(zU.getLon()));} else {loc.setLongitude(0d);}
                    uzaklik=konum.distanceTo(loc) / 1852;
                    aci=konum.bearingTo(loc); if (aci<0) {aci += 360;}

                    DecimalFormat fm = new DecimalFormat("#");
                    gonder = "<table style='font-size:12pt;width:100%;background-color:#ff0;padding:5px'><tr><td align=right>"+getResources().getString(R.string.mesafe)+" :</td><td><b>" + fm.format(uzaklik) + "NM</b></td></tr><tr><td align=right>"+getResources().getString(R.string.yon)+" :</td><td><b>" + fm.format(aci) + "° - " + fm.format((aci+180)%360) + "°</b></td></tr></table>";
                    bilgiDialogText = gonder + "\n" + bilgiDialogText;
                }
                noktaKonumu.setLatitude(Double.parseDouble(zU.getLat()));
                noktaKonumu.setLongitude(Double.parseDouble(zU.getLon()));
                noktaAdi = zU.getNoktaKodu();
                break;
            // U loads the airport text from the server: the first four characters of the reply are
            // taken as an ICAO code and the rest as text. With a four-letter code a NOTAM page is
            // fetched, each <PRE> block is wrapped in <p> and kept in ntm and in a hidden div, and
            // the WebView is reloaded when that request answers or fails.
            case "U":
                tableNokta zN = dbMgr.AbdNoktaOku(zaman);
                // The point is looked up only to fill noktaKonumu and noktaAdi; a null result
                // leaves the previous values.
                if (zN != null){noktaKonumu.setLatitude(Double.parseDouble(zN.getLat()));
                    noktaKonumu.setLongitude(Double.parseDouble(zN.getLon()));
                    noktaAdi = zN.getNoktaTanim();
                }
                // If this first request fails only bilgiDialogText changes, so the WebView keeps
                // the wait text.
                String reqJSON = "http://www.flight-charts.example/airspace.aspx?req=APT&kod="+zaman;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, reqJSON,
                        response ->{

                            try {
                                bilgiDialogText =response; bilgiDialogText = bilgiDialogText.replace("\n", "<br>");
                                bilgiDialogText = bilgiDialogText.substring(4); String ICAO=response.substring(0, 4);
                                StringBuilder sb = new StringBuilder();
                                ICAO=ICAO.trim();
                                if (ICAO.length()==4) {
                                    String reqNOTAM = "https://www.rocketroute.com/ajax-responser.php?cmd=get_airport_content&is_static=1&icao=" + ICAO + "&info=notam";
                                    StringRequest NOTAMRequest = new StringRequest(Request.Method.GET, reqNOTAM, response1 -> {
                                        ntm = ""; int j; String parca;
                                        try {
                                            // A reply x<PRE>A</PRE>y<PRE>B</PRE> gives
                                            // <p>A</p><p>B</p>: each pass cuts the reply at the
                                            // closing tag of the block just read, so the loop ends
                                            // when no <PRE> remains.
                                            while (response1.contains("<PRE>")) {
                                                parca = response1.substring(response1.indexOf("<PRE>") + 5);
                                                j = parca.indexOf("</PRE>");
                                                sb.append("<p>"); sb.append(parca.substring(0, j)); sb.append("</p>");
                                                response1 = parca.substring(j);
                                            }
                                            ntm = sb.toString(); bilgiDialogText += "<div id='nota' style='display:none;'>" + ntm + "</div>";
                                        } catch (NullPointerException ne) { bilgiDialogText = ""; }
                                        wv.loadDataWithBaseURL("", bilgiDialogText, "text/html", "UTF-8", "");
                                    }, error -> wv.loadDataWithBaseURL("", bilgiDialogText, "text/html", "UTF-8", ""));
                                    RequestQueue NOTAMQueue = Volley.newRequestQueue(getApplicationContext());
                                    NOTAMQueue.add(NOTAMRequest);
                                } else {
                                    wv.loadDataWithBaseURL("", bilgiDialogText, "text/html", "UTF-8", "");
                                }

                            } catch (NullPointerException ne) {
                                bilgiDialogText = "";
                            }

                        }, error ->{bilgiDialogText="An error occurred";});

                RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
                rQueue.add(stringRequest);
                break;
            // B reads an area. DEMO members see the area type name as title and the demo note as
            // text; others see the description and area code. A null type gives the title Demo.
            case "B": tableBolge zB = dbMgr.birBolgeOku(zaman);

                if (uyeTip.equals("DEMO")) {
                    bolgeKodu = zB.getBolgeTipi();
                    if (bolgeKodu == null) {bolgeKodu = "";
                        baslik = "Demo";
                    }
                    if (bolgeKodu.equals("G")) {baslik = getResources().getString(R.string.bol_g);}
                    if (bolgeKodu.equals("P")) {baslik = getResources().getString(R.string.bol_pro);}
                    if (bolgeKodu.equals("R")) {baslik = getResources().getString(R.string.bol_res);}
                    if (bolgeKodu.equals("D")) {baslik = getResources().getString(R.string.bol_dan);}
                    if (bolgeKodu.equals("T")) {baslik = getResources().getString(R.string.bol_tra);}
                    if (bolgeKodu.equals("C")) {baslik = getResources().getString(R.string.bol_spo);}
                    if (bolgeKodu.equals("Z")) {baslik = getResources().getString(R.string.bol_haz);}
                    if (bolgeKodu.equals("1")) {baslik = getResources().getString(R.string.bol_ctr);}
                    if (bolgeKodu.equals("2")) {baslik = getResources().getString(R.string.bol_tma);}
                    if (bolgeKodu.equals("3")) {baslik = getResources().getString(R.string.bol_mtm);}
                    if (bolgeKodu.equals("M")) {baslik = getResources().getString(R.string.bol_mil);}
                    if (bolgeKodu.equals("U")) {baslik = getResources().getString(R.string.bol_mil);}
                    if (bolgeKodu.equals("H")) {baslik = getResources().getString(R.string.bol_mil);}
                    bilgiDialogText = "\n"+getResources().getString(R.string.demo);
                } else {
                    bilgiDialogText = zB.getBolgeTanim();
                    baslik = zB.getBolgeKodu();
                }
                break;
            // N expects the NOTAM text as title é body; DEMO members see only a generic title and
            // the demo note.
            case "N": String notamText = dbMgr.birNotamOku(zaman);
                if (uyeTip.equals("DEMO")) {
                    baslik = getResources().getString(R.string.bol_not);
                    bilgiDialogText = "\n"+getResources().getString(R.string.demo);
                } else {
                    baslik = notamText.split("é")[0];
                    bilgiDialogText = notamText.split("é")[1];
                }
                break;
        } try{bilgiDialogText = bilgiDialogText.replace("\n", "<br>"); }catch (NullPointerException ne){bilgiDialogText="";}

        // JavaScript runs in the loaded HTML, and pinch zoom works without on-screen buttons.
        wv.getSettings().setJavaScriptEnabled(true); wv.getSettings().setBuiltInZoomControls(true); wv.getSettings().setDisplayZoomControls(false);
        wv.loadDataWithBaseURL("", bilgiDialogText, "text/html", "UTF-8", "");

        alertDialogBuilder.setTitle(baslik);
        alertDialogBuilder.setView(sv);

        // The dialog closes only through its buttons.
        alertDialogBuilder.setCancelable(false);
        // Only one neutral button exists: DEMO members get the purchase button, others get a hide
        // button for NOTAMs and areas, which adds the ID to the matching filter table and redraws.
        if (uyeTip.equals("DEMO")) {
            alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btnSat), (dialog, which) -> {
                purchaseAnnualSubscription();
            });
        } else if (tipi.equals("N")){
            alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btnGizle), (dialog, which) -> {
                dbMgr.executeSQL("insert into notamIDFiltre (notamID) values('"+zaman+"')");
                haritaCizmeyeBasla();
            });
        } else if (tipi.equals("B")){
            alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btnGizle), (dialog, which) -> {
                dbMgr.executeSQL("insert into bolgeIDFiltre (bolgeID) values('"+zaman+"')");
                haritaCizmeyeBasla();
            });
        }
        // User areas and user points get a delete button that removes the row by ID and redraws.
        if (tipi.equals("K")){
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.btnSil), (dialog, which) -> {
                dbMgr.executeSQL("delete from kmlBolge where kmlBolgeID="+zaman); haritaCizmeyeBasla();
            });
        } else if (tipi.equals("X")){
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.btnSil), (dialog, which) -> {
                dbMgr.executeSQL("delete from kmlNokta where kmlNoktaID='"+zaman+"'"); haritaCizmeyeBasla();
            });
        }

        // For P and U with an active route the neutral button becomes add-to-route, replacing any
        // neutral button set above; it uses noktaKonumu and noktaAdi as set in the switch.
        if(tipi.equals("P") || tipi.equals("U")) {
            final String finalRota = sabitler.getString("rota", "");
            if (finalRota.length() > 0) {
                alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btnRotaya), (dialog, which) -> {
                    String sonSira = dbMgr.readQry("select max(siraNo) from rotaDetay where rotaID=" + finalRota); if (sonSira == null) {sonSira = "";}
                    int yeniSira = 1; if (sonSira.length() != 0){yeniSira=Integer.parseInt(sonSira)+1;}
                    dbMgr.executeSQL("insert into rotaDetay (rotaID, siraNo, isim, lat, lon) values(?,?,?,?,?)", finalRota, yeniSira, noktaAdi, noktaKonumu.getLatitude(), noktaKonumu.getLongitude());
                    rotaCiz();
                });
            }
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btnTamam), null);
        } else {
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btnTamam), null);
        }

        alertDialogBuilder.show();

    }

    /**
     * Fetches the raw NOTAM report for an airport code and keeps in ntm only the <PRE>...</PRE>
     * blocks, tags included, joined in order. A reply with no block, or a failed request, leaves
     * ntm empty. A browser User-Agent header is sent with the request.
     */
    public void meydanNotamGetir(String kod) {
        String reqURL = "https://www.notams.faa.gov/dinsQueryWeb/queryRetrievalMapAction.do?reportType=Raw&actionType=notamRetrievalByICAOs&retrieveLocId=" + kod;
        StringRequest NTMrequest = new StringRequest(Request.Method.GET, reqURL,
                response ->{
                    ntm = response;
                    int j;
                    StringBuilder sb = new StringBuilder();
                    // A block is taken only when <PRE> is found after index 0; after each block
                    // ntm starts at its closing tag, so the next <PRE> is again past index 0. For
                    // x<PRE>A</PRE>y<PRE>B</PRE> the result is <PRE>A</PRE><PRE>B</PRE>.
                    do {
                        j = ntm.indexOf("<PRE>");
                        if (j>0) {
                            ntm = ntm.substring(j);
                            j = ntm.indexOf("</PRE>");
                            sb.append(ntm, 0, j + 6);
                            ntm = ntm.substring(j);
                        }
                    } while(ntm.indexOf("<PRE>")>0);

                    ntm = sb.toString();
                },
                error ->
                {
                    ntm="";
                }
        )
        {@Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> headers = new HashMap<>();
            headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0");
            return headers;
        }
        };

        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        rQueue.add(NTMrequest);
    }
    /**
     * Fetches reports for the code over the last three hours, forecasts included, into mtr with
     * line breaks turned into <br>; a failure leaves mtr empty.
     */
    public void meydanMetarGetir(String kod){
        String reqURL = "https://aviationweather.gov/api/data/metar?ids="+kod+"&hours=3&order=id%2C-obs&sep=true&taf=true";
        StringRequest MTRrequest = new StringRequest(Request.Method.GET, reqURL,
                response ->{
                    mtr = response.replace("\n","<br>");
                }, error ->{ mtr=""; })
        {@Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> headers = new HashMap<>();
            headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0");
            return headers;
        }
        };

        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
            rQueue.add(MTRrequest);
    }

    /**
     * True as soon as any network reports the CONNECTED state; with no networks it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") Network[] networks = connectivityManager.getAllNetworks();

        for (Network network:networks){
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps one own-position marker at hatsLat, hatsLon, titled - so taps are consumed, and draws
     * a heading line in front of it. A missing marker is added with tag 1; an existing one gets
     * its icon rotated by hatsAci and is moved. A marker without a tag gets a new tagged marker
     * added in its place.
     */
    public void benimKonumum()
    {
        int x=1;
        if (myLoc==null) {myLoc=myMap.addMarker(new MarkerOptions().position(new LatLng(hatsLat, hatsLon)).title("-").zIndex(99).icon(BitmapDescriptorFactory.fromResource(R.mipmap.konum)).anchor(0.5f, 0.5f)); myLoc.setTag(x);}
        else {
            try {
                // The icon is turned by the bearing, so 90 turns it a quarter clockwise; the
                // rotated copy is set after the plain icon.
                Matrix matrix = new Matrix(); matrix.postRotate((float) hatsAci);
                Bitmap original = BitmapFactory.decodeResource(context.getResources(), R.mipmap.konum);

                if (myLoc.getTag() == null) {
                    myLoc=myMap.addMarker(new MarkerOptions().position(new LatLng(hatsLat, hatsLon)).title("-").zIndex(99).icon(BitmapDescriptorFactory.fromBitmap(original)).anchor(0.5f, 0.5f)); myLoc.setTag(x);}
                else {myLoc.setIcon(BitmapDescriptorFactory.fromBitmap(original));}

                Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

                myLoc.setPosition(new LatLng(hatsLat, hatsLon)); if (rotated != null) {myLoc.setIcon(BitmapDescriptorFactory.fromBitmap(rotated));}

            } catch (Exception me) { Log.e("Konum hatası:", Objects.requireNonNull(me.getMessage())); }
        }

        //Burun Çizgisi
        LatLng yon1,yon2,yon3,yon4,yon5;
        // Five points along hatsAci at 1 to 5 nautical miles (1852 m each) form the heading line;
        // five alternating red and white spans, one segment each, mark every mile.
        yon1=burunKoordinati(1852d, hatsAci);
        yon2=burunKoordinati(3704d, hatsAci);
        yon3=burunKoordinati(5556d, hatsAci);
        yon4=burunKoordinati(7408d, hatsAci);
        yon5=burunKoordinati(9260d, hatsAci);

        // The old heading line is removed first so only one exists.
        if (burun!= null) {burun.remove();}
        burun=myMap.addPolyline(new PolylineOptions().width(5)
                .addSpan(new StyleSpan(Color.RED, 1))
                .addSpan(new StyleSpan(Color.WHITE, 1))
                .addSpan(new StyleSpan(Color.RED, 1))
                .addSpan(new StyleSpan(Color.WHITE, 1))
                .addSpan(new StyleSpan(Color.RED, 1))
                .add(new LatLng(hatsLat, hatsLon), yon1, yon2, yon3, yon4, yon5));
    }

    /**
     * Returns the point reached from hatsLat, hatsLon after boy metres along bearing bakis in
     * degrees, on a sphere of radius 6372797.6 m, with the great-circle destination formula. From
     * 0, 0 with bearing 90 and 1852 m, a is 0.00029061 rad and the result is 0, 0.01665.
     */
    public LatLng burunKoordinati(Double boy,Double bakis){
        final double R = 6372797.6;// meters
        final double a = boy / R;//boy Meter
        final double b = bakis * Math.PI / 180;//bakış degrees
        final double d = hatsLat * Math.PI / 180;
        final double e = hatsLon * Math.PI / 180;
        // f is the destination latitude in radians; g is the destination longitude before
        // wrapping.
        final double f = Math.asin(Math.sin(d) * Math.cos(a) + Math.cos(d) * Math.sin(a) * Math.cos(b));
        final double g = e + Math.atan2(Math.sin(b) * Math.sin(a) * Math.cos(d), Math.cos(a) - Math.sin(d) * Math.sin(f));
        // Wraps the longitude into -π to π, so a result past 180° east comes back as a western
        // longitude.
        final double h = Math.IEEEremainder(g + 3 * Math.PI, 2 * Math.PI) - Math.PI;
        return new LatLng(f * 180 / Math.PI, h * 180 / Math.PI);
    }

    /**
     * timer is one background thread shared by all redraw requests, and callback runs
     * HaritaGuncelle for each message handler receives. Both are set in this instance initializer,
     * before onCreate builds handler from callback.
     */
    Timer timer;
    Handler.Callback callback;
    Handler handler;
    {
        timer = new Timer();
        callback = message -> {
            Log.e("handler"," :");
            HaritaGuncelle(); return true;
        };
    }

    /**
     * Adds markers for database points in the last visible bounds and zoom, then user points in
     * the corrected bounds, after updating the filter icon and the own marker. Each title decides
     * how onMarkerClick opens the point.
     */
    public void noktaGuncelle(){
        //aktif filtreler bilgisi
        ImageView imgNotam = (ImageView) findViewById(R.id.imgNotam);
        boolean notamVar = dbMgr.GizliNotamVar();
        if (notamVar) {imgNotam.setVisibility(View.VISIBLE);} else {imgNotam.setVisibility(View.INVISIBLE);}

        if (myMap != null) { benimKonumum();

            myMap.getCameraPosition();
            Marker mpc;
            ArrayList<tableNokta> NKT = dbMgr.tumNoktalar(NEx, SWx, zoomLevel);

            for (int i = 0; i < NKT.size(); i++) {
                String tag, tip = "";
                tableNokta nokta = NKT.get(i);
                tag = String.valueOf(nokta.getNoktaID());

                // Points whose FIR is longer than two characters and starts with KK get U plus
                // their code as title; all others use the numeric ID.
                if (nokta.getFIR().length() > 2) {
                    if (nokta.getFIR().startsWith("KK")) tag = "U" + nokta.getNoktaKodu(); //Havalimanı
                }

                if (nokta.getLat() != null) {
                    mpc = myMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(nokta.getLat()), Double.parseDouble(nokta.getLon()))).title(tag).snippet(nokta.getNoktaTanim()).anchor(0.5f, 0.5f));
                    tip = nokta.getNoktaTipi();

                    // The icon comes from noktaTipi. The A, B, E and M families only change the
                    // icon, so their titles stay plain IDs; types D, F, V, N, C, T, W, Z, Y, H, S,
                    // P and L also get P in front of the title, and W, Z and Y draw the point code
                    // on the icon. After the chain every marker gets anchor 0.5, 0.25, since the
                    // else covers only the log call.
                    if (tip.equals("A")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scina));}
                    else if (tip.equals("A01")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci01));}
                    else if (tip.equals("A02")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci02));}
                    else if (tip.equals("A03")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci03));}
                    else if (tip.equals("A04")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci04));}
                    else if (tip.equals("A05")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci05));}
                    else if (tip.equals("A06")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci06));}
                    else if (tip.equals("A07")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci07));}
                    else if (tip.equals("A08")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci08));}
                    else if (tip.equals("A09")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci09));}
                    else if (tip.equals("A10")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci10));}
                    else if (tip.equals("A11")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci11));}
                    else if (tip.equals("A12")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci12));}
                    else if (tip.equals("A13")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci13));}
                    else if (tip.equals("A14")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci14));}
                    else if (tip.equals("A15")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci15));}
                    else if (tip.equals("A16")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci16));}
                    else if (tip.equals("A17")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci17));}
                    else if (tip.equals("A18")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci18));}
                    else if (tip.equals("Ana")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scina));}
                    else if (tip.equals("Axx")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scixx));}

                    else if (tip.equals("B")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smina));}
                    else if (tip.equals("B01")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi01));}
                    else if (tip.equals("B02")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi02));}
                    else if (tip.equals("B03")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi03));}
                    else if (tip.equals("B04")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi04));}
                    else if (tip.equals("B05")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi05));}
                    else if (tip.equals("B06")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi06));}
                    else if (tip.equals("B07")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi07));}
                    else if (tip.equals("B08")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi08));}
                    else if (tip.equals("B09")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi09));}
                    else if (tip.equals("B10")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi10));}
                    else if (tip.equals("B11")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi11));}
                    else if (tip.equals("B12")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi12));}
                    else if (tip.equals("B13")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi13));}
                    else if (tip.equals("B14")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi14));}
                    else if (tip.equals("B15")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi15));}
                    else if (tip.equals("B16")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi16));}
                    else if (tip.equals("B17")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi17));}
                    else if (tip.equals("B18")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smi18));}
                    else if (tip.equals("Bna")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smina));}
                    else if (tip.equals("Bxx")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smixx));}

                    else if (tip.equals("E")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scmna));}
                    else if (tip.equals("E01")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm01));}
                    else if (tip.equals("E02")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm02));}
                    else if (tip.equals("E03")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm03));}
                    else if (tip.equals("E04")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm04));}
                    else if (tip.equals("E05")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm05));}
                    else if (tip.equals("E06")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm06));}
                    else if (tip.equals("E07")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm07));}
                    else if (tip.equals("E08")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm08));}
                    else if (tip.equals("E09")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm09));}
                    else if (tip.equals("E10")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm10));}
                    else if (tip.equals("E11")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm11));}
                    else if (tip.equals("E12")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm12));}
                    else if (tip.equals("E13")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm13));}
                    else if (tip.equals("E14")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm14));}
                    else if (tip.equals("E15")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm15));}
                    else if (tip.equals("E16")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm16));}
                    else if (tip.equals("E17")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm17));}
                    else if (tip.equals("E18")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scm18));}
                    else if (tip.equals("Ena")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scmna));}
                    else if (tip.equals("Exx")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scmxx));}

                    else if (tip.equals("M")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smeyd));}
                    else if (tip.equals("M01")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci01));}
                    else if (tip.equals("M02")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci02));}
                    else if (tip.equals("M03")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci03));}
                    else if (tip.equals("M04")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci04));}
                    else if (tip.equals("M05")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci05));}
                    else if (tip.equals("M06")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci06));}
                    else if (tip.equals("M07")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci07));}
                    else if (tip.equals("M08")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci08));}
                    else if (tip.equals("M09")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci09));}
                    else if (tip.equals("M10")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci10));}
                    else if (tip.equals("M11")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci11));}
                    else if (tip.equals("M12")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci12));}
                    else if (tip.equals("M13")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci13));}
                    else if (tip.equals("M14")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci14));}
                    else if (tip.equals("M15")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci15));}
                    else if (tip.equals("M16")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci16));}
                    else if (tip.equals("M17")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci17));}
                    else if (tip.equals("M18")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sci18));}
                    else if (tip.equals("Mna")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.smeyd));}
                    else if (tip.equals("Mxx")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scixx));}

                    else if (tip.equals("D")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.vordme));}
                    else if (tip.equals("F")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.vor));}
                    else if (tip.equals("V")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.vordme));}
                    else if (tip.equals("N")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ndb));}
                    else if (tip.equals("C")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.vortac));}
                    else if (tip.equals("T")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.tacan));}
                    else if (tip.equals("W")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.mipmap.repc, nokta.getNoktaKodu())));}
                    else if (tip.equals("Z")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.mipmap.repr, nokta.getNoktaKodu())));}
                    else if (tip.equals("Y")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.mipmap.crs, nokta.getNoktaKodu())));}
                    else if (nokta.getNoktaTipi().equals("H")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sheli));}
                    else if (nokta.getNoktaTipi().equals("S")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.helsag));}
                    else if (nokta.getNoktaTipi().equals("P")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.sheli));}
                    else if (nokta.getNoktaTipi().equals("L")) {mpc.setTitle("P" + mpc.getTitle()); mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.scmdz));}
                    else if (nokta.getNoktaTipi().charAt(0) == 'X') {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pinkml));}
                    else Log.e("tanımsız tip", tip); mpc.setAnchor(0.5f, 0.25f);
                }
            }
            // User points use the corrected bounds; each marker starts with the default pin and
            // tip 1 to 9 picks another icon. The title X plus the ID lets onMarkerClick offer
            // deletion.
            ArrayList<tableKmlNokta> zX = dbMgr.tumKMLNoktalar(NEcorrected, SWcorrected);
            for (int i = 0; i < zX.size(); i++) {
                tableKmlNokta nokta = zX.get(i);
                mpc = myMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(nokta.getLat()), Double.parseDouble(nokta.getLon()))).title("X" + nokta.getKmlNoktaID()).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.pinkml)));
                if(nokta.getTip().equals("0")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pinkml));}
                if(nokta.getTip().equals("1")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmcr));}
                if(nokta.getTip().equals("2")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmcg));}
                if(nokta.getTip().equals("3")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmcb));}
                if(nokta.getTip().equals("4")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmdr));}
                if(nokta.getTip().equals("5")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmdg));}
                if(nokta.getTip().equals("6")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmdb));}
                if(nokta.getTip().equals("7")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmtr));}
                if(nokta.getTip().equals("8")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmtg));}
                if(nokta.getTip().equals("9")) {mpc.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pmtb));}
            }
        }
    }

    /**
     * Rebuilds the whole map: clears it, redraws the own marker, points and tile overlay, then
     * user areas, lines, areas and NOTAM polygons, the recorded line, the track and the route, and
     * finally shows the map and hides the wait layer. Map objects are touched only from the main
     * thread, which handler ensures for timer redraws.
     */
    public void HaritaGuncelle(){
        if (myMap != null) {
            // clear() removes every marker, line, polygon and overlay, so myLoc is reset to let
            // benimKonumum add a new marker instead of moving one that is gone.
            myMap.clear(); myLoc = null; //noktalar myMap.clear(); sonrası yeniden ekleniyor
            benimKonumum();
            noktaGuncelle();

            // Tiles are 256 by 256 pixels and the overlay gets the high zIndex 8000.
            myTileProvider = new myTileProvider(256, 256, "http://www.flight-charts.example/tile/{z}/{x}/{y}and.png");
            myTileZemin = myMap.addTileOverlay(new TileOverlayOptions().tileProvider(myTileProvider).zIndex(8000));
        }
        // Reset on every call, so NOTAM polygon indexes start again at 0 and match the new
        // sekilNo.
        sekilSay = 0; sekilNo.clear();

        if (myMap != null) {
            // User areas of type C are drawn as magenta lines; every other type as a translucent
            // filled polygon.
            ArrayList<tableKmlBolge> kmlBolges = dbMgr.tumKMLbolgeler();
            ArrayList<LatLng> ferdiKuyruk;
            tableKmlBolge zK;

            for (int i = 0; i < kmlBolges.size(); i++) {
                ferdiKuyruk = new ArrayList<>();
                zK = kmlBolges.get(i);

                String[] z = zK.getPaket().split(" "); String[] zç;
                for (final String i_ : z) {
                    if (i_.length()>1) {
                        zç = i_.split(",");
                        if (zç.length != 2) {
                            continue;
                        }
                        LatLng enLeg = new LatLng(Double.parseDouble(zç[0]), Double.parseDouble(zç[1]));

                        ferdiKuyruk.add(enLeg);
                    }
                }
                if (zK.getTip().equals("C")) { //if CIZGI set width etc.
                    myMap.addPolyline(new PolylineOptions()
                            .addAll(ferdiKuyruk)
                            .width(4)
                            .zIndex(1f)
                            .color(Color.MAGENTA));
                } else {
                    myMap.addPolygon(new PolygonOptions()
                            .strokeColor(Color.argb(255, 0, 0, 0))
                            .fillColor(Color.argb(50, 250, 100, 50))
                            .strokeWidth(3)
                            .geodesic(true)
                            .zIndex(1f)
                            .addAll(ferdiKuyruk));
                }
            }

            // Lines are two-point segments for the last bounds and the live zoom; types M, K, B
            // and S set blue, red, green and yellow, and other types keep the default black.
            ArrayList<tableCizgi> cizgis = dbMgr.tumCizgiler(NEx,SWx,myMap.getCameraPosition().zoom);
            for (int i = 0; i < cizgis.size(); i++) {
                tableCizgi zC = cizgis.get(i);

                Polyline tmpPolyline = myMap.addPolyline(new PolylineOptions()
                                                        .add(new LatLng(Double.parseDouble(zC.getLat1()), Double.parseDouble(zC.getLon1())),
                                                            new LatLng(Double.parseDouble(zC.getLat2()), Double.parseDouble(zC.getLon2())))
                                                        .zIndex(1f)
                                                        .width(5));

                if(zC.getCizgiTipi().equals("M")) {tmpPolyline.setColor(Color.BLUE);}
                if(zC.getCizgiTipi().equals("K")) {tmpPolyline.setColor(Color.RED);}
                if(zC.getCizgiTipi().equals("B")) {tmpPolyline.setColor(Color.GREEN);}
                if(zC.getCizgiTipi().equals("S")) {tmpPolyline.setColor(Color.YELLOW);}
            }

            // Areas are parsed from space-separated latitude,longitude pairs; an area with no
            // valid pair is skipped.
            ArrayList<tableBolge> bolges = dbMgr.tumBolgeler();
            for (int i = 0; i < bolges.size(); i++) {
                ferdiKuyruk = new ArrayList<>();
                tableBolge zU = bolges.get(i);

                String[] z = zU.getPaket().split(" "); String[] zç;
                for (final String i_ : z) {
                    if (i_.length() > 1) {
                        zç = i_.split(",");
                        if (zç.length != 2) {
                            continue;
                        }
                        LatLng enLeg = new LatLng(Double.parseDouble(zç[0]), Double.parseDouble(zç[1]));
                        ferdiKuyruk.add(enLeg);
                   }
                }
                // The area ID is padded to six digits and put in the zIndex decimals: ID 123
                // becomes 1.000123, which polygonClicked reads back as kind 1 and ID 000123. The
                // ID must fit in six digits for this to round-trip.
                String kodD = String.valueOf(zU.getBolgeID());
                while (kodD.length() < 6 ) {kodD = "0" + kodD; }
                if(!ferdiKuyruk.isEmpty()) {
                    // Type F is a thin black line that cannot be clicked; every other type is a
                    // clickable polygon with a red edge filled by type, and types with no fill
                    // case keep only the edge.
                    if (zU.getBolgeTipi().equals("F")) {
                        myMap.addPolyline(new PolylineOptions().color(Color.argb(255, 0, 0, 0)).width(2).geodesic(true).zIndex(Float.parseFloat("1." + kodD)).clickable(false).addAll(ferdiKuyruk));
                    } else {

                        Polygon tmpPolygon = myMap.addPolygon(new PolygonOptions()
                                .strokeColor(Color.argb(100, 255, 0, 0))
                                .strokeWidth(3).geodesic(true)
                                .zIndex(Float.parseFloat("1." + kodD))
                                .clickable(true)
                                .addAll(ferdiKuyruk));

                        if (zU.getBolgeTipi().equals("P")) {
                            tmpPolygon.setFillColor(Color.argb(50, 255, 0, 0));
                        }
                        if (zU.getBolgeTipi().equals("R")) {
                            tmpPolygon.setFillColor(Color.argb(50, 200, 120, 50));
                        }
                        if (zU.getBolgeTipi().equals("D")) {
                            tmpPolygon.setFillColor(Color.argb(50, 200, 75, 120));
                        }
                        if (zU.getBolgeTipi().equals("Z")) {
                            tmpPolygon.setFillColor(Color.argb(50, 220, 75, 75));
                        }
                        if (zU.getBolgeTipi().equals("M")) {
                            tmpPolygon.setFillColor(Color.argb(50, 100, 150, 50));
                        }
                        if (zU.getBolgeTipi().equals("U")) {
                            tmpPolygon.setFillColor(Color.argb(50, 100, 150, 50));
                        }
                        if (zU.getBolgeTipi().equals("H")) {
                            tmpPolygon.setFillColor(Color.argb(50, 100, 150, 50));
                        }
                        if (zU.getBolgeTipi().equals("T")) {
                            tmpPolygon.setFillColor(Color.argb(50, 220, 220, 50));
                        }
                    }
                }
            }

            // NOTAM shapes for tarih and the last bounds and zoom. Each gets zIndex 2 plus
            // sekilSay millionths, for example 2.000005 for the sixth, and its ID is added to
            // sekilNo at the same index.
            ArrayList<tableNotamBolge> notamBolges = dbMgr.tumNotamlar(tarih,NEx,SWx, zoomLevel);
            for (int i = 0; i < notamBolges.size(); i++) {
                ferdiKuyruk = new ArrayList<>();
                tableNotamBolge zU = notamBolges.get(i);
                sekilNo.add(zU.getNotamID());
                String kod, rnk; float sıra = Float.parseFloat(String.format(Locale.ENGLISH, "2.%06d", sekilSay));

                // An empty colour code becomes 0; rnk is its first character, which picks the
                // polygon colour below, while the full code picks the marker icon.
                rnk = zU.getNotamRenk(); if (rnk.length() == 0) {rnk = "0"; zU.setNotamRenk("0"); } rnk = zU.getNotamRenk().substring(0, 1);
                kod = zU.getNotamID();

                String[] z = zU.getPaket().split(" "); String[] zç; int sayi = 1;
                for (final String i_ : z) {
                    if (i_.length() > 1) {
                        zç = i_.split(",");
                        if (zç.length != 2) {
                            continue;
                        }
                        // A pair that fails to parse becomes 0, 0 and is still added.
                        double Lt, Ln; LatLng enLeg; Lt = 0; Ln = 0;
                        try {Lt = Double.parseDouble(zç[0]); Ln = Double.parseDouble(zç[1]);}
                        catch (Exception ignored){ }
                        enLeg = new LatLng(Lt, Ln);
                        ferdiKuyruk.add(enLeg);
                        // ilk noktaya NOTAM simgesi konur
                        if (sayi == 1) {
                            sayi = 0;
                            // A marker titled N plus the NOTAM ID goes on the first vertex, except
                            // for colour code 4D; it starts with the white pin and a matching code
                            // sets another icon.
                            if (!zU.getNotamRenk().equals("4D")) {

                                Marker notamIcon = myMap.addMarker(new MarkerOptions().position(enLeg).title("N" + kod).snippet(zU.getNotamID()).anchor(0.5f, 0.5f));
                                notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pinwhite));

                                if (zU.getNotamRenk().equals("0")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pinbolge)); }
                                if (zU.getNotamRenk().equals("2")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pinred));}
                                if (zU.getNotamRenk().equals("3")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pingreen));}
                                if (zU.getNotamRenk().equals("4")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pinblue));}
                                if (zU.getNotamRenk().equals("5")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pinyellow));}

                                if (zU.getNotamRenk().equals("0A")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsatkafa));}
                                if (zU.getNotamRenk().equals("2P")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsbomba));}
                                if (zU.getNotamRenk().equals("2A")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsfire));}
                                if (zU.getNotamRenk().equals("2H")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsfisek));}
                                if (zU.getNotamRenk().equals("3P")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsyamac));}
                                if (zU.getNotamRenk().equals("3F")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsresim));}
                                if (zU.getNotamRenk().equals("4B")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsbalon));}
                                if (zU.getNotamRenk().equals("4T")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nslamba));}
                                if (zU.getNotamRenk().equals("4M")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsmeteo));}
                                if (zU.getNotamRenk().equals("4G")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsglide));}
                                if (zU.getNotamRenk().equals("4K")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsucurt));}
                                if (zU.getNotamRenk().equals("4D")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsdrone));}
                                if (zU.getNotamRenk().equals("4S")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsfener));}
                                if (zU.getNotamRenk().equals("4P")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsshow));}

                                if (zU.getNotamRenk().equals("5A")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsasker));}
                                if (zU.getNotamRenk().equals("5E")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsegit));}
                                if (zU.getNotamRenk().equals("5F")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsates));}

                                if (zU.getNotamRenk().equals("8K")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nskanca));}
                                if (zU.getNotamRenk().equals("8A")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsampul));}
                                if (zU.getNotamRenk().equals("8P")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsperva));}
                                if (zU.getNotamRenk().equals("8D")) {notamIcon.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nsdirek));}
                            }
                        }
                    }
                }

                // sekilSay grows for every NOTAM, even when no polygon is drawn, so the index
                // stays in step with sekilNo. rnk picks the RGB, and a code with no case stays
                // black; the edge uses alpha 200 and the fill alpha 90, so code 2P gives a red
                // polygon with the nsbomba marker.
                sekilSay++; int kR = 0, kG = 0, kB = 0;

                // renk kodunun ilk harfine göre çokgen rengi
                if (rnk.equals("1")) {kR = 255; kG = 255; kB = 255;} //BEYAZ
                if (rnk.equals("2")) {kR = 255; kG = 0; kB = 0;} //KIRMIZI
                if (rnk.equals("P")) {kR = 255; kG = 0; kB = 0;} //KIRMIZI
                if (rnk.equals("R")) {kR = 255; kG = 0; kB = 0;} //KIRMIZI
                if (rnk.equals("D")) {kR = 255; kG = 0; kB = 0;} //KIRMIZI
                if (rnk.equals("Z")) {kR = 255; kG = 0; kB = 0;} //KIRMIZI

                if (rnk.equals("I")) {kR = 100; kG = 100; kB = 100;} //GRİ
                if (rnk.equals("E")) {kR = 100; kG = 100; kB = 100;} //GRİ
                if (rnk.equals("B")) {kR = 100; kG = 100; kB = 100;} //GRİ
                if (rnk.equals("M")) {kR = 100; kG = 100; kB = 100;} //GRİ

                if (rnk.equals("3")) {kR = 1; kG = 255; kB = 0;} //YEŞİL
                if (rnk.equals("4")) {kR = 1; kG = 0; kB = 255;} //MAVİ
                if (rnk.equals("C")) {kR = 1; kG = 0; kB = 255;} //MAVİ

                if (rnk.equals("5")) {kR = 255; kG = 255; kB = 0;} //SARI
                if (rnk.equals("T")) {kR = 255; kG = 255; kB = 0;} //SARI

                if (rnk.equals("6")) {kR = 200; kG = 0; kB = 0;} //KOYU KIRMIZI
                if (rnk.equals("7")) {kR = 255; kG = 220; kB = 0;}
                if (rnk.equals("8")) {kR = 255; kG = 190; kB = 125;}

                if(!ferdiKuyruk.isEmpty()) {
                    myMap.addPolygon(new PolygonOptions()
                            .strokeColor(Color.argb(200, kR, kG, kB))
                            .fillColor(Color.argb(90, kR, kG, kB))
                            .strokeWidth(3)
                            .geodesic(true)
                            .clickable(true)
                            .zIndex(sıra)
                            .addAll(ferdiKuyruk));
                }
            }

            // cizgiKayit is drawn as a 5 px red line, and any failure is ignored.
            try{if (cizgiKayit != null) {myMap.addPolyline(new PolylineOptions().color(Color.RED).addAll(cizgiKayit).zIndex(1f).width(5));} }catch (Exception ignored){}
        }

        // The track and route run even when the map is null, since both methods check myMap
        // themselves.
        kuyrukCiz();

        rotaCiz();

        // Shows the map and hides the wait layer that haritaCizmeyeBasla made visible.
        findViewById(R.id.map).setVisibility(View.VISIBLE); layoutBekle.setVisibility(View.GONE);
    }

    /**
     * Returns a mutable ARGB copy of the icon with the text drawn in red with a yellow shadow at
     * 11 dp, centred 2 px left of the middle with its baseline on the bottom edge.
     */
    private Bitmap writeTextOnDrawable(int drawableId, String text) {

        float density = getResources().getDisplayMetrics().density;

        final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId).copy(bitmapConfig, true);

        Typeface tf = Typeface.create("Arial", Typeface.NORMAL);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * density);

        paint.setShadowLayer(2f, 1f, 1f, Color.YELLOW);

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bitmap);

        if (textRect.width() >= (canvas.getWidth() - 2)) paint.setTextSize(11* density);

        // draw text at the bottom center of the Canvas
        canvas.drawText(text, canvas.getWidth() / 2 - 2, canvas.getHeight(), paint);

        return bitmap;
    }
    /**
     * Draws two lines of black 10 dp text on a copy of the etiket icon, both 5 px from the left,
     * with baselines at three fifths of the height and one seventh above the bottom: for a 70 px
     * icon, 42 and 60.
     */
    private Bitmap etiket(String satir1,String satir2) {

        float density = getResources().getDisplayMetrics().density;

        final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.etiket).copy(bitmapConfig, true);

        Typeface tf = Typeface.create("Arial", Typeface.NORMAL);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.BLACK);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(10 * density);

        Rect textRect = new Rect();
        paint.getTextBounds(satir1, 0, satir1.length(), textRect);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(satir1, 5, bitmap.getHeight() / 5f * 3f, paint);
        canvas.drawText(satir2, 5, bitmap.getHeight() - bitmap.getHeight() / 7f, paint);


        return bitmap;
    }

    /**
     * Writes kayitNo.kml to the NotamsAero folder on external storage with one line whose name and
     * description are achKey. The coordinates are the part of kayitKoordinat before the first ~,
     * with brackets and commas removed and each c turned into a comma, so [41.0c29.0c100] becomes
     * 41.0,29.0,100. Nothing is written when the storage root is not writable, and an IOException
     * is only logged.
     */
    public void createKMLFile(String achKey,String kayitNo)
    {
        String file = kayitNo + ".kml";
        String icerik =
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n" +
                        "  <Document>\n" +
                        "    <name>Notams.Aero</name>\n" +
                        "    <description>Created by Notams Aero.</description>\n" +
                        "    <Style id=\"cizgiRengi\">\n" +
                        "      <LineStyle>\n" +
                        "        <color>7fffff00</color>\n" +
                        "        <width>4</width>\n" +
                        "      </LineStyle>\n" +
                        "      <PolyStyle>\n" +
                        "        <color>7fffff00</color>\n" +
                        "      </PolyStyle>\n" +
                        "    </Style>\n" +
                        "    <Placemark>\n" +
                        "      <name>" + achKey + "</name>\n" +
                        "      <description>" + achKey + "</description>\n" +
                        "      <styleUrl>#cizgiRengi</styleUrl>\n" +
                        "      <LineString>\n" +
                        "        <extrude>1</extrude>\n" +
                        "        <tessellate>1</tessellate>\n" +
                        "        <altitudeMode>absolute</altitudeMode>\n" +
                        "        <coordinates>\n" +
                        dbMgr.kayitKoordinat(kayitNo).split("~")[0].replace("[", "").replace("]", "").replace(",", "").replace("c",",") +
                        "        </coordinates>\n" +
                        "      </LineString>\n" +
                        "    </Placemark>\n" +
                        "  </Document>\n" +
                        "</kml>";

        File rootDirectory = Environment.getExternalStorageDirectory();
        File saveFilePath = new File(rootDirectory + "/NotamsAero/" , file);
        FileWriter fw;
        BufferedWriter bw;
        try
        {
            if (rootDirectory.canWrite())
            {
                fw = new FileWriter(saveFilePath);
                bw = new BufferedWriter(fw);
                bw.write(icerik);
                bw.close();
            }
        }
        catch (IOException e)
        {
            Log.e("TAG", "Could not write file " + e.getMessage());
        }
    }
    /**
     * Shares the saved KML file by e-mail through a chooser. fileName is the file name, and its
     * first ten characters are read as yyMMddHHmm for the subject, so a shorter name throws inside
     * the try and nothing is sent.
     */
    private void SendKMLmail(String fileName)
    {
        String path = Environment.getExternalStorageDirectory() + "/NotamsAero/" + fileName + ".kml";
        Uri uri = Uri.parse("file://" + path);
        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String konu = "NotamsAero-KML 20" + fileName.substring(0, 2) + "/" + fileName.substring(2, 4) + "/" + fileName.substring(4, 6) + " " + fileName.substring(6, 8) + ":" + fileName.substring(8, 10);
            intent.putExtra(Intent.EXTRA_EMAIL, "");

            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mailbaslik) + " (" + fileName + ")");
            intent.putExtra(Intent.EXTRA_SUBJECT, konu);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("message/rfc822");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Send ?"));
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Formats a millisecond time with the given pattern in the device locale and time zone.
     */
    public static String milisec2Date(long milisec,String pattern){
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milisec);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Runs on the timer thread and only sends an empty message, so the redraw itself happens in
     * handler's callback on the main thread.
     */
    class ufakGecikme extends TimerTask {
        @SuppressLint("LongLogTag")
        @Override
        public void run() {
            Log.e("ufakGecikme", " :");
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Shows the wait layer and schedules a redraw 20 ms later; each call schedules its own redraw,
     * so several quick calls lead to several full redraws.
     */
    public void haritaCizmeyeBasla() {
        layoutBekle.setVisibility(View.VISIBLE);
        Log.e("haritaCizmeyeBasla"," :");
        timer.schedule(new ufakGecikme(), 20);
    }

    /**
     * The map passes its listener here while this class is its location source; it is stored here
     * and cleared in deactivate.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        myLocationListener = listener;
    }

    @Override
    public void deactivate() {
        myLocationListener = null;}

    /**
     * Provider changes and status are not handled; setUpMap checks the providers only when it
     * runs.
     */
    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
}
