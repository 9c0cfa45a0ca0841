package com.lorrator.bangla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the keyboard as Android does when a text field gets focus: `mvn -B -ntp -q test
 * -Dtest=KeyboardStart`. Creates the service and its input view, starts input on an EditText's
 * connection and shows the keyboard window at the screen's width; then saves the input view as
 * target/screenshots/keyboard.png and prints that path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardStart {

    @Test
    public void start() throws Exception {
        KeyboardHarness keyboard = new KeyboardHarness().start();
        for (int i = 0; i < 40; i++) { // let the theme, the mic animation and the ad arrive, as frames would
            KeyboardHarness.idle();
            Thread.sleep(25);
        }

        View input = keyboard.service.getParentView();
        Bitmap bitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        input.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/keyboard.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Keyboard screenshot: " + png.getAbsolutePath());
    }
}
