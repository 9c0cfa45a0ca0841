/*
 * Runs an Android input method that draws a custom keyboard, switches among an English QWERTY
 * layout, Bengali layouts and their symbol pages, and holds typed text in a composing buffer until
 * it is committed to the editor. Key presses arrive through onKey, which either commits the buffer
 * and sends a separator, edits the buffer, or hands off to the shift, mode, language, emoji and
 * close handlers. Each buffer change calls updateCandidates, which queries a Realm database in an
 * asynchronous transaction and passes the matches to setSuggestions to fill the suggestion strip.
 * The keyboard objects live in static fields rebuilt by initKeyBoards from the size preference and
 * screen height, while mCurKeyboard records which one should be showing. Preferences supply sound,
 * vibration, suggestion, language and font settings, listeners registered on the application
 * object reload them, and voice input commits the first speech recognition result.
 */
package com.lorrator.bangla;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.ThemeSelectionActivity;
import com.lorrator.keyboard.activityadapter.SuggestionAdapter;
import com.lorrator.keyboard.kbemojies.EmojiImageView;
import com.lorrator.keyboard.kbemojies.EmojiManager;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;
import com.lorrator.keyboard.kbemojies.google.GoogleEmojiProvider;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiBackspaceClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiClickListener;
import com.lorrator.keyboard.kblistener.ChangeLanguageOnFontClickListener;
import com.lorrator.keyboard.kblistener.OnCustomSuggestionListener;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;
import com.lorrator.keyboard.kbmodel.DictPersonal;
import com.lorrator.keyboard.kbmodel.EmojiRealm;
import com.lorrator.keyboard.kbservices.AdMobService;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.LOG;
import com.lorrator.keyboard.kbutils.PreferenceUtils;
import com.lorrator.keyboard.mycustomkeyboardview.KeyboardView;
import com.lorrator.keyboard.mycustomkeyboardview.Keyboards;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboard;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * Acts both as the input method service and as the key listener of its own keyboard view; the view
 * getters it calls, such as getKeyboardView, getRecyclerView and the button getters, come from the
 * superclass.
 */
public class SoftKeyboard extends AdMobService implements KeyboardView.OnKeyboardActionListener {
    static final boolean PROCESS_HARD_KEYS = true;

    /**
     * Static, so the keyboards outlive a single service instance; initKeyBoards replaces every one
     * of them and then remaps mCurKeyboard onto the new object of the same type.
     */
    public static MyKeyboard mQwertyKeyboard;
    public static MyKeyboard mCurKeyboard;
    /**
     * Holds "en_US" or "other" and is set whenever getSelectedSubtype or
     * onCurrentInputMethodSubtypeChanged moves back to a base layout.
     */
    public static String mActiveKeyboard;

    /**
     * Replaced by a new recognizer on each voice session in startspeack and destroyed in the
     * listener's error and result callbacks and in onDestroy.
     */
    protected static SpeechRecognizer mSpeechRecognizer;

    public static MyKeyboard mSymbolsKeyboard;
    public static MyKeyboard mSymbolsShiftedKeyboard;
    public static MyKeyboard mOtherKeyboard;
    public static MyKeyboard mOtherShiftKeyboard;
    public static MyKeyboard mOtherSymbolKeyboard;
    public static MyKeyboard mOtherSymbolShiftKeyboard;
    /**
     * When true, the Bengali base layout takes shift and caps lock the way QWERTY does; when
     * false, shift swaps between the unshifted and shifted Bengali layouts instead.
     */
    Boolean isKeyboardSupportCapsLock = false;
    private InputMethodManager mInputMethodManager;
    /**
     * Loaded from resources in onCreate; isWordSeparator tests a key code against each character
     * of this string.
     */
    private String mWordSeparators;
    /**
     * Text typed since the last commit, mirrored in the editor as composing text; commits,
     * selection moves away from its end, and the start and finish of input all empty it.
     */
    private final StringBuilder mComposing = new StringBuilder();
    /**
     * True from the recognizer's ready or beginning-of-speech callback until end, error or
     * results; the voice button ignores taps while it is set.
     */
    boolean mIsRecording = false;

