/*
 * Settings screen for keyboard feedback and suggestions, with collapsible sections, sound and
 * vibration switches with strength sliders, and a suggestions switch. Each change is saved through
 * PreferenceUtils under a Constants key, followed by a call to
 * MyApplication.onUpdateKeyboardSettings. Stored values are loaded into the views before their
 * listeners are attached, so restoring them writes nothing back. init must run first because
 * onCreate uses the views it looks up.
 */
package com.lorrator.keyboard;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "HI";
    private Switch mSoundSwitch;
    private Switch mVibrationSwitch;
    private Switch mSuggesstionSwitch,user_dictionary;
    private SeekBar mSoundSeekbar,mVibrationSeekbar;
    private LinearLayout mSoundSeekbarLayout,mVibrationSeekbarLayout;
    private LinearLayout user_dictionaryLayout,user_SuggestionLayout;
    private LinearLayout lnSoundVib,lnDictionary,lnSuggestion;
    private ImageView imgArrowUserDic,imgArrowSuggestion;
    private LinearLayout lnSoundLayout;
    private ImageView imgArrow;
    private FrameLayout frameLayoutAds;

    /**
     * Assigned in onCreate after init but before any listener is attached, so every callback that
     * calls onUpdateKeyboardSettings finds it set.
     */
    MyApplication globV;

    /**
     * One listener serves both sliders and picks the setting by view id. Only onStopTrackingTouch
     * does any work, so each drag causes one save and one preview instead of one per step.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            float amount;
            int id = seekBar.getId();
            switch (id){
                case R.id.vibration_seekbar:
                    // The raw progress is stored and also passed to Vibrator.vibrate as a duration
                    // in milliseconds; progress 40 gives a 40 ms buzz as a preview.
                    int vibAmount = seekBar.getProgress();
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_AMOUNT_KEY,vibAmount);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(vibAmount);
                    globV.onUpdateKeyboardSettings();
                    break;

                case R.id.sound_seekbar:
                    AudioManager audioManager = ( AudioManager ) getSystemService(Context.AUDIO_SERVICE);
                    // The cast happens before the division, so progress 75 gives 0.75 rather than
                    // integer 0. That fraction is stored and used as the volume for the key-click
                    // preview.
                    amount = (float) seekBar.getProgress() /100;
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_AMOUNT_KEY,amount);
                    if (audioManager != null) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, amount);
                    }
                    globV.onUpdateKeyboardSettings();
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        init();

        findViewById(R.id.imgBackSetting).setOnClickListener(view -> onBackPressed());
        frameLayoutAds = findViewById(R.id.framelayoutAds);
        // Must be set before any switch or slider listener can fire; those listeners are attached
        // further down in onCreate.
        globV = (MyApplication) getApplicationContext();

        // Every section starts collapsed, with arrow rotation 0 matching the collapsed state used
        // by toggleSectionVisibility.
        lnSoundLayout.setVisibility(View.GONE);
        imgArrow.setRotation(0);

        // Sound is stored as a fraction and scaled back to slider units: a stored 0.75 becomes
        // progress 75, and a missing value gives 1.0, which becomes 100.
        float oldSoundAmount = PreferenceUtils.getInstance(this).getFloatValue(Constants.SOUND_AMOUNT_KEY,1.0f) * 100;
        mSoundSeekbar.setProgress((int)oldSoundAmount);



        // Set before the slider listener is attached; onProgressChanged is empty anyway, so
        // restoring the value saves nothing.
        mVibrationSeekbar.setProgress(PreferenceUtils.getInstance(this).getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT));

        //And now setting states to switches
        if(PreferenceUtils.getInstance(this).getBoolanValue(Constants.VIBRATION_KEY,false)){
            // Switch states are restored before their change listeners are attached, so these
            // setChecked calls neither rewrite preferences nor notify the application.
            mVibrationSwitch.setChecked(true);
            mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
        }else {
            mVibrationSwitch.setChecked(false);
            mVibrationSeekbarLayout.setVisibility(View.GONE);
        }

        if(PreferenceUtils.getInstance(this).getBoolanValue(Constants.SOUND_KEY,false)){
            mSoundSwitch.setChecked(true);
            mSoundSeekbarLayout.setVisibility(View.VISIBLE);
        }else {
            mSoundSwitch.setChecked(false);
            mSoundSeekbarLayout.setVisibility(View.GONE);
        }


        //Adding listeners
        mSoundSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mVibrationSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // Both feedback switches follow the same pattern: save the flag, show or hide the matching
        // slider row, then tell the application to reload the settings.
        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_KEY,true);
                    mSoundSeekbarLayout.setVisibility(View.VISIBLE);
                }else {
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_KEY,false);
                    mSoundSeekbarLayout.setVisibility(View.GONE);
                }
                globV.onUpdateKeyboardSettings();
            }
        });
        mVibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_KEY,true);
                    mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
                }else {
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_KEY,false);
                    mVibrationSeekbarLayout.setVisibility(View.GONE);
                }
                globV.onUpdateKeyboardSettings();
            }
        });

        // Suggestions default to on when no value has been stored yet.
        boolean storedState = PreferenceUtils.getInstance(this).getBoolanValue(Constants.SUGGESTIONS_KEY,true);
        mSuggesstionSwitch.setChecked(storedState);
        mSuggesstionSwitch.setOnCheckedChangeListener((buttonView,isChecked)->{
            PreferenceUtils.getInstance(this).setValue(Constants.SUGGESTIONS_KEY,isChecked);
            globV.onUpdateKeyboardSettings();
        });


        // Looked up here rather than in init, and before setChecked, since the field is null until
        // this assignment.
        user_dictionary =  findViewById(R.id.user_dictionary);
        boolean dictionaryCheck = PreferenceUtils.getInstance(this).getBoolanValue(Constants.SUGGESTIONS_KEY,true);
        user_dictionary.setChecked(dictionaryCheck);
        user_dictionary.setOnCheckedChangeListener((buttonView,isChecked)->{

            globV.onUpdateKeyboardSettings();
        });


    }

    /**
     * Looks up the views and attaches the three section-header click handlers. onCreate calls it
     * before touching any of these fields.
     */
    void init() {
        lnSoundVib = findViewById(R.id.lnSoundVib);
        lnSoundVib.setOnClickListener(this);

        lnDictionary = findViewById(R.id.lnDictionary);
        lnDictionary.setOnClickListener(this);
        imgArrowUserDic=findViewById(R.id.imgArrowUserDic);


        lnSuggestion = findViewById(R.id.lnSuggestion);
        lnSuggestion.setOnClickListener(this);
        imgArrowSuggestion=findViewById(R.id.imgArrowSuggestion);



        lnSoundLayout = findViewById(R.id.lnSoundLayout);
        imgArrow = findViewById(R.id.imgArrow);

        mSoundSwitch = findViewById(R.id.switch_sound);
        mVibrationSwitch = findViewById(R.id.switch_vibration);
        mSoundSeekbar = findViewById(R.id.sound_seekbar);
        mVibrationSeekbar = findViewById(R.id.vibration_seekbar);
        mSoundSeekbarLayout = findViewById(R.id.layout_sound_seekbar);
        mVibrationSeekbarLayout = findViewById(R.id.layout_vibration_seekbar);

        mSuggesstionSwitch =  findViewById(R.id.switch_show_suggestions);
        user_dictionaryLayout = findViewById(R.id.user_dictionaryLayout);
        user_SuggestionLayout = findViewById(R.id.user_SuggestionLayout);
    }

    @Override
    public void onClick(View view) {

        // Each header tap toggles its own section body and arrow; clicks from any other view fall
        // through without effect.
        switch (view.getId()) {
            case R.id.lnSoundVib:
                toggleSectionVisibility(lnSoundLayout,imgArrow);
                break;


            case R.id.lnDictionary:
                toggleSectionVisibility(user_dictionaryLayout,imgArrowUserDic);
                break;



            case R.id.lnSuggestion:
                toggleSectionVisibility(user_SuggestionLayout,imgArrowSuggestion);
                break;
        }

    }

    /**
     * A VISIBLE section collapses with its arrow at 0 degrees. Any other state, GONE or INVISIBLE,
     * expands to VISIBLE with the arrow at 90.
     */
    void toggleSectionVisibility(LinearLayout layout, ImageView imgArrow) {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            imgArrow.setRotation(0);
        } else {
            layout.setVisibility(View.VISIBLE);
            imgArrow.setRotation(90);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without any confirmation, because every setting is already saved as it
        // changes.
        finish();
    }

}
