/*
 * Sets up the Realm database when the process starts, then keeps the listeners that the keyboard
 * service hands in, so that settings screens can reach the keyboard through the application
 * context. Each forwarding method passes its call to the matching stored listener and checks it
 * for null first. A later setter call replaces the stored listener rather than adding a second
 * one.
 */
package com.lorrator.keyboard;

import android.app.Application;

import com.lorrator.keyboard.kblistener.ChangeLanguageOnFontClickListener;
import com.lorrator.keyboard.kblistener.OnKeyboardStateListener;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Bridge between the settings screens and the running keyboard service, which registers its
 * listeners here. A call made while no keyboard is running does nothing.
 */
public class MyApplication extends Application {

    /**
     * A single listener receives all four kinds of setting change: size, theme, sound, vibration
     * and dictionary settings, and fonts.
     */
    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener;
    private ChangeLanguageOnFontClickListener changeLanguageOnFontClickListener;
    private OnKeyboardStateListener onKeyboardStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // The same configuration as DownloadSuggesstionActivity, so the keyboard reads the
        // downloaded words in a process where that screen never ran.
        Realm.init(this);
        // deleteRealmIfMigrationNeeded means a schema change drops the stored suggestion words
        // rather than making the database fail to open.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("suggestion_db.realm")
                .schemaVersion(0)
                .build());
    }

    public void setOnThemeUpdateListener(OnUpdateKeyboardInfoListener listener) {
        onUpdateKeyboardInfoListener = listener;
    }

    public void setChangeLanguageOnFontClickListener(ChangeLanguageOnFontClickListener listener) {
        changeLanguageOnFontClickListener = listener;
    }

    public OnKeyboardStateListener getOnKeyboardStateListener() {
        return onKeyboardStateListener;
    }

    /**
     * The size is passed through unchanged as the keyboard height setting.
     */
    public void onUpdateKeyboardSize(int size) {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onChangeSize(size);
        }
    }

    /**
     * Called after a new theme is stored, as AddPhotoActivity does, so that the keyboard repaints
     * its candidate background from the stored value.
     */
    public void onUpdateTheme() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateCandidateBackground();
        }
    }

    public void onUpdateKeyboardSettings() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateSoundVibrationDictionarySettings();
        }
    }

    public void onUpdateFonts() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateFonts();
        }
    }

    /**
     * KbFontsAdapter calls this before onUpdateFonts, so the keyboard switches layout before it
     * applies the new font.
     */
    public void onFontClicked() {
        if (changeLanguageOnFontClickListener != null) {
            changeLanguageOnFontClickListener.onFontClicked();
        }
    }
}
