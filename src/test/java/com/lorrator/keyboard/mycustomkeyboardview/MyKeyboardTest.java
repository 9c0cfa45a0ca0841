/*
 * Builds each of the ten keyboard XML layouts as a MyKeyboard 1080 px wide and checks its height
 * twice, once at its natural size and once stretched. It also checks for a fixed set of key codes.
 * Each assertion is labelled with the layout's resource name.
 */
package com.lorrator.keyboard.mycustomkeyboardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbutils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyKeyboardTest {

    @Test
    public void eachLayoutLoadsWithTheServicesKeysAtTheAskedHeight() {
        Context context = RuntimeEnvironment.getApplication();
        for (int xml : new int[]{R.xml.qwerty_keys_layout, R.xml.qwerty_symbols, R.xml.qwerty_symbols_shift,
                R.xml.qwerty_keys_layout_bangla_bangladeshi, R.xml.qwerty_keys_shifted_bangla_bangladeshi,
                R.xml.qwerty_keys_layout_bangla_indian, R.xml.qwerty_keys_layout_bangla_national,
                R.xml.qwerty_keys_shifted_bangla_national, R.xml.other_symbols, R.xml.other_symbols_shifted}) {
            String name = context.getResources().getResourceEntryName(xml);
            // height 0 keeps the layout's own rows: four of 50dp
            assertEquals(name, 200, new MyKeyboard(context, xml, 0, 1080, 0, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER).getHeight());
            // At 600 px the keyboard height and the bottom edge of its lowest key both come out at
            // 600, so the rows are stretched to fill the asked height rather than left at 200.
            MyKeyboard keyboard = new MyKeyboard(context, xml, 0, 1080, 600, Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY);
            List<Integer> codes = new ArrayList<>();
            int bottom = 0;
            for (Keyboard.Key key : keyboard.getKeys()) {
                // Only the first code of each key is collected, so a code listed second on a key
                // does not count.
                codes.add(key.codes[0]);
                bottom = Math.max(bottom, key.y + key.height);
            }
            assertEquals(name, 600, keyboard.getHeight());
            assertEquals(name, 600, bottom);
            // Every layout must have shift, delete, mode change, -10000, space and Enter ('\n')
            // among those first codes.
            for (int code : new int[]{Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_MODE_CHANGE, -10000, ' ', '\n'}) {
                assertTrue(name + " lacks " + code, codes.contains(code));
            }
        }
    }
}
