/*
 * Offers keyboard size options as a two-column grid of layout images, adding the largest option
 * only when the screen is more than 500 pixels in both dimensions. KdSizeAdapter handles the
 * picks, and the listener passed to it here does nothing. A native ad loaded at start becomes the
 * back dialog, so back shows that dialog once it exists and otherwise finishes.
 */
package com.lorrator.keyboard;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorrator.keyboard.activityadapter.KdSizeAdapter;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.DialogUtils;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardSizeActivity extends AppCompatActivity {
    private Dialog dialog;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    KdSizeAdapter mAdapter;
    boolean isFromKeyboard;
    ArrayList<Integer> homeImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_size);
        // The load callback only builds the back dialog, so no template view is passed.
        loadNativeAd(null);

        isFromKeyboard = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.IS_FROM_KEYBOARD, false);

        mRecyclerView = findViewById(R.id.keyboard_size_recycler);

        // The four smaller sizes always appear, from smallest to large, and the adapter receives
        // them in this order.
        homeImages.add(R.drawable.ic_smallest_layout_button);
        homeImages.add(R.drawable.ic_small_layout_button);
        homeImages.add(R.drawable.ic_medium_layout_button);
        homeImages.add(R.drawable.ic_large_layout_button);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Both dimensions must exceed 500 px. For example, a 720x1280 screen adds the fifth
        // option, while a 480x800 screen keeps four.
        if (width > 500 && height > 500){
            homeImages.add(R.drawable.ic_largest_layout_button);
        }

        mAdapter = new KdSizeAdapter(KeyboardSizeActivity.this, homeImages, new MyOnClickListener() {
            @Override
            public void onClick() {
                // nothing extra to do when a size is picked
            }
        });

        // With two columns, four items fill two rows, and five leave the largest option alone on a
        // third row.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Until a native ad has loaded, dialog is null and back just finishes.
        if (dialog!=null){
            dialog.show();
        }else {
            finish();
        }
    }

    private void loadNativeAd(TemplateView template){
        AdLoader adLoader=new AdLoader.Builder(this,getResources().getString(R.string.native_banner)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The back dialog is created only if an ad loads, and its confirm action finishes
                // the activity.
                dialog=DialogUtils.CreateBackDialog(KeyboardSizeActivity.this, nativeAd, new DialogUtils.OnCreateBackDialogListner() {
                    @Override
                    public void onclick() {
                        finish();
                    }
                });
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
