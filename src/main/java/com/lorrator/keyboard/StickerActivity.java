/*
 * Shows six drawable stickers in a grid and shares the one tapped. A tap passes the cell's
 * drawable id to shareSticker. shareSticker writes the image into the app cache under stickers/
 * and then sends a FileProvider content Uri with a read grant to a chooser. The receiving app
 * reads that copy, so it never needs direct access to the app's files.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * A grid of stickers. A tap shares that sticker as a PNG through the system share sheet.
 */
public class StickerActivity extends AppCompatActivity {
    /**
     * Grid order follows this array, and a cell's position indexes it both for drawing and for
     * sharing.
     */
    private final int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        findViewById(R.id.sticker_back).setOnClickListener(view -> finish());

        GridView grid = findViewById(R.id.sticker_grid);
        // Converts 96 dp to pixels; on a screen with density 2.0, each row is 192 px high.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.length;
            }

            @Override
            public Object getItem(int position) {
                return stickers[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one; this adapter only ever creates
                // ImageViews, so the cast holds.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(StickerActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                image.setImageResource(stickers[position]);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> shareSticker(stickers[position]));
    }

    /**
     * Copies the sticker's PNG to the cache folder that the FileProvider serves, so the receiving
     * app can read it, and offers it to the share sheet.
     */
    private void shareSticker(int sticker) {
        // The file is named after the resource entry, so sharing the same sticker again overwrites
        // one file instead of adding a new one each time.
        File file = new File(getCacheDir(), "stickers/" + getResources().getResourceEntryName(sticker) + ".png");
        try {
            // Commons IO creates the stickers folder if needed and closes the stream; a failed
            // copy is logged and nothing is shared.
            FileUtils.copyInputStreamToFile(getResources().openRawResource(sticker), file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority is the package name plus .fileprovider, and it must match the declared
        // provider, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content Uri without holding any storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_sticker)));
    }
}
