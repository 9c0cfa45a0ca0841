/*
 * Replaces the framework's key drawing with a flat rendering driven by the theme selected in
 * PreferenceUtils. init reads the key background and text colour, updateKeyTextSize the label size
 * and updateKeyFont the typeface, and onDraw paints every key from those fields. The update
 * methods end with invalidateAllKeys so the next frame uses the new value; init does not
 * invalidate. Caps lock and whether a long press opened a popup keyboard are kept as flags behind
 * getters.
 */
package com.lorrator.keyboard.mycustomkeyboardview;

import static com.lorrator.keyboard.kbutils.Constants.BACKGROUND_TYPE.KEY_BACKGROUND;
import static com.lorrator.keyboard.kbutils.Constants.GetThemeDataNew;
import static com.lorrator.keyboard.kbutils.Constants.KEYBOARD_SIZE_KEY;
import static com.lorrator.keyboard.kbutils.Constants.SELECTED_THEME;
import static com.lorrator.keyboard.kbutils.Constants.THEME_DATA.BACKGROUND;
import static com.lorrator.keyboard.kbutils.Constants.THEME_DATA.KEY_TEXT_COLOR;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.lorrator.keyboard.kbutils.PreferenceUtils;

/**
 * Draws the keys itself: each key a rectangle in the theme's key colour with its label in the
 * theme's key text colour and the chosen typeface, letters upper-case while shifted, and the
 * enter key named after the editor's action.
 */
