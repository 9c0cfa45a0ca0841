/*
 * Shows the home-screen tiles of a keyboard app in a RecyclerView, each tile an image and a name
 * taken from a HomeModel, and opens a different settings screen when a tile is tapped. The screen
 * is chosen by the tile's adapter position (0 to 7), not by anything in the model, so the
 * dataset's order must match the switch in the click listener. Every launch adds
 * FLAG_ACTIVITY_NEW_TASK, so the held Context does not have to be an Activity. The theme and font
 * tiles also store IS_FROM_KEYBOARD as true in PreferenceUtils before starting their screens.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.AddPhotoActivity;
import com.lorrator.keyboard.FontsActivity;
import com.lorrator.keyboard.KeyboardSizeActivity;
import com.lorrator.keyboard.KeyboardTypeActivity;
import com.lorrator.keyboard.MoreActivity;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.StickerActivity;
import com.lorrator.keyboard.ThemeSelectionActivity;
import com.lorrator.keyboard.TranslationActivity;
import com.lorrator.keyboard.kbmodel.HomeModel;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardScreenAdapter extends RecyclerView.Adapter<KeyboardScreenAdapter.MyViewHolder> {
    private ArrayList<HomeModel> mDataset;
    private Context mContext;

    /**
     * Keeps the caller's list by reference, so later changes to that list appear only after the
     * caller calls one of the adapter's notify methods.
     */
    public KeyboardScreenAdapter(Context mainActivity, ArrayList<HomeModel> myDataset) {
        this.mDataset = myDataset;
        this.mContext = mainActivity;
    }

    @Override
    public KeyboardScreenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView, while leaving the RecyclerView to attach the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_keyboard_screen, parent, false);
        return new KeyboardScreenAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(KeyboardScreenAdapter.MyViewHolder holder, final int position) {
        holder.mItemView.setImageResource(mDataset.get(position).getImage());
        holder.txtName.setText(mDataset.get(position).getName());

        // A new listener replaces the old one on every bind, and it captures the position this
        // bind was given.
        holder.lnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position maps to a destination: for example, tapping the third tile (position 2)
                // opens TranslationActivity. Any position above 7 falls through the switch and the
                // tap does nothing.
                switch (position) {
                    case 0:
                        Intent themeIntent = new Intent(mContext, ThemeSelectionActivity.class);
                        // The "val" extra is sent only to the theme screen.
                        themeIntent.putExtra("val", true);
                        themeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The flag is written before startActivity, so it is already stored when
                        // the theme screen starts.
                        PreferenceUtils.getInstance(mContext).setValue(Constants.IS_FROM_KEYBOARD, true);
                        mContext.startActivity(themeIntent);
                        break;
                    case 1:
                        Intent stickerIntent = new Intent(mContext, StickerActivity.class);
                        stickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(stickerIntent);
                        break;
                    case 2:
                        Intent translationIntent = new Intent(mContext, TranslationActivity.class);
                        translationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(translationIntent);
                        break;
                    case 3:
                        Intent fontsIntent = new Intent(mContext, FontsActivity.class);
                        fontsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PreferenceUtils.getInstance(mContext).setValue(Constants.IS_FROM_KEYBOARD, true);
                        mContext.startActivity(fontsIntent);
                        break;
                    case 4:
                        Intent sizeIntent = new Intent(mContext, KeyboardSizeActivity.class);
                        sizeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(sizeIntent);
                        break;
                    case 5:
                        Intent photoIntent = new Intent(mContext, AddPhotoActivity.class);
                        photoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(photoIntent);
                        break;
                    case 6:
                        Intent typeIntent = new Intent(mContext, KeyboardTypeActivity.class);
                        typeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(typeIntent);
                        break;
                    case 7:
                        // Only this case catches ActivityNotFoundException; if MoreActivity cannot
                        // be resolved, the tap has no effect.
                        try {
                            Intent moreIntent = new Intent(mContext, MoreActivity.class);
                            moreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(moreIntent);
                        } catch (ActivityNotFoundException e) {

                        }
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // If the dataset holds fewer than eight items, the higher cases in the click switch are
        // never reached.
        return mDataset.size();
    }

    /**
     * Looks up the row's three views by id once, so each bind reuses them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemView;
        TextView txtName;
        LinearLayout lnMain;

        MyViewHolder(View v) {
            super(v);

            mItemView = v.findViewById(R.id.item_image);
            txtName = v.findViewById(R.id.txtName);
            lnMain = v.findViewById(R.id.lnMain);
        }
    }

}
