/*
 * Receives a tapped emoji together with the grid cell view that shows it.
 */
package com.lorrator.keyboard.kbemojies.listeners;

import com.lorrator.keyboard.kbemojies.EmojiImageView;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;

public interface OnEmojiClickListener {
    void onEmojiClick(EmojiImageView imageView, Emoji emoji);
}
