/*
 * Lists keyboard themes, and each row shows a Glide-loaded thumbnail, a name and a radio button.
 * On each bind the button is checked only for the row whose index equals the saved THEME_KEY,
 * which defaults to 0. A tap first calls the listener, then saves the row index under THEME_KEY
 * and the theme's background under SELECTED_THEME. It then rebinds the row that was selected
 * before and asks the application to apply the new theme. The saved preference, not view state, is
 * the record of the selection.
 */
package com.lorrator.keyboard.activityadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbmodel.Theme;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KbThemeAdapter extends RecyclerView.Adapter<KbThemeAdapter.ViewHolder> {
    ArrayList<Theme> themeList;
    private Context mContext;
    /**
     * Starts at -1 for "none", but every bind overwrites it with the saved index, so it holds the
     * stored selection as of the latest bind.
     */
    private int lastSelectedPosition = -1;
    MyOnClickListener myOnClickListener;

    public KbThemeAdapter(Context mContext, ArrayList<Theme> themeList, MyOnClickListener myOnClickListener) {
        this.mContext = mContext;
        this.themeList = themeList;
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The thumb value is boxed as an Integer so Glide treats it as a resource id; an
            // OutOfMemoryError is swallowed and leaves the image empty.
            Glide.with(mContext).load(Integer.valueOf(themeList.get(position).getThumb())).into(viewHolder.mImageView);
        } catch (OutOfMemoryError ignored) {

        }
        viewHolder.themeName.setText(themeList.get(position).getThemeName());
        // Read from preferences on every bind, so recycled views take their checked state from the
        // saved index and not from an earlier row.
        lastSelectedPosition = PreferenceUtils.getInstance(mContext).getIntValue(Constants.THEME_KEY, 0);
        viewHolder.radioButton.setChecked(lastSelectedPosition == position);

        viewHolder.itemView.setOnClickListener(v -> {
            // The callback runs before the saved selection changes.
            myOnClickListener.onClick();
            // This only flips the visible button at once; the next bind of this row sets it again
            // from the saved index.
            if (viewHolder.radioButton.isChecked()) {
                viewHolder.radioButton.setChecked(false);
            } else {
                viewHolder.radioButton.setChecked(true);
            }

            // Rebinds the row saved before this tap. For example, if index 2 was saved and row 5
            // is tapped, row 2 rebinds after the new value is stored, reads 5 and shows unchecked.
            if (lastSelectedPosition >= 0) notifyItemChanged(lastSelectedPosition);
            lastSelectedPosition = position;
            Toast.makeText(mContext, viewHolder.themeName.getText() + " Theme Selected!", Toast.LENGTH_LONG).show();
            PreferenceUtils.getInstance(mContext).setValue(Constants.THEME_KEY, position);
            // Both values are saved before the application is told to update, so they are in place
            // when it applies the new theme.
            PreferenceUtils.getInstance(mContext).setValue(Constants.SELECTED_THEME, themeList.get(position).getBackground());

            ((MyApplication) mContext.getApplicationContext()).onUpdateTheme();
        });
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CardView themeCardView;
        public ImageView mImageView;
        public TextView themeName;
        public RadioButton radioButton;
        public FrameLayout framelayoutAds;
        public TemplateView templateView;

        /**
         * Also looks up the ad container and template view, which this adapter's binding never
         * sets.
         */
        ViewHolder(View v) {
            super(v);
            themeCardView = v.findViewById(R.id.themeCardView);
            mImageView = v.findViewById(R.id.thumbnailImageView);
            themeName = v.findViewById(R.id.themeName);
            radioButton = v.findViewById(R.id.radioBtn);
            framelayoutAds = v.findViewById(R.id.framelayoutAds);
            templateView = v.findViewById(R.id.my_template);
        }
    }
}
