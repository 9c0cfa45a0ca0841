package com.lorrator.keyboard.kblistener;

/**
 * Receives the object behind a tapped suggestion: a String, or one of the stored word or emoji
 * models.
 */
public interface OnCustomSuggestionListener {

    void onSelectSuggestion(Object suggestion);
}
