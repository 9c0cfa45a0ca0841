/*
 * Supplies a fixed list of 48 emoji strings, written eight per row to match the panel's columns,
 * in the order the panel lays them out.
 */
package com.lorrator.keyboard.kbemojies.google;

import com.lorrator.keyboard.kbemojies.EmojiProvider;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;

/**
 * Common emoji (faces, hands, hearts, a few objects), drawn by the system's emoji font.
 */
public class GoogleEmojiProvider implements EmojiProvider {
    private static final String[] UNICODES = {
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😉",
            "😊", "😋", "😎", "😍", "😘", "🙂", "🤗", "🤔",
            "😐", "🙄", "😏", "😢", "😭", "😡", "😱", "😴",
            "👍", "👎", "👌", "✌️", "👏", "🙏", "💪", "👋",
            "❤️", "💔", "💕", "💯", "🔥", "⭐", "🎉", "🎂",
            "🌹", "🌸", "☀️", "🌙", "☕", "⚽", "📷", "✅"
    };

    @Override
    public Emoji[] getEmojis() {
        // Builds new Emoji objects on each call, so each install gets its own array.
        Emoji[] emojis = new Emoji[UNICODES.length];
        for (int i = 0; i < UNICODES.length; i++) {
            emojis[i] = new Emoji(UNICODES[i]);
        }
        return emojis;
    }
}
