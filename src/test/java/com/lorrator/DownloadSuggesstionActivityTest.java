/*
 * Drives DownloadSuggesstionActivity under Robolectric against a local SuggestionServer on the
 * port from the suggestions.base_url property. It checks what the two download buttons, the
 * progress circle, toasts, the back dialog and the Realm tables show. Each test starts from a
 * deleted suggestion_db.realm and stops any server it started, so no rows or bound port carry
 * over. Requests and async Realm writes finish on other threads and post back to the main looper,
 * so the tests wait with idleUntil.
 */
package com.lorrator;

import static com.lorrator.bangla.KeyboardHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import suggestionserver.SuggestionServer;

/** The app's BASE_URL comes from surefire's suggestions.base_url (pom.xml): the stand-in runs on its port. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSuggesstionActivityTest {
    /**
     * Read once when the class loads; the property must be a URL with an explicit port, or getPort
     * returns -1.
     */
    private static final int PORT = URI.create(System.getProperty("suggestions.base_url")).getPort();
    private SuggestionServer server;

    @Before
    public void emptyDatabase() {
        // Runs before each test so every table count starts at zero.
        Realm.deleteRealm(new RealmConfiguration.Builder().name("suggestion_db.realm").build());
    }

    @After
    public void stopServer() {
        // The server stays null in tests that never start it, such as the server-down and
        // silent-socket tests.
        if (server != null) server.stop();
    }

    private static int drawableOf(DownloadSuggesstionActivity activity, int id) {
        // Compares the resource id the button's drawable was created from, which tells ic_download
        // from ic_download_done.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** One row per line of the stand-in's data file. */
    private static long rowsOf(String table) throws Exception {
        return Files.readAllLines(Path.of("stubs/suggestionserver", table + ".tsv")).size();
    }

    @Test
    public void eachButtonDownloadsItsTableAndShowsDone() throws Exception {
        server = SuggestionServer.start(PORT);
        DownloadSuggesstionActivity activity = Robolectric.setupActivity(DownloadSuggesstionActivity.class);
        // Runs the work the activity posted while starting, before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        View eng = activity.findViewById(R.id.eng_btn), other = activity.findViewById(R.id.other_btn);

        eng.performClick();
        // A button is disabled once its table is stored, so waiting for that marks the download as
        // finished.
        idleUntil(() -> !eng.isEnabled());
        assertEquals(R.drawable.ic_download_done, drawableOf(activity, R.id.eng_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_circular).getVisibility());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(rowsOf("language_english"), realm.where(DictEng.class).count());
        // The English download must leave the other table empty.
        assertEquals(0, realm.where(DictOther.class).count());
        assertNotNull(realm.where(DictEng.class).equalTo("word", "the").findFirst());

        other.performClick();
        idleUntil(() -> !other.isEnabled());
        assertEquals(R.drawable.ic_download_done, drawableOf(activity, R.id.other_btn));
        assertEquals(rowsOf("language_bangla"), realm.where(DictOther.class).count());
        assertNotNull(realm.where(DictOther.class).equalTo("word", "আমি").findFirst());
        // No toast at all means neither an error nor the busy message appeared.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTableCountsAsDownloadedOnlyAbove200Rows() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // 201 other rows and 200 English rows put one table just above the limit and the other
        // exactly on it, which pins "above 200" rather than "at least 200".
        realm.executeTransactionAsync(r -> {
            for (int i = 1; i <= 201; i++) {
                if (i <= 200) r.insert(row(new DictEng(), i));
                r.insert(row(new DictOther(), i));
            }
        });
        // The async transaction commits on another thread; the activity is created only once all
        // 201 rows are visible.
        idleUntil(() -> realm.where(DictOther.class).count() == 201);
        DownloadSuggesstionActivity activity = Robolectric.setupActivity(DownloadSuggesstionActivity.class);
        assertTrue(activity.findViewById(R.id.eng_btn).isEnabled());
        assertEquals(R.drawable.ic_download, drawableOf(activity, R.id.eng_btn));
        assertFalse(activity.findViewById(R.id.other_btn).isEnabled());
        assertEquals(R.drawable.ic_download_done, drawableOf(activity, R.id.other_btn));
    }

    private static DictEng row(DictEng d, int i) { d.setId(i); d.setWord("w" + i); return d; }

    private static DictOther row(DictOther d, int i) { d.setId(i); d.setWord("w" + i); return d; }

    @Test
    public void serverDownSaysSoAndOneRequestRunsAtATime() throws Exception {
        // No server is started, so the request fails.
        DownloadSuggesstionActivity activity = Robolectric.setupActivity(DownloadSuggesstionActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.eng_btn).performClick();
        activity.findViewById(R.id.other_btn).performClick();
        // The second click comes while the first request is pending: it only gets a toast, and the
        // circle stays visible.
        assertEquals("Already downloading", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_circular).getVisibility());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button keeps the activity open and leaves the request running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        // The failure reaches the main looper later, so the test polls for its toast.
        idleUntil(() -> "Server not responding".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_circular).getVisibility());
        assertTrue(activity.findViewById(R.id.eng_btn).isEnabled());
        assertEquals(0, Realm.getDefaultInstance().where(DictEng.class).count());
        // With nothing pending, back finishes the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileWaitingYesCancelsAndCloses() throws Exception {
        // a server that takes the connection and never answers keeps the request waiting
        try (ServerSocket silent = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            DownloadSuggesstionActivity activity = Robolectric.setupActivity(DownloadSuggesstionActivity.class);
            activity.findViewById(R.id.other_btn).performClick();
            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the positive button's effects run before the activity is checked for finishing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
        // Runs the looper for about one more second (50 × 20 ms) after the socket closes, so a
        // late failure callback from the cancelled request would show its toast here; none may
        // appear.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
