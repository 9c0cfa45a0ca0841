/*
 * Shows keyboard suggestion strings as text rows coloured with the current theme's suggestion text
 * colour. It keeps two parallel lists: the strings shown and the objects handed to the listener.
 * Tapping row i passes listObject[i] to onSelectSuggestion, so both lists should be set together
 * through setSuggestionsList(strings, objects), in matching order. The colour is read from the
 * selected theme at construction and again whenever updateSuggestionColor is called.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kblistener.OnCustomSuggestionListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.CustomViewHolder> {

    private final Context mContext;
    private final OnCustomSuggestionListener suggestionListener;
    private ArrayList<String> listSuggestion;
    private List<Object> listObject;
    private int textColor = Color.WHITE;

    public SuggestionAdapter(Context _context, ArrayList<String> listSuggestion, OnCustomSuggestionListener suggestionListener) {
        this.listSuggestion = listSuggestion;
        this.listObject = new ArrayList<>();
        this.suggestionListener = suggestionListener;
        mContext = _context;
        // The theme colour is looked up once here and reused for every row; white is only the
        // field's starting value.
        textColor = (int) Constants.GetThemeDataNew(mContext, PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME), Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, Color.WHITE, Color.WHITE, null);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_suggestion, null);

        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        try {
            String sugg = listSuggestion.get(position);
            holder.textSuggestion.setText(sugg);
            holder.textSuggestion.setTextColor(textColor);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Right after construction listObject is empty, so until both lists are
                        // set a tap throws here and is ignored.
                        suggestionListener.onSelectSuggestion(listObject.get(position));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void updateSuggestionColor() {
        String selectedTheme = PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME);
        // This only changes the stored colour; visible rows pick it up when they are next bound.
        textColor = (int) Constants.GetThemeDataNew(mContext, selectedTheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, Color.WHITE, Color.WHITE, null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return listSuggestion == null ? 0 : listSuggestion.size();
    }

    public void clearData() {
        // This empties the list the caller passed in, since the adapter holds that same reference;
        // listObject is left as it is.
        this.listSuggestion.clear();
        notifyDataSetChanged();
    }

    public void setSuggestionsList(ArrayList<Object> listSuggestion) {

    }

    public void setSuggestionsList(ArrayList<String> listSuggestion, List<Object> listObject) {
        // Both lists are kept by reference, and the counts come from listSuggestion alone.
        this.listSuggestion = listSuggestion;
        this.listObject = listObject;
        notifyDataSetChanged();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView textSuggestion;

        public CustomViewHolder(View itemView) {
            super(itemView);
            try {
                textSuggestion = itemView.findViewById(R.id.text_suggestion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