public class MyKeyboardView extends KeyboardView {
    /**
     * Keys and labels for themes that are no built-in theme (photo backgrounds): dark glass keys
     * with white text.
     */
    private static final int DEFAULT_KEY_COLOR = 0x99000000;
    private static final int DEFAULT_KEY_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * Shared by every key in onDraw: its text size is set again for each key, while its colour and
     * typeface last between draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable keyBackground;
    private float keyTextSize;
    private boolean capsLock;
    private boolean popupKeyboard;
    /**
     * Stays the default symbol until updateEditorInfoIcon sees one of its four actions.
     */
    private String enterLabel = "↵";

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // init has to run before the first onDraw, which calls keyBackground.setBounds without a
        // null check.
        init();
        updateKeyTextSize();
    }

    @Override
    public Keyboards getKeyboard() {
        // The cast holds only while every keyboard set on this view is a Keyboards; onDraw and
        // setSubtypeOnSpaceKey depend on it.
        return (Keyboards) super.getKeyboard();
    }

    /**
     * Re-reads the key colour and key text colour of the selected theme.
     */
    public void init() {
        String theme = PreferenceUtils.getInstance(getContext()).getCurrentTheme(SELECTED_THEME);
        // For BACKGROUND with KEY_BACKGROUND only the drawable default is used: an unknown theme
        // gets the translucent dark key, and the -1 colours and the null strip background are
        // never returned.
        keyBackground = (Drawable) GetThemeDataNew(getContext(), theme, BACKGROUND,
                new ColorDrawable(DEFAULT_KEY_COLOR), KEY_BACKGROUND, -1, -1, null);
        // KEY_TEXT_COLOR falls to the default branch, so bg_theme_2 gives colour 0xFF212121 (its
        // fourth entry) and an unknown theme gives DEFAULT_KEY_TEXT_COLOR.
        paint.setColor((int) GetThemeDataNew(getContext(), theme, KEY_TEXT_COLOR, null, null,
                DEFAULT_KEY_TEXT_COLOR, DEFAULT_KEY_TEXT_COLOR, null));
    }

    /**
     * Labels grow with the keyboard size setting (1 to 5); a key's label never exceeds its key.
     */
    public void updateKeyTextSize() {
        int size = PreferenceUtils.getInstance(getContext()).getIntValue(KEYBOARD_SIZE_KEY, 2);
        // Example: size 2 with scaledDensity 2 gives 2 × (16 + 4) = 40 px. Size 5 gives 52 px
        // before onDraw caps it to half the key height.
        keyTextSize = getResources().getDisplayMetrics().scaledDensity * (16 + 2 * size);
        invalidateAllKeys();
    }

    /**
     * Null or empty means the default typeface, anything else is a font file in the assets.
     */
    public void updateKeyFont(String fontPath) {
        // createFromAsset throws when the path names no font asset, so callers must pass an
        // existing asset path.
        paint.setTypeface(fontPath == null || fontPath.isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), fontPath));
        invalidateAllKeys();
    }

    public void updateEditorInfoIcon(int imeOptions) {
        // Only bare action values match. imeOptions still carrying flag bits, and any other action
        // such as IME_ACTION_DONE, fall to the ↵ symbol.
        switch (imeOptions) {
            case EditorInfo.IME_ACTION_GO:
                enterLabel = "Go";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                enterLabel = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterLabel = "Send";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterLabel = "Next";
                break;
            default:
                enterLabel = "↵";
                break;
        }
        invalidateAllKeys();
    }

    /**
     * Names the subtype's language on the space key of the shown keyboard.
     */
    public void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        // Changes only the keys of the keyboard shown now; another keyboard keeps its own space
        // label until this runs again. getKeyboard must not be null here.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.codes[0] == ' ') {
                key.label = subtype.getDisplayName(getContext(), getContext().getPackageName(),
                        getContext().getApplicationInfo());
            }
        }
        invalidateAllKeys();
    }

    public boolean isCapsLock() {
        return capsLock;
    }

    public void setCapsLock(boolean capsLock) {
        // Only stores the flag; it neither shifts the keyboard nor redraws. onDraw decides case
        // from keyboard.isShifted().
        this.capsLock = capsLock;
    }

    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        // Remembers whether the framework showed a popup for this long press; the flag stays set
        // until dismissPopupKeyboard clears it.
        return popupKeyboard = super.onLongPress(popupKey);
    }

    public boolean isPopupKeyboard() {
        return popupKeyboard;
    }

    public void dismissPopupKeyboard() {
        popupKeyboard = false;
        handleBack();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboards keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        // A 3 dp inset on every side leaves 6 dp between neighbouring keys; density 2 gives 6 px
        // per side.
        float gap = getResources().getDisplayMetrics().density * 3;
        for (Keyboard.Key key : keyboard.getKeys()) {
            int left = getPaddingLeft() + key.x;
            int top = getPaddingTop() + key.y;
            keyBackground.setBounds((int) (left + gap), (int) (top + gap),
                    (int) (left + key.width - gap), (int) (top + key.height - gap));
            keyBackground.draw(canvas);
            // The enter key (code '\n') always shows enterLabel instead of its layout label. Keys
            // with no label are drawn as bare rectangles.
            String label = key.codes[0] == '\n' ? enterLabel : key.label == null ? null : key.label.toString();
            if (label == null) {
                continue;
            }
            // Only labels under three characters are upper-cased, so letters shift while longer
            // labels such as Search or the space key's language name keep their case.
            if (keyboard.isShifted() && label.length() < 3) {
                label = label.toUpperCase();
            }
            // Example: keyTextSize 40 on a 60 px key becomes 30. If the label then measures 80 px
            // on a 70 px key with a 6 px gap, the limit 70 − 24 = 46 rescales it to 30 × 46 / 80 =
            // 17.25.
            paint.setTextSize(Math.min(keyTextSize, key.height * 0.5f));
            float width = paint.measureText(label);
            if (width > key.width - 4 * gap) {
                paint.setTextSize(paint.getTextSize() * (key.width - 4 * gap) / width);
            }
            // drawText takes the baseline; subtracting ascent (negative) and descent and halving
            // puts the text's box in the vertical middle of the key.
            canvas.drawText(label, left + key.width / 2f,
                    top + (key.height - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
