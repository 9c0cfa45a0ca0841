/*
 * Lists the available keyboard layouts, each with an image, a name and a selected or unselected
 * mark, and lets the user pick one. The mark comes from comparing the "keyboard_type" preference
 * with each model's tag, ignoring case. A tap reports the position to the listener, then either
 * finishes the activity or toggles the soft keyboard, depending on the "intial" preference. It
 * then saves the tag, asks MyApplication to reapply the stored keyboard size, and refreshes the
 * other rows so their marks follow the new preference.
 */
package com.lorrator.keyboard.activityadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kblistener.OnItemRecyclerViewClick;
import com.lorrator.keyboard.kbmodel.KeyboardTypeModel;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardTypeAdapter extends RecyclerView.Adapter<KeyboardTypeAdapter.MyViewHolder> {
    private ArrayList<KeyboardTypeModel> mDataset;
    private final Activity mContext;
    /**
     * Fetched once in the constructor and reused by every tap that toggles the soft keyboard.
     */
    private InputMethodManager imm = null;

    private OnItemRecyclerViewClick itemRecyclerViewClick;

    public KeyboardTypeAdapter(Activity context, ArrayList<KeyboardTypeModel> myDataset, OnItemRecyclerViewClick recyclerViewItemClick) {
        this.mDataset = myDataset;
        this.mContext = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.itemRecyclerViewClick = recyclerViewItemClick;
    }

    @Override
    public KeyboardTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_keyboard_type, parent, false);
        return new KeyboardTypeAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mItemView.setImageResource(mDataset.get(position).getImageID());
        holder.txtLayout.setText(mDataset.get(position).getTypeName());
        // Read on every bind, so a rebind always shows the current preference. When nothing is
        // saved, the default "bangla" makes the row whose tag is "bangla" look selected.
        String keyboardType = PreferenceUtils.getInstance(mContext).getStringValue("keyboard_type", "bangla");
        if (keyboardType.equalsIgnoreCase(mDataset.get(position).getTag())) {
            holder.mSelectStatus.setImageResource(R.drawable.ic_select_kb);
        } else {
            holder.mSelectStatus.setImageResource(R.drawable.ic_unselect);
        }

        holder.cardView.setOnClickListener(view -> {
            // The listener runs before "keyboard_type" is saved, so if it reads that preference it
            // still sees the old value.
            itemRecyclerViewClick.onItemClick(position);
            // finish() does not stop this method, so the save, the size update and the refresh
            // below still run after it.
            if (PreferenceUtils.getInstance(mContext).getBoolanValue("intial", false))
                mContext.finish();
            else
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            PreferenceUtils.getInstance(mContext).setValue("keyboard_type", mDataset.get(position).getTag());

            try {
                ((MyApplication) mContext.getApplicationContext()).onUpdateKeyboardSize(PreferenceUtils.getInstance(mContext).getIntValue(Constants.KEYBOARD_SIZE_KEY, 2));  //set default 2
            } catch (Exception e) {

            }

            // Only the tapped row is marked directly. Every other row is rebound, re-reads the
            // preference and shows the unselected icon; for example, with three items, tapping
            // position 1 notifies items 0 and 2.
            holder.mSelectStatus.setImageResource(R.drawable.ic_select_kb);
            for (int i = 0; i < mDataset.size(); i++) {
                if (i != position) notifyItemChanged(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemView;
        ImageView mSelectStatus;
        TextView txtLayout;
        CardView cardView;

        MyViewHolder(View v) {
            super(v);

            mItemView = v.findViewById(R.id.keyboard_type_image);
            mSelectStatus = v.findViewById(R.id.imgBtnKeyboardType);
            txtLayout = v.findViewById(R.id.keyboard_type_text);
            cardView = v.findViewById(R.id.KeyboardTypeCardView);
        }
    }
}