    /**
     * Mirrors the last value passed to setCandidatesViewShown so that onStartInputView shows the
     * strip only when it is hidden.
     */
    private boolean isCandidateViewShown = false;
    /**
     * Set in onWindowShown and cleared in onWindowHidden; onConfigurationChanged re-shows the
     * candidate strip only while it is true.
     */
    private boolean isKeyboardOpen = false;
    /**
     * Set by the size-change listener; while it is true, onEvaluateInputViewShown rebuilds the
     * input view so the new keyboard height takes effect.
     */
    private boolean isKeyboardResized = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // The emoji provider is installed before any emoji view can be inflated by the input view.
        EmojiManager.install(new GoogleEmojiProvider());
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mWordSeparators = getResources().getString(R.string.word_separators);
        // The cast fails if the application object is not MyApplication; the exception is only
        // printed, so the service still starts but theme, size and font updates never reach it.
        try {
            MyApplication applicationContext = ((MyApplication) getApplicationContext());
            applicationContext.setOnThemeUpdateListener(onUpdateKeyboardInfoListener);
            applicationContext.setChangeLanguageOnFontClickListener(onFontClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Caches the user settings in fields; defaults are sound off, vibration off, suggestions
        // on and full click volume, the same ones the settings listener reloads with.
        mSound = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, false);
        mVibration = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, false);
        mDictionary = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
        mSoundAmount = PreferenceUtils.getInstance(getApplicationContext()).getFloatValue(Constants.SOUND_AMOUNT_KEY, 1.0F);
        mVibrationAmount = PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT);
        // A failure leaves realm null; updateCandidates retries opening it, and suggestion taps
        // are ignored until it exists.
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception e) {
        }
    }

    /**
     * Screen width used for the last rebuild; it starts at 0 and is only compared once the
     * keyboards exist.
     */
    private int mLastDisplayWidth;

    @Override
    public void onInitializeInterface() {

        // The first call always builds the keyboards; later calls rebuild them only when the
        // available width differs from the last rebuild, so repeated interface initialisation at
        // the same width keeps the existing objects.
        if (mQwertyKeyboard != null) {
            // Configuration changes can happen after the keyboard gets recreated,
            // so we need to be able to re-build the keyboards if the available
            // space has changed.
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth)
                return;
            mLastDisplayWidth = displayWidth;
        }
        // Keyboard size preference defaults to 2, the second smallest of the five height steps.
        initKeyBoards(PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, 2));
    }

    /**
     * Builds all seven keyboards at full screen width with a height of the chosen fraction of the
     * screen height, then re-points mCurKeyboard and the view at the new objects. For example,
     * size 2 in portrait on a 2000 px tall screen gives 0.19 × 2000 = 380 px; a size outside 1 to
     * 5 leaves the height at 0.
     */
    private void initKeyBoards(int keyboard_size) {
        DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
        float yRatio = 0;
        int orientation = getResources().getConfiguration().orientation;

        // Every orientation other than portrait, including an undefined one, takes the taller
        // landscape ratios.
        boolean isLandscape = (orientation != Configuration.ORIENTATION_PORTRAIT);

        // Keyboard height as a fraction of the screen height
        int myheight = 0;
        // Sizes 4 and 5 share the 0.28 portrait ratio and differ only in landscape, 0.39 against
        // 0.42.
        switch (keyboard_size) {
            case 1:
                yRatio = 0.14F;
                if (isLandscape) {
                    yRatio = 0.27F;
                }
                myheight = (int) (yRatio * displaymetrics.heightPixels);
                break;
            case 2:
                yRatio = 0.19F;
                if (isLandscape) {
                    yRatio = 0.31F;
                }
                myheight = (int) (yRatio * displaymetrics.heightPixels);
                break;
            case 3:
                yRatio = 0.22F;
                if (isLandscape) {
                    yRatio = 0.35F;
                }
                myheight = (int) (yRatio * displaymetrics.heightPixels);
                break;
            case 4:
                yRatio = 0.28F;
                if (isLandscape) {
                    yRatio = 0.39F;
                }
                myheight = (int) (yRatio * displaymetrics.heightPixels);
                break;
            case 5:
                yRatio = 0.28F;
                if (isLandscape) {
                    yRatio = 0.42F;
                }
                myheight = (int) (yRatio * displaymetrics.heightPixels);
                break;
        }

        // Shifted Bengali layout resource; its initial value is the Bangladeshi shifted layout,
        // which the "indian" case keeps because that case only changes the unshifted layout.
        int keyboard_Langague_type = R.xml.qwerty_keys_shifted_bangla_bangladeshi;
        int bangla_type = -1;

        // Stored layout variant, defaulting to "bangla"; any value outside the three cases passes
        // -1 as the resource for both Bengali keyboards.
        String keyboard_Type = PreferenceUtils.getInstance(getApplicationContext()).getStringValue("keyboard_type", "bangla");
        switch (keyboard_Type) {
            case "bangla":
                bangla_type = R.xml.qwerty_keys_layout_bangla_bangladeshi;
                keyboard_Langague_type = R.xml.qwerty_keys_shifted_bangla_bangladeshi;
                break;
            case "indian":
                bangla_type = R.xml.qwerty_keys_layout_bangla_indian;
                break;
            case "bangla_national":
                keyboard_Langague_type = R.xml.qwerty_keys_shifted_bangla_national;
                bangla_type = R.xml.qwerty_keys_layout_bangla_national;
                break;
            default:
                keyboard_Langague_type = -1;
                bangla_type = -1;
                break;
        }
        // Fresh objects are created on every call, so references taken before the rebuild point at
        // the old keyboards, which is why mCurKeyboard is remapped below.
        mQwertyKeyboard = new MyKeyboard(SoftKeyboard.this, R.xml.qwerty_keys_layout, 0, displaymetrics.widthPixels, myheight, Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY);
        mSymbolsKeyboard = new MyKeyboard(SoftKeyboard.this, R.xml.qwerty_symbols, 0, displaymetrics.widthPixels, myheight, Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_NORMAL);
        mSymbolsShiftedKeyboard = new MyKeyboard(SoftKeyboard.this, R.xml.qwerty_symbols_shift, 0, displaymetrics.widthPixels, myheight, Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_SHIFT);

        mOtherKeyboard = new MyKeyboard(SoftKeyboard.this, bangla_type, 0, displaymetrics.widthPixels, myheight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
        mOtherShiftKeyboard = new MyKeyboard(SoftKeyboard.this, keyboard_Langague_type, 0, displaymetrics.widthPixels, myheight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
        mOtherSymbolKeyboard = new MyKeyboard(SoftKeyboard.this, R.xml.other_symbols, 0, displaymetrics.widthPixels, myheight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_NORMAL);
        mOtherSymbolShiftKeyboard = new MyKeyboard(SoftKeyboard.this, R.xml.other_symbols_shifted, 0, displaymetrics.widthPixels, myheight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_SHIFT);
        // Remaps by keyboard type rather than by identity because the old object no longer matches
        // any field. The unshifted and shifted Bengali keyboards share the KEYBOARD_OTHER type, so
        // a shifted Bengali page comes back as the unshifted one.
        if (mCurKeyboard != null) {
            switch (mCurKeyboard.getKeyboardType()) {
                case KEYBOARD_QWERTY:
                    mCurKeyboard = mQwertyKeyboard;
                    break;
                case KEYBOARD_SYMBOL_NORMAL:
                    mCurKeyboard = mSymbolsKeyboard;
                    break;
                case KEYBOARD_SYMBOL_SHIFT:
                    mCurKeyboard = mSymbolsShiftedKeyboard;
                    break;
                case KEYBOARD_OTHER:
                    mCurKeyboard = mOtherKeyboard;
                    break;
                case KEYBOARD_OTHER_SYMBOL_NORMAL:
                    mCurKeyboard = mOtherSymbolKeyboard;
                    break;
                case KEYBOARD_OTHER_SYMBOL_SHIFT:
                    mCurKeyboard = mOtherSymbolShiftKeyboard;
                    break;
                default:
                    mCurKeyboard = mOtherKeyboard;
                    break;
            }

        } else {
            mCurKeyboard = mQwertyKeyboard;
        }
        // The view is null until onCreateInputView has run; that method then applies a keyboard
        // itself.
        if (myKeyboardView != null) {
            myKeyboardView.setKeyboard(mCurKeyboard);
        }
    }

    @Override
    public View onCreateInputView() {
        super.onCreateInputView();
        LOG.CustomLog("MyinputMethodService", "onCreateInputView");
        myKeyboardView = getKeyboardView();
        myKeyboardView.setOnKeyboardActionListener(this);
        // The custom font applies to the QWERTY keys only; the Bengali layout is drawn with a null
        // font, and a language value other than the two handled leaves the keyboard unchanged.
        fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue("font_path", null);
        String currentKeyboardLangugae = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "other");

        if (currentKeyboardLangugae.equalsIgnoreCase("en_US")) {
            myKeyboardView.updateKeyFont(fontName);
            setLatinKeyboard(mQwertyKeyboard);
            mCurKeyboard = mQwertyKeyboard;
        } else if (currentKeyboardLangugae.equalsIgnoreCase("other")) {
            setLatinKeyboard(mOtherKeyboard);
            myKeyboardView.updateKeyFont(null);
            mCurKeyboard = mOtherKeyboard;
        }
        try {
            LOG.CustomLog("MyinputMethodService", "onCreateCandidatesView()");
            if (getBtnSettings() != null)
                getBtnSettings().setOnClickListener(view -> {
                    try {
                        if (getLayout_items().getVisibility() != View.VISIBLE) {
                            getLayout_items().setVisibility(View.VISIBLE);
                            getBtnSettings().setImageResource(R.drawable.ic_back);
                        } else {
                            getLayout_items().setVisibility(View.GONE);
                            getBtnSettings().setImageResource(R.drawable.ic_settings);
                        }
                    } catch (Exception ignored) {
                    }
                });
            if (getBtnVoice() != null)
                getBtnVoice().setOnClickListener(view -> {
                    // Speech recognition here needs a network connection; without one the user
                    // sees a toast and no recognizer is created.
                    if (Constants.IsNetworkAvailable(getApplicationContext())) {
                        if (!mIsRecording) {
                            startspeack();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection Required...", Toast.LENGTH_SHORT).show();
                    }
                });
            if (getBtnTheme() != null)
                getBtnTheme().setOnClickListener(view -> {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context; the flag stored afterwards marks that theme selection
                        // was opened from the keyboard.
                        Intent i = new Intent(SoftKeyboard.this, ThemeSelectionActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        PreferenceUtils.getInstance(SoftKeyboard.this).setValue(Constants.IS_FROM_KEYBOARD, true);

                    } catch (Exception ignored) {
                    }
                });
            // Any of the view getters returning null throws NullPointerException, which is only
            // logged, so the parent view is still returned even if the strip is not wired.
            getRecyclerView().setLayoutManager(new LinearLayoutManager(SoftKeyboard.this, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is kept across view rebuilds and created once, with an empty list and
            // the listener that commits and records picked suggestions.
            if (mSuggestionsAdapter == null) {
                mSuggestionsAdapter = new SuggestionAdapter(getApplicationContext(), new ArrayList<>(), customSuggestionListener);
            }
            getRecyclerView().setAdapter(mSuggestionsAdapter);
        } catch (NullPointerException e) {
            Log.d("ContentValues", e.toString());
        }
        return getParentView();
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        boolean value = super.onEvaluateInputViewShown();
        try {
            if (isKeyboardResized) {
                setInputView(onCreateInputView());
            }
            Log.i("STATUS_EVAULALTE", value + "");
        } catch (Exception e) {

        }
        return value;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        LOG.CustomLog("MyinputMethodService", "onStartInputView");
        if (!isCandidateViewShown) {
            setCandidatesViewShown(true);
        }
        // Passes the action bits of the editor's imeOptions so the view can pick the Enter key
        // icon.
        myKeyboardView.updateEditorInfoIcon(getImeOptions());
        // The buffer is emptied before updateCandidates so that call sees no text and takes its
        // empty-buffer branch.
        mComposing.setLength(0);
        updateCandidates();
        mPredictionOn = false;
        mCompletionOn = false;
        // TYPE_MASK_CLASS keeps only the class bits, so flags such as auto-complete do not affect
        // which case is taken.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                // Numbers and dates default to the symbols keyboard, with
                // no extra features.
                mCurKeyboard = mSymbolsKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
                // Phones will also default to the symbols keyboard, though
                // often you will want to have a dedicated phone keyboard.
                mCurKeyboard = mSymbolsKeyboard;
                break;

            case InputType.TYPE_CLASS_TEXT:
                // getSelectedSubtype keeps a symbol or shifted page that is already current for
                // the chosen language instead of forcing the base layout.
                mCurKeyboard = getSelectedSubtype();
                // This is general text editing.  We will default to the
                // normal alphabetic keyboard, and assume that we should
                // be doing predictive text (showing candidates as the
                // user types).
                mPredictionOn = true;
                // We now look for a few special variations of text that will
                // modify our behavior.
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                // TYPE_MASK_VARIATION isolates the variation bits; plain and visible passwords
                // both turn predictions off so typed text is not looked up.
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password or other secret info
                    mPredictionOn = false;
                }

                // These variations are distinct from the password ones, so this check never undoes
                // the password case above.
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    // E-mail, URI and filter fields keep predictions on.
                    mPredictionOn = true;
                }

                // In an auto-complete field the editor's own completions replace the database
                // suggestions, and onDisplayCompletions only shows them in fullscreen mode.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    // If this is an auto-complete text view, then our predictions
                    // will not be shown and instead we will allow the editor
                    // to supply their own.  We only show the editor's
                    // candidates when in fullscreen mode, otherwise relying
                    // own it displaying its own UI.
                    mPredictionOn = false;
                    mCompletionOn = isFullscreenMode();
                }

                // We also want to look at the current state of the editor
                // to decide whether our alphabetic keyboard should start out
                // shifted.
                updateShiftKeyState(attribute);
                break;

            default:
                // For all unknown input types, default to the alphabetic
                // keyboard with no special features.
                mCurKeyboard = getSelectedSubtype();
                updateShiftKeyState(attribute);
        }
        // With a non-null editor info, this returns from a symbol or shifted page to the base
        // layout only when the editor reports a non-zero caps mode at the cursor.
        shouldResetToDefaultKeyboard(attribute);
        // The stored font path is applied only when QWERTY is current; all other layouts use the
        // default font.
        if (mCurKeyboard == mQwertyKeyboard) {
            fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue("font_path", null);
            myKeyboardView.updateKeyFont(fontName);
        } else {
            myKeyboardView.updateKeyFont(null);
        }
        if (mCurKeyboard == mQwertyKeyboard) {
            // isShift is false only when the view is shifted without caps lock: an unshifted
            // QWERTY keyboard becomes shifted and a one-shot shifted one becomes unshifted, while
            // caps lock stays shifted.
            boolean isShift = true;
            if (!myKeyboardView.isCapsLock() && myKeyboardView.isShifted()) {
                isShift = false;
            }
            myKeyboardView.setShifted(isShift);
            updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
        }
    }

    /**
     * Runs only when an editor info is given and the view shows QWERTY, or the Bengali base layout
     * with caps-lock support, before setting the shift state.
     */
    private void updateShiftKeyStateShiftOnly(EditorInfo attr) {
        if (attr != null) {
            try {
                if (myKeyboardView != null && mQwertyKeyboard == myKeyboardView.getKeyboard() || (myKeyboardView != null && mOtherKeyboard == myKeyboardView.getKeyboard() && isKeyboardSupportCapsLock)) {
                    EditorInfo ei = getCurrentInputEditorInfo();
                    // caps stays 0 when there is no current editor info or its input type is
                    // TYPE_NULL, so the input connection is only queried for a real text field; a
                    // null connection throws NullPointerException, which the RuntimeException
                    // catch below logs.
                    int caps = 0;
                    if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                        caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
                    }
                    boolean isShift = myKeyboardView.isCapsLock() || caps != 0;
                    myKeyboardView.setShifted(isShift);
                    myKeyboardView.setShifted(true);
                }
            } catch (RuntimeException e) {
                Log.d("ContentValues", e.toString());
            }
        }
    }

    /**
     * Returns the keyboard for the stored language preference (default "other"), keeping the
     * current one when it is already a symbol or shifted page of that language. For example, with
     * "en_US" stored while mSymbolsKeyboard is current, mSymbolsKeyboard is returned and
     * mActiveKeyboard is not changed.
     */
    private MyKeyboard getSelectedSubtype() {
        String val = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "other");
        switch (val) {
            case "en_US":
                if (mCurKeyboard == mSymbolsKeyboard || mCurKeyboard == mSymbolsShiftedKeyboard) {
                    break;
                } else {
                    mActiveKeyboard = "en_US";
                    mCurKeyboard = mQwertyKeyboard;
                    break;
                }
            case "other":
                if (mCurKeyboard == mOtherShiftKeyboard || mCurKeyboard == mOtherSymbolKeyboard || mCurKeyboard == mOtherSymbolShiftKeyboard) {
                    break;
                } else {
                    mActiveKeyboard = "other";
                    mCurKeyboard = mOtherKeyboard;
                    break;
                }
            default:
                if (mCurKeyboard == mSymbolsKeyboard && mCurKeyboard == mSymbolsShiftedKeyboard && mCurKeyboard == mOtherShiftKeyboard && mCurKeyboard == mOtherSymbolKeyboard && mCurKeyboard == mOtherSymbolShiftKeyboard) {
                    mActiveKeyboard = "en_US";
                    mCurKeyboard = mQwertyKeyboard;
                }
                break;

        }

        return mCurKeyboard;
    }

    /**
     * Clears the suggestion strip and then shows the given keyboard; it never assigns
     * mCurKeyboard, so each caller does that itself, and it needs myKeyboardView to be non-null.
     */
    private void setLatinKeyboard(MyKeyboard nextKeyboard) {
        clearSuggestions();
        mInputMethodManager.shouldOfferSwitchingToNextInputMethod(getToken());
        myKeyboardView.setKeyboard(nextKeyboard);
    }


    @Override
    public void setCandidatesViewShown(boolean shown) {
        super.setCandidatesViewShown(shown);
        isCandidateViewShown = shown;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        mComposing.setLength(0);
        updateCandidates();
        setCandidatesViewShown(false);
        if (myKeyboardView != null) {
            myKeyboardView.closing();
        }
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        try {
            if (myKeyboardView == null)
                return;
            myKeyboardView.setSubtypeOnSpaceKey(subtype);
            String val = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "other");
            if (!val.isEmpty()) {
                switch (val) {
                    case "en_US":
                        mActiveKeyboard = "en_US";
                        mCurKeyboard = mQwertyKeyboard;
                        break;
                    case "other":
                        mActiveKeyboard = "other";
                        mCurKeyboard = mOtherKeyboard;
                        break;
                    default:
                        mActiveKeyboard = "en_US";
                        mCurKeyboard = mQwertyKeyboard;
                        break;
                }
                setLatinKeyboard(mCurKeyboard);
            }
        } catch (RuntimeException e) {
            Log.d("InputMethodException", "" + e);
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (mComposing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (mCompletionOn) {
            if (completions == null) {
                setSuggestions(null, null);
                return;
            }
            ArrayList<String> stringList = new ArrayList<>();
            List<Object> candidateList = new ArrayList<>();
            // Each completion's text goes into both lists as a plain string, so picking one goes
            // down the String branch of the suggestion listener.
            for (CompletionInfo ci : completions) {
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                    candidateList.add(ci.getText().toString());
                }
            }
            setSuggestions(stringList, candidateList);
        }
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }


    /**
     * Commits the whole buffer with the cursor placed after it, empties the buffer and refreshes
     * the suggestions; an empty buffer does nothing, and a null connection throws inside the try,
     * which leaves the buffer in place.
     */
    private void commitTyped(InputConnection inputConnection) {
        try {
            if (mComposing.length() > 0) {
                inputConnection.commitText(mComposing, 1);
                mComposing.setLength(0);
                updateCandidates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets shift from caps lock or from the editor's capitalisation mode at the cursor, but only
     * while the view shows QWERTY or the Bengali base layout with caps-lock support. For example,
     * at the start of a sentence-capitalised field getCursorCapsMode is non-zero, so shift turns
     * on.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (getCurrentInputConnection() != null && attr != null) {
            try {
                if (myKeyboardView != null && mQwertyKeyboard == myKeyboardView.getKeyboard() || (myKeyboardView != null && mOtherKeyboard == myKeyboardView.getKeyboard() && isKeyboardSupportCapsLock)) {
                    int caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
                    boolean isShift = myKeyboardView.isCapsLock() || caps != 0;
                    myKeyboardView.setShifted(isShift);
                }
            } catch (RuntimeException e) {
                Log.d("ContentValues", e.toString());
            } catch (Exception e) {
                Log.d("ContentValues", e.toString());
            }
        }
    }

    /**
     * Character.isLetter accepts letters of any script, so Bengali consonants and vowels count,
     * while combining vowel signs, which are marks, take the non-letter paths.
     */
    private boolean isAlphabet(int code) {
        return Character.isLetter(code);
    }

    /**
     * Sends both the down and up events so the editor sees a complete key press.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Sends newline as an Enter key event and digits as their key codes, committing anything else
     * as text. For example, '7' gives '7' - '0' + KEYCODE_0, which is KEYCODE_7.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        try {
            // An open long-press popup is dismissed before handling the key so it does not stay
            // over the keyboard.
            if (myKeyboardView.isPopupKeyboard()) {
                myKeyboardView.dismissPopupKeyboard();
            }
            playSound(primaryCode);
            // Non-letter word separators other than newline, plus space, commit the buffer before
            // the separator is sent so the word lands first. Because this test comes first, '.'
            // reaches its own branch below only when it is not among the word separators.
            if (!isAlphabet(primaryCode) && ((isWordSeparator(primaryCode) && primaryCode != '\n') || primaryCode == ' ')) {
                if (mComposing.length() > 0) {
                    commitTyped(getCurrentInputConnection());
                }
                if (primaryCode == ' ') {
                    clearSuggestions();
                }
                sendKey(primaryCode);
                updateCandidates();
            } else if (primaryCode == '.') {
                // The period joins the buffer and is shown as composing text; on QWERTY the shift
                // state is then toggled and re-evaluated, and finishComposingText leaves the shown
                // text in the editor.
                mComposing.append(".");
                getCurrentInputConnection().setComposingText(mComposing, 1);
                if (mCurKeyboard == mQwertyKeyboard) {
                    boolean isShift = true;
                    if (!myKeyboardView.isCapsLock() && myKeyboardView.isShifted()) {
                        isShift = false;
                    }
                    myKeyboardView.setShifted(isShift);
                    updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
                }
                getCurrentInputConnection().finishComposingText();
            } else if (primaryCode == 30) {
                // Key code 30 appends a comma to the buffer and commits the whole buffer with it.
                mComposing.append(",");
                getCurrentInputConnection().setComposingText(mComposing, 1);
                if (mComposing.length() > 0) {
                    commitTyped(getCurrentInputConnection());
                }

            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                handleBackspace();
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                handleShift();
            } else if (primaryCode == '\n') {
                // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so when an editor sets that flag
                // the value matches none of the action cases and a plain Enter is sent instead of
                // the action.
                int variation = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                switch (variation) {
                    case EditorInfo.IME_ACTION_GO:
                        // When the editor refuses the action, an Enter key-down event is sent as
                        // the fallback.
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_GO)) {
                            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_SEARCH)) {
                            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_SEND)) {
                            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_NEXT)) {
                            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        }
                        break;
                    default:
                        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        break;
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                handleClose();
            } else if (primaryCode == -101) {
                // Key code -101 toggles between the QWERTY and Bengali base layouts.
                handleLanguageSwitch();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {

                // Mode change pairs each letter layout with its own symbol page: QWERTY with the
                // English symbols and the Bengali layouts with the Bengali symbols. Returning to a
                // letter layout re-reads the font path and redraws every key so the font change
                // shows.
                if (myKeyboardView != null) {
                    Keyboards current = myKeyboardView.getKeyboard();
                    if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {
                        mCurKeyboard = mQwertyKeyboard;
                        setLatinKeyboard(mCurKeyboard);
                        fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue("font_path", null);
                        myKeyboardView.updateKeyFont(fontName);
                        myKeyboardView.invalidateAllKeys();
                    } else if (current == mQwertyKeyboard) {
                        mCurKeyboard = mSymbolsKeyboard;
                        setLatinKeyboard(mCurKeyboard);
                        mSymbolsKeyboard.setShifted(false);
                    } else if (current == mOtherKeyboard || current == mOtherShiftKeyboard) {
                        mCurKeyboard = mOtherSymbolKeyboard;
                        setLatinKeyboard(mCurKeyboard);
                        mOtherSymbolKeyboard.setShifted(false);
                    } else if (current == mOtherSymbolKeyboard || current == mOtherSymbolShiftKeyboard) {
                        mCurKeyboard = mOtherKeyboard;
                        setLatinKeyboard(mOtherKeyboard);

                        fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue("font_path", null);
                        myKeyboardView.updateKeyFont(fontName);
                        myKeyboardView.invalidateAllKeys();

                        mOtherKeyboard.setShifted(false);

                    }
                }
            } else if (primaryCode == -10000) {
                // Key code -10000 opens the emoji panel, whose clicks commit through the buffer
                // and whose backspace behaves like the delete key.
                showEmojies(onEmojiClickListener, onEmojiBackspaceClickListener);
            } else if (primaryCode != -20000) {
                handleCharacter(primaryCode, keyCodes);
            }
        } catch (Exception e) {
            Log.d("EMOJIIII", String.valueOf(e.getMessage()));
        }


    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;
        ic.beginBatchEdit();
        if (mComposing.length() > 0) {
            commitTyped(ic);
        }
        ic.commitText(text, 0);
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Looks up suggestions for the buffer in the background and shows them on success; an empty
     * buffer or predictions off go to setSuggestions with nulls instead. No query starts while the
     * main Realm instance is inside a transaction.
     */
    private void updateCandidates() {
        if (mComposing.length() > 0 && mPredictionOn) {
            String currentPrefix = mComposing.toString();
            // The Realm instance is closed whenever the window hides, so it is reopened here on
            // the first keystroke afterwards.
            if (realm == null)
                try {
                    realm = Realm.getDefaultInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (realm == null)
                return;
            // Both lists are created here, filled inside the background transaction and read by
            // onSuccess, which Realm delivers on the thread that started the transaction.
            List<Object> objList = new ArrayList<>();
            ArrayList<String> stringList = new ArrayList<>();
            if (!realm.isInTransaction()) {
                // The lambda's realm parameter is the background instance and shadows the field,
                // so every query below runs on that instance.
                realm.executeTransactionAsync(realm -> {

                    // The prefix is lowercased and matched case-insensitively: emoji names must
                    // start with it, while dictionary words only need to contain it.
                    emojis = realm.where(EmojiRealm.class).beginsWith("name", currentPrefix.toLowerCase(), Case.INSENSITIVE).limit(1).sort("name", Sort.ASCENDING).findAll();
                    // At most one personal word, the most frequent, is offered ahead of every
                    // other result.
                    resultPersonal = realm.where(DictPersonal.class).contains("word", currentPrefix.toLowerCase(), Case.INSENSITIVE).limit(1).sort("freq", Sort.DESCENDING).findAll();

                    List<String> suggestionList = null;
                    // The dictionary searched follows the current keyboard: QWERTY searches the
                    // English table plus lookupSuggestion, either Bengali letter layout searches
                    // the Bengali table, and symbol pages search neither.
                    if (mCurKeyboard == mQwertyKeyboard) {
                        resultEng = realm.where(DictEng.class).contains("word", currentPrefix.toLowerCase(), Case.INSENSITIVE).limit(3).sort("freq", Sort.DESCENDING).findAll();
                        suggestionList = lookupSuggestion(currentPrefix);
                        resultOther = null;
                    } else if (mCurKeyboard == mOtherKeyboard) {
                        resultOther = realm.where(DictOther.class).contains("word", currentPrefix.toLowerCase(), Case.INSENSITIVE).limit(3).sort("freq", Sort.DESCENDING).findAll();
                        resultEng = null;
                    } else if (mCurKeyboard == mOtherShiftKeyboard) {
                        resultOther = realm.where(DictOther.class).contains("word", currentPrefix.toLowerCase(), Case.INSENSITIVE).limit(3).sort("freq", Sort.DESCENDING).findAll();
                        resultEng = null;
                    } else {
                        resultOther = null;
                        resultEng=null;
                    }

                    // Results are appended in a fixed order, personal word, emoji, lookup
                    // suggestions, English words and Bengali words, so the strip shows them in
                    // that order; each query result is wrapped in a new model object before it is
                    // added.
                    if (resultPersonal.size() > 0) {
                        for (int i = 0; i < resultPersonal.size(); i++) {
                            objList.add(new DictPersonal(resultPersonal.get(i)));//Personal
                            stringList.add(resultPersonal.get(i).getWord());
                        }
                    }
                    if (emojis.size() > 0) {
                        for (int i = 0; i < emojis.size(); i++) {
                            objList.add(new EmojiRealm(emojis.get(i)));//Emoji
                            stringList.add(emojis.get(i).getEmoji());
                        }
                    }
                    if (suggestionList != null) {
                        for (int i = 0; i < suggestionList.size(); i++) {
                            objList.add(suggestionList.get(i));//Dictionary
                            stringList.add(suggestionList.get(i));
                            // After three dictionary words the remaining results are skipped
                            if (i == 2) {
                                return;
                            }
                        }
                    }
                    if (resultEng != null && resultEng.size() > 0) {
                        for (int i = 0; i < resultEng.size(); i++) {
                            objList.add(new DictEng(resultEng.get(i)));//Eng
                            stringList.add(resultEng.get(i).getWord());
                        }
                    }
                    if (resultOther != null && resultOther.size() > 0) {
                        for (int i = 0; i < resultOther.size(); i++) {
                            objList.add(new DictOther(resultOther.get(i)));//DictOther
                            stringList.add(resultOther.get(i).getWord());
                        }
                    }

                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Hands the filled lists to the adapter once the transaction has finished.
                        setSuggestions(stringList, objList);
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {

                    }
                });


            }
        } else {
            setSuggestions(null, null);
        }
    }

    /**
     * Shows the given suggestions only while predictions and the dictionary setting are both on
     * and a candidate list exists, and puts the typed text first unless it is already one of the
     * suggestions. For example, with "hel" typed and strings ["hello", "help"], the strip shows
     * "hel", "hello", "help" and the candidate list gets "hel" at index 0.
     */
    public void setSuggestions(ArrayList<String> strings, List<Object> candidateList) {
        try {
            if (mPredictionOn && mDictionary) {
                if (candidateList != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    if (!strings.contains(String.valueOf(mComposing))) {
                        arrayList.add(String.valueOf(mComposing));
                        candidateList.add(0, String.valueOf(mComposing));
                    }
                    if (candidateList.size() > 0) {
                        arrayList.addAll(strings);
                        if (mSuggestionsAdapter != null) {
                            mSuggestionsAdapter.setSuggestionsList(arrayList, candidateList);
                        }
                    } else {
                        isExtractViewShown();
                    }
                    if (mSuggestionsAdapter != null) {
                        mSuggestionsAdapter.setSuggestionsList(arrayList, candidateList);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Empties the strip only when suggestions are enabled; with the setting off the strip is left
     * untouched.
     */
    public void clearSuggestions() {
        if (mDictionary) {
            if (mSuggestionsAdapter != null) {
                mSuggestionsAdapter.setSuggestionsList(new ArrayList<>(), null);
                mSuggestionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With two or more buffered characters the last one is removed from the composing text; with
     * exactly one, committing an empty string replaces the composing region with nothing; with
     * none, a delete key event goes to the editor. For example, "ab" becomes "a", "a" becomes
     * empty, and the next press deletes committed text.
     */
    private void handleBackspace() {
        try {
            int length = mComposing.length();
            if (length > 1) {
                mComposing.delete(length - 1, length);
                getCurrentInputConnection().setComposingText(mComposing, 1);
                updateCandidates();
            } else if (length > 0) {
                mComposing.setLength(0);
                getCurrentInputConnection().commitText("", 0);
                updateCandidates();
            } else {
                keyDownUp(KeyEvent.KEYCODE_DEL);
            }
            // Once the buffer is empty the strip is cleared, and on QWERTY the shift state is
            // re-evaluated when the previous character is a period or there is none, as at the
            // start of a field.
            if (mComposing.length() == 0) {
                clearSuggestions();
                String previousChar = getCurrentInputConnection().getTextBeforeCursor(1, 1).toString();
                if ((previousChar.equalsIgnoreCase(".") || previousChar.equalsIgnoreCase("")) && mCurKeyboard == mQwertyKeyboard) {
                    updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On QWERTY, or the Bengali base layout with caps-lock support, shift goes through the
     * caps-lock timer and then toggles; the symbol pages and the Bengali layouts without caps-lock
     * support swap to their paired keyboard instead.
     */
    private void handleShift() {
        if (myKeyboardView == null) {
            return;
        }
        Keyboards currentKeyboard = myKeyboardView.getKeyboard();
        if (mQwertyKeyboard == currentKeyboard || (mOtherKeyboard == myKeyboardView.getKeyboard() && isKeyboardSupportCapsLock)) {
            checkToggleCapsLock();
            boolean isShift = true;
            // Worked sequence: a first tap shifts; a second tap within 600 ms turns caps lock on
            // and stays shifted; a third tap turns caps lock off and, since the view is shifted
            // without lock, unshifts.
            if (!myKeyboardView.isCapsLock() && myKeyboardView.isShifted()) {
                isShift = false;
            }
            myKeyboardView.setShifted(isShift);
        } else if (currentKeyboard == mSymbolsKeyboard) {
            mSymbolsKeyboard.setShifted(true);
            mCurKeyboard = mSymbolsShiftedKeyboard;
            setLatinKeyboard(mCurKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            mSymbolsShiftedKeyboard.setShifted(false);
            mCurKeyboard = mSymbolsKeyboard;
            setLatinKeyboard(mCurKeyboard);
            mSymbolsKeyboard.setShifted(false);
        } else if (currentKeyboard == mOtherShiftKeyboard) {
            mCurKeyboard = mOtherKeyboard;
            setLatinKeyboard(mCurKeyboard);
            mOtherKeyboard.setShifted(false);
        } else if (currentKeyboard == mOtherKeyboard && !isKeyboardSupportCapsLock) {
            mCurKeyboard = mOtherShiftKeyboard;
            setLatinKeyboard(mCurKeyboard);
            mOtherShiftKeyboard.setShifted(true);
        } else if (currentKeyboard == mOtherSymbolKeyboard) {
            mOtherSymbolKeyboard.setShifted(true);
            mCurKeyboard = mOtherSymbolShiftKeyboard;
            setLatinKeyboard(mCurKeyboard);
            mOtherSymbolShiftKeyboard.setShifted(true);
        } else if (currentKeyboard == mOtherSymbolShiftKeyboard) {
            mOtherSymbolShiftKeyboard.setShifted(false);
            mCurKeyboard = mOtherSymbolKeyboard;
            setLatinKeyboard(mCurKeyboard);
            mOtherSymbolKeyboard.setShifted(false);
        }
    }

    /**
     * Upper-cases the code when the visible keyboard is shifted, which changes only cased letters
     * and leaves Bengali characters as they are, then appends it to the buffer and refreshes
     * suggestions.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        try {
            if (isInputViewShown()) {
                if (myKeyboardView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }
            }
            if (isAlphabet(primaryCode)) {
                mComposing.append((char) primaryCode);
                getCurrentInputConnection().setComposingText(mComposing, 1);
                // Only letters re-evaluate shift, so a one-shot shift drops after the first letter
                // unless caps lock is on or the editor's caps mode asks for a capital.
                updateShiftKeyState(getCurrentInputEditorInfo());
                updateCandidates();
            } else {
                mComposing.append((char) primaryCode);
                getCurrentInputConnection().setComposingText(mComposing, 1);
                updateCandidates();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * The buffer is committed before the window is hidden so typed text is not lost.
     */
    private void handleClose() {
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        myKeyboardView.closing();
    }

    /**
     * Returns the window token of the input method's dialog, or null when the dialog or its window
     * does not exist yet.
     */
    private IBinder getToken() {
        final Dialog dialog = getWindow();
        if (dialog == null) {
            return null;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }

    /**
     * currentKeyboard is read once before any switch, so only one of the two branches can run per
     * press, and each one stores the new language so later view creation and subtype selection
     * follow it. From a symbol page neither branch matches and nothing changes.
     */
    private void handleLanguageSwitch() {
        Keyboards currentKeyboard = myKeyboardView.getKeyboard();
        if (currentKeyboard == mQwertyKeyboard ) {
            setLatinKeyboard(mCurKeyboard = mOtherKeyboard);
            PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.LANGUAGE_PREF, "other");
        }
        if (currentKeyboard == mOtherKeyboard || currentKeyboard == mOtherShiftKeyboard) {
            fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue("font_path", null);
            mCurKeyboard = mQwertyKeyboard;
            setLatinKeyboard(mCurKeyboard);
            myKeyboardView.updateKeyFont(fontName);
            PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.LANGUAGE_PREF, "en_US");
            updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
        }
    }

    /**
     * Time of the last single shift press; reset to 0 after a caps-lock toggle so a third quick
     * press does not count as another double press.
     */
    private long mLastShiftTime;

    /**
     * Two presses within 600 ms toggle caps lock, a single press while locked unlocks, and any
     * other press records its time. For example, presses at 1000 ms and 1400 ms pass 1000 + 600 >
     * 1400 and toggle caps lock.
     */
    private void checkToggleCapsLock() {
        long now = System.currentTimeMillis();
        if (mLastShiftTime + 600 > now) {
            myKeyboardView.setCapsLock(!myKeyboardView.isCapsLock());
            mLastShiftTime = 0;

        } else if (myKeyboardView.isCapsLock()) {
            myKeyboardView.setCapsLock(!myKeyboardView.isCapsLock());
            mLastShiftTime = 0;
        } else {
            mLastShiftTime = now;
        }
    }

    /**
     * Vibration lasts mVibrationAmount milliseconds and the key click plays at mSoundAmount
     * volume, each only when its setting is on.
     */
    private void playSound(int keyCode) {
        // Delete gives no sound or vibration.
        if (keyCode != Keyboard.KEYCODE_DELETE) {
            if (mVibration) {
                try {
                    Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vb.vibrate(mVibrationAmount);
                } catch (Exception e) {
                    Log.d("SimpleIME", e.toString());
                }
            }
            if (mSound) {
                am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    am.playSoundEffect(AudioManager.FX_KEY_CLICK, mSoundAmount);
                }
            }
        }
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * The code is cast to a char and looked for anywhere in the separator string.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) code));
    }

    /**
     * Passes an empty word, so the buffer is replaced by a single space and committed.
     */
    public void pickDefaultCandidate() {
        pickSuggestionManually("");
    }

    /**
     * Replaces the buffer with the chosen word plus a space and commits it; the commit replaces
     * the current composing region, so typed "hel" followed by picking "hello" leaves "hello " in
     * the editor.
     */
    public void pickSuggestionManually(String word) {
        mComposing.setLength(0);
        mComposing.append(word + " ");

        commitTyped(getCurrentInputConnection());
        clearSuggestions();
    }

    @Override
    public void swipeRight() {
        // Right swipe commits the default candidate only while the editor supplies its own
        // completions.
        if (mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    @Override
    public void swipeLeft() {
        // Left swipe deletes, down swipe closes the keyboard and up swipe does nothing.
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Key previews end up disabled on every press; the listed codes get the same setting.
     */
    @Override
    public void onPress(int primaryCode) {
        myKeyboardView.setPreviewEnabled(false);
        if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == -10000 || primaryCode == -101 || primaryCode == 32 || primaryCode == '\n' || primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == '.' || primaryCode == 30) {
            myKeyboardView.setPreviewEnabled(false);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }


    @Override
    public void onWindowShown() {
        super.onWindowShown();
        hideEmojies();
        try {
            MyApplication applicationContext = ((MyApplication) getApplicationContext());
            if (applicationContext.getOnKeyboardStateListener() != null) {
                applicationContext.getOnKeyboardStateListener().keyboardOpen();
            }
            isKeyboardOpen = true;
            setCandidatesViewShown(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the action bits plus the no-enter-action flag of the current editor, the same mask
     * the Enter branch of onKey uses.
     */
    public int getImeOptions() {
        return getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);

    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        try {
            if (myKeyboardView.isPopupKeyboard()) {
                myKeyboardView.dismissPopupKeyboard();
            }
            shouldResetToDefaultKeyboard(null);
            MyApplication applicationContext = ((MyApplication) getApplicationContext());
            if (applicationContext.getOnKeyboardStateListener() != null) {
                applicationContext.getOnKeyboardStateListener().keyboardClose();
            }
            isKeyboardOpen = false;
            if (realm != null) {
                realm.close();
                realm = null;
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        FileUtils.deleteQuietly(getApplicationContext().getCacheDir());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isKeyboardOpen) {
            setCandidatesViewShown(true);
        }
    }

    /**
     * Registered with the application in onCreate and called back when settings screens change the
     * keyboard.
     */
    private final OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener = new OnUpdateKeyboardInfoListener() {
        @Override
        public void onChangeSize(int keyboardHeightSize) {
            isKeyboardResized = true;
            if (myKeyboardView != null) {
                myKeyboardView.updateKeyTextSize();
            }
            try {
                updateSuggestionSize();
            } catch (Exception ignored) {

            }
            try {
                initKeyBoards(keyboardHeightSize);
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onUpdateCandidateBackground() {

            if (myKeyboardView != null) {

                updateTheme();
                myKeyboardView.init();
                myKeyboardView.invalidateAllKeys();
                mSuggestionsAdapter.updateSuggestionColor();
                LOG.CustomLog("MyinputMethodService", "onUpdateCandidateBackground");
            }

        }

        @Override
        public void onUpdateSoundVibrationDictionarySettings() {
            mSound = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, false);
            mVibration = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, false);
            mDictionary = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
            mSoundAmount = PreferenceUtils.getInstance(getApplicationContext()).getFloatValue(Constants.SOUND_AMOUNT_KEY, 1.0F);
            mVibrationAmount = PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT);
            LOG.CustomLog("MyinputMethodService", "onUpdateSoundVibrationDictionarySettings");

        }

        @Override
        public void onUpdateFonts() {
            try {
                fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue("font_path", "");
                mCurKeyboard = mQwertyKeyboard;
                setLatinKeyboard(mCurKeyboard);
                myKeyboardView.updateKeyFont(fontName);
                myKeyboardView.invalidateAllKeys();
                PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.LANGUAGE_PREF, "en_US");
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Switches the view to QWERTY when another keyboard is current, without changing the stored
     * language preference.
     */
    private final ChangeLanguageOnFontClickListener onFontClickListener = new ChangeLanguageOnFontClickListener() {
        @Override
        public void onFontClicked() {
            if (mCurKeyboard != mQwertyKeyboard) {
                setLatinKeyboard(mQwertyKeyboard);
                mCurKeyboard = mQwertyKeyboard;
            }
        }
    };

    /**
     * With a null argument, or a non-zero caps mode at the cursor, any symbol or shifted page
     * returns to its base layout: English symbol pages go to QWERTY and every other page goes to
     * the Bengali base layout. For example, mOtherSymbolShiftKeyboard becomes mOtherKeyboard when
     * the window hides; the view is set directly, so the suggestion strip is not cleared here.
     */
    private void shouldResetToDefaultKeyboard(EditorInfo attr) {
        EditorInfo ei = getCurrentInputEditorInfo();
        int caps = 0;
        if (getCurrentInputConnection() != null && ei != null && ei.inputType != InputType.TYPE_NULL && attr != null) {
            caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
        }
        if (caps != 0 || attr == null) {
            if (mCurKeyboard != mQwertyKeyboard && mCurKeyboard != mOtherKeyboard) {
                if (mCurKeyboard == mSymbolsKeyboard || mCurKeyboard == mSymbolsShiftedKeyboard) {
                    mCurKeyboard = mQwertyKeyboard;
                } else {
                    mCurKeyboard = mOtherKeyboard;
                }
                myKeyboardView.setKeyboard(mCurKeyboard);
            }
        }
    }

    private AudioManager am;
    private Vibrator v;
    /**
     * Vibration length in milliseconds and click volume, both read from preferences.
     */
    private int mVibrationAmount;
    private float mSoundAmount;
    boolean mVibration;
    boolean mSound;
    /**
     * When false, setSuggestions and clearSuggestions leave the suggestion strip untouched.
     */
    boolean mDictionary;
    /**
     * Emoji matches from the latest suggestion query, assigned inside the background transaction.
     */
    private RealmResults<EmojiRealm> emojis;

    /**
     * Commits the tapped suggestion and then records the use in a background transaction; while
     * the Realm instance is closed the tap does nothing at all, not even the commit.
     */
    private final OnCustomSuggestionListener customSuggestionListener = new OnCustomSuggestionListener() {
        @Override
        public void onSelectSuggestion(final Object suggestion) {
            if (realm == null) {
                return;
            }
            try {
                if (suggestion instanceof String) {
                    pickSuggestionManually((String) suggestion);
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm mRealm) {
                            // A plain typed word is added to the personal dictionary with id one
                            // more than the current row count and frequency 1; for example, with 4
                            // personal rows the new row gets id 5, and picking the same word twice
                            // inserts two rows.
                            int nextId = mRealm.where(DictPersonal.class).findAll().size();
                            DictPersonal dictPersonal = new DictPersonal();
                            dictPersonal.setId(nextId + 1);
                            dictPersonal.setWord((String) suggestion);
                            dictPersonal.setFreq(1);
                            mRealm.insert(dictPersonal);
                        }
                    });

                } else if (suggestion instanceof EmojiRealm) {
                    pickSuggestionManually(((EmojiRealm) suggestion).getEmoji());
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm mRealm) {
                            // Emoji and dictionary entries are looked up again by id inside the
                            // transaction and get their use count or frequency raised by one.
                            EmojiRealm emojiRealm = mRealm.where(EmojiRealm.class).equalTo("id", ((EmojiRealm) suggestion).getId()).findFirst();
                            emojiRealm.setFrequency(emojiRealm.getFrequency() + 1);

                        }
                    });
                } else if (suggestion instanceof DictEng) {
                    pickSuggestionManually(((DictEng) suggestion).getWord());
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm mRealm) {
                            DictEng dictEng = mRealm.where(DictEng.class).equalTo("id", ((DictEng) suggestion).getId()).findFirst();
                            if (dictEng != null) {
                                dictEng.setFreq(dictEng.getFreq() + 1);
                            }
                        }
                    });
                } else if (suggestion instanceof DictPersonal) {
                    pickSuggestionManually(((DictPersonal) suggestion).getWord());
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm mRealm) {
                            DictPersonal dictEng = mRealm.where(DictPersonal.class).equalTo("id", ((DictPersonal) suggestion).getId()).findFirst();
                            if (dictEng != null) {
                                dictEng.setFreq(dictEng.getFreq() + 1);
                            }
                        }
                    });
                } else if (suggestion instanceof DictOther) {
                    pickSuggestionManually(((DictOther) suggestion).getWord());
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm mRealm) {
                            DictOther dictEng = mRealm.where(DictOther.class).equalTo("id", ((DictOther) suggestion).getId()).findFirst();
                            if (dictEng != null) {
                                dictEng.setFreq(dictEng.getFreq() + 1);
                            }
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Results of the latest queries, reassigned on every suggestion refresh.
     */
    private RealmResults<DictEng> resultEng = null;
    private RealmResults<DictOther> resultOther = null;
    private RealmResults<DictPersonal> resultPersonal = null;
    /**
     * Main-thread Realm instance, opened in onCreate or lazily by updateCandidates and closed when
     * the window hides.
     */
    Realm realm;

    private final OnEmojiClickListener onEmojiClickListener = new OnEmojiClickListener() {
        @Override
        public void onEmojiClick(EmojiImageView emojiImageView, Emoji emoji) {
            // The emoji is appended to any typed text and both are committed together.
            mComposing.append(emoji.getUnicode());
            commitTyped(getCurrentInputConnection());
        }
    };
    /**
     * Font path from the "font_path" preference, applied to QWERTY keys only.
     */
    private String fontName;
    private SuggestionAdapter mSuggestionsAdapter;
    private MyKeyboardView myKeyboardView;
    /**
     * True when the editor supplies completions, an auto-complete field in fullscreen mode.
     */
    private boolean mCompletionOn;
    /**
     * True when database suggestions are shown; it is set per field in onStartInputView and stays
     * false for passwords.
     */
    private boolean mPredictionOn;

    /**
     * Backspace in the emoji panel follows the same buffer rules as the keyboard's delete key.
     */
    OnEmojiBackspaceClickListener onEmojiBackspaceClickListener = new OnEmojiBackspaceClickListener() {
        @Override
        public void onEmojiBackspaceClick(View v) {
            handleBackspace();
        }
    };


    void startspeack() {
        SpeechRecognitionListener listener = new SpeechRecognitionListener();

        // A new recognizer is created for every session and destroyed after results or an error
        // arrive. The QWERTY layout listens in the device locale, and the Bengali layouts request
        // "bn".
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizer.setRecognitionListener(listener);
        // Free-form language model suits dictation rather than short commands.
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if(mCurKeyboard==mQwertyKeyboard)
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,Locale.getDefault().toLanguageTag());
        else
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"bn");

        if (SpeechRecognizer.isRecognitionAvailable(this))
            Log.d("created", "onBeginingOfSpeech");
        // The calling package extra identifies this app to the recognition service before
        // listening starts, and the voice panel then prompts the user to speak.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                getPackageName());
        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        if (getLnVoiceView() != null) {
            getLnVoiceView().setVisibility(View.VISIBLE);
            getTxtVoice().setText("Speak now");
        }
    }

    /**
     * Receives recognizer callbacks on the service, keeps mIsRecording and the voice panel in step
     * with the session and commits the result.
     */
    class SpeechRecognitionListener implements RecognitionListener {
        /**
         * Last text this listener committed, so the same result arriving twice in one session is
         * committed only once; each session gets a new listener and starts with null.
         */
        String txtcheck = null;

        public void onReadyForSpeech(Bundle params) {
            mIsRecording = true;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.VISIBLE);
                getTxtVoice().setText("Listening");
            }
        }

        public void onBeginningOfSpeech() {
            Log.d("onReady", "onBeginningOfSpeech");
            mIsRecording = true;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.VISIBLE);
                getTxtVoice().setText("Listening");
            }

        }

        public void onRmsChanged(float rmsdB) {

        }

        public void onBufferReceived(byte[] buffer) {
        }

        /**
         * End of speech only hides the panel; the recognizer stays alive until results or an error
         * arrive.
         */
        public void onEndOfSpeech() {
            mIsRecording = false;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.GONE);
            }
        }

        /**
         * Stops and destroys the recognizer, so the next voice tap starts from a new one.
         */
        public void onError(int error) {
            mIsRecording = false;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.GONE);
            }
            mSpeechRecognizer.stopListening();
            mSpeechRecognizer.destroy();
        }

        /**
         * Takes the first entry of the recognition results, which the speech API orders by
         * confidence, and commits it followed by a space through pickSuggestionManually.
         */
        public void onResults(Bundle results) {
            Log.d("onReady", "onResults");
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.GONE);
            }
            mIsRecording = false;
            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String text = matches.get(0);
            if (!text.equals(txtcheck)) {
                txtcheck = text;
                pickSuggestionManually(text);
            }
            mSpeechRecognizer.destroy();


        }

        public void onPartialResults(Bundle partial) {
            Log.d("onReady", "onPartialResults");
        }

        public void onEvent(int eventType, Bundle params) {
            Log.d("onReady", "onEvent");
        }
    }

    /**
     * Built in startspeack for each session with the language model, language and calling package
     * extras.
     */
    protected Intent mSpeechRecognizerIntent;
}
