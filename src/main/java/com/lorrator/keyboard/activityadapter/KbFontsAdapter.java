/*
 * Binds each font name to a row drawn in that font and puts a tick on the row whose path equals
 * the stored one. A tap stores that row's path, then asks the keyboard through MyApplication to
 * switch layout and reload fonts. It then redraws every row so the tick moves, and finally runs
 * the caller's callback.
 */
package com.lorrator.keyboard.activityadapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

/**
 * Font picker: one row per font name, shown in that font. The chosen font's asset path
 * "fonts/NAME.ttf" is stored under "font_path"; "Default-System" stores an empty path, which the
 * keyboard takes as its default typeface.
 */
public class KbFontsAdapter extends RecyclerView.Adapter<KbFontsAdapter.ViewHolder> {
    private final Activity mContext;
    private final ArrayList<String> fontList;
    private final MyOnClickListener myOnClickListener;

    public KbFontsAdapter(Activity mContext, ArrayList<String> fontList, MyOnClickListener myOnClickListener) {
        this.mContext = mContext;
        this.fontList = fontList;
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = fontList.get(position);
        // For example, Roboto becomes fonts/Roboto.ttf; that file must exist in assets, or
        // createFromAsset throws while the row is bound.
        String fontPath = name.equals("Default-System") ? "" : "fonts/" + name + ".ttf";
        holder.txtFontName.setText(name);
        // The typeface is loaded from assets on every bind, including the rebinds that
        // notifyDataSetChanged triggers.
        holder.txtFontName.setTypeface(fontPath.isEmpty() ? Typeface.DEFAULT : Typeface.createFromAsset(mContext.getAssets(), fontPath));
        // The stored path is read on every bind, so after a tap only the new path matches; the
        // empty default ticks Default-System when nothing has been stored yet.
        String selected = PreferenceUtils.getInstance(mContext).getStringValue("font_path", "");
        holder.imgSelected.setImageResource(fontPath.equals(selected) ? R.drawable.ic_select_kb : R.drawable.ic_unselect);

        holder.itemView.setOnClickListener(v -> {
            PreferenceUtils.getInstance(mContext).setValue("font_path", fontPath);
            // The keyboard switches to QWERTY, the only layout that shows the font, then applies it.
            MyApplication application = (MyApplication) mContext.getApplicationContext();
            // The layout switch goes first; both calls do nothing when no keyboard has registered
            // a listener.
            application.onFontClicked();
            application.onUpdateFonts();
            // Rebinds all rows, because the position of the previous selection is not kept.
            notifyDataSetChanged();
            myOnClickListener.onClick();
        });
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFontName;
        ImageView imgSelected;

        ViewHolder(View v) {
            super(v);
            txtFontName = v.findViewById(R.id.txtFontName);
            imgSelected = v.findViewById(R.id.imgFontSelected);
        }
    }
}
