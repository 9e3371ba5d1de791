/*
 * Robolectric tests for the two paid features that hand data to other activities. A favourite
 * saved in MainActivity is listed by BookmarksActivity and reopens its page and scroll offset. A
 * note written in NoteActivity appears in MainNoteActivity. Each test starts MainActivity with the
 * ad-removal SKU marked paid, using the helpers from MainActivityTest, and builds each follow-up
 * activity from the intent MainActivity started.
 */
package com.obvarex.hadiskitablari;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.obvarex.hadiskitablari.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obvarex.hadiskitablari.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesAndNotesTest {

    /**
     * The paid SKU set in IabHelper is static, so it is cleared after each test to keep later
     * tests unpaid.
     */
    @After
    public void unpay() {
        IabHelper.setPaid(sku(), false);
    }

    @Test
    public void favouriteIsListedAndReopensItsPlace() {
        MainActivity activity = startPaid();
        drawer(activity, R.id.hakkinda);
        // The test WebView loads nothing by itself, so the page start is reported to the
        // activity's WebViewClient directly before the place is saved.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, ABOUT, null);
        activity.webView.scrollTo(0, 420);
        option(activity, R.id.buyerikaydet);
        ((EditText) latestDialog().findViewById(R.id.addfavorite)).setText("Hakkında");
        press(BUTTON_POSITIVE);

        option(activity, R.id.favorilerim);
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = bookmarks.findViewById(R.id.listView);
        assertEquals("Hakkında", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent chosen = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(ABOUT, chosen.getStringExtra("catFile"));
        // BookmarksActivity split the stored "url,scrollY" value back into these two extras.
        assertEquals(420, chosen.getIntExtra("scrollY", 0));

        MainActivity reopened = start(chosen);
        assertEquals(ABOUT, reopened.webView.getUrl());
        // The offset is restored only once the page is reported finished and the delayed step has
        // run.
        finishPage(reopened, ABOUT);
        assertEquals(420, reopened.webView.getScrollY());
    }

    @Test
    public void savedNoteIsShownInSavedNotes() {
        MainActivity activity = startPaid();
        option(activity, R.id.savetonote);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) note.findViewById(R.id.noteText)).setText("Bugünkü ders");
        note.findViewById(R.id.saveNote).performClick();
        assertEquals("Not kaydedildi", ShadowToast.getTextOfLatestToast());

        drawer(activity, R.id.notesaves);
        MainNoteActivity notes = Robolectric.buildActivity(MainNoteActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = notes.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bugünkü ders", list.getAdapter().getItem(0));
    }
}
