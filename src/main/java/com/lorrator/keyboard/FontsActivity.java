/*
 * Shows a one-column list of keyboard font names and leaves the picking to KbFontsAdapter, whose
 * callback tries an interstitial until one has been shown. A native ad fills the template view
 * and, once loaded, also becomes a back dialog. onBackPressed shows that dialog only when the
 * stored IS_FROM_KEYBOARD flag is true and the ad has loaded; otherwise it finishes.
 */
package com.lorrator.keyboard;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.lorrator.keyboard.activityadapter.KbFontsAdapter;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.DialogUtils;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class FontsActivity extends AppCompatActivity{
    AdClass adClass;
    private Dialog dialog;
    RecyclerView mRecyclerView;
    GridLayoutManager mGridLayout;
    private KbFontsAdapter mAdapter;
    ArrayList<String> fontlist;
    /**
     * Becomes true once showInterstitialAd reports success, so later adapter callbacks skip the
     * ad.
     */
    private boolean isAdsShown=false;
    FrameLayout frameLayoutAds;
    TemplateView templateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);

        frameLayoutAds=findViewById(R.id.framelayoutAds);
        templateView = findViewById(R.id.my_template);

        setRecyclerView();
        adClass=AdClass.getDefaultInstance(this);
        findViewById(R.id.back_btn)
                .setOnClickListener(view -> onBackPressed());

        loadNativeAd(templateView);

    }

    private void setRecyclerView(){

        // getFontlist assigns the field itself and returns that same list.
        fontlist = getFontlist();

        mRecyclerView = findViewById(R.id.rvFonts);
        // A grid with a span of 1 lays the items out as a single column.
        mGridLayout = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mGridLayout);

        // This callback keeps trying an interstitial on each call until one reports it was shown.
        mAdapter = new KbFontsAdapter(this, fontlist, () -> {
            if (!isAdsShown)
                isAdsShown= AdClass.showInterstitialAd(this);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private ArrayList<String> getFontlist(){
        fontlist = new ArrayList<>();

        // The names go to the adapter as they are, and the adapter receives them in this order.
        fontlist.add("Default-System");
        fontlist.add("Aldrich-Regular");
        fontlist.add("BadScript-Regular");
        fontlist.add("ConcertOne-Regular");
        fontlist.add("GloriaHallelujah-Regular");
        fontlist.add("Aubrey-Regular");
        fontlist.add("BebasNeue-Regular");
        fontlist.add("Cunia-Bold");
        fontlist.add("Diagoth-Regular");
        fontlist.add("EightOne-Regular");
        fontlist.add("Fontastique-Regular");
        fontlist.add("Mayan-Regular");
        fontlist.add("LouisGeorgeCafe-Bold");
        fontlist.add("Roboto-Regular");
        fontlist.add("ShadeerahDemo-Regular");

        return fontlist;
    }

    @Override
    public void onBackPressed() {
        // The flag defaults to false when the preference was never written, and false leads
        // straight to finish.
        boolean isFromKb=PreferenceUtils.getInstance(this).getBoolanValue(Constants.IS_FROM_KEYBOARD,false);
        if (isFromKb){
            if (dialog!=null){
                dialog.show();
                // Unlike the adapter callback, this ignores isAdsShown, so an interstitial is
                // attempted on every back press that shows the dialog.
                AdClass.showInterstitialAd(this);
            }else {
                finish();
            }

        }else {
            finish();
        }
    }


    private void loadNativeAd(TemplateView template){

        AdLoader adLoader=new AdLoader.Builder(this,getResources().getString(R.string.native_banner)).forNativeAd(nativeAd -> {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
            // The dialog is built only after an ad loads, and its confirm callback finishes the
            // activity. Until then, dialog is null and back just finishes.
            dialog= DialogUtils.CreateBackDialog(this, nativeAd, new DialogUtils.OnCreateBackDialogListner() {
                @Override
                public void onclick() {
                    finish();
                }
            });

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
