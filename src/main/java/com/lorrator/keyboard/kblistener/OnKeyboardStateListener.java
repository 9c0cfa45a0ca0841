package com.lorrator.keyboard.kblistener;

/**
 * Told when the keyboard window is shown or hidden.
 */
public interface OnKeyboardStateListener {

    void keyboardOpen();

    void keyboardClose();
}
