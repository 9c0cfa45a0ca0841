package com.lorrator.bangla;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        File png = KeyboardHarness.screenshot(keyboard.service.getParentView(), "keyboard");
        System.out.println("Keyboard screenshot: " + png.getAbsolutePath());
    }
}
