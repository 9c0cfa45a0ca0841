package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.AdsIds;

/**
 * Preference keys, the keyboard kinds, the ad ids and the colours of the built-in themes.
 */
public class Constants {

    public static final String IS_FROM_KEYBOARD = "is_from_keyboard";
    public static final String KEYBOARD_SIZE_KEY = "keyboard_size";
    public static final String THEME_KEY = "theme_position";
    public static final String SELECTED_THEME = "selected_theme";
    public static final String SOUND_KEY = "sound";
    public static final String VIBRATION_KEY = "vibration";
    public static final String SUGGESTIONS_KEY = "suggestions";
    public static final String SOUND_AMOUNT_KEY = "sound_amount";
    public static final String VIBRATION_AMOUNT_KEY = "vibration_amount";
    public static final String LANGUAGE_PREF = "language";
    /**
     * Key-click vibration length in milliseconds.
     */
    public static final int VIBRATION_AMOUNT_DEFAULT = 30;
    public static final String DEFAULT_THEME = "bg_theme_1";

    public enum THEME_DATA {
        BACKGROUND, ICON_THEME, ICON_SETTING, SUGGESTION_TEXT_COLOR, KEY_TEXT_COLOR
    }

    public enum BACKGROUND_TYPE {
        THEME_BACKGROUND, SUGGESTION_BACKGROUND, KEY_BACKGROUND
    }

    public enum KEYBOARD_TYPE {
        KEYBOARD_QWERTY, KEYBOARD_SYMBOL_NORMAL, KEYBOARD_SYMBOL_SHIFT, KEYBOARD_OTHER,
        KEYBOARD_OTHER_SYMBOL_NORMAL, KEYBOARD_OTHER_SYMBOL_SHIFT
    }

    /**
     * Colours of the themes "bg_theme_1" to "bg_theme_4", in this order: keyboard background,
     * suggestion strip, key, key text, icons.
     */
    private static final int[][] THEME_COLORS = {
            {0xFF263238, 0xFF37474F, 0xFF455A64, 0xFFFFFFFF, 0xFFFFFFFF},
            {0xFFECEFF1, 0xFFCFD8DC, 0xFFFFFFFF, 0xFF212121, 0xFF37474F},
            {0xFF0D47A1, 0xFF1565C0, 0xFF1976D2, 0xFFFFFFFF, 0xFFFFEB3B},
            {0xFF1B5E20, 0xFF2E7D32, 0xFF388E3C, 0xFFFFFFFF, 0xFFFFFFFF},
    };

    private static AdsIds adsIds;

    /**
     * The app's ad ids, read once from its string resources, with AdMob and keyboard ads on.
     */
    public static synchronized AdsIds getAdIds(Context context) {
        if (adsIds == null) {
            AdsIds ids = new AdsIds(context.getString(R.string.admob_app_id), context.getString(R.string.banner),
                    context.getString(R.string.interstitial), context.getString(R.string.native_banner));
            ids.setAdmob_status(true);
            ids.setKeyboardAdmob(true);
            adsIds = ids;
        }
        return adsIds;
    }

    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Looks up one value of a theme. Colours (ICON_THEME, ICON_SETTING, SUGGESTION_TEXT_COLOR,
     * KEY_TEXT_COLOR) come back as Integer, BACKGROUND as the Drawable of the asked
     * BACKGROUND_TYPE. A name that is no built-in theme gives the defaults passed in: defaultColor
     * for text, defaultIconColor for icons, defaultThemeBackground for the keyboard and key
     * backgrounds, defaultSuggestionBackground for the strip.
     */
    public static Object GetThemeDataNew(Context context, String themeName, THEME_DATA themeData,
                                         Drawable defaultThemeBackground, BACKGROUND_TYPE backgroundType,
                                         int defaultColor, int defaultIconColor, Drawable defaultSuggestionBackground) {
        int[] colors = getThemeColors(themeName);
        switch (themeData) {
            case BACKGROUND:
                if (backgroundType == BACKGROUND_TYPE.SUGGESTION_BACKGROUND) {
                    return colors == null ? defaultSuggestionBackground : new ColorDrawable(colors[1]);
                } else if (backgroundType == BACKGROUND_TYPE.KEY_BACKGROUND) {
                    return colors == null ? defaultThemeBackground : new ColorDrawable(colors[2]);
                }
                return colors == null ? defaultThemeBackground : new ColorDrawable(colors[0]);
            case ICON_THEME:
            case ICON_SETTING:
                return colors == null ? defaultIconColor : colors[4];
            default:
                return colors == null ? defaultColor : colors[3];
        }
    }

    private static int[] getThemeColors(String themeName) {
        if (themeName == null || !themeName.startsWith("bg_theme_")) {
            return null;
        }
        try {
            int index = Integer.parseInt(themeName.substring("bg_theme_".length())) - 1;
            return index >= 0 && index < THEME_COLORS.length ? THEME_COLORS[index] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
