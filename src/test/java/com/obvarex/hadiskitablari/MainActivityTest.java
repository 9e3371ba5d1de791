/*
 * Robolectric tests that drive MainActivity through its drawer and options menu and check the
 * loaded URL, started intents, dialogs, toasts, window flags, colours and the ad view. The static
 * helpers here are shared with FavouritesAndNotesTest. start builds and resumes the activity, then
 * drains the main looper, because IabHelper posts its setup, inventory and purchase answers there.
 * drawer, option and press likewise drain the looper after each action. Paid features are unlocked
 * through IabHelper.setPaid, and that flag is cleared after every test.
 */
package com.obvarex.hadiskitablari;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.obvarex.hadiskitablari.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String HOME = "file:///android_asset/web/index.html";
    static final String ABOUT = "file:///android_asset/web/haqqinda.htm";
    /**
     * Label of the positive button on the dialog that asks to buy a locked feature.
     */
    static final String BUY = "Satın al";

    @After
    public void unpay() {
        IabHelper.setPaid(sku(), false);
    }

    static String sku() {
        return RuntimeEnvironment.getApplication().getString(R.string.SKU_ADS);
    }

    static MainActivity start(Intent intent) {
        // setup() carries the activity through create, start, resume and becoming visible, and
        // idle() then delivers the posted billing answers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static MainActivity start() {
        return start(null);
    }

    /** The test's own call to the billing stand-in: the ad-removal SKU is owned from this start on. */
    static MainActivity startPaid() {
        // The SKU must be marked paid before start, because the inventory copies the paid set at
        // the moment it is queried, and a query made before the mark would not include it.
        IabHelper.setPaid(sku(), true);
        return start();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the menu item's action as a tap would, without opening the drawer, so the activity's
     * navigation listener handles it.
     */
    static void drawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void option(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    /** The engine's part: the page finished, then the app's delayed scroll runs. */
    static void finishPage(MainActivity activity, String url) {
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
        // Advancing the clock one second runs any runnable posted with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String startedUrl(MainActivity activity) {
        // Each call takes the next started intent off the queue, so consecutive calls check
        // intents in the order they were started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    static boolean keepsScreenOn(MainActivity activity) {
        // FLAG_KEEP_SCREEN_ON is one bit in the window flags, so a nonzero AND means it is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startsFreeWithAdAndHomePage() {
        MainActivity activity = start();
        // A dialog was created during start, since getLatestDialog is not null, but it is no
        // longer showing once the looper is drained.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(HOME, activity.webView.getUrl());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.adsremove).isVisible());
    }

    @Test
    public void drawerLoadsHomeAndAboutPages() {
        MainActivity activity = start();
        drawer(activity, R.id.hakkinda);
        assertEquals(ABOUT, activity.webView.getUrl());
        drawer(activity, R.id.index);
        assertEquals(HOME, activity.webView.getUrl());
    }

    /**
     * Three drawer items open store links, while the pro item first asks for confirmation in a
     * dialog; each startedUrl call checks the intent of the action just before it.
     */
    @Test
    public void storeLinksOpenTheStore() {
        MainActivity activity = start();
        drawer(activity, R.id.rate_us);
        assertEquals("market://details?id=com.obvarex.hadiskitablari", startedUrl(activity));
        drawer(activity, R.id.appyenile);
        assertEquals("market://details?id=com.obvarex.hadiskitablari", startedUrl(activity));
        drawer(activity, R.id.other_app);
        assertEquals("market://developer?id=Example+Studio", startedUrl(activity));
        option(activity, R.id.proinstall);
        press(BUTTON_POSITIVE);
        assertEquals("market://details?id=com.obvarex.islamikitaplartoplusu", startedUrl(activity));
    }

    @Test
    public void shareAndEmailOpenChoosers() {
        MainActivity activity = start();
        drawer(activity, R.id.share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, and the inner intent travels as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.obvarex.hadiskitablari",
                share.getStringExtra(Intent.EXTRA_TEXT));
        drawer(activity, R.id.sendemail);
        // The email intent is also wrapped in a chooser, and its mailto data carries the address
        // as the scheme-specific part.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", email.getData().getSchemeSpecificPart());
    }

    /**
     * The switch starts checked with FLAG_KEEP_SCREEN_ON set. One click clears the flag, renames
     * the item and shows a toast. A second activity started in the same test reads the remembered
     * off state, so the setting outlives the activity.
     */
    @Test
    public void drawerSwitchKeepsScreenOnAndIsRemembered() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        SwitchCompat screenSwitch = nav.getMenu().findItem(R.id.noImagesSwitch).getActionView().findViewById(R.id.noImagesSwitch);
        assertTrue(screenSwitch.isChecked());
        assertTrue(keepsScreenOn(activity));
        screenSwitch.performClick();
        assertFalse(keepsScreenOn(activity));
        assertEquals("Ekran kararsın", nav.getMenu().findItem(R.id.noImagesSwitch).getTitle().toString());
        assertEquals("Bir süre sonra ekran kapanacak", ShadowToast.getTextOfLatestToast());

        MainActivity next = start();
        nav = next.findViewById(R.id.nav_view);
        screenSwitch = nav.getMenu().findItem(R.id.noImagesSwitch).getActionView().findViewById(R.id.noImagesSwitch);
        assertFalse(screenSwitch.isChecked());
        assertFalse(keepsScreenOn(next));
        screenSwitch.performClick();
        assertTrue(keepsScreenOn(next));
        assertEquals("Ekran açık kalsın", nav.getMenu().findItem(R.id.noImagesSwitch).getTitle().toString());
    }

    @Test
    public void findBarSearchesMovesAndCloses() {
        MainActivity activity = start();
        final List<String> calls = new ArrayList<>();
        // Swapping in a recording subclass works because the find-bar handlers reach the WebView
        // through this field at the time of each click.
        activity.webView = new WebView(activity) {
            @Override
            public void findAllAsync(String find) {
                calls.add("find " + find);
            }

            @Override
            public void findNext(boolean forward) {
                calls.add(forward ? "next" : "previous");
            }

            @Override
            public void clearMatches() {
                calls.add("clear");
            }
        };
        option(activity, R.id.action_search);
        View bar = activity.findViewById(R.id.layoutId);
        assertEquals(View.VISIBLE, bar.getVisibility());
        EditText findBox = activity.findViewById(R.id.findBox);
        findBox.setText("hadis");
        // Pressing Enter in the find box and tapping the search button each start a search, which
        // is why "find hadis" is expected twice.
        findBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.findViewById(R.id.searchButton).performClick();
        activity.findViewById(R.id.nextButton).performClick();
        activity.findViewById(R.id.previousButton).performClick();
        activity.findViewById(R.id.closeButton).performClick();
        assertEquals(Arrays.asList("find hadis", "find hadis", "next", "previous", "clear"), calls);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void fontSizeStepsByTen() {
        MainActivity activity = start();
        WebSettings settings = activity.webView.getSettings();
        int zoom = settings.getTextZoom();
        option(activity, R.id.increasefont);
        assertEquals(zoom + 10, settings.getTextZoom());
        option(activity, R.id.decreasefont);
        option(activity, R.id.decreasefont);
        assertEquals(zoom - 10, settings.getTextZoom());
        // If the zoom started at 100, it is 90 here; eight presses bring it to 10 and the last
        // four leave it there, so 10 is the lower bound.
        for (int i = 0; i < 12; i++) {
            option(activity, R.id.decreasefont);
        }
        assertEquals(10, settings.getTextZoom());
    }

    /**
     * Each colour item paints both the WebView and the find bar. A new activity restores the last
     * colour on its WebView, and on the bar once search opens.
     */
    @Test
    public void paidColoursPaintPageAndBarAndAreRemembered() {
        MainActivity activity = startPaid();
        int[] items = {R.id.greybackground, R.id.acikboz, R.id.plum, R.id.pasir, R.id.defaultcolor};
        int[] colours = {Color.GRAY, Color.LTGRAY, Color.parseColor("#F1D5EE"), Color.parseColor("#CEC79C"), Color.WHITE};
        for (int i = 0; i < items.length; i++) {
            option(activity, items[i]);
            assertEquals(colours[i], shadowOf(activity.webView).getBackgroundColor());
            assertEquals(colours[i], colour(activity.findViewById(R.id.layoutId)));
        }
        // Pasir is chosen again after white, so it is the colour the next activity must restore.
        option(activity, R.id.pasir);

        MainActivity next = start();
        assertEquals(colours[3], shadowOf(next.webView).getBackgroundColor());
        option(next, R.id.action_search);
        assertEquals(colours[3], colour(next.findViewById(R.id.layoutId)));
    }

    /**
     * Marking saves the about page with offset 300. Going home at offset 0 and choosing the last
     * place reloads the about page and shows a dialog. The dialog stays up until the page is
     * reported finished, when the offset is restored and the dialog dismissed.
     */
    @Test
    public void lastPlaceIsMarkedAndReturnedTo() {
        MainActivity activity = startPaid();
        drawer(activity, R.id.hakkinda);
        activity.webView.scrollTo(0, 300);
        option(activity, R.id.buyeriisharetle);
        assertEquals("Bu yer işaretlendi", ShadowToast.getTextOfLatestToast());

        drawer(activity, R.id.index);
        activity.webView.scrollTo(0, 0);
        option(activity, R.id.sonkaldigimyer);
        assertEquals(ABOUT, activity.webView.getUrl());
        assertTrue(activity.dialog.isShowing());
        finishPage(activity, ABOUT);
        assertEquals(300, activity.webView.getScrollY());
        assertFalse(activity.dialog.isShowing());
    }

    /**
     * Removing ads while unpaid shows IabHelper's failure message and keeps the ad. After setPaid,
     * the same item succeeds without a restart, because launchPurchaseFlow checks the paid set
     * when it is called. The unlocked favourites item then starts BookmarksActivity.
     */
    @Test
    public void purchaseFailsUnpaidAndUnlocksWhenPaid() {
        MainActivity activity = start();
        View ad = activity.findViewById(R.id.adView);
        drawer(activity, R.id.adsremove);
        assertEquals("Satın alma yapılamadı: ödeme hizmeti yok", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ad.getVisibility());

        IabHelper.setPaid(sku(), true);
        drawer(activity, R.id.adsremove);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reklamlar kaldırılmış"));
        assertEquals(View.GONE, ad.getVisibility());
        drawer(activity, R.id.menufavorites);
        assertEquals(BookmarksActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithPurchaseHidesAdAndRemoveItem() {
        MainActivity activity = startPaid();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.adsremove).isVisible());
    }

    @Test
    public void unpaidItemsAskToBuy() {
        MainActivity activity = start();
        int[] items = {R.id.buyerikaydet, R.id.favorilerim, R.id.buyeriisharetle, R.id.sonkaldigimyer, R.id.savetonote, R.id.plum};
        String[] toasts = {"Bu yeri kaydetme fonksiyonu", "Favorilerim fonksiyonu", "Bu yeri işaretleme fonksiyonu",
                "Son kaldığım yer fonksiyonu", "Not Yazma ve Kaydetme fonksiyonu"}; // a colour shows no toast
        // The toasts array is one entry shorter than items, so index 5 checks only the dialog;
        // each dialog is dismissed so the next latestDialog is the new one.
        for (int i = 0; i < items.length; i++) {
            option(activity, items[i]);
            if (i < toasts.length) assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(BUY, latestDialog().getButton(BUTTON_POSITIVE).getText().toString());
            latestDialog().dismiss();
        }
        // The drawer's notes item, while unpaid, shows the buy dialog and starts no activity, and
        // the background is still white because plum was never applied.
        drawer(activity, R.id.notesaves);
        assertTrue(latestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Color.WHITE, shadowOf(activity.webView).getBackgroundColor());

        int[] parents = {R.id.favorites, R.id.lasturl, R.id.colorbackground};
        String[] parentToasts = {"Favorilerim fonksiyonu", "Son Kaldığım yer fonksiyonu", "Arka Plan Renkleri"};
        for (int i = 0; i < parents.length; i++) {
            option(activity, parents[i]);
            assertEquals(parentToasts[i], ShadowToast.getTextOfLatestToast());
        }

        // Pressing the latest dialog's positive button starts a purchase, which fails with
        // IabHelper's unpaid message.
        press(BUTTON_POSITIVE);
        assertEquals("Satın alma yapılamadı: ödeme hizmeti yok", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Back first closes an open drawer, then calls goBack while WebView history has entries; the
     * back_button menu item follows the same path.
     */
    @Test
    public void backClosesDrawerThenGoesBackThenFinishes() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the next frame ends the closing slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Two history entries make goBack possible, and the shadow counts each goBack call.
        shadowOf(activity.webView).pushEntryToHistory(HOME);
        shadowOf(activity.webView).pushEntryToHistory(ABOUT);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        // ABOUT is pushed again so the menu's back item also has an entry to go back to.
        shadowOf(activity.webView).pushEntryToHistory(ABOUT);
        option(activity, R.id.back_button);
        assertEquals(2, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        MainActivity other = start();
        option(other, R.id.back_button);
        assertTrue(other.isFinishing());
    }

    /**
     * The exit dialog's neutral button only closes it. Its negative button closes it and, while
     * unpaid, opens a separate dialog with the buy button.
     */
    @Test
    public void exitDialogClosesOrAsksToBuyBeforeSaving() {
        MainActivity activity = start();
        option(activity, R.id.exitmenu);
        AlertDialog exit = latestDialog();
        assertTrue(exit.isShowing());
        press(BUTTON_NEUTRAL);
        assertFalse(exit.isShowing());

        drawer(activity, R.id.nav_exit);
        exit = latestDialog();
        press(BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertNotSame(exit, latestDialog());
        assertTrue(latestDialog().isShowing());
        assertEquals(BUY, latestDialog().getButton(BUTTON_POSITIVE).getText().toString());
    }
}
