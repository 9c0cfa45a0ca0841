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
    public void eachLayoutLoadsScaledToTheAskedHeight() {
        Context context = RuntimeEnvironment.getApplication();
        int[] layouts = {R.xml.qwerty_keys_layout, R.xml.qwerty_symbols, R.xml.qwerty_symbols_shift,
                R.xml.qwerty_keys_layout_bangla_bangladeshi, R.xml.qwerty_keys_shifted_bangla_bangladeshi,
                R.xml.qwerty_keys_layout_bangla_indian, R.xml.qwerty_keys_layout_bangla_national,
                R.xml.qwerty_keys_shifted_bangla_national, R.xml.other_symbols, R.xml.other_symbols_shifted};
        for (int xml : layouts) {
            String name = context.getResources().getResourceEntryName(xml);
            MyKeyboard natural = new MyKeyboard(context, xml, 0, 1080, 0, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
            MyKeyboard keyboard = new MyKeyboard(context, xml, 0, 1080, 600, Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY);
            assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY, keyboard.getKeyboardType());
            assertEquals(name, 4 * 50 * (int) context.getResources().getDisplayMetrics().density, natural.getHeight());
            assertEquals(name, 600, keyboard.getHeight());
            List<Integer> codes = new ArrayList<>();
            int bottom = 0;
            for (Keyboard.Key key : keyboard.getKeys()) {
                codes.add(key.codes[0]);
                bottom = Math.max(bottom, key.y + key.height);
                assertTrue(name + " " + key.label, key.height >= 140);
            }
            assertEquals(name, 600, bottom);
            for (int special : new int[]{Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_MODE_CHANGE, -10000, ' ', '\n'}) {
                assertTrue(name + " lacks " + special, codes.contains(special));
            }
            // the pointer finds the key under it on the scaled rows
            Keyboard.Key last = keyboard.getKeys().get(keyboard.getKeys().size() - 1);
            int[] nearest = keyboard.getNearestKeys(last.x + last.width / 2, last.y + last.height / 2);
            assertTrue(name, nearest.length > 0 && last.isInside(last.x + 1, last.y + 1));
        }
    }
}
