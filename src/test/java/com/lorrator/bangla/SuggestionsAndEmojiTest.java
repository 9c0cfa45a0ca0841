/*
 * Starts a keyboard after the English word table has been downloaded from a local suggestion
 * server. It then checks what the suggestion strip shows, what a tap on it commits and how Realm
 * counts the chosen words. Lookups and learning run as Realm async transactions, so every read of
 * the strip or the tables first waits for those transactions and their callbacks. The emoji-panel
 * test needs no download and drives the panel through its visible labels.
 */
package com.lorrator.bangla;

import static com.lorrator.bangla.KeyboardHarness.idle;
import static com.lorrator.bangla.KeyboardHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.DownloadSuggesstionActivity;
import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictPersonal;
import com.lorrator.keyboard.kbmodel.EmojiRealm;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import suggestionserver.SuggestionServer;

/** The suggestions strip and the emoji panel, on a keyboard started as Android does. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsAndEmojiTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * One Realm instance on the test thread. It queues the waiting transaction and reads the word
     * frequencies.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void emptyDatabaseAndEnglishKeys() {
        PreferenceUtils.getInstance(app).setValue(Constants.LANGUAGE_PREF, "en_US");
        // Deletes the suggestion database file, so no test sees words downloaded or learned by an
        // earlier one.
        Realm.deleteRealm(new RealmConfiguration.Builder().name("suggestion_db.realm").build());
    }

    /** As a new user: the English table downloaded on the suggestions screen, then a field focused. */
    private KeyboardHarness keyboardWithEnglishWords() throws Exception {
        // Only the port is taken from the property. The server is stopped in finally, which frees
        // the port even when the download wait fails.
        SuggestionServer server = SuggestionServer.start(URI.create(System.getProperty("suggestions.base_url")).getPort());
        try {
            View eng = Robolectric.setupActivity(DownloadSuggesstionActivity.class).findViewById(R.id.eng_btn);
            eng.performClick();
            // Waits until the English button turns disabled, which is taken here as the end of the
            // download.
            idleUntil(() -> !eng.isEnabled());
        } finally {
            server.stop();
        }
        KeyboardHarness h = new KeyboardHarness().start();
        // the service builds its dictionary and fills the emoji table in the background
        idleUntil(() -> !h.service.lookupSuggestion("thr").isEmpty());
        return h;
    }

    /** Waits for the Realm transactions queued so far (lookups, learning) and their callbacks. */
    private void transactionsDone() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        realm.executeTransactionAsync(r -> { }, () -> done.set(true));
        idleUntil(done::get);
    }

    private List<String> strip(KeyboardHarness h) throws InterruptedException {
        transactionsDone();
        RecyclerView list = h.service.getRecyclerView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.text_suggestion)).getText().toString());
        }
        // The strip is read from its child views. This check makes sure every adapter item is laid
        // out, so no word is missed.
        assertEquals(list.getAdapter().getItemCount(), shown.size());
        return shown;
    }

    private void tapInStrip(KeyboardHarness h, String word) throws InterruptedException {
        RecyclerView list = h.service.getRecyclerView();
        // strip() waits before the index is taken. A word missing from the strip gives index -1,
        // getChildAt returns null, and the click throws.
        list.getChildAt(strip(h).indexOf(word)).performClick();
        // Waits again, so the frequency update the tap causes is written before the test reads it.
        transactionsDone();
    }

    private int freqOf(String word) {
        // findFirst gives null for a word that is not in the English table, so this is only used
        // for words the download contains.
        return realm.where(DictEng.class).equalTo("word", word).findFirst().getFreq();
    }

    @Test
    public void misspeltWordShowsCorrectionAndDictionaryWordsAndATapCommitsAndLearnsIt() throws Exception {
        KeyboardHarness h = keyboardWithEnglishWords();
        // The frequency before the tap, so the check below shows the tap added exactly one.
        int freq = freqOf("through");
        h.type("thr");
        // typed word, SymSpell's correction, then dictionary words containing it, most frequent first
        assertEquals(List.of("Thr", "the", "through", "three"), strip(h));

        // Tapping the dictionary word replaces the typed "thr" with that word plus a space. It
        // raises the word's count from freq to freq + 1 and leaves the strip empty.
        tapInStrip(h, "through");
        assertEquals("through ", h.text());
        assertEquals(freq + 1, freqOf("through"));
        assertEquals(List.of(), strip(h));
    }

    @Test
    public void typedWordsAreLearnedEmojiComeByNameAndTheSettingTurnsTheStripOff() throws Exception {
        KeyboardHarness h = keyboardWithEnglishWords();
        h.type("zorp");
        tapInStrip(h, "Zorp"); // a new word goes into the personal dictionary
        h.type("zo");
        // The first item is the typed word, so the learned "Zorp" comes second.
        assertEquals("Zorp", strip(h).get(1));
        tapInStrip(h, "Zorp"); // a known one is counted
        // Two taps give a personal frequency of 2: the first tap stores the word at 1, and the
        // second counts it.
        assertEquals(2, realm.where(DictPersonal.class).equalTo("word", "Zorp").findFirst().getFreq());

        h.type("smil");
        // A partial emoji name already offers the emoji at position 1. Committing it adds a space
        // as a word does, and sets the emoji table's use count for that name to 1.
        assertEquals("\uD83D\uDE04", strip(h).get(1));
        tapInStrip(h, "\uD83D\uDE04");
        assertEquals("Zorp Zorp \uD83D\uDE04 ", h.text());
        assertEquals(1, realm.where(EmojiRealm.class).equalTo("name", "smile").findFirst().getFrequency());

        // With the suggestions setting off and the keyboard told to reload, typing no longer fills
        // the strip.
        PreferenceUtils.getInstance(app).setValue(Constants.SUGGESTIONS_KEY, false);
        app.onUpdateKeyboardSettings();
        h.type("thr");
        assertEquals(List.of(), strip(h));
    }

    @Test
    public void emojiKeyOpensThePanelWhoseEmojiTypesAndBackspaceDeletes() {
        // No download here: the emoji panel works without the suggestion database.
        KeyboardHarness h = new KeyboardHarness().start();
        h.type("hi");
        // The emoji key, code -10000, shows the panel in place of the letters.
        h.tap(-10000);
        View panel = h.service.getParentView().findViewById(R.id.layout_emojies);
        assertEquals(View.VISIBLE, panel.getVisibility());

        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on the text a view shows, so keys are found by their emoji or
        // label, not by id.
        panel.findViewsWithText(found, "\uD83D\uDE02", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        assertEquals("Hi\uD83D\uDE02", h.text());

        found.clear();
        panel.findViewsWithText(found, h.service.getString(R.string.emoji_backspace), View.FIND_VIEWS_WITH_TEXT);
        // One backspace removes the whole emoji, which is two UTF-16 chars, and leaves "Hi".
        found.get(0).performClick();
        idle();
        assertEquals("Hi", h.text());

        // back to the letters: the panel goes and the keys type after the emoji
        found.clear();
        panel.findViewsWithText(found, "\uD83D\uDE02", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        found.clear();
        panel.findViewsWithText(found, h.service.getString(R.string.emoji_letters), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(h.keyboardView().isShown());
        h.type("a");
        assertEquals("Hi\uD83D\uDE02a", h.text());
        h.tap(-10000);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // opened without listeners, its keys type nothing
        h.service.showEmojies(null, null);
        found.clear();
        panel.findViewsWithText(found, "\uD83D\uDE02", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals("Hi\uD83D\uDE02a", h.text());

        // Hiding the window and showing it again closes a panel that was left open.
        h.service.hideWindow();
        h.service.showWindow(true);
        idle();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
