package com.lorrator.keyboard.kbemojies;

import com.lorrator.keyboard.kbemojies.emoji.Emoji;

/**
 * Holds the emoji of the installed provider for every EmojiPopup. Until install runs, the panel
 * shows no emoji.
 */
public final class EmojiManager {
    private static Emoji[] emojis = new Emoji[0];

    private EmojiManager() {
    }

    public static void install(EmojiProvider provider) {
        emojis = provider.getEmojis();
    }

    static Emoji[] getEmojis() {
        return emojis;
    }
}
