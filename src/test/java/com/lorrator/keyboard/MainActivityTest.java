/*
 * Drives MainActivity, the setup screen, through three starting states under Robolectric: this
 * keyboard not enabled, enabled but not the default, and already the default. Each test sets the
 * phone's state before building the activity. That state is the default input method in secure
 * settings and the enabled list held by the input method manager shadow. Taps go through tap,
 * which runs the main looper so posted work finishes before the asserts check toasts, started
 * intents, the picker flag and whether the activity is finishing.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PickerShadow.class)
public class MainActivityTest {
    /** Records the system keyboard picker, which Robolectric does not show. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so it would carry over from one test to the next; newPhone clears it before each
         * test.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    private Application app;
    private String thisKeyboard;

    @Before
    public void newPhone() {
        app = RuntimeEnvironment.getApplication();
        // Input method id in the package/class form that the default input method setting holds.
        thisKeyboard = app.getPackageName() + "/com.lorrator.bangla.SoftKeyboard";
        // Each test starts with another keyboard as the default, so only tests that store
        // thisKeyboard see it as chosen.
        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        PickerShadow.pickerShown = false;
    }

    private void setDefaultKeyboard(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /**
     * Makes the input method manager report this keyboard as the only enabled input method; tests
     * call it before building the activity.
     */
    private void enableThisKeyboard() {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), "com.lorrator.bangla.SoftKeyboard", "Bangla Keyboard", null);
        ((ShadowInputMethodManager) shadowOf(app.getSystemService(InputMethodManager.class)))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
    }

    private void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Without idling, work the click posts to the main thread, such as a toast or a started
        // activity, would not yet have run when the asserts look for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserSeesStepsAndEnableOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.mTextView)).getText().toString().contains("Enable"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());

        tap(activity, R.id.btn_select);
        assertEquals("Please enable keyboard first", ShadowToast.getTextOfLatestToast());
        assertFalse(PickerShadow.pickerShown);

        tap(activity, R.id.btn_enable);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        tap(activity, R.id.imgHelp);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(activity, R.id.btn_privacy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https", policy.getData().getScheme());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void enabledKeyboardIsSelectedInPickerThenHomeOpens() {
        enableThisKeyboard();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_select).getVisibility());

        tap(activity, R.id.btn_select);
        assertTrue(PickerShadow.pickerShown);
        assertNull(ShadowToast.getTextOfLatestToast());

        // the user picks this keyboard: the system changes the default and broadcasts it
        setDefaultKeyboard(thisKeyboard);
        // The setting is written before the broadcast, so when the broadcast is delivered on idle
        // the new default already names this keyboard; the activity then starts HomeActivity and
        // finishes.
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thisKeyboardAlreadyDefaultGoesStraightHome() {
        enableThisKeyboard();
        setDefaultKeyboard(thisKeyboard);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
