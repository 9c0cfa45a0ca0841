package com.lorrator.keyboard.kbemojies;

import com.lorrator.keyboard.kbemojies.emoji.Emoji;

/**
 * A set of emoji for EmojiManager.install, in the order the panel shows them.
 */
public interface EmojiProvider {
    Emoji[] getEmojis();
}
