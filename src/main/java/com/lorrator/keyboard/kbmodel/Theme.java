package com.lorrator.keyboard.kbmodel;

/**
 * A keyboard theme: its thumbnail drawable, its shown name, and the background name stored under
 * SELECTED_THEME ("bg_theme_N" or "ic_theme_bg_N").
 */
public class Theme {

    private final int thumb;
    private final String themeName;
    private final String background;

    public Theme(int thumb, String themeName, String background) {
        this.thumb = thumb;
        this.themeName = themeName;
        this.background = background;
    }

    public int getThumb() {
        return thumb;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getBackground() {
        return background;
    }
}
