/*
 * Fills the home menu list, where each tile shows an image resource and a name from a HomeModel. A
 * tap is handled by the tile's position, not by the model's contents, so the dataset order must
 * match the switch cases 0 to 9. A tap at any other position does nothing. Every screen is
 * launched with FLAG_ACTIVITY_NEW_TASK because the context passed in may be the application
 * context, and Android requires that flag when an activity is started from outside an Activity.
 * The theme and font tiles first write IS_FROM_KEYBOARD as false, so those screens open in their
 * non-keyboard mode.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.DownloadSuggesstionActivity;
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

public class HomeScreenAdapter extends RecyclerView.Adapter<HomeScreenAdapter.MyViewHolder> {
    /**
     * Held by reference and never copied; its order decides which screen each position opens.
     */
    private ArrayList<HomeModel> mDataset;
    /**
     * Used for every startActivity and preference write in the click handler.
     */
    private Context mContext;

    // Provide a suitable constructor (depends on the kind of dataset)
    public HomeScreenAdapter(Context applicationContext, ArrayList<HomeModel> myDataset) {
        mDataset = myDataset;
        mContext = applicationContext;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public HomeScreenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // getImage must be a drawable resource id, since it goes straight to setImageResource.
        holder.mItemView.setImageResource(mDataset.get(position).getImage());
        holder.txtName.setText(mDataset.get(position).getName());

        // The listener captures the position at bind time, so the switch uses the index the row
        // had when it was last bound.
        holder.lnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0: {
                        Intent intent1 = new Intent(mContext, ThemeSelectionActivity.class);
                        // Sends "val" as true, and clears IS_FROM_KEYBOARD before launch so the
                        // theme screen reads false when it starts.
                        intent1.putExtra("val", true);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PreferenceUtils.getInstance(mContext).setValue(Constants.IS_FROM_KEYBOARD, false);
                        mContext.startActivity(intent1);
                    }
                    break;
                    case 1: {
                        Intent intent1 = new Intent(mContext, DownloadSuggesstionActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);

                    }
                    break;
                    case 2: {
                        // Opens the text screen that holds the copy, share and voice input
                        // actions.
                        Intent intent1 = new Intent(mContext, TranslationActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    }
                    break;
                    case 3: {
                        Intent intent1 = new Intent(mContext, FontsActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // As for themes, the flag is cleared before launch so the fonts screen
                        // reads false.
                        PreferenceUtils.getInstance(mContext).setValue(Constants.IS_FROM_KEYBOARD, false);
                        mContext.startActivity(intent1);
                    }
                    break;
                    case 4: {
                        Intent intent1 = new Intent(mContext, KeyboardSizeActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    }
                    break;
                    case 5: {
                        Intent intent1 = new Intent(mContext, AddPhotoActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    }
                    break;
                    case 6: {
                        Intent intent1 = new Intent(mContext, KeyboardTypeActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    }
                    break;
                    case 7: {
                        // For the More and Sticker tiles only, a missing activity is swallowed and
                        // the tap does nothing.
                        try {
                            Intent intent1 = new Intent(mContext, MoreActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {

                        }

                    }
                    break;
                    case 8: {
                        try {
                            Intent intent1 = new Intent(mContext, StickerActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {

                        }

                    }
                    break;
                    case 9: {
                        // The running app's own package name picks its store listing.
                        String packageName = mContext.getPackageName();
                        try {
                            Intent mMarketIntent = new Intent(Intent.ACTION_VIEW);
                            // The market: scheme opens an installed store app; if none handles it,
                            // the catch repeats the request with the https web listing, and that
                            // second attempt is not guarded.
                            mMarketIntent.setData(Uri.parse("market://details?id=" + packageName));
                            mMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(mMarketIntent);
                        } catch (ActivityNotFoundException e) {
                            Intent mMarketIntent = new Intent(Intent.ACTION_VIEW);
                            mMarketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                            mMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(mMarketIntent);
                        }
                    }
                    break;
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One tile per dataset entry; positions past 9 still show but do nothing when tapped.
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemView;
        TextView txtName;
        LinearLayout lnMain;

        /**
         * Looks up the three views once per holder so binding does not search the layout again.
         */
        MyViewHolder(View v) {
            super(v);
            mItemView = v.findViewById(R.id.item_image);
            txtName = v.findViewById(R.id.txtName);
            lnMain = v.findViewById(R.id.lnMain);
        }
    }


}
