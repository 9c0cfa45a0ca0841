package com.lorrator.keyboard.kbemojies.emoji;

/**
 * One emoji, kept as the text that types it.
 */
public class Emoji {
    private final String unicode;

    public Emoji(String unicode) {
        this.unicode = unicode;
    }

    public String getUnicode() {
        return unicode;
    }
}
