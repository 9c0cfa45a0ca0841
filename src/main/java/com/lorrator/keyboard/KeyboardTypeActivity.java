/*
 * Shows a two-column grid of three Bangla keyboard layouts and controls how the user leaves the
 * screen. onCreate reads an optional "back" extra that decides whether the back button is shown,
 * and stores the opposite value under the "intial" preference. It also starts a native ad request
 * whose callback builds the exit dialog. onBackPressed shows that dialog once the ad has arrived
 * and otherwise finishes at once; the dialog's own callback also finishes the activity.
 */
package com.lorrator.keyboard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.lorrator.keyboard.activityadapter.KeyboardTypeAdapter;
import com.lorrator.keyboard.kblistener.OnItemRecyclerViewClick;
import com.lorrator.keyboard.kbmodel.KeyboardTypeModel;
import com.lorrator.keyboard.kbutils.DialogUtils;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardTypeActivity extends AppCompatActivity{

    /**
     * Stays null until the native ad callback runs, so a back press before the ad loads closes the
     * screen without any dialog.
     */
    private Dialog dialog;
    /**
     * Stays true when the intent has no extras, so a plain launch keeps the back button visible.
     */
    private boolean shouldGoBack = true;
    private OnItemRecyclerViewClick itemRecyclerViewClick;
    private InputMethodManager imm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_type);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        loadNativeAd(null);
        ImageView backBtn = findViewById(R.id.back_btn_keyboard_type);
        // If extras exist but have no "back" key, getBoolean returns false, which hides the back
        // button just as an explicit false would.
        if(getIntent().getExtras()!=null)
            shouldGoBack = getIntent().getExtras().getBoolean("back");
        if(!shouldGoBack)
            backBtn.setVisibility(View.GONE);
        // The "intial" preference is the inverse of shouldGoBack: opening without a back option
        // stores true, opening with one stores false.
        if(!shouldGoBack)
            PreferenceUtils.getInstance(this).setValue("intial",true);
        else
            PreferenceUtils.getInstance(this).setValue("intial",false);
        // The position is ignored; every item tap just toggles the soft keyboard through the
        // manager fetched at the start of onCreate.
        itemRecyclerViewClick = new OnItemRecyclerViewClick() {
            @Override
            public void onItemClick(int pos) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        };
        RecyclerView rvKeyboardType = findViewById(R.id.rvKeyboardType);
        ArrayList<KeyboardTypeModel> keyboardTypeModels=new ArrayList<>();
        keyboardTypeModels.add(new KeyboardTypeModel(R.drawable.bangla_bangladesh,getString(R.string.Layout1),"bangla"));
        keyboardTypeModels.add(new KeyboardTypeModel(R.drawable.bangla_indian,getString(R.string.Layout2),"indian"));
        keyboardTypeModels.add(new KeyboardTypeModel(R.drawable.bangla_national,getString(R.string.Layout3),"bangla_national"));
        KeyboardTypeAdapter keyboardTypeAdapter=new KeyboardTypeAdapter(this,keyboardTypeModels,itemRecyclerViewClick);
        // With two columns, the three layouts fill one full row and half of a second row.
        rvKeyboardType.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rvKeyboardType.setAdapter(keyboardTypeAdapter);

        findViewById(R.id.back_btn_keyboard_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard only when the manager reports it active, then goes through
                // onBackPressed so the dialog-or-finish rule still applies.
                if (imm.isActive())
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                KeyboardTypeActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (dialog != null) {
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * The template argument is not read. The loaded ad is not shown on this screen; it only feeds
     * the exit dialog built in the callback.
     */
    private void loadNativeAd(TemplateView template) {
        String adUnit = getResources().getString(R.string.native_banner);
        AdLoader adLoader;

        adLoader=new AdLoader.Builder(this,adUnit).forNativeAd(nativeAd -> {
            dialog = DialogUtils.CreateBackDialog(KeyboardTypeActivity.this, nativeAd, new DialogUtils.OnCreateBackDialogListner() {
                @Override
                public void onclick() {
                    finish();
                }
            });
        }).build();
        AdRequest adRequest=new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }
}
