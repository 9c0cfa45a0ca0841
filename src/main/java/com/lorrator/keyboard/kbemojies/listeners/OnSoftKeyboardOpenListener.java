/*
 * Soft keyboard open callback with its height; EmojiPopup never calls it.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnSoftKeyboardOpenListener {
    void onKeyboardOpen(int keyBoardHeight);
}
