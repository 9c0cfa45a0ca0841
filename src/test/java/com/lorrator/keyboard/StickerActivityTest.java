/*
 * Opens the sticker screen, taps its sixth sticker and follows the share path. The result is a
 * chooser wrapping an image/png send intent whose content URI has read permission granted. The
 * test decodes the shared file from the app cache to check one pixel, then taps back to close the
 * screen.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    @Test
    public void tapOnStickerSharesItsImage() throws Exception {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // Idling lets the GridView lay out, which is when its child views exist and can be
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.sticker_grid);
        assertEquals(6, grid.getChildCount());

        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // the FileProvider serves the cache folder "stickers/": the file holds the sixth sticker (a purple star)
        Bitmap sticker = BitmapFactory.decodeFile(new File(activity.getCacheDir(), uri.getPath()).getPath());
        assertNotNull(sticker);
        // getPixel gives an ARGB int, so the expected colour is also fully opaque.
        assertEquals(0xFF8E24AA, sticker.getPixel(48, 48));

        activity.findViewById(R.id.sticker_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
