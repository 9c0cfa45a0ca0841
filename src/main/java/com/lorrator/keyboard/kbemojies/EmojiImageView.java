/*
 * Draws one emoji as centred text, with its size and padding taken from dimension resources; the
 * popup attaches the click handler.
 */
package com.lorrator.keyboard.kbemojies;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;

/**
 * One cell of the emoji grid: the emoji drawn as text.
 */
public class EmojiImageView extends TextView {

    public EmojiImageView(Context context, Emoji emoji) {
        super(context);
        setText(emoji.getUnicode());
        setGravity(Gravity.CENTER);
        // Uses COMPLEX_UNIT_PX because getDimension already returns pixels, and the default sp
        // unit would scale them a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.emoji_text_size));
        int padding = getResources().getDimensionPixelSize(R.dimen.emoji_cell_padding);
        setPadding(padding, padding, padding, padding);
    }
}
