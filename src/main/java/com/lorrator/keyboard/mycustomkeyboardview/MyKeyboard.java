package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;

import com.lorrator.keyboard.kbutils.Constants;

/**
 * A keyboard of one kind (QWERTY, symbols, Bengali ...) laid out at the given width. A height
 * above 0 scales the rows so the whole keyboard is that many pixels tall; 0 keeps the layout's
 * own key heights.
 */
public class MyKeyboard extends Keyboards {
    private final Constants.KEYBOARD_TYPE keyboardType;
    private final int height;

    public MyKeyboard(Context context, int xml, int modeId, int width, int height, Constants.KEYBOARD_TYPE keyboardType) {
        super(context, xml, modeId, width, height);
        this.keyboardType = keyboardType;
        int xmlHeight = super.getHeight();
        this.height = height > 0 ? height : xmlHeight;
        if (height > 0) {
            for (Key key : getKeys()) {
                int top = key.y * height / xmlHeight;
                key.height = (key.y + key.height) * height / xmlHeight - top;
                key.y = top;
            }
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    public Constants.KEYBOARD_TYPE getKeyboardType() {
        return keyboardType;
    }
}
