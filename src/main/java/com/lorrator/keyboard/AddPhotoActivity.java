package com.lorrator.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

/**
 * Opens the system document picker for images. The app keeps read access to a picked image, whose
 * Uri string becomes the selected theme, which the keyboard decodes as its background each time it
 * repaints; a cancelled pick changes nothing. Either way the screen closes.
 */
public class AddPhotoActivity extends AppCompatActivity {

    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new
                    ActivityResultContracts.StartActivityForResult(),
            result -> {
                Uri picked = result.getData() == null ? null : result.getData().getData();
                if (result.getResultCode() == Activity.RESULT_OK && picked != null) {
                    getContentResolver().takePersistableUriPermission(picked, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PreferenceUtils.getInstance(this).setValue(Constants.SELECTED_THEME, picked.toString());
                    ((MyApplication) getApplicationContext()).onUpdateTheme();
                }
                finish();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is still waiting for the picker it opened.
        if (savedInstanceState == null) {
            launcher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*"));
        }
    }
}
