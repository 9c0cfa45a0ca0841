/*
 * Runs an input method service that builds the keyboard window, applies the chosen theme, offers
 * spelling suggestions and shows a banner ad. onCreate fills the emoji table and builds the
 * SymSpell dictionary on a worker thread, then hands the dictionary to the main thread; until that
 * hand-off, lookupSuggestion returns empty lists. onCreateInputView inflates the layout and stores
 * view references in fields that updateTheme, updateSuggestionSize and the emoji popup then rely
 * on, so it has to run before them. The banner AdView is created once per service in
 * showAdmobBanner, re-attached and resumed in onWindowShown, paused in onWindowHidden and
 * destroyed in onDestroy. Other classes reach the views through the public getters.
 */
package com.lorrator.keyboard.kbservices;

import static com.lorrator.keyboard.kbutils.Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND;
import static com.lorrator.keyboard.kbutils.Constants.BACKGROUND_TYPE.THEME_BACKGROUND;
import static com.lorrator.keyboard.kbutils.Constants.GetThemeDataNew;
import static com.lorrator.keyboard.kbutils.Constants.KEYBOARD_SIZE_KEY;
import static com.lorrator.keyboard.kbutils.Constants.SELECTED_THEME;
import static com.lorrator.keyboard.kbutils.Constants.THEME_DATA.BACKGROUND;
import static com.lorrator.keyboard.kbutils.Constants.THEME_DATA.ICON_SETTING;
import static com.lorrator.keyboard.kbutils.Constants.THEME_DATA.ICON_THEME;
import static com.lorrator.keyboard.kbutils.Constants.THEME_DATA.SUGGESTION_TEXT_COLOR;
import static com.lorrator.keyboard.kbutils.Constants.getAdIds;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.activityadapter.KeyboardScreenAdapter;
import com.lorrator.keyboard.kbemojies.EmojiPopup;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiBackspaceClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiClickListener;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.EmojiRealm;
import com.lorrator.keyboard.kbmodel.HomeModel;
import com.lorrator.keyboard.kbsuggestion.SuggestItem;
import com.lorrator.keyboard.kbsuggestion.SymSpell;
import com.lorrator.keyboard.kbutils.PreferenceUtils;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import io.realm.Realm;
import io.realm.RealmResults;

public class AdMobService extends InputMethodService {
    /**
     * Re-bound to the newly inflated container on each onCreateInputView; showAdmobBanner may also
     * replace it with a lookup under the keyboard view.
     */
    public FrameLayout banner_container;
    /**
     * Outlives input view rebuilds; null until showAdmobBanner first runs with a banner id and a
     * container, and set back to null in onDestroy.
     */
    private AdView mAdView;
    /**
     * Package of the app being typed into, copied in onStartInputView and checked by isGoogleApp
     * in onWindowShown; it holds "Ads" until the first input session starts.
     */
    private String packageName = "Ads";

