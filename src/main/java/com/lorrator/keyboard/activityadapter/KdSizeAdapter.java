package com.lorrator.keyboard.activityadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

/**
 * Keyboard size picker. Positions 0 to 3 store sizes 1 to 4, and any later position stores 5.
 */
public class KdSizeAdapter extends RecyclerView.Adapter<KdSizeAdapter.MyViewHolder> {

    private final MyApplication globV;
    private final Activity mContext;
    private ArrayList<Integer> mDataset;
    private MyOnClickListener myOnClickListener;

    public KdSizeAdapter(Activity mContext, ArrayList<Integer> myDataset, MyOnClickListener myOnClickListener) {
        mDataset = myDataset;
        this.mContext = mContext;
        // The application context must be MyApplication, otherwise this cast throws when the
        // adapter is constructed.
        this.globV = (MyApplication) mContext.getApplicationContext();
        this.myOnClickListener = myOnClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_resize, parent, false);

        return new MyViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each dataset entry is a drawable resource id shown as the row's image.
        holder.mItemView.setImageResource(mDataset.get(position));

        holder.itemView.setOnClickListener(view -> {
            // The listener runs on every tap before the size is saved, including a tap on the size
            // already selected.
            myOnClickListener.onClick();
            // Each case stores a size under KEYBOARD_SIZE_KEY and passes the same number to
            // onUpdateKeyboardSize. The two values must stay equal.
            switch (position) {
                case 0:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 1);
                    globV.onUpdateKeyboardSize(1);
                    Toast.makeText(mContext, "Smallest Size Selected", Toast.LENGTH_LONG).show();

                    break;

                case 1:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 2);
                    globV.onUpdateKeyboardSize(2);
                    Toast.makeText(mContext, "Small Size Selected", Toast.LENGTH_LONG).show();

                    break;

                case 2:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 3);
                    globV.onUpdateKeyboardSize(3);
                    Toast.makeText(mContext, "Medium Size Selected", Toast.LENGTH_LONG).show();

                    break;

                case 3:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 4);
                    globV.onUpdateKeyboardSize(4);
                    Toast.makeText(mContext, "Large Size Selected", Toast.LENGTH_LONG).show();

                    break;

                default:
                    // any later position selects the largest size
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 5);
                    globV.onUpdateKeyboardSize(5);
                    Toast.makeText(mContext, "Largest Size Selected", Toast.LENGTH_LONG).show();

                    break;
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mItemView;

        public MyViewHolder(View v) {
            super(v);
            mItemView = v.findViewById(R.id.item_image);
        }
    }
}
