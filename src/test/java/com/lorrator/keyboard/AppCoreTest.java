/*
 * Checks the application-level pieces the keyboard relies on. These are the preference store's
 * typed getters and defaults, and the theme lookup that turns a theme name into colours or
 * drawables. It also checks how the application forwards screen events to listeners. With no
 * listeners registered, the update calls do nothing. Once listeners are set, each call reaches its
 * matching listener method at once, in the order of the calls.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lorrator.keyboard.kblistener.ChangeLanguageOnFontClickListener;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void preferencesGiveDefaultsUntilSetAndKeepEachType() {
        // Unset keys return the caller's default. The exception is getCurrentTheme, which takes
        // only the key and still gives "bg_theme_1".
        PreferenceUtils prefs = PreferenceUtils.getInstance(app);
        assertTrue(prefs.getBoolanValue(Constants.SUGGESTIONS_KEY, true));
        assertEquals(Constants.VIBRATION_AMOUNT_DEFAULT, prefs.getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT));
        assertEquals("bg_theme_1", prefs.getCurrentTheme(Constants.SELECTED_THEME));

        prefs.setValue(Constants.SOUND_KEY, true);
        prefs.setValue(Constants.KEYBOARD_SIZE_KEY, 4);
        prefs.setValue(Constants.SOUND_AMOUNT_KEY, 0.75f);
        prefs.setValue(Constants.SELECTED_THEME, "ic_theme_bg_2");
        // A second getInstance sees the values written through the first, and each type is read
        // back with its own getter.
        PreferenceUtils again = PreferenceUtils.getInstance(app);
        assertTrue(again.getBoolanValue(Constants.SOUND_KEY, false));
        assertEquals(4, again.getIntValue(Constants.KEYBOARD_SIZE_KEY, 1));
        assertEquals(0.75f, again.getFloatValue(Constants.SOUND_AMOUNT_KEY, 1f), 0f);
        assertEquals("ic_theme_bg_2", again.getCurrentTheme(Constants.SELECTED_THEME));
    }

    @Test
    public void themeDataComesFromTheThemeOrFromTheDefaults() {
        // The arguments are the theme name, the kind of data, a background type for backgrounds,
        // two int defaults and a fallback drawable. A known theme gives different drawables for
        // the keyboard and for the strip.
        Object keyboard = Constants.GetThemeDataNew(app, "bg_theme_3", Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.THEME_BACKGROUND, -1, -1, null);
        Object strip = Constants.GetThemeDataNew(app, "bg_theme_3", Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null);
        assertEquals(0xFF0D47A1, ((ColorDrawable) keyboard).getColor());
        assertEquals(0xFF1565C0, ((ColorDrawable) strip).getColor());
        // Colour entries come back as ARGB ints, not as drawables.
        assertEquals(0xFFFFEB3B, Constants.GetThemeDataNew(app, "bg_theme_3", Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null));
        assertEquals(0xFF212121, Constants.GetThemeDataNew(app, "bg_theme_2", Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null));

        Drawable fallback = new ColorDrawable(0xFF123456);
        // Names that are not themes fall back, including a number past the listed themes and a
        // content URI. Text colour gives the first int default and icon colour gives the second.
        // The keyboard background gives null, and the strip background gives the fallback
        // drawable.
        for (String notATheme : new String[]{"haha", "ic_theme_bg_1", "bg_theme_9", "content://media/1"}) {
            assertEquals(5, Constants.GetThemeDataNew(app, notATheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, 5, 6, null));
            assertEquals(6, Constants.GetThemeDataNew(app, notATheme, Constants.THEME_DATA.ICON_THEME, null, null, 5, 6, null));
            assertNull(Constants.GetThemeDataNew(app, notATheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.THEME_BACKGROUND, 5, 6, fallback));
            assertEquals(fallback, Constants.GetThemeDataNew(app, notATheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, 5, 6, fallback));
        }
    }

    @Test
    public void applicationHandsScreenCallsOnToTheKeyboard() {
        // no keyboard running: the calls do nothing
        app.onUpdateTheme();
        app.onFontClicked();

        List<String> calls = new ArrayList<>();
        // Records which listener method each application call reaches.
        app.setOnThemeUpdateListener(new OnUpdateKeyboardInfoListener() {
            public void onChangeSize(int size) {
                calls.add("size " + size);
            }

            public void onUpdateCandidateBackground() {
                calls.add("theme");
            }

            public void onUpdateSoundVibrationDictionarySettings() {
                calls.add("settings");
            }

            public void onUpdateFonts() {
                calls.add("fonts");
            }
        });
        app.setChangeLanguageOnFontClickListener((ChangeLanguageOnFontClickListener) () -> calls.add("font clicked"));
        app.onUpdateKeyboardSize(3);
        app.onUpdateTheme();
        app.onUpdateKeyboardSettings();
        app.onUpdateFonts();
        app.onFontClicked();
        // The list's order shows that each call is forwarded synchronously. Size goes to
        // onChangeSize with its value, and theme goes to onUpdateCandidateBackground. Settings go
        // to onUpdateSoundVibrationDictionarySettings, fonts go to onUpdateFonts, and a font click
        // goes to its own listener.
        assertEquals(List.of("size 3", "theme", "settings", "fonts", "font clicked"), calls);
        assertFalse(Constants.getAdIds(app).getBanner_id().isEmpty());
    }
}
