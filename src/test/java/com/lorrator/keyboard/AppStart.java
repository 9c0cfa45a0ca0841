package com.lorrator.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lorrator.bangla.KeyboardHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Runs the app as a phone starts it: `mvn -B -ntp -q test -Dtest=AppStart`. The manifest's
 * application on a phone whose keyboard is another one, the launcher activity from the MAIN/LAUNCHER
 * intent; then it saves the window as target/screenshots/app-start.png and prints that path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InputMethodInfo latin = new InputMethodInfo("com.android.inputmethod.latin", "com.android.inputmethod.latin.LatinIME", "Latin", null);
        InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), "com.lorrator.bangla.SoftKeyboard", "Bangla Keyboard", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setInputMethodInfoList(Arrays.asList(latin, ours));
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(latin));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, latin.getId());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        File png = KeyboardHarness.screenshot(activity.getWindow().getDecorView(), "app-start");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
