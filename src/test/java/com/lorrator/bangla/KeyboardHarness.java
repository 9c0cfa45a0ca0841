package com.lorrator.bangla;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Runs SoftKeyboard on an EditText as Android does, and taps its keys as a user does.
 */
public class KeyboardHarness {
    public final Activity activity;
    public final EditText editText;
    public final EditorInfo editorInfo = new EditorInfo();
    public SoftKeyboard service;
    private int[] reported; // selection start, end, composing start, end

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
     * What Android does when the field gets focus: creates the service (onCreate), starts input on
     * the field's connection and shows the window (onInitializeInterface, onCreateInputView,
     * onStartInputView, onWindowShown).
     */
    public KeyboardHarness start() {
        service = Robolectric.setupService(SoftKeyboard.class);
        // as the editor and InputMethodManager do: each change of the selection or composing span
        // is reported to the input method after the edit
        editText.getText().setSpan(new SpanWatcher() {
            public void onSpanAdded(Spannable text, Object what, int start, int end) {
                new Handler(Looper.getMainLooper()).post(KeyboardHarness.this::reportSelection);
            }

            public void onSpanRemoved(Spannable text, Object what, int start, int end) {
                onSpanAdded(text, what, start, end);
            }

            public void onSpanChanged(Spannable text, Object what, int s, int e, int start, int end) {
                onSpanAdded(text, what, start, end);
            }
        }, 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        reported = state();
        InputMethod inputMethod = (InputMethod) service.onCreateInputMethodInterface();
        // attachToken's window-context part needs a display area; the window gets its token as there
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        inputMethod.startInput(editText.onCreateInputConnection(editorInfo), editorInfo);
        service.showWindow(true);
        idle();
        assertNotNull("input view", service.getKeyboardView());
        return this;
    }

    private int[] state() {
        Spannable text = editText.getText();
        return new int[]{Selection.getSelectionStart(text), Selection.getSelectionEnd(text),
                BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text)};
    }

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

    /** Runs the main looper every 20 ms until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /**
     * Lets posted work (theme, animations, ad) arrive as the phone's frames would, then saves the
     * view as target/screenshots/NAME.png and returns that file.
     */
    public static File screenshot(View view, String name) throws Exception {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public MyKeyboardView keyboardView() {
        return service.getKeyboardView();
    }

    /**
     * A tap on the key with this code on the shown keyboard: touch down and up at its centre, then
     * the main looper runs.
     */
    public void tap(int code) {
        MyKeyboardView view = keyboardView();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                long time = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + code + " on the shown keyboard");
    }

    /**
     * Taps the key of each character: letters by their lower-case key, the comma by its code 30.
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
