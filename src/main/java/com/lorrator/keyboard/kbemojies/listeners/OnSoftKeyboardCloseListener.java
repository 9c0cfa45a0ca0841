/*
 * Soft keyboard close callback; EmojiPopup's Builder accepts it but never calls it.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnSoftKeyboardCloseListener {
    void onKeyboardClose();
}
