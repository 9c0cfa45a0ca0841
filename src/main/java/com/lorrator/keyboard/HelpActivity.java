package com.lorrator.keyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells how to enable and then select the keyboard. Its back button returns to the setup screen.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.help_back).setOnClickListener(view -> finish());
    }
}
