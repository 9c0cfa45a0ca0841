/*
 * Opens the help screen and checks that one visible text explains both the enable step and the
 * select step. It also checks that the back button closes the screen.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpTellsHowToEnableAndSelectAndBackReturns() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The view is found by its words, not by its id. The assert message prints the whole text
        // if the check fails.
        activity.getWindow().getDecorView().findViewsWithText(found, "tap Enable", View.FIND_VIEWS_WITH_TEXT);
        String text = ((TextView) found.get(0)).getText().toString();
        assertTrue(text, text.contains("tap Select") && ((TextView) found.get(0)).isShown());

        activity.findViewById(R.id.help_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
