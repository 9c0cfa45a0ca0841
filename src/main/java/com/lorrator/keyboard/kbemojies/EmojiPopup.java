/*
 * Builds the emoji panel lazily from the Builder's root view and listeners. The isShowing flag
 * makes sure a dismissal is reported only when a visible panel is hidden. After destroy(), the
 * next show() rebuilds the grid, so it picks up whatever EmojiManager holds at that moment. Emoji
 * installed after the first show() appear only after destroy().
 */
package com.lorrator.keyboard.kbemojies;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiBackspaceClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiPopupDismissListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiPopupShownListener;
import com.lorrator.keyboard.kbemojies.listeners.OnSoftKeyboardCloseListener;
import com.lorrator.keyboard.kbemojies.listeners.OnSoftKeyboardOpenListener;

/**
 * The emoji panel, drawn inside the root view it is built on: a scrolling grid of the emoji from
 * EmojiManager with a key back to the letters (it hides the panel) and a backspace button below it.
 * show() fills the root on first use and makes it visible; hide() and dismiss() hide the root;
 * destroy() takes the panel out of it again.
 */
public final class EmojiPopup {
    /**
     * Eight columns of equal width; with GoogleEmojiProvider installed, its 48 emoji fill six
     * rows.
     */
    private static final int COLUMNS = 8;

    private final ViewGroup rootView;
    private final OnEmojiClickListener onEmojiClickListener;
    private final OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;
    private final OnEmojiPopupShownListener onEmojiPopupShownListener;
    private final OnEmojiPopupDismissListener onEmojiPopupDismissListener;
    /**
     * Null until the first show(), and null again after destroy().
     */
    private View panel;
    /**
     * Guards the dismiss listener, so hiding a panel that is not showing reports nothing.
     */
    private boolean isShowing;

    private EmojiPopup(Builder builder) {
        rootView = builder.rootView;
        onEmojiClickListener = builder.onEmojiClickListener;
        onEmojiBackspaceClickListener = builder.onEmojiBackspaceClickListener;
        onEmojiPopupShownListener = builder.onEmojiPopupShownListener;
        onEmojiPopupDismissListener = builder.onEmojiPopupDismissListener;
    }

    public void show() {
        // The panel is built only once, so repeated show() calls keep a single panel in the root.
        if (panel == null) {
            panel = createPanel(rootView.getContext());
            rootView.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rootView.setVisibility(View.VISIBLE);
        isShowing = true;
        if (onEmojiPopupShownListener != null) {
            // Called on every show(), even when the panel was already visible.
            onEmojiPopupShownListener.onEmojiPopupShown();
        }
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
        // Reports only a change from showing to hidden, so a second dismiss(), or a destroy()
        // after hide(), fires the listener only once.
        if (isShowing && onEmojiPopupDismissListener != null) {
            onEmojiPopupDismissListener.onEmojiPopupDismiss();
        }
        isShowing = false;
    }

    public void dismiss() {
        // Behaves exactly like hide(), including the listener call.
        hide();
    }

    public void destroy() {
        hide();
        if (panel != null) {
            // After the panel is removed, the next show() builds a fresh one.
            rootView.removeView(panel);
            panel = null;
        }
    }

    private View createPanel(Context context) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // The emoji are read once, when the panel is created; an empty set in EmojiManager gives
        // an empty grid.
        for (Emoji emoji : EmojiManager.getEmojis()) {
            EmojiImageView emojiView = new EmojiImageView(context, emoji);
            // The click listener is called without a null check, so the Builder needs one set
            // before any emoji is tapped.
            emojiView.setOnClickListener(v -> onEmojiClickListener.onEmojiClick(emojiView, emoji));
            // Weighted columns share the width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // A width of 0 with weight 1 lets the column weights decide each cell's size, not the
            // width of its text.
            params.width = 0;
            grid.addView(emojiView, params);
        }
        ScrollView scrollView = new ScrollView(context);
        // Only the grid scrolls; the bottom row stays fixed beneath it.
        scrollView.addView(grid);

        LinearLayout bottomRow = new LinearLayout(context);
        // The letters key just hides the panel and sends nothing to the editor.
        bottomRow.addView(bottomKey(context, R.string.emoji_letters, v -> hide()),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Backspace hands its own key view to the listener, which is called unchecked, like the
        // emoji click listener.
        bottomRow.addView(bottomKey(context, R.string.emoji_backspace,
                v -> onEmojiBackspaceClickListener.onEmojiBackspaceClick(v)),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Opaque and clickable, so the keys beneath neither show through nor get the taps.
        panel.setBackgroundResource(R.color.emoji_panel_background);
        panel.setClickable(true);
        // A height of 0 with weight 1 gives the grid all the height that the bottom row leaves
        // free.
        panel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        panel.addView(bottomRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    private static TextView bottomKey(Context context, int text, View.OnClickListener onClick) {
        TextView key = new TextView(context);
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        // The size is in sp, the default unit of setTextSize(float).
        key.setTextSize(18);
        key.setTextColor(context.getResources().getColor(R.color.emoji_backspace_text));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.emoji_cell_padding);
        key.setPadding(padding, padding, padding, padding);
        key.setOnClickListener(onClick);
        return key;
    }

    /**
     * Each setter returns the builder so that calls can be chained; build() copies the root and
     * the four stored listeners into the popup.
     */
    public static final class Builder {
        private final ViewGroup rootView;
        private OnEmojiClickListener onEmojiClickListener;
        private OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;
        private OnEmojiPopupShownListener onEmojiPopupShownListener;
        private OnEmojiPopupDismissListener onEmojiPopupDismissListener;

        private Builder(ViewGroup rootView) {
            this.rootView = rootView;
        }

        /**
         * The panel is added to this root, and the root is shown and hidden as a whole.
         */
        public static Builder fromRootView(ViewGroup rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiClickListener(OnEmojiClickListener listener) {
            onEmojiClickListener = listener;
            return this;
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            onEmojiBackspaceClickListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            onEmojiPopupShownListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            onEmojiPopupDismissListener = listener;
            return this;
        }

        /**
         * The panel lives inside the keyboard itself, so there is no other soft keyboard whose
         * opening it could report: this listener is accepted and never called.
         */
        public Builder setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener listener) {
            return this;
        }

        /**
         * Accepted and never called, as setOnSoftKeyboardOpenListener.
         */
        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            return this;
        }

        public EmojiPopup build() {
            return new EmojiPopup(this);
        }
    }
}
