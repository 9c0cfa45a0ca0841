package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard loaded from one of the XML layouts in res/xml; the type MyKeyboardView shows.
 */
public class Keyboards extends Keyboard {

    public Keyboards(Context context, int xmlLayoutResId, int modeId, int width, int height) {
        super(context, xmlLayoutResId, modeId, width, height);
    }
}
