package com.lorrator.keyboard.kblistener;

/**
 * Callback run when an item of a settings list is tapped.
 */
public interface MyOnClickListener {

    void onClick();
}
