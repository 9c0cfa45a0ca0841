/*
 * Shows a single text box that the user can clear, copy to the clipboard, share, or fill from
 * speech recognition, with an adaptive banner ad placed above it. Taps reach onClick, which picks
 * an action by view id. Copy, share and speak run 500 ms later through a Handler on the main
 * thread. The "keyboard_ads" preference is written true in onCreate, onStart and onResume and
 * false in onStop and onDestroy, so it is true only while this screen is started.
 */
package com.lorrator.keyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class TranslationActivity extends AppCompatActivity {
    EditText mEditText;
    /**
     * Passed to startActivityForResult and checked in onActivityResult, so that only the speech
     * recognizer's answer is written into the text box.
     */
    private final static int REQ_CODE_SPEECH_INPUT = 110;

    AdClass adClass;
    private FrameLayout frameLayoutAds;
    boolean isHasAds = false;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        // Set here as well as in onStart and onResume, and cleared in onStop and onDestroy, so the
        // flag follows the visible lifetime of this screen.
        PreferenceUtils.getInstance(TranslationActivity.this).setValue("keyboard_ads", true);
        mEditText = findViewById(R.id.idEditText);

        frameLayoutAds = findViewById(R.id.framelayoutAds);
        // The banner is built only when an ad unit id is configured; showBannerFunction repeats
        // this check and also needs a network connection.
        if (Constants.getAdIds(this).getBanner_id() != null) {
            showBannerFunction();
        }

        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.idInfoText).setOnClickListener(view -> {
            try {
                // Opens the policy page in whatever app handles ACTION_VIEW for the URI; if no
                // such app exists the exception is swallowed and the tap does nothing.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-pages.example/privacy-policy.html"));
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            } catch (ActivityNotFoundException ignored) {

            }
        });
    }

    /**
     * Builds a new AdView on every call and clears the container first, so repeated calls never
     * stack banners; with no network nothing is added, and any exception is swallowed so an ad
     * failure cannot end the screen.
     */
    private void showBannerFunction() {
        try {
            if (Constants.IsNetworkAvailable(getApplicationContext())) {
                if (Constants.getAdIds(this).getBanner_id() != null) {
                    AdView mAdView = new AdView(this);
                    mAdView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
                    mAdView.setAdSize(getAdSize());
                    if (frameLayoutAds.getChildCount() > 0)
                        frameLayoutAds.removeAllViews();
                    frameLayoutAds.addView(mAdView);
                    loadBanner(mAdView);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void loadBanner(AdView mAdView) {
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Converts the display width from pixels to dp before asking for an anchored adaptive size for
     * the current orientation; for example 1080 px at density 2.75 gives 392.7, which is truncated
     * to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = Objects.requireNonNull((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns true only if RECORD_AUDIO is already granted; otherwise it shows the request
     * (request code 1) and returns false, so voice input starts only on a later tap after the user
     * grants access.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    boolean doPermAudio() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
            return false;
        }
        return true;
    }

    public void onClick(View view) {
        // Delete acts at once; copy, share and speak are posted with a 500 ms delay; unknown ids
        // fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.idDeleteText:
                mEditText.setText("");
                break;
            case R.id.idCopyText: {
                new Handler().postDelayed(this::copyText, 500);
            }
            break;
            case R.id.idShareText: {
                new Handler().postDelayed(this::shareText, 500);
            }
            break;
            case R.id.idSpeakText: {
                new Handler().postDelayed(() -> {
                    // Runtime permission requests exist only from API 23 (M); on older releases
                    // the permission is granted at install, so input starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (doPermAudio()) {
                            startVoiceInput();
                        }
                    } else {
                        startVoiceInput();
                    }
                }, 500);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Empty text only shows a toast; otherwise it opens a chooser for an ACTION_SEND of the text
     * as text/plain with an empty subject.
     */
    private void shareText() {
        String myText = mEditText.getText().toString();
        if (!myText.isEmpty()) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSub = "";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, myText);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
        } else {
            Toast.makeText(this, "Please write time something", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceUtils.getInstance(TranslationActivity.this).setValue("keyboard_ads", true);
    }

    /**
     * Empty text gives an "Empty" toast and leaves the clipboard unchanged; otherwise the text
     * becomes the primary clip under the label "Text".
     */
    private void copyText() {
        String myText = mEditText.getText().toString();
        if (!myText.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text", myText);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Copied Text!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Empty", Toast.LENGTH_SHORT).show();
        }
    }

    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Passes the device's default locale as a BCP 47 tag, for example "en-US", so the
        // recognizer listens in the user's language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello, How can I help you?");
        try {
            // If no recognizer activity is installed, the failure is only logged and the tap has
            // no visible effect.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Log.e("TAG", "startVoiceInput: " + a.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this screen's request, a successful result and non-null data; the
        // recognizer orders candidates by confidence, so index 0 is the best match and replaces
        // the whole text.
        if ((requestCode == REQ_CODE_SPEECH_INPUT) && (resultCode == RESULT_OK) && (data != null)) {
            ArrayList<String> speech_result;
            speech_result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            mEditText.setText(speech_result.get(0));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PreferenceUtils.getInstance(TranslationActivity.this).setValue("keyboard_ads", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop so the flag is false whenever this screen is not visible.
        PreferenceUtils.getInstance(TranslationActivity.this).setValue("keyboard_ads", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceUtils.getInstance(TranslationActivity.this).setValue("keyboard_ads", false);
    }

    @Override
    public void onBackPressed() {
        // Ends only this activity; the back button in onCreate routes here too.
        finish();
    }
}
