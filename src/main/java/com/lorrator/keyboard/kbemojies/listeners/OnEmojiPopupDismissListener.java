/*
 * Called when a showing emoji panel is hidden, dismissed or destroyed.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
}
