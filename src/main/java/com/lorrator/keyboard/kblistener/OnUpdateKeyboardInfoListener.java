package com.lorrator.keyboard.kblistener;

/**
 * Lets the settings screens tell the running keyboard that a stored setting changed.
 */
public interface OnUpdateKeyboardInfoListener {

    void onChangeSize(int keyboardHeightSize);

    void onUpdateCandidateBackground();

    void onUpdateSoundVibrationDictionarySettings();

    void onUpdateFonts();
}