    @Override
    public void onCreate() {
        super.onCreate();
        // Off the main thread: on first start the emoji table is filled from res/raw/emojis.json,
        // then the spelling dictionary is built from the stored English words and handed to the
        // main thread, which ends isDatabaseLoading.
        Executors.newSingleThreadExecutor().execute(() -> {
            // try-with-resources closes this thread's Realm instance once the dictionary is built
            // or an exception is caught.
            try (Realm realm = Realm.getDefaultInstance()) {
                // A count of zero marks the first start, so the JSON import happens only once per
                // store.
                if (realm.where(EmojiRealm.class).count() == 0) {
                    // If reading or parsing fails, the catch skips the dictionary build too, so
                    // the post below never runs, isDatabaseLoading stays true and every suggestion
                    // lookup returns an empty list.
                    JSONArray emojis = new JSONArray(IOUtils.toString(getResources().openRawResource(R.raw.emojis), StandardCharsets.UTF_8));
                    // The import is queued as a transaction; the code goes straight on to the
                    // dictionary without waiting for it.
                    realm.executeTransactionAsync(r -> r.createAllFromJson(EmojiRealm.class, emojis));
                }
                RealmResults<DictEng> words = realm.where(DictEng.class).findAll();
                // Gets the stored word count and maxEditDistanceLookup (3), the same distance that
                // lookupSuggestion later searches with.
                SymSpell dictionary = new SymSpell(words.size(), maxEditDistanceLookup, 7, 1);
                // Each stored word is added with its frequency.
                for (DictEng word : words) {
                    dictionary.createDictionaryEntry(word.getWord(), word.getFreq());
                }
                // Both fields are written inside one main-thread runnable, symSpell first, so a
                // main-thread lookup never sees the flag cleared while the dictionary is still
                // null.
                new Handler(Looper.getMainLooper()).post(() -> {
                    symSpell = dictionary;
                    isDatabaseLoading = false;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private View views;
    private MyKeyboardView keyboardView;
    private RelativeLayout bannerFrame, layout_items;
    private ImageView keyboardBG;
    private LinearLayout fbBannerContainer;
    private RecyclerView recyclerView, recyclerViewItems;
    private KeyboardScreenAdapter mAdapter;

    private ImageView btnTheme, btnSettings, btnVoice;
    private TextView txtVoice;
    private View lnVoiceView;
    private ImageView voice_ripple_view;
    private View suggestionLayout;

    @Override
    public View onCreateInputView() {
        try {
            // Inflated with no parent; every call builds a new view tree and overwrites all view
            // fields, which is why onWindowShown has to move an existing AdView into the new
            // container.
            views = getLayoutInflater().inflate(R.layout.keyboard_view_default, null);
            keyboardBG = views.findViewById(R.id.keyboard_bg);
            keyboardView = views.findViewById(R.id.keyboard);
            bannerFrame = views.findViewById(R.id.banner_frame);
            banner_container = views.findViewById(R.id.banner_container);
            recyclerViewItems = views.findViewById(R.id.recyclerViewItems);
            layout_items = views.findViewById(R.id.layout_items);
            // The empty listener makes the item panel clickable, so taps on its empty areas are
            // consumed by the panel.
            layout_items.setOnClickListener((v -> {
            }));
            suggestionLayout = views.findViewById(R.id.layout_suggestion);
            btnTheme = views.findViewById(R.id.themesBtn);
            btnVoice = views.findViewById(R.id.imgVoice);
            // Glide loads the animated mic resource into the voice button at its original size.
            Glide.with(getApplicationContext()).load(R.raw.ic_mic_gif).override(Target.SIZE_ORIGINAL).into(btnVoice);
            txtVoice = views.findViewById(R.id.txtVoice);
            lnVoiceView = views.findViewById(R.id.lnVoiceView);
            voice_ripple_view = views.findViewById(R.id.voice_ripple_view);
            btnSettings = views.findViewById(R.id.settingsBtn);
            layoutEmojies = views.findViewById(R.id.layout_emojies);
            recyclerView = views.findViewById(R.id.list_suggestions);
            // The adapter gets the eight fixed menu items; with four grid columns they fill two
            // rows.
            mAdapter = new KeyboardScreenAdapter(getApplicationContext(), getHomeModelArrayList());
            getRecyclerViewItems().setLayoutManager(new GridLayoutManager(this, 4));
            getRecyclerViewItems().setAdapter(mAdapter);
            // Must follow the lookup of layoutEmojies above, since the popup is rooted there;
            // updateTheme then builds the popup a second time.
            setUpEmojiPopup();
            updateTheme();
            updateSuggestionSize();
        } catch (Exception e) {

        }
        // Any exception above is swallowed, so the fields set after the failing step stay unset
        // and views keeps whatever it held before (null on the first call if inflation itself
        // failed).
        return views;
    }

    public TextView getTxtVoice() {
        return txtVoice;
    }

    public View getLnVoiceView() {
        return lnVoiceView;
    }

    public View getVoice_ripple_view() {
        return voice_ripple_view;
    }

    /**
     * Maps the stored size (1 to 5, defaulting to 1 when unset) to a suggestion bar height; any
     * other value leaves the current height. In landscape, sizes 4 and 5 are capped at the medium
     * height: size 5 gives the largest height in portrait but medium in landscape.
     */
    public void updateSuggestionSize() {
        ViewGroup.LayoutParams layoutParams = suggestionLayout.getLayoutParams();
        int size = PreferenceUtils.getInstance(getApplicationContext())
                .getIntValue(KEYBOARD_SIZE_KEY, 1);
        // Every orientation other than portrait, including an undefined one, counts as landscape
        // here.
        boolean isLandscapeSuggestion = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        switch (size) {
            case 1: {
                layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_smallest);
                break;
            }
            case 2: {
                layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_small);
                break;
            }
            case 3: {
                layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                break;
            }
            case 4: {
                if (isLandscapeSuggestion) {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                } else {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_large);
                }
                break;
            }
            case 5: {
                if (isLandscapeSuggestion) {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                } else {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_largest);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Setting the params again is what makes the view lay itself out with the new height.
        suggestionLayout.setLayoutParams(layoutParams);
    }

    public int getSuggestionHeight() {
        // Measured height is 0 until the bar has gone through a measure pass, so callers before
        // first layout get 0.
        return suggestionLayout.getMeasuredHeight();
    }

    public ImageView getBtnVoice() {
        return btnVoice;
    }

    public ImageView getBtnTheme() {
        return btnTheme;
    }

    public ImageView getBtnSettings() {
        return btnSettings;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Chooses one of three theme sources by matching substrings in the stored theme string:
     * "bg_theme_" themes, then "ic_theme_bg_" drawable themes, and anything else treated as an
     * image URI. Theme data is read on a new worker thread and applied to the views in a runnable
     * posted to the main thread.
     */
    public void updateTheme() {
        try {
            String currentTheme = PreferenceUtils.getInstance(getApplicationContext())
                    .getCurrentTheme(SELECTED_THEME);
            // Uses contains, not a prefix test, and is checked first, so a string holding both
            // markers takes this branch.
            if (currentTheme.contains("bg_theme_")) {
                // Each call starts a new single-thread executor, so two quick calls can finish in
                // either order and the later post wins.
                Executors.newSingleThreadExecutor().execute(() -> {
                    Handler handler = new Handler(Looper.getMainLooper());
                    final int iconTextColor = (int) GetThemeDataNew(getApplicationContext(),
                            currentTheme, ICON_THEME, null, null, -1, -1, null);

                    // Reads the same preference as currentTheme again, on the worker thread.
                    String voiceTextTheme = PreferenceUtils.getInstance(getApplicationContext())
                            .getCurrentTheme(SELECTED_THEME);
                    int voicetextcolor = (int) GetThemeDataNew(getApplicationContext(),
                            voiceTextTheme, SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);

                    final int iconTextColorsett = (int) GetThemeDataNew(getApplicationContext(),
                            currentTheme, ICON_SETTING, null, null, -1, -1, null);
                    final Drawable themebgcolor = (Drawable) GetThemeDataNew(getApplicationContext(),
                            currentTheme, BACKGROUND, null, SUGGESTION_BACKGROUND, -1, -1, null);
                    final Drawable themeColor = (Drawable) GetThemeDataNew(getApplicationContext(),
                            currentTheme, BACKGROUND, null, THEME_BACKGROUND, -1, -1, null);
                    // View changes happen only in this main-thread runnable; the worker only
                    // computes values.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            btnTheme.setColorFilter(iconTextColor, PorterDuff.Mode.SRC_IN);
                            txtVoice.setTextColor(voicetextcolor);
                            btnSettings.setColorFilter(iconTextColorsett, PorterDuff.Mode.SRC_IN);
                            voice_ripple_view.setColorFilter(iconTextColorsett, PorterDuff.Mode.SRC_IN);
                            btnVoice.setColorFilter(iconTextColorsett, PorterDuff.Mode.SRC_IN);

                            suggestionLayout.setBackground(themebgcolor);
                            keyboardBG.setBackground(themeColor);
                        }
                    });
                });

            } else if (currentTheme.contains("ic_theme_bg_")) {
                // In this branch the icon colours and suggestion background come from
                // GetThemeDataNew with a fixed theme name, while the keyboard background is a
                // drawable resource named by currentTheme.
                Executors.newSingleThreadExecutor().execute(() -> {
                    Handler handler = new Handler(Looper.getMainLooper());
                    final int iconTextColor = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_THEME, null, null, -1, -1, null);
                    final int iconTextColors = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_SETTING, null, null, -1, -1, null);

                    String voiceTextTheme = PreferenceUtils.getInstance(getApplicationContext())
                            .getCurrentTheme(SELECTED_THEME);
                    int txtvoicecolor = (int) GetThemeDataNew(getApplicationContext(),
                            voiceTextTheme, SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);
                    final int rippleColor = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_SETTING, null, null, -1, -1, null);
                    final int iconTextColorVoice = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_SETTING, null, null, -1, -1, null);

                    final Drawable suggesstionbgcolored = (Drawable) GetThemeDataNew(getApplicationContext(),
                            "haha", BACKGROUND, null, SUGGESTION_BACKGROUND, -1, -1, null);
                    // getIdentifier returns 0 when no drawable has that name, and
                    // setBackgroundResource(0) then removes the background.
                    final int id = getResources().getIdentifier(currentTheme, "drawable", getPackageName());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            btnTheme.setColorFilter(iconTextColor, PorterDuff.Mode.SRC_IN);
                            btnSettings.setColorFilter(iconTextColors, PorterDuff.Mode.SRC_IN);
                            txtVoice.setTextColor(txtvoicecolor);
                            voice_ripple_view.setColorFilter(rippleColor, PorterDuff.Mode.SRC_IN);
                            btnVoice.setColorFilter(iconTextColorVoice, PorterDuff.Mode.SRC_IN);
                            suggestionLayout.setBackground(suggesstionbgcolored);
                            keyboardBG.setBackgroundResource(id);
                        }
                    });
                });
            } else {
                // The fallback branch treats currentTheme as a URI to a picked image, so the image
                // decoding and scaling in getBitmapDrawable stay on this worker thread.
                Executors.newSingleThreadExecutor().execute(() -> {
                    Handler handler = new Handler(Looper.getMainLooper());
                    final int iconTextColor = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_THEME, null, null, -1, -1, null);
                    final int iconTextColors = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_THEME, null, null, -1, -1, null);
                    final int iconTextColorVoice = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_THEME, null, null, -1, -1, null);
                    final int iconTextColorSetting = (int) GetThemeDataNew(getApplicationContext(),
                            "haha", ICON_SETTING, null, null, -1, -1, null);
                    final Drawable suggesstionbgcolor = (Drawable) GetThemeDataNew(getApplicationContext(),
                            "haha", BACKGROUND, null, SUGGESTION_BACKGROUND, -1, -1, null);


                    String voiceTextTheme = PreferenceUtils.getInstance(getApplicationContext())
                            .getCurrentTheme(SELECTED_THEME);
                    int txtvoicecolor = (int) GetThemeDataNew(getApplicationContext(),
                            voiceTextTheme, SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);

                    // Null when the URI cannot be read or decoded, in which case the keyboard
                    // background is left unchanged.
                    BitmapDrawable drawables = getBitmapDrawable(currentTheme);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            btnTheme.setColorFilter(iconTextColor, PorterDuff.Mode.SRC_IN);
                            voice_ripple_view.setColorFilter(iconTextColors, PorterDuff.Mode.SRC_IN);
                            btnVoice.setColorFilter(iconTextColorVoice, PorterDuff.Mode.SRC_IN);
                            btnSettings.setColorFilter(iconTextColorSetting, PorterDuff.Mode.SRC_IN);
                            suggestionLayout.setBackground(suggesstionbgcolor);
                            txtVoice.setTextColor(txtvoicecolor);
                            try {
                                if (drawables != null) {
                                    keyboardBG.setBackground(drawables);
                                }
                            } catch (Exception e) {
                                // Reached only if setBackground throws; it then tries currentTheme
                                // as a drawable resource name instead.
                                final int id = getResources().getIdentifier(currentTheme, "drawable", getPackageName());
                                keyboardBG.setBackgroundResource(id);
                            }
                        }
                    });
                });


            }
            // Runs right away on the calling thread, before the posted theme runnables have
            // applied their colours.
            setUpEmojiPopup();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the URI cannot be parsed or loaded (the exception is logged) or when no
     * bitmap comes back.
     */
    public BitmapDrawable getBitmapDrawable(String currentTheme) {
        BitmapDrawable bitmapDrawable = null;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri
                    .parse(currentTheme));

            if (bitmap != null) {
                // Scales to a fixed 4000 by 220 pixels whatever the source shape, e.g. a 1080 by
                // 1920 image is stretched about 3.70 times in width and squeezed to about 0.115 in
                // height.
                Bitmap resizedBitmap = getResizedBitmap(bitmap, 4000, 220);
                bitmapDrawable = new BitmapDrawable(getResources(), resizedBitmap);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapDrawable;
    }

    /**
     * Width and height are scaled separately, so the aspect ratio is not kept; the source bitmap
     * is left as it is and a new one is returned.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The float casts keep the fractions: 4000 / 1080 would be 3 in integer division instead
        // of about 3.70.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The false filter flag turns off bilinear smoothing during the scale.
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    public View getParentView() {
        return views;
    }

    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public int getBannerHeight() {
        // Returns 0 until the banner frame has been laid out.
        return bannerFrame.getHeight();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Saved so that onWindowShown can decide whether to hide the banner for this app.
        packageName = info.packageName;
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        // Each time the window opens, the item panel collapses and the settings button gets its
        // default icon back.
        if (layout_items != null)
            layout_items.setVisibility(View.GONE);
        if (getBtnSettings() != null) {
            getBtnSettings().setImageResource(R.drawable.ic_settings);
        }
        // For listed packages the banner is only hidden; an existing AdView is kept and was
        // already paused by onWindowHidden.
        if (isGoogleApp(packageName)) {
            if (banner_container != null)
                banner_container.setVisibility(View.GONE);
        } else {
            if ((mAdView != null) && (banner_container != null)) {
                // A rebuilt input view has a new, empty container: the ad moves into it.
                if (mAdView.getParent() != banner_container) {
                    if (mAdView.getParent() != null) ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    banner_container.addView(mAdView);
                }
                banner_container.setVisibility(View.VISIBLE);
                // Pairs with the pause in onWindowHidden.
                mAdView.resume();
            } else {
                // First show only: the ad is built when a banner id exists and the keyboard ad
                // flag is set; showAdmobBanner checks the id once more.
                if (getAdIds(getApplicationContext()).getBanner_id() != null) {
                    if (getAdIds(this).isKeyboardAdmob())
                        showAdmobBanner();
                }
            }
        }
    }

    /**
     * Builds the AdView at most once; if mAdView already exists, or no container or banner id is
     * available, nothing happens.
     */
    private void showAdmobBanner() {
        if (banner_container == null) {
            return;
        }
        if (getAdIds(getApplicationContext()).getBanner_id() != null) {
            if (mAdView == null) {
                mAdView = new AdView(AdMobService.this);
                mAdView.setAdUnitId(getAdIds(getApplicationContext()).getBanner_id());
                mAdView.setAdSize(getAdSize());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                // The container is made visible before the ad has loaded.
                banner_container.setVisibility(View.VISIBLE);
                try {
                    // Clears anything else in the container so the AdView is its only child.
                    banner_container.removeAllViews();
                    banner_container.addView(mAdView);
                } catch (Exception e) {
                    // On failure it looks the container up again under the keyboard view and
                    // replaces the field with it.
                    banner_container = getKeyboardView().findViewById(R.id.banner_container);
                    banner_container.addView(mAdView);
                }
            }
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        // Pausing stops ad work while the keyboard is hidden; onWindowShown resumes it.
        if (mAdView != null)
            mAdView.pause();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        Log.e("TAG", "unbindService: ");
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        Log.e("TAG", "bindService: ");
        return super.bindService(service, conn, flags);
    }

    /**
     * Exact string matches against a fixed list of package names; any other package, including the
     * "Ads" placeholder, returns false and so allows the banner.
     */
    private boolean isGoogleApp(String packageName) {
        switch (packageName) {
            case "com.lorrator.banglakeyboard.banglalanguagekeyboard.bengalityping.banglaapp":
            case "com.google.android.calendar":
            case "com.google.android.talk":
            case "com.google.android.gm":
            case "com.google.android.gm.lite":
            case "com.google.android.apps.tachyon":
            case "com.google.android.apps.docs.editors.docs":
            case "com.google.android.apps.docs.editors.slides":
            case "com.google.earth":
            case "com.google.ar.lens":
            case "com.google.android.apps.youtube.creator":
            case "com.google.android.youtube":
            case "com.google.android.apps.youtube.kids":
            case "com.google.android.apps.youtube.mango":
            case "com.google.android.apps.translate":
            case "com.google.android.music":
            case "com.google.android.street":
            case "com.google.android.apps.photos":
            case "com.google.android.apps.photos.scanner":
            case "com.google.chromeremotedesktop":
            case "com.google.android.contacts":
            case "com.google.android.apps.enterprise.dmagent":
            case "com.google.android.apps.kids.familylink":
            case "com.google.android.apps.mapslite":
            case "com.google.android.apps.messaging":
            case "com.google.android.ims":
            case "com.google.android.apps.meetings":
            case "com.google.android.apps.pdfviewer":
            case "com.google.android.wearable.app":
            case "com.google.android.apps.chromecast.app":
            case "com.android.chrome":
            case "com.android.vending":
            case "com.google.android.apps.jam":
            case "com.google.android.apps.vega":
            case "com.google.android.apps.forscience.whistlepunk":
            case "com.google.android.apps.dynamite":
            case "com.google.android.apps.classroom":
            case "com.google.android.apps.adwords":
            case "com.google.android.googlequicksearchbox":
            case "com.google.android.apps.searchlite":
            case "com.google.android.apps.googleassistant":
                return true;
            default:
                return false;
        }
    }

    /**
     * Example: 1080 pixels wide at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        // Use the screen width in dp as the ad width.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Objects.requireNonNull(windowManager);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // The SDK picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before the service, and the field is cleared so no later call reuses
        // a destroyed view.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the suggested terms in the order SymSpell gives them. An empty list comes back while
     * loading, when the dictionary is null or when the lookup throws, so callers never get null.
     */
    public ArrayList<String> lookupSuggestion(String word) {
        if (isDatabaseLoading) {
            return new ArrayList<>();
        }
        try {
            if (symSpell == null)
                return new ArrayList<>();
            // Searches in Top mode with the same maximum edit distance used when the dictionary
            // was built.
            List<SuggestItem> suggestItemList = symSpell.lookup(word, SymSpell.Verbosity.Top, maxEditDistanceLookup);
            ArrayList<String> arrayList = new ArrayList<>();
            for (SuggestItem suggestItem : suggestItemList) {
                arrayList.add(suggestItem.term);
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * Both fields are written only by the runnable that onCreate posts to the main thread.
     */
    SymSpell symSpell;
    boolean isDatabaseLoading = true;
    /**
     * Maximum edit distance of 3, shared by dictionary construction and both lookups.
     */
    int maxEditDistanceLookup = 3;

    private SuggestItem lookupCompound(String word) {
        // Returns the first item of the compound lookup, at the shared edit distance.
        return symSpell.lookupCompound(word, maxEditDistanceLookup).get(0);
    }

    /**
     * Root view that setUpEmojiPopup anchors the popup to; set in onCreateInputView.
     */
    private RelativeLayout layoutEmojies;
    private EmojiPopup emojiPopup;
    private OnEmojiClickListener onEmojiClickListener;
    private OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;

    /**
     * Any previous popup is destroyed so only one stays attached to layoutEmojies. The new one is
     * dismissed at once so it starts hidden. Click callbacks read the listener fields at click
     * time, so showEmojies can swap listeners without rebuilding the popup; while they are null a
     * click does nothing.
     */
    private void setUpEmojiPopup() {
        if (emojiPopup != null) {
            emojiPopup.destroy();
        }
        emojiPopup = EmojiPopup.Builder.fromRootView(layoutEmojies)
                .setOnEmojiBackspaceClickListener(view -> {
                    if (onEmojiBackspaceClickListener != null) onEmojiBackspaceClickListener.onEmojiBackspaceClick(view);
                })
                .setOnEmojiClickListener((view, emoji) -> {
                    if (onEmojiClickListener != null) onEmojiClickListener.onEmojiClick(view, emoji);
                })
                .setOnEmojiPopupShownListener(() -> Log.d("EmojiClick", "Emoji Shown"))
                .setOnSoftKeyboardOpenListener(keyBoardHeight -> Log.d("EmojiClick", "Opened soft keyboard"))
                .setOnEmojiPopupDismissListener(() -> Log.d("EmojiClick", "Emoji Popup Dismiss"))
                .setOnSoftKeyboardCloseListener(() -> {
                    layoutEmojies.setVisibility(View.GONE);
                })
                .build();
        emojiPopup.dismiss();
    }

    public void showEmojies(OnEmojiClickListener onEmojiClickListener, OnEmojiBackspaceClickListener onEmojiBackspaceClickListener) {
        // Both listeners must be given; if either is null both fields are cleared, so the popup
        // still opens but its emoji and backspace clicks do nothing.
        if (onEmojiClickListener == null || onEmojiBackspaceClickListener == null) {
            this.onEmojiClickListener = null;
            this.onEmojiBackspaceClickListener = null;
        } else {
            this.onEmojiClickListener = onEmojiClickListener;
            this.onEmojiBackspaceClickListener = onEmojiBackspaceClickListener;
        }
        // Needs setUpEmojiPopup to have run; otherwise emojiPopup is null and this throws.
        emojiPopup.show();
    }

    public void hideEmojies() {
        try {
            // Any exception, such as hiding before the popup exists, is logged and ignored.
            emojiPopup.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecyclerView getRecyclerViewItems() {
        return recyclerViewItems;
    }


    public RelativeLayout getLayout_items() {
        return layout_items;
    }

    /**
     * Builds a new list of eight items in a fixed order, so grid positions 0 to 7 follow this
     * order: Themes first and Setting last.
     */
    private ArrayList<HomeModel> getHomeModelArrayList() {
        ArrayList<HomeModel> homeModelArrayList = new ArrayList<>();
        homeModelArrayList.add(new HomeModel(R.drawable.ic_themes_item, "Themes"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_stickers, "Stickers"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_voice, "Voice"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_fonts, "Fonts"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_resize, "Resize"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_add_photo_item, "Add Photo"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_type, "Keyboard type"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_settings_item, "Setting"));
        return homeModelArrayList;
    }
}
