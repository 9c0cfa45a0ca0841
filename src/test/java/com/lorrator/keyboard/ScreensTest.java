/*
 * Exercises the settings screens for themes, photo background, fonts, size, layout and switches.
 * Each tap is checked twice: for the value written through PreferenceUtils and for the callbacks
 * the screen sends through MyApplication. Listeners registered before each test append one short
 * word per callback to calls. assertCalls checks the exact sequence and then clears it, so each
 * check sees only what the latest steps caused. Rows are reached through row, which idles the main
 * looper first so the RecyclerView has laid out and rebound its items.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.bangla.KeyboardHarness;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Holds callback names in arrival order, such as "size 3" for onChangeSize(3); JUnit builds a
     * new test instance per test, so each test starts with it empty.
     */
    private final List<String> calls = new ArrayList<>();
    private MyApplication app;
    private PreferenceUtils prefs;

    /** Stands in for the open keyboard: records what the screens tell it through MyApplication. */
    @Before
    public void registerKeyboard() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceUtils.getInstance(app);
        // The language callback is recorded as "qwerty"; the font test expects it just before
        // "fonts".
        app.setChangeLanguageOnFontClickListener(() -> calls.add("qwerty"));
        app.setOnThemeUpdateListener(new OnUpdateKeyboardInfoListener() {
            public void onChangeSize(int size) { calls.add("size " + size); }
            public void onUpdateCandidateBackground() { calls.add("theme"); }
            public void onUpdateSoundVibrationDictionarySettings() { calls.add("settings"); }
            public void onUpdateFonts() { calls.add("fonts"); }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity activity, int recyclerId, int position) {
        idle();
        RecyclerView rv = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // asking for a row off the screen fails here with a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int resId(View row, int imageId) {
        // Reads the resource id the drawable was created from through Robolectric's drawable
        // shadow, so icons are compared by id rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    private void assertCalls(String... expected) {
        // Compares the whole list in order, so an extra or repeated callback also fails; with no
        // arguments it asserts that nothing was called.
        assertEquals(Arrays.asList(expected), calls);
        calls.clear();
    }

    @Test
    public void themeTapStoresThemeAndRepaintsKeyboard() {
        Activity activity = Robolectric.buildActivity(ThemeSelectionActivity.class,
                new Intent(app, ThemeSelectionActivity.class).putExtra("val", true)).setup().get();
        assertTrue(((RadioButton) row(activity, R.id.rvThemes, 0).findViewById(R.id.radioBtn)).isChecked());

        row(activity, R.id.rvThemes, 2).performClick();
        // Row 2 is stored as its position, 2, while its background name carries 3.
        assertEquals(2, prefs.getIntValue(Constants.THEME_KEY, 0));
        assertEquals("bg_theme_3", prefs.getCurrentTheme(Constants.SELECTED_THEME));
        assertEquals("Blue Theme Selected!", ShadowToast.getTextOfLatestToast());
        assertCalls("theme");
        // Row 0 is fetched again after idling, so its rebound radio button shows the new choice.
        assertFalse(((RadioButton) row(activity, R.id.rvThemes, 0).findViewById(R.id.radioBtn)).isChecked());

        // A photo theme: the keyboard looks its background up as a drawable of that name.
        row(activity, R.id.rvThemes, 5).performClick();
        String photo = prefs.getCurrentTheme(Constants.SELECTED_THEME);
        assertEquals("ic_theme_bg_2", photo);
        // getIdentifier gives 0 when no drawable has that name, so a photo theme name the keyboard
        // could not resolve fails here.
        assertNotEquals(0, app.getResources().getIdentifier(photo, "drawable", app.getPackageName()));
        assertCalls("theme");

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoBecomesThemeAndCancelChangesNothing() throws InterruptedException {
        // Native graphics mode makes Bitmap compress and decode work on real pixels, which the PNG
        // below and the keyboard's decoded background need. The screen asks for a picture as soon
        // as it is set up, so the request is already recorded.
        AddPhotoActivity cancelled = Robolectric.buildActivity(AddPhotoActivity.class).setup().get();
        Intent pick = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(cancelled).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(prefs.getStringValue(Constants.SELECTED_THEME, null));
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
        assertCalls();
        assertTrue(cancelled.isFinishing());

        KeyboardHarness keyboard = new KeyboardHarness().start(); // the open keyboard takes the listeners
        // From here the harness's keyboard holds the listeners instead of the recorders, so calls
        // stays empty and the result is checked on the keyboard's own background view.
        AddPhotoActivity activity = Robolectric.buildActivity(AddPhotoActivity.class).setup().get();
        Uri image = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver serves a new stream of the 40 x 20 PNG each time this URI is
        // opened.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png.toByteArray()));
        // With both grant flags on the result, the screen takes a persisted read permission on the
        // URI, checked next, and stores the URI string as the theme.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        UriPermission kept = app.getContentResolver().getPersistedUriPermissions().get(0);
        assertEquals(image, kept.getUri());
        assertTrue(kept.isReadPermission());
        assertEquals(image.toString(), prefs.getCurrentTheme(Constants.SELECTED_THEME));
        assertTrue(activity.isFinishing());
        View background = keyboard.service.getParentView().findViewById(R.id.keyboard_bg);
        // The background is not replaced at once, so the test idles until it turns into a bitmap.
        KeyboardHarness.idleUntil(() -> background.getBackground() instanceof BitmapDrawable);
        // The picture was 20 px high, so a height of 220 shows the keyboard scaled it rather than
        // drawing it at its own size.
        assertEquals(220, ((BitmapDrawable) background.getBackground()).getBitmap().getHeight());
    }

    @Test
    public void fontTapStoresFontAndSwitchesKeyboardToQwerty() throws Exception {
        FontsActivity activity = Robolectric.buildActivity(FontsActivity.class).setup().get();
        // Every font after the first must exist as assets/fonts/<name>.ttf; open throws for a
        // missing file and fails the test, while entry 0, the system font, has no file.
        for (String name : activity.fontlist.subList(1, activity.fontlist.size())) {
            activity.getAssets().open("fonts/" + name + ".ttf").close();
        }
        assertEquals(R.drawable.ic_select_kb, resId(row(activity, R.id.rvFonts, 0), R.id.imgFontSelected));

        row(activity, R.id.rvFonts, 1).performClick();
        // Row 1's name is stored as an asset path, with the fonts/ prefix and .ttf suffix added.
        assertEquals("fonts/Aldrich-Regular.ttf", prefs.getStringValue("font_path", null));
        // The keyboard is switched to QWERTY before it is told to reload fonts.
        assertCalls("qwerty", "fonts");
        assertEquals(R.drawable.ic_select_kb, resId(row(activity, R.id.rvFonts, 1), R.id.imgFontSelected));
        assertEquals(R.drawable.ic_unselect, resId(row(activity, R.id.rvFonts, 0), R.id.imgFontSelected));

        // Back to the system font: the stored path is empty, which the keyboard reads as its default.
        row(activity, R.id.rvFonts, 0).performClick();
        assertEquals("", prefs.getStringValue("font_path", null));
        assertCalls("qwerty", "fonts");
    }

    @Test
    public void sizeTapStoresSizeEvenWhenAlreadyChosen() {
        Activity activity = Robolectric.buildActivity(KeyboardSizeActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.keyboard_size_recycler);
        assertEquals(4, rv.getAdapter().getItemCount());   // 320 x 470 px: no largest size

        // Row 2 stores its position plus one, 3, and the second tap on the same row still sends a
        // callback, as the recorded pair shows.
        row(activity, R.id.keyboard_size_recycler, 2).performClick();
        row(activity, R.id.keyboard_size_recycler, 2).performClick();
        assertEquals(3, prefs.getIntValue(Constants.KEYBOARD_SIZE_KEY, 0));
        assertEquals("Medium Size Selected", ShadowToast.getTextOfLatestToast());
        assertCalls("size 3", "size 3");
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void largeScreenOffersLargestSize() {
        // With the xhdpi qualifier the screen offers a fifth size, and row 4 stores 5.
        Activity activity = Robolectric.buildActivity(KeyboardSizeActivity.class).setup().get();
        row(activity, R.id.keyboard_size_recycler, 4).performClick();
        assertEquals(5, prefs.getIntValue(Constants.KEYBOARD_SIZE_KEY, 0));
        assertCalls("size 5");
    }

    @Test
    public void layoutTapStoresLayoutAndRebuildsKeyboard() {
        Activity activity = Robolectric.buildActivity(KeyboardTypeActivity.class).setup().get();
        assertEquals(R.drawable.ic_select_kb, resId(row(activity, R.id.rvKeyboardType, 0), R.id.imgBtnKeyboardType));

        row(activity, R.id.rvKeyboardType, 1).performClick();
        assertEquals("indian", prefs.getStringValue("keyboard_type", null));
        // The layout change rebuilds the keyboard through onChangeSize with the stored size. With
        // none stored yet it carries 2; the second part stores 4 and sees "size 4", which shows
        // the value is read back.
        assertCalls("size 2");
        assertEquals(R.drawable.ic_select_kb, resId(row(activity, R.id.rvKeyboardType, 1), R.id.imgBtnKeyboardType));
        assertEquals(R.drawable.ic_unselect, resId(row(activity, R.id.rvKeyboardType, 0), R.id.imgBtnKeyboardType));
        assertFalse(activity.isFinishing());

        // Opened with back=false: no back button, and a pick closes the screen at the stored size.
        prefs.setValue(Constants.KEYBOARD_SIZE_KEY, 4);
        Activity initial = Robolectric.buildActivity(KeyboardTypeActivity.class,
                new Intent(app, KeyboardTypeActivity.class).putExtra("back", false)).setup().get();
        assertEquals(View.GONE, initial.findViewById(R.id.back_btn_keyboard_type).getVisibility());
        row(initial, R.id.rvKeyboardType, 2).performClick();
        assertEquals("bangla_national", prefs.getStringValue("keyboard_type", null));
        assertCalls("size 4");
        assertTrue(initial.isFinishing());
    }

    @Test
    public void inflatedCardViewGetsItsColour() {
        CardView card = (CardView) LayoutInflater.from(app).inflate(R.layout.item_keyboard_type, null);
        // The colour set in item_keyboard_type has to reach the inflated CardView's background
        // colour.
        assertEquals(app.getColor(R.color.keyboard_type_card), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void settingsStoreSwitchesAndAmounts() {
        Activity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        View soundSection = activity.findViewById(R.id.lnSoundLayout);
        activity.findViewById(R.id.lnSoundVib).performClick();
        // The first tap on the header opens the sound section and turns its arrow by 90 degrees;
        // the second tap, near the end, closes it again.
        assertEquals(View.VISIBLE, soundSection.getVisibility());
        assertEquals(90f, activity.findViewById(R.id.imgArrow).getRotation(), 0f);

        activity.findViewById(R.id.switch_sound).performClick();
        // One tap turns sound on, shows the volume bar and sends one settings callback.
        assertTrue(prefs.getBoolanValue(Constants.SOUND_KEY, false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sound_seekbar).getVisibility());
        assertCalls("settings");

        // A tap on the volume bar, as a finger would.
        idle();
        SeekBar volume = activity.findViewById(R.id.sound_seekbar);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // Both events share one time for down and event, at 40 % of the bar's width and 5 px
            // from its top.
            volume.dispatchTouchEvent(MotionEvent.obtain(now, now, action, volume.getWidth() * 0.4f, 5, 0));
        }
        assertTrue(volume.getProgress() > 0 && volume.getProgress() < 100);
        // The volume is stored as progress over 100, so progress 40 would be stored as 0.4.
        assertEquals(volume.getProgress() / 100f, prefs.getFloatValue(Constants.SOUND_AMOUNT_KEY, 1f), 1e-6);
        assertCalls("settings");

        activity.findViewById(R.id.switch_show_suggestions).performClick();
        assertFalse(prefs.getBoolanValue(Constants.SUGGESTIONS_KEY, true));
        // Each switch tap sends one settings callback, as the volume change did.
        assertCalls("settings");

        activity.findViewById(R.id.lnSoundVib).performClick();
        assertEquals(View.GONE, soundSection.getVisibility());
        activity.findViewById(R.id.imgBackSetting).performClick();
        assertTrue(activity.isFinishing());
    }
}
