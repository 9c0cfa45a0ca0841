/*
 * Lets the user download one of two suggestion word tables from a remote script and store the rows
 * in a local Realm database, one download at a time. onCreate sets up the default Realm
 * configuration and enables a table's download button only while that table holds 200 rows or
 * fewer. A button press calls DownloadEnglish or DownloadOther, which start a Volley GET through
 * getlanTable. A parsed "result" array goes to loadintoDb, which inserts the rows in an async
 * transaction and then marks the button done. mStringRequest is the shared busy flag: it is
 * non-null while a request is pending, and both Volley callbacks reset it to null.
 */
package com.lorrator;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.MySingleTon;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSuggesstionActivity extends AppCompatActivity {

    /**
     * The script host comes from a JVM system property when one is set, otherwise from the
     * built-in default; getlanTable appends the query string and a table name to it.
     */
    private static String BASE_URL = System.getProperty("suggestions.base_url", "https://suggestions-host.example/fast_keyboards/script/");
    private static String LAN_CONTROL = "get_data_by_tname.php?tbname=";
    /**
     * These two are the only table names sent. loadintoDb compares against TBL_ENG to choose
     * DictEng, and any other name is stored into DictOther.
     */
    private static String TBL_ENG = "language_english";
    private static String TBL_OTHER = "language_bangla";
    ImageView btn_down_eng, btn_down_other;
    /**
     * DownloadEnglish and DownloadOther test this to refuse a second request, and onBackPressed
     * tests it to offer cancelling.
     */
    StringRequest mStringRequest;
    ContentLoadingProgressBar progressBar;
    /**
     * Becomes true once an interstitial reports it was shown, so later downloads or back presses
     * on this screen don't try to show another.
     */
    boolean adshown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_suggesstion);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The returned instance is discarded; later ad calls here go through the static
        // showInterstitialAd.
        AdClass.getDefaultInstance(this);

        btn_down_eng = findViewById(R.id.eng_btn);
        btn_down_other = findViewById(R.id.other_btn);
        progressBar = findViewById(R.id.progress_circular);

        loadNativeAd();

        // Realm must be initialised and the default configuration set before getDefaultInstance
        // runs here or in loadintoDb. deleteRealmIfMigrationNeeded wipes the stored rows instead
        // of failing when the schema changes.
        Realm.init(this);
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("suggestion_db.realm")
                .schemaVersion(0)
                .build();
        Realm.setDefaultConfiguration(configuration);
        progressBar.setVisibility(View.GONE);
        Realm realm = Realm.getDefaultInstance();
        // A table counts as downloaded only above 200 rows. For example, 150 rows keep the
        // download button active, while 201 rows show the done icon and disable it.
        long countEng = realm.where(DictEng.class).count();
        if (countEng<=200){
            btn_down_eng.setImageResource(R.drawable.ic_download);
            btn_down_eng.setEnabled(true);
        }else {
            btn_down_eng.setImageResource(R.drawable.ic_download_done);
            btn_down_eng.setClickable(false);
            btn_down_eng.setEnabled(false);
        }

        long countOther = realm.where(DictOther.class).count();
        if (countOther<=200){
            btn_down_other.setImageResource(R.drawable.ic_download);
            btn_down_other.setEnabled(true);
        }else {
            btn_down_other.setImageResource(R.drawable.ic_download_done);
            btn_down_other.setClickable(false);
            btn_down_other.setEnabled(false);
        }
        // Only counts are read here, so the instance is closed before onCreate returns.
        realm.close();

    }

    private void getlanTable(String tblname){
        // For example, TBL_ENG gives BASE_URL followed by
        // get_data_by_tname.php?tbname=language_english.
        String getTbl_url = BASE_URL+LAN_CONTROL+tblname;
        // The success callback expects a JSON object whose "result" key holds the array of rows
        // that Realm parses.
        mStringRequest = new StringRequest( Request.Method.GET, getTbl_url, response -> {
                Log.e(VolleyLog.TAG, "getlanTable: "+response);
                // If the body does not parse, jsonObject stays null and nothing is stored. A
                // missing "result" key throws. Either way the server is reported as not
                // responding and the progress bar is hidden.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Server not responding",Toast.LENGTH_SHORT).show();
                }
                try {
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        loadintoDb(jsonArray, tblname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Server not responding",Toast.LENGTH_SHORT).show();
                }
                // This runs after every response outcome, so the spinner clears and the busy flag
                // resets even when parsing failed.
                progressBar.setVisibility(View.GONE);
                mStringRequest = null;
            }, error -> {
                Log.e(VolleyLog.TAG, "RESPONSE:" + error.toString());
                Toast.makeText(getApplicationContext(),"Server not responding",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                mStringRequest = null;
            });

        // Each attempt times out after 10 seconds, and Volley's default retry count and backoff
        // multiplier apply.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes to the shared queue, and the field stays set until one of the callbacks
        // runs.
        MySingleTon.getInstance(this).addToRequestQue(mStringRequest);

    }

    /**
     * Called from the response callback with the parsed array. tblname chooses the model class, so
     * any name other than TBL_ENG is stored into DictOther.
     */
    void loadintoDb(JSONArray jsonArray, String tblname){

        Realm realm = null;
        try {
            // This uses the default configuration set in onCreate, so onCreate must already have
            // run.
            realm=Realm.getDefaultInstance();
            // The body runs on Realm's background thread; the buttons change on this thread
            // once the rows are stored.
            realm.executeTransactionAsync(realm1 -> {

                if (tblname.equals(TBL_ENG)){
                    // createAllFromJson turns each object in the array into a row of the model
                    // class, matching JSON keys to field names.
                    realm1.createAllFromJson(DictEng.class, jsonArray);
                }else {
                    realm1.createAllFromJson(DictOther.class, jsonArray);
                }
            }, () -> {
                if (tblname.equals(TBL_ENG)){
                    btn_down_eng.setImageResource(R.drawable.ic_download_done);
                    btn_down_eng.setClickable(false);
                    btn_down_eng.setEnabled(false);
                }else {
                    btn_down_other.setImageResource(R.drawable.ic_download_done);
                    btn_down_other.setEnabled(false);
                    btn_down_other.setClickable(false);
                }
            });
            // The busy flag is cleared as soon as the transaction is queued, and the response
            // callback clears it again afterwards.
            if (mStringRequest != null) mStringRequest=null;
        } catch (Exception e) {
            // failures while storing are ignored
        } finally {
            realm.close();
            // The spinner is hidden once the transaction has been queued, not when it finishes.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the English table download unless a request is already pending. The first
     * interstitial that succeeds sets adshown, so later presses skip the ad.
     */
    public void DownloadEnglish(View view) {
        if (mStringRequest == null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.show();
            getlanTable(TBL_ENG);
            if (!adshown)
                adshown=AdClass.showInterstitialAd(this);
        } else {
            Toast.makeText(this, "Already downloading", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like DownloadEnglish for the second table. Both methods share mStringRequest, so only
     * one of the two downloads can run at a time.
     */
    public void DownloadOther(View view) {
        if (mStringRequest == null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.show();
            getlanTable(TBL_OTHER);
            if (!adshown)
                adshown=AdClass.showInterstitialAd(this);
        } else {
            Toast.makeText(this, "Already downloading", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadNativeAd(){
            // The template view is made visible only when an ad arrives; if none loads, it keeps
            // the visibility set in the layout.
            AdLoader adLoader=new AdLoader.Builder(DownloadSuggesstionActivity.this,getResources().getString(R.string.native_banner)).forNativeAd(nativeAd -> {
                NativeTemplateStyle styles=new  NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.white))).build();
                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation only while a request exists and has had no response
        // delivered; otherwise the activity closes normally.
        if (mStringRequest != null && !mStringRequest.hasHadResponseDelivered()) {
            exitDialog();
            if (!adshown)
                adshown=AdClass.showInterstitialAd(this);
        } else {
            super.onBackPressed();
        }
    }

    private void exitDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Downloading Suggestions");
        alertDialog.setMessage("Are you sure you want to cancel downloading?");
        // The dialog can't be cancelled, so only Yes or No closes it. No has a null listener, so
        // it just closes the dialog and the download keeps going.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling stops Volley from delivering a response that hasn't arrived yet, so
                // no rows are stored after the activity finishes.
                if (mStringRequest != null) mStringRequest.cancel();
                finish();
            }
        });
        alertDialog.setNegativeButton("No", null);
        alertDialog.show();
    }
}
