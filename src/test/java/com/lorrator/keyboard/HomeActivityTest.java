/*
 * Opens the home screen with the input method picker shadowed. It then taps each tile and button
 * and checks the intent or dialog each one produces, reading the started intents from the
 * application shadow in order. The back-press test checks that leaving goes through an exit dialog
 * and does not finish at once.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.DownloadSuggesstionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = MainActivityTest.PickerShadow.class)
public class HomeActivityTest {

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work the screen posts after setup, including the microphone permission
        // request checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        Application app = RuntimeEnvironment.getApplication();
        RecyclerView grid = activity.findViewById(R.id.home_recycler);
        Class<?>[] screens = {ThemeSelectionActivity.class, DownloadSuggesstionActivity.class, TranslationActivity.class,
                FontsActivity.class, KeyboardSizeActivity.class, AddPhotoActivity.class, KeyboardTypeActivity.class,
                MoreActivity.class, StickerActivity.class};
        // Nine tiles open screens in the order of the array. The tenth, Rate Us, sends a VIEW
        // intent instead.
        assertEquals(10, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // last click's intent.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("Rate Us", ((TextView) grid.getChildAt(9).findViewById(R.id.txtName)).getText());
        grid.getChildAt(9).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // with no app for market links, the store's web page opens
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        grid.getChildAt(9).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());

        // The switch button asks for the system input method picker, which the shadow records
        // instead of showing.
        activity.findViewById(R.id.btn_switch_keyboard).performClick();
        assertTrue(MainActivityTest.PickerShadow.pickerShown);
    }

    @Test
    public void backWithLoadedAdShowsDialogAndExitFinishes() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Back opens the exit dialog and leaves the activity running until the dialog's exit
        // button is pressed.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btn_exit).performClick();
        // Idling runs any work the exit click posted, so the checks see the final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
