/*
 * Walks the user through enabling this app's keyboard and making it the default, then opens
 * HomeActivity and closes itself. checkEnable compares the secure default-input-method setting and
 * the enabled input method list against this package to choose which buttons and animation to
 * show. It runs in onCreate, in every onResume until isSuccessfully is set, and after the settings
 * screen returns RESULT_OK. A broadcast receiver for input method changes moves on as soon as this
 * package becomes the default. Button listeners are set both in onCreate and in checkEnable's
 * not-default branch, and the most recent assignment decides what a tap does.
 */
package com.lorrator.keyboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    LottieAnimationView mImageView;
    ImageView dot_1, dot_2, dot_3;
    TextView mTextView;
    private View btnPrivacyPolicy;
    /**
     * Only the broadcast receiver sets this to true. After that, onResume skips checkEnable and
     * the select button goes straight to HomeActivity.
     */
    private Boolean isSuccessfully = false;
    ImageView mSelectBtn;
    ImageView mEnableBtn;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Any result other than RESULT_OK leaves the screen alone, but
     * onResume rechecks the state anyway when the user returns.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new
                    ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Log.v("LOGIN OK", "OK Result for Login");
                    checkEnable();
                }
            });

    public BroadcastReceiver myReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The default input method setting holds a flattened component name that starts with
            // the package name. A contains check on that name is enough to tell whether this app's
            // keyboard is the default.
            if ( intent.getAction().equals( Intent.ACTION_INPUT_METHOD_CHANGED) ) {
                final InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputmanager != null) {
                    final String defaultinputid = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                    if (defaultinputid.contains(MainActivity.this.getPackageName())) {
                        isSuccessfully = true;
                        mEnableBtn.setAlpha(0.5f);
                        mSelectBtn.setAlpha(0.5f);
                        // Dims both buttons before leaving; MovetoHomeActivity finishes this
                        // activity, so the user does not come back here.
                        MovetoHomeActivity();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mImageView = findViewById(R.id.anim_imageview);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy);
        mTextView = findViewById(R.id.mTextView);
        dot_1 = findViewById(R.id.indicator_1);
        dot_2 = findViewById(R.id.indicator_2);
        dot_3 = findViewById(R.id.indicator_3);
        mSelectBtn = findViewById(R.id.btn_select);
        mEnableBtn = findViewById(R.id.btn_enable);

        // The ad is requested only when ads are switched on and a native unit id is configured,
        // because loadNativeAd passes that id to the AdLoader.
        if (Constants.getAdIds(this).isAdmob_status() && Constants.getAdIds(this).getNative_id()!=null) {
            loadNativeAd();
        }

        findViewById(R.id.imgHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
            }
        });

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://app-policy.example/privacy-policy.html"));

                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
        // Runs before the listeners below are attached. If the keyboard is already the default,
        // this starts HomeActivity and calls finish, but onCreate still finishes setting up the
        // views.
        checkEnable();

        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccessfully) {
                    // Once the keyboard is the default there is nothing left to pick, so the
                    // button only navigates.
                    MovetoHomeActivity();
                } else {
                    try {
                        launcher.launch(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mEnableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isInputEnabled checks only the enabled list. An enabled keyboard that is not yet
                // the default gets the system picker instead of the settings screen.
                if (!isInputEnabled()) {
                    launcher.launch(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                } else {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
                }
            }
        });
    }

    private void loadNativeAd() {
        AdLoader adLoader=new AdLoader.Builder(this, Constants.getAdIds(this).getNative_id()).forNativeAd(nativeAd -> {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.white))).build();
            TemplateView template = findViewById(R.id.my_template);
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);

        }).build();
        AdRequest adRequest= new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }

    /**
     * Handles three cases. If this package is the default, the buttons are disabled and the user
     * moves on. If it is only enabled, the enable button is hidden and the select button shown. If
     * the input manager is missing, only enable is offered. When the manager exists but the
     * keyboard is not enabled, the views keep their current state.
     */
    private void checkEnable() {

        String defaultinputid = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultinputid.contains(getPackageName())) {
            mEnableBtn.setEnabled(false);
            mEnableBtn.setAlpha(0.5f);
            mEnableBtn.setVisibility(View.GONE);
            mSelectBtn.setEnabled(false);
            mSelectBtn.setAlpha(0.5f);
            MovetoHomeActivity();

        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // The loop does not stop at a match, but the flag only ever moves from false to
                // true, so the result is the same.
                List<InputMethodInfo> inputMethodInfos = inputMethodManager.getEnabledInputMethodList();
                String currentPackageName = this.getPackageName();
                boolean isEnabled = false;
                for (InputMethodInfo inputMethodInfo : inputMethodInfos) {
                    if (inputMethodInfo.getPackageName().equals(currentPackageName)) {
                        isEnabled = true;
                    }
                }

                if (isEnabled) {
                    mEnableBtn.setAlpha(0.5f);
                    mEnableBtn.setEnabled(false);
                    mEnableBtn.setVisibility(View.GONE);
                    mImageView.setAnimation(R.raw.animation2);
                    mImageView.playAnimation();
                    mImageView.setRepeatMode(LottieDrawable.RESTART);
                    mSelectBtn.setVisibility(View.VISIBLE);
                    mSelectBtn.setEnabled(true);
                }

            } else {
                mEnableBtn.setAlpha(1f);
                mEnableBtn.setEnabled(true);
                mImageView.setAnimation(R.raw.animation2);
                mImageView.setRepeatMode(LottieDrawable.RESTART);
                mImageView.playAnimation();
                mSelectBtn.setAlpha(1f);
                mSelectBtn.setEnabled(false);
                mSelectBtn.setVisibility(View.GONE);
            }

            // Replaces the listener set in onCreate. It uses startActivity rather than the
            // launcher, so no result callback fires; the recheck comes from onResume instead.
            mEnableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSuccessfully) {
                        MovetoHomeActivity();

                    } else {
                        try {
                            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Captures the local input manager. A null manager quietly does nothing, while a
            // keyboard that is not enabled gets a toast instead of the picker.
            mSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInputEnabled()) {
                        if (inputMethodManager != null) {
                            inputMethodManager.showInputMethodPicker();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please enable keyboard first", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }
    }

    /**
     * Matches by input method id containing the package name, while checkEnable compares package
     * names for equality. Both treat any input method from this package as a match.
     */
    public boolean isInputEnabled() {
        List<InputMethodInfo> inputMethods = ((InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();

        for (int i = 0, size = inputMethods.size(); i < size; i++) {
            String id = inputMethods.get(i).getId();
            if (id.contains(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and the recheck share one try block, and any exception from them is
        // swallowed so that resuming always completes.
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
            registerReceiver(myReceiver, filter);
            if (!isSuccessfully) {
                checkEnable();
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the empty catch absorbs it during teardown.
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Calls finish after starting HomeActivity, so pressing back from there does not return to
     * this setup screen.
     */
    public void MovetoHomeActivity() {

        startActivity(new Intent(MainActivity.this, HomeActivity.class));
        finish();
    }
}
