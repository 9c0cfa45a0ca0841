package com.lorrator.keyboard.kblistener;

/**
 * Told by the fonts screen that a font row was tapped, so the keyboard can show QWERTY.
 */
public interface ChangeLanguageOnFontClickListener {

    void onFontClicked();
}
