/*
 * Receives the backspace key view when the emoji panel's backspace is tapped.
 */
package com.lorrator.keyboard.kbemojies.listeners;

import android.view.View;

public interface OnEmojiBackspaceClickListener {
    void onEmojiBackspaceClick(View v);
}
