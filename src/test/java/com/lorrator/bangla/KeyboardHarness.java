package com.lorrator.bangla;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

/**
 * Runs SoftKeyboard as Android does when a text field gets focus: binds the service (onCreate),
 * starts input on an EditText's connection and shows the window (onInitializeInterface,
 * onCreateInputView, onStartInputView, onWindowShown). Like the system, it tells the service of
 * each selection and composing change in the editor (onUpdateSelection), delivered through the
 * main looper after the edit. Keys are pressed as a user's taps: touch down and up at the key's
 * centre on the keyboard view.
 */
public class KeyboardHarness {
    public final Activity activity;
    public final EditText editText;
    public final EditorInfo editorInfo = new EditorInfo();
    public SoftKeyboard service;
    /**
     * Last state reported: selection start, end, composing start, end.
     */
    private int[] reported;

    /**
     * A focused EditText in a focused activity window. Set up the field (imeOptions, inputType,
     * listeners) or editorInfo.packageName, then start().
     */
    public KeyboardHarness() {
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        editText = new EditText(activity);
        activity.setContentView(editText);
        editText.requestFocus();
        editorInfo.packageName = activity.getPackageName();
    }

    /**
     * What Android does when the field gets focus: binds the keyboard, starts input on the field's
     * connection and shows the keyboard window.
     */
    public KeyboardHarness start() {
        service = Robolectric.setupService(SoftKeyboard.class);
        InputConnection connection = new InputConnectionWrapper(editText.onCreateInputConnection(editorInfo), true) {
            private int batch;

            @Override
            public boolean beginBatchEdit() {
                batch++;
                return super.beginBatchEdit();
            }

            @Override
            public boolean endBatchEdit() {
                batch--;
                return relay(super.endBatchEdit());
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                return relay(super.commitText(text, newCursorPosition));
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                return relay(super.setComposingText(text, newCursorPosition));
            }

            @Override
            public boolean finishComposingText() {
                return relay(super.finishComposingText());
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                return relay(super.deleteSurroundingText(beforeLength, afterLength));
            }

            @Override
            public boolean sendKeyEvent(android.view.KeyEvent event) {
                return relay(super.sendKeyEvent(event));
            }

            private boolean relay(boolean result) {
                if (batch == 0) {
                    new Handler(Looper.getMainLooper()).post(KeyboardHarness.this::reportSelection);
                }
                return result;
            }
        };
        reported = state();
        InputMethod inputMethod = (InputMethod) service.onCreateInputMethodInterface();
        // attachToken's window-context part needs a display area; the window gets its token as there
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        inputMethod.startInput(connection, editorInfo);
        service.showWindow(true);
        idle();
        assertNotNull("input view", service.getKeyboardView());
        return this;
    }

    private int[] state() {
        CharSequence text = editText.getText();
        return new int[]{Selection.getSelectionStart(text), Selection.getSelectionEnd(text),
                BaseInputConnection.getComposingSpanStart(editText.getText()),
                BaseInputConnection.getComposingSpanEnd(editText.getText())};
    }

    /**
     * What the editor and InputMethodManager do after an edit: report a changed selection or
     * composing span to the input method.
     */
    private void reportSelection() {
        int[] now = state();
        if (!Arrays.equals(now, reported)) {
            int[] old = reported;
            reported = now;
            service.onUpdateSelection(old[0], old[1], now[0], now[1], now[2], now[3]);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public MyKeyboardView keyboardView() {
        return service.getKeyboardView();
    }

    /**
     * The key with this code on the keyboard now shown.
     */
    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code + " on the shown keyboard");
    }

    /**
     * A tap on the key with this code: touch down and up at its centre, then the main looper runs.
     */
    public void tap(int code) {
        Keyboard.Key key = key(code);
        MyKeyboardView view = keyboardView();
        float x = view.getPaddingLeft() + key.x + key.width / 2f;
        float y = view.getPaddingTop() + key.y + key.height / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Taps the key of each character: letters by their lower-case key (shift is the user's own
     * tap), the comma by its key code 30.
     */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            tap(c == ',' ? 30 : Character.toLowerCase(c));
        }
    }

    public String text() {
        return editText.getText().toString();
    }
}
