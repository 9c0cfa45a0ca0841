package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework keyboard view under the name the app uses; it reports key presses to its
 * OnKeyboardActionListener.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    public interface OnKeyboardActionListener extends android.inputmethodservice.KeyboardView.OnKeyboardActionListener {
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
