/*
 * Checks the text screen's buttons on a fresh TranslationActivity per test: copy, share, clear,
 * speech input, info and back. Copy, share and speak are tapped through tap, which moves the main
 * looper clock forward 500 ms so their delayed work runs. Clear, info and back are clicked
 * directly and checked at once. Results are read from the clipboard service, the latest toast and
 * the intents recorded by the activity shadow.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslationActivityTest {
    private TranslationActivity activity;
    private EditText text;

    @Before
    public void open() {
        // setupActivity takes the activity through create, start and resume, so the views exist
        // before each test.
        activity = Robolectric.setupActivity(TranslationActivity.class);
        text = activity.findViewById(R.id.idEditText);
    }

    /** Taps a button and waits out the screen's 500 ms delay. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        // idleFor moves the looper clock forward and runs the tasks due in that span; a plain idle
        // would leave the delayed tasks waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        text.setText("ami bangla likhi");
        tap(R.id.idCopyText);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ami bangla likhi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Text!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserWithTheText() {
        text.setText("আমি বাংলায় লিখি");
        tap(R.id.idShareText);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("আমি বাংলায় লিখি", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clearEmptiesTheText() {
        text.setText("something");
        // Clear acts without the delay, so no idling is needed before the check.
        activity.findViewById(R.id.idDeleteText).performClick();
        assertEquals("", text.getText().toString());
    }

    @Test
    public void speakAsksForTheMicThenItsFirstResultReplacesTheText() {
        text.setText("old text");
        // Without RECORD_AUDIO granted, the tap asks for it; Robolectric records both the request
        // and the permission activity it starts.
        tap(R.id.idSpeakText);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

        // Once the permission is granted, the same tap starts speech recognition instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.idSpeakText);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        ArrayList<String> results = new ArrayList<>(List.of("hello keyboard", "yellow keyboard"));
        // receiveResult hands the result to the activity as if the recognizer had returned it;
        // only the first entry of the list replaces the old text.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("hello keyboard", text.getText().toString());
    }

    @Test
    public void emptyTextOnlySaysSo() {
        // The field is empty here, so copy leaves the clipboard without a primary clip and share
        // starts no activity; both only show a toast.
        tap(R.id.idCopyText);
        assertEquals("Empty", ShadowToast.getTextOfLatestToast());
        assertNull(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        tap(R.id.idShareText);
        assertEquals("Please write time something", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void infoOpensThePolicyPageAndBackCloses() {
        activity.findViewById(R.id.idInfoText).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policy-pages.example/privacy-policy.html", page.getDataString());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
