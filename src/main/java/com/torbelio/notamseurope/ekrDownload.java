/*
 * Downloads a zipped data package for the current member and FIR list, unpacks it into the app's
 * files directory and runs the SQL lines of the member's text file against the local database.
 * onCreate builds the request URL from database values and the app version and starts
 * DownloadTask, or goes straight to MainActivity when there is no connection. DownloadTask saves
 * the reply body to aero.zip on a background thread. onPostExecute then either moves to
 * MainActivity at once, or calls unpackZip, executes the script, stamps lastUpdateTime on each
 * listed FIR and opens MainActivity.
 */
package com.torbelio.notamseurope;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ekrDownload extends Activity {
    private dbManager dbMgr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        dbMgr = new dbManager(this);
        // Launch the download task if a network is available
        if (isNetworkAvailable()) {
            // Stays empty when the package info cannot be found, so ver is sent blank.
            String appVersi="";
            try {
                appVersi =getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {}
            DownloadTask downloadTask = new DownloadTask(this);
            String kullno= dbMgr.UyeNoOku();
            String firlist=dbMgr.readFIRdate();
            // kalkis from ayarlar is URI-encoded and appended directly after "and" inside the
            // kaynak parameter.
            String eklenti=Uri.encode(dbMgr.readQry("select kalkis from ayarlar"));
            downloadTask.execute("http://www.app-service.example/mobil.aspx?id="+kullno+"&ver="+appVersi+"&kaynak=and"+eklenti+"&req=DB2019&list="+firlist);
        }
        else {
            //mapActivity'e git
            Intent sonrakiEkran=new Intent(this.getBaseContext(),MainActivity.class);
            // Without a connection no download is tried and the map screen opens directly.
            sonrakiEkran.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sonrakiEkran);
            finish();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        DownloadTask(Context context) {this.context = context;}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paramStr){
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(paramStr[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return ("Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                // getContentLength is -1 when the server sends no length, and progress reporting
                // is then skipped.
                int fileContentLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(context.getFilesDir().getPath() + "/aero.zip");
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // On cancel, null is returned. AsyncTask then calls onCancelled instead of
                    // onPostExecute, so a partial file is not unpacked.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    if (fileContentLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileContentLength));
                    output.write(data, 0, count);
                }
            }
            catch (Exception e) {return e.toString();}
            finally {
                // The finally block runs on every path, including the early returns, so both
                // streams and the connection are released.
                try {
                    if (output != null)output.close();
                    if (input != null)input.close();
                }
                catch (IOException ignored) {}
                if (connection != null)connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {super.onProgressUpdate(progress);}

        @Override
        protected void onPostExecute(String result) {
            // Any error text skips unpacking and leaves FIR update times unchanged.
            if (result != null) {
                //indirme aşamasında problem oluştuğu icin sonrakine gec
                Intent sonrakiEkran=new Intent(ekrDownload.this.getBaseContext(),MainActivity.class);
                sonrakiEkran.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sonrakiEkran);
                finish();
            }

            else { //arsiv den cikart
                try {
                    // A false result from unpackZip is turned into an exception, so both kinds of
                    // failure reach the same handler, which returns before the script or the time
                    // stamps.
                    if (!unpackZip(context.getFilesDir().getPath(),"aero.zip")) throw new IOException("aero.zip");
                }  catch (Exception e) {
                    //arsiv acilamadi: yuklemeden ve tarihleri yazmadan haritaya gec
                    Toast.makeText(context, "Archive Error", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                    finish();
                    return;
                }

                //okunacak dosyanın adını bul
                String kullno= dbMgr.UyeNoOku();
                //file contents sql queries here
                try {
                    // The script file is named after the member number, so the archive must
                    // contain it as <number>.txt in the files directory.
                    File myFile = new File(context.getFilesDir().getPath() + "/"+kullno+".txt");
                    FileInputStream fIn = new FileInputStream(myFile);
                    BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
                    String aDataRow = "";
                    while ((aDataRow = myReader.readLine()) != null) {
                        // The block character is removed and the line trimmed before the checks. A
                        // line equal to //Bitti ends the script, and any lines after it are
                        // ignored.
                        aDataRow=aDataRow.replaceAll("█","");
                        aDataRow=aDataRow.trim();
                        if (!aDataRow.equals("//Bitti")) {
                            try{
                                // Empty lines are skipped. A failing statement is only logged and
                                // the next line still runs.
                                if (aDataRow.length() > 0)
                                    dbMgr.executeSQL(aDataRow);
                            }catch(Exception ex){
                                Log.e("Hata :",ex.getMessage());
                            }
                        } else
                            break;
                    }
                    myReader.close();
                    fIn.close();
                } catch (Exception e) {
                    // A missing or unreadable script only shows a toast; update times are still
                    // stamped below.
                    Toast.makeText(context, "File error", Toast.LENGTH_LONG).show();
                }
                //update lastUpdateTime
                SimpleDateFormat sdf = new SimpleDateFormat( "yyMMddHHmmss");
                // The stamp is UTC in yyMMddHHmmss form, twelve digits.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String stamp=sdf.format(new Date());
                String firlist=dbMgr.readFIRdate();
                // Encoded separators become plain letters before splitting. "LTBB%7C1%7ELTAA%7C2"
                // becomes "LTBBa1xLTAAa2", splits on x into "LTBBa1" and "LTAAa2", and the part
                // before each a, "LTBB" and "LTAA", is the FIR that is updated.
                firlist=firlist.replace("%7E","x").replace("%7C","a");
                String[] arrFIR = firlist.split("x");
                for (String s : arrFIR) {
                    String[] arrFIR2 = s.split("a");
                    // Every listed FIR receives the same stamp.
                    dbMgr.executeSQL("update FIRlist set lastUpdateTime='"+stamp+"' where FIR='" + arrFIR2[0] + "'");
                }

                //Tamam mapActivity'e git
                try {
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                    finish();
                } catch (Exception e) {
                    Toast.makeText(context, "Map couldn't start", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        }
    }

    /**
     * Extracts every entry of path/zipname into path. It returns false on any IOException and true
     * once all entries are processed. An entry whose canonical path does not start with the base
     * directory plus a separator is skipped, so a name such as ../x cannot write outside path.
     */
    private boolean unpackZip(String path, String zipname) {
        try (InputStream is = new FileInputStream(path + "/" + zipname);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
            String filename;
            File baseDir = new File(path);
            String basePath = baseDir.getCanonicalPath() + File.separator;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            while ((ze = zis.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                filename = ze.getName();
                File outFile = new File(baseDir, filename);
                if (!outFile.getCanonicalPath().startsWith(basePath)) {
                    zis.closeEntry();
                    continue;
                }
                try (FileOutputStream fout = new FileOutputStream(outFile)) {
                    // Each chunk of up to 1024 bytes passes through baos, is written out, then
                    // cleared, so only one chunk is held in memory at a time.
                    while ((count = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                        fout.write(baos.toByteArray());
                        baos.reset();
                    }
                }
                zis.closeEntry();
            }
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
