/*
 * Called on every show() of the emoji panel, even when already visible.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnEmojiPopupShownListener {
    void onEmojiPopupShown();
}
