package com.lorrator.keyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.activityadapter.KbThemeAdapter;
import com.lorrator.keyboard.kbmodel.Theme;

import java.util.ArrayList;

/**
 * Lists the keyboard themes for KbThemeAdapter, which stores and applies the tapped one.
 */
public class ThemeSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_selection);
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());

        // The adapter stores a theme's position under THEME_KEY, so this order fixes what a stored
        // position means; position 0 is the default theme.
        ArrayList<Theme> themes = new ArrayList<>();
        themes.add(new Theme(R.drawable.thumb_bg_theme_1, "Dark", "bg_theme_1"));
        themes.add(new Theme(R.drawable.thumb_bg_theme_2, "Light", "bg_theme_2"));
        themes.add(new Theme(R.drawable.thumb_bg_theme_3, "Blue", "bg_theme_3"));
        themes.add(new Theme(R.drawable.thumb_bg_theme_4, "Green", "bg_theme_4"));
        // Photo themes: the keyboard shows the drawable of the background's name.
        themes.add(new Theme(R.drawable.ic_theme_bg_1, "Purple", "ic_theme_bg_1"));
        themes.add(new Theme(R.drawable.ic_theme_bg_2, "Orange", "ic_theme_bg_2"));
        themes.add(new Theme(R.drawable.ic_theme_bg_3, "Teal", "ic_theme_bg_3"));

        RecyclerView rvThemes = findViewById(R.id.rvThemes);
        rvThemes.setLayoutManager(new GridLayoutManager(this, 2));
        rvThemes.setAdapter(new KbThemeAdapter(this, themes, () -> {
            // nothing extra to do when a theme is picked
        }));
    }
}
