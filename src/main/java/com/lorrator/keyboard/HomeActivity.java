/*
 * The main menu screen: a three-column grid of ten feature tiles, a button that opens the system
 * input method picker, and a native ad. onCreate also requests the microphone permission when it
 * is missing and attempts an interstitial. Once the native ad loads, it also becomes the content
 * of a back dialog. Back presses show that dialog and try another interstitial, or finish at once
 * if no ad has loaded.
 */
package com.lorrator.keyboard;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.lorrator.keyboard.activityadapter.HomeScreenAdapter;
import com.lorrator.keyboard.kbmodel.HomeModel;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.DialogUtils;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    private Dialog dialog;
    RecyclerView mRecyclerView;
    HomeScreenAdapter mAdapter;
    private View mSelectKeyboard;
    TemplateView templateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mRecyclerView = findViewById(R.id.home_recycler);
        mSelectKeyboard = findViewById(R.id.btn_switch_keyboard);
        templateView=findViewById(R.id.my_template);

        // The tiles get the application context, not the activity; the adapter decides what each
        // tile opens.
        mAdapter = new HomeScreenAdapter(getApplicationContext(), getHomeModelArrayList());
        mRecyclerView.setLayoutManager(new GridLayoutManager(HomeActivity.this,3));
        mRecyclerView.setAdapter(mAdapter);

        mSelectKeyboard.setOnClickListener(view -> {
            try {
                // Opens the system chooser so the user can switch the active keyboard; any
                // exception is only printed.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showInputMethodPicker();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        loadNativeAd(templateView);
        // The return value isn't used here, because the permission request is asynchronous and its
        // outcome isn't known when the call returns.
        doPermAudio();
        // An interstitial is attempted every time this screen is created, whatever ads were shown
        // before.
        AdClass.showInterstitialAd(this);
    }
    /**
     * Returns true only if the microphone permission is already granted; otherwise it starts the
     * request with code 1 and returns false.
     */
    boolean doPermAudio() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},1);
            return false;
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // dialog stays null until a native ad has loaded.
        if (dialog!=null){
            dialog.show();
            AdClass.showInterstitialAd(this);
        }else {
            finish();
        }
    }
    private ArrayList<HomeModel> getHomeModelArrayList(){
        // The ten tiles fill the grid three per row in this order, so the fourth row holds only
        // Rate Us.
        ArrayList<HomeModel> homeModelArrayList = new ArrayList<>();

        homeModelArrayList.add(new HomeModel(R.drawable.ic_theme_btn, "Themes"));
        homeModelArrayList.add(new HomeModel(R.drawable.dictionary_icn, "Suggesstions"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_voice_btn, "Voice"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_font, "Fonts"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_resize_btn, "Resize"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_camera_btn, "Add Photo"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_type_btn, "Layouts"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_setting_btn, "Setting"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_sticker_btn, "Stickers"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_rate_btn, "Rate Us"));

        return homeModelArrayList;
    }

    private void loadNativeAd(TemplateView template){
        AdLoader adLoader=new AdLoader.Builder(this,getResources().getString(R.string.native_banner)).forNativeAd(nativeAd -> {
            template.setNativeAd(nativeAd);
            // The back dialog reuses the loaded native ad, and its callback finishes the activity.
            dialog = DialogUtils.CreateBackDialog(this,nativeAd, () -> finish());
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
