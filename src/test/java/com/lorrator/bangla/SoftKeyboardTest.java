/*
 * Drives a started keyboard service through the harness and checks the focused field's text, the
 * keyboard shown, the stored preferences and the screens it launches. Each test writes its
 * settings to the same preference store the service reads. It then often calls the application's
 * update method, which makes the running keyboard reload, so the change reaches the open keyboard
 * without a restart. As the assertions show, the negative tap codes are the special keys: -1
 * shift, -2 symbols, -5 delete and -101 language. Enter is tapped as '\n'.
 */
package com.lorrator.bangla;

import static com.lorrator.bangla.KeyboardHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.lorrator.keyboard.FontsActivity;
import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.ThemeSelectionActivity;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    /**
     * The runner builds the manifest's application class. The cast gives access to its update
     * calls, which the tests use to reach the running keyboard.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final PreferenceUtils prefs = PreferenceUtils.getInstance(app);

    /**
     * The language goes into the preferences before the harness starts, so the keyboard it creates
     * opens on that language's letters.
     */
    private KeyboardHarness start(String language) {
        prefs.setValue(Constants.LANGUAGE_PREF, language);
        return new KeyboardHarness().start();
    }

    @Test
    public void typesEnglishWithCapitalsPunctuationDeleteAndSymbols() {
        KeyboardHarness h = start("en_US");
        h.type("hello, world. hi "); // capitals at the field's start and after the period
        h.tap(-1);
        h.tap(-1); // double shift: caps lock
        h.type("ok");
        assertEquals("Hello, world. Hi OK", h.text());
        // Each delete removes one character from the end: "Hello, world. Hi OK" loses K, then O,
        // then the space.
        h.tap(-5);
        h.tap(-5);
        h.tap(-5);
        assertEquals("Hello, world. Hi", h.text());
        // Switches to the symbols layout. The following characters are appended with no space,
        // which gives "Hi1?".
        h.tap(-2);
        h.type("1?");
        // Shift on the symbols layout moves to the shifted symbols. The symbols key then returns
        // straight to the letters, not to the unshifted symbols.
        h.tap(-1);
        assertSame(SoftKeyboard.mSymbolsShiftedKeyboard, h.keyboardView().getKeyboard());
        h.tap(-2);
        assertSame(SoftKeyboard.mQwertyKeyboard, h.keyboardView().getKeyboard());
        assertEquals("Hello, world. Hi1?", h.text());
    }

    @Test
    public void enterPerformsTheEditorsAction() {
        // Each action gets a fresh harness because the field's options and listener must be set
        // before start() hands the field to the keyboard. The listener returns the result of add,
        // which is true, so the action counts as handled.
        for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH}) {
            KeyboardHarness h = new KeyboardHarness();
            List<Integer> performed = new ArrayList<>();
            h.editText.setSingleLine();
            h.editText.setImeOptions(action);
            h.editText.setOnEditorActionListener((v, id, event) -> performed.add(id));
            // On a single-line field, enter performs the field's action exactly once, with its id,
            // and inserts no new line.
            h.start().tap('\n');
            assertEquals(List.of(action), performed);
        }
        KeyboardHarness h = start("en_US"); // a multi-line field gets a new line
        h.type("a");
        h.tap('\n');
        assertEquals("A\n", h.text());
    }

    @Test
    public void languageKeySwitchesToBanglaWhichTypesOnEachLayout() {
        KeyboardHarness h = start("en_US");
        h.tap(-101);
        assertSame(SoftKeyboard.mOtherKeyboard, h.keyboardView().getKeyboard());
        assertEquals("other", prefs.getStringValue(Constants.LANGUAGE_PREF, null));
        // Each pair is a layout name and the label of that layout's first key. Tapping that key
        // types it, so the field collects one letter per layout, in order.
        for (String[] layout : new String[][]{{"indian", "ৌ"}, {"bangla_national", "ঙ"}, {"bangla", "দ"}}) {
            prefs.setValue("keyboard_type", layout[0]);
            app.onUpdateKeyboardSize(2); // as the layouts screen does
            assertEquals(layout[1], h.keyboardView().getKeyboard().getKeys().get(0).label);
            h.tap(layout[1].charAt(0));
        }
        // On the last layout, a shifted letter and then a digit from the symbols layout add the
        // last two characters, which gives "ৌঙদধ১".
        h.tap(-1);
        h.tap('ধ');
        h.tap(-2);
        h.tap('১');
        assertEquals("ৌঙদধ১", h.text());
        h.tap(-2);
        h.tap(-101);
        assertSame(SoftKeyboard.mQwertyKeyboard, h.keyboardView().getKeyboard());
        assertEquals("en_US", prefs.getStringValue(Constants.LANGUAGE_PREF, null));
    }

    @Test
    public void micTypesTheRecognizedTextWhenOnline() {
        KeyboardHarness h = start("en_US");
        // The click starts recognition. The shadow delivers a result as the recognizer would, and
        // idling lets it reach the field, where it is committed with a trailing space.
        h.service.getBtnVoice().performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("good morning")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
        assertEquals("good morning ", h.text());
        // With no active network, the same click ends in a toast instead of typed text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        h.service.getBtnVoice().performClick();
        assertEquals("Internet connection Required...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAndThemeButtonsStartTheirScreens() {
        KeyboardHarness h = start("en_US");
        // Idling runs the work the settings click posted, so the menu list is laid out and
        // getChildAt finds its item views.
        h.service.getBtnSettings().performClick();
        idle();
        assertEquals(View.VISIBLE, h.service.getLayout_items().getVisibility());
        RecyclerView items = h.service.getRecyclerViewItems();
        assertEquals(8, items.getAdapter().getItemCount());
        // getNextStartedActivity removes each intent it returns, so the next check sees only the
        // theme button's intent.
        items.getChildAt(3).performClick();
        assertEquals(FontsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        h.service.getBtnTheme().performClick();
        assertEquals(ThemeSelectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sizeFontThemeAndVibrationSettingsReachTheOpenKeyboard() throws InterruptedException {
        KeyboardHarness h = start("en_US");
        // The height before the change, for comparison with the keyboard rebuilt at size 5.
        int height = h.keyboardView().getHeight();
        prefs.setValue(Constants.KEYBOARD_SIZE_KEY, 5);
        app.onUpdateKeyboardSize(5);
        idle();
        assertTrue(h.keyboardView().getHeight() > height);
        // Renderings taken before and after the font change must differ, which shows the new
        // typeface reached the drawn keys.
        Bitmap before = draw(h.keyboardView());
        prefs.setValue("font_path", "fonts/Aldrich-Regular.ttf");
        app.onUpdateFonts();
        assertFalse(before.sameAs(draw(h.keyboardView())));
        assertEquals(0xFF455A64, draw(h.keyboardView()).getPixel(5, 5)); // key colour of the first theme
        prefs.setValue(Constants.SELECTED_THEME, "bg_theme_3");
        app.onUpdateTheme();
        View background = h.service.getParentView().findViewById(R.id.keyboard_bg);
        // The new background arrives later, so the loop polls until the colour matches. It tries
        // up to 100 times, sleeping 10 ms and idling on each pass, about one second in all.
        for (int i = 0; i < 100 && ((ColorDrawable) background.getBackground()).getColor() != 0xFF0D47A1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(0xFF0D47A1, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(0xFF1976D2, draw(h.keyboardView()).getPixel(5, 5));
        // Vibration is turned on and the settings are reloaded. A single key tap then makes the
        // vibrator shadow record the default duration.
        prefs.setValue(Constants.VIBRATION_KEY, true);
        app.onUpdateKeyboardSettings();
        h.tap('q');
        assertEquals(Constants.VIBRATION_AMOUNT_DEFAULT, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB bitmap. A view with zero width
     * or height makes createBitmap throw, so it is only used on the shown keyboard.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void bannerIsHiddenInListedApps() {
        // The language is set directly, not through start(), because each harness needs its
        // package name set before it starts.
        prefs.setValue(Constants.LANGUAGE_PREF, "en_US");
        KeyboardHarness chrome = new KeyboardHarness();
        chrome.editorInfo.packageName = "com.android.chrome";
        // A package on the hidden list leaves the banner container gone.
        assertEquals(View.GONE, chrome.start().service.banner_container.getVisibility());
        KeyboardHarness notes = new KeyboardHarness();
        notes.editorInfo.packageName = "com.example.notes";
        // Any other package gets an ad view as the container's first child, and the container is
        // visible.
        assertTrue(notes.start().service.banner_container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, notes.service.banner_container.getVisibility());
        // turning the phone builds a new input view, which gets the banner too
        RuntimeEnvironment.setQualifiers("+land");
        notes.service.onConfigurationChanged(app.getResources().getConfiguration());
        idle();
        assertTrue(notes.service.banner_container.getChildAt(0) instanceof AdView);
        // isShown also needs every ancestor to be visible and the view to be attached. This proves
        // the banner sits inside the rebuilt input view.
        assertTrue(notes.service.banner_container.isShown());
    }
}
