/*
 * Hosts a WebView that shows bundled HTML pages from the asset web folder, with a navigation
 * drawer, an in-page search bar, text zoom, background colours and paid features gated by an
 * in-app purchase. onCreate shows a non-cancelable loading dialog and starts billing setup. If
 * setup succeeds, the inventory result leads to createAd or hideAd, and both of those dismiss the
 * dialog. The shared isPurchased flag is then read by the menu and drawer handlers to decide
 * whether to run a feature or show the purchase dialog. A reading position (URL plus scroll) is
 * written through Remember by saveBookmark and restored by goToBookmark. goToBookmark sets a flag
 * that onPageFinished consumes once the page has loaded.
 */
package com.obvarex.hadiskitablari;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obvarex.hadiskitablari.util.IabHelper;
import com.obvarex.hadiskitablari.util.IabResult;
import com.obvarex.hadiskitablari.util.Inventory;
import com.obvarex.hadiskitablari.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IabHelper.OnIabPurchaseFinishedListener {
    /**
     * Looked up again with findViewById in several handlers; each lookup returns the same view
     * from the layout.
     */
    WebView webView;
    NavigationView navigationView;
    /**
     * URL of a page to open or save; filled from the catFile intent extra in onCreate, or from
     * current_page_url when a named bookmark is saved.
     */
    String catFile;
    /**
     * Vertical offset paired with catFile; the delayed scroll in onPageFinished reads this field
     * when ScrollToBookmark is set.
     */
    int scrollY;
    /**
     * Preferences file "config", holding the keep-screen-on flag under the key noImageMode.
     */
    private SharedPreferences config;
    private static final String SELECTED_ITEM = "SelectedItem";
    /**
     * Default shared preferences, assigned lazily by getSelectedItem and saveSelectedItem; holds
     * the chosen background colour.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor sharedPrefEditor;
    /**
     * Current loading dialog. onCreate and goToBookmark replace it, and createAd, hideAd, the
     * inventory listener and the bookmark scroll dismiss whichever instance is stored here; the
     * dialogs built in purchasedialog, showBuyDialog and exit are locals that shadow it.
     */
    AlertDialog dialog;
    private Button nextButton, closeButton, searchButton, previousButton;
    private EditText findBox;
    private RelativeLayout container;
    private ProgressBar progressBar;
    /**
     * Starts false and becomes true when the inventory shows the ads SKU or whenever hideAd runs,
     * including after a successful purchase.
     */
    private Boolean isPurchased = false;
    private IabHelper mHelper;
    /**
     * Request code handed to launchPurchaseFlow; the purchase result arrives through
     * onActivityResult and is passed to mHelper.
     */
    private Integer requestCode = 11;
    EditText activityTitle;

    /**
     * Updated in onPageStarted for every page load, so it holds the latest started URL; also used
     * as the first history entry and as the URL stored in named bookmarks.
     */
    String current_page_url = "file:///android_asset/web/index.html";
    /**
     * Serves both as the Remember key for the last URL and as the saved-instance key for the
     * history list.
     */
    private final String LAST_URL = "lu";
    private final String SCROLL_X = "x";
    private final String SCROLL_Y = "y";
    /**
     * URL list kept across activity recreation; back navigation uses the WebView's own back stack
     * instead.
     */
    private ArrayList<String> history;
    /**
     * Set by goToBookmark and cleared by the first onPageFinished after it, so the restore scroll
     * happens once.
     */
    private boolean needScrollToBookmark = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.layout_loading);
        dialog = dialogBuilder.create();
        dialog.show();
        // The helper gets the public key from a string resource. Setup runs asynchronously, and
        // only a successful setup triggers the inventory query; after a failed setup the loading
        // dialog is left for other paths to dismiss.
        mHelper = new IabHelper(this, getResources().getString(R.string.base64PublicKey));
        mHelper.enableDebugLogging(true, "Hadis");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    mHelper.queryInventoryAsync(false, mGotInventoryListener);
                }
            }
        });
        // Loads the index before initWebView installs the client; the load at the end of this
        // block repeats it so that onPageStarted and onPageFinished run with the client in place.
        startwebview();
        config = getSharedPreferences("config", Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        webView = findViewById(R.id.webView);
        initWebView();
        // After recreation the saved list is restored; otherwise, or if the saved list is empty,
        // it is seeded with the index URL alone.
        if (savedInstanceState != null) {
            history = savedInstanceState.getStringArrayList(LAST_URL);
        }
        if (history == null || history.isEmpty()) {
            history = new ArrayList<>();
            history.add(current_page_url);
        }
        webView.loadUrl(current_page_url);
        // Remember is initialised with the package name here, before any Remember read or write in
        // this class.
        Remember.init(this, this.getPackageName());
        progressBar = findViewById(R.id.progressBar);
        // Tints the indeterminate progress spinner dark grey.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#383737"), PorterDuff.Mode.SRC_IN);
        // An extra catFile such as an asset page URL with scrollY 1200 loads that page and sets
        // ScrollToBookmark. onPageFinished then scrolls to (0, 1200) after one second. A URL
        // outside the asset web folder is only logged, and the index stays shown.
        if (getIntent().getExtras() != null) {
            catFile = getIntent().getStringExtra("catFile");
            scrollY = getIntent().getIntExtra("scrollY", 0);
            if (isAssetPage(catFile)) {
                ScrollToBookmark = true;
                webView.loadUrl(catFile);
            }
            Log.e("[GetExtra]", " | catfile: " + catFile + " | Scroll: " + scrollY +
                    " | CurrentUrl: " + current_page_url);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Binds the toolbar's drawer icon to the drawer, and syncState makes the icon match the
        // drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ///arama
        nextButton = findViewById(R.id.nextButton);
        closeButton = findViewById(R.id.closeButton);
        searchButton = findViewById(R.id.searchButton);
        previousButton = findViewById(R.id.previousButton);
        findBox = findViewById(R.id.findBox);
        // Single-line input makes Enter arrive as a key event instead of inserting a newline,
        // which the key listener below relies on.
        findBox.setSingleLine(true);
        findBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // On Enter key down, highlights every match of the typed text; findAllAsync is
                // used from API 16 and findAll below it.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        webView.findAllAsync(findBox.getText().toString());
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        webView.findAll(findBox.getText().toString());
                    }
                    // Looks up a declared WebView method named setFindIsUp by reflection and
                    // invokes it with true. Any exception, including the method being absent, is
                    // swallowed.
                    try {
                        for (Method m : WebView.class.getDeclaredMethods()) {
                            if (m.getName().equals("setFindIsUp")) {
                                m.setAccessible(true);
                                m.invoke(webView, true);
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Runs whether or not the reflection succeeded, hiding the keyboard when
                        // some view in the window has focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                // Returning false lets the key event continue to the EditText's normal handling.
                return false;
            }
        });
        // All four search-bar buttons share onClick, which tells them apart by object identity.
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        // Must run after navigationView is bound, since drawerSetting reads its menu.
        drawerSetting();
    }

    /**
     * Syncs the drawer switch, the window's keep-screen-on flag and the title of the drawer item
     * at position 3 with the stored noImageMode flag, then listens for toggles. It also runs when
     * the switch's menu item is selected, re-reading the preference and replacing the listener.
     */
    public void drawerSetting() {
        MenuItem item = navigationView.getMenu().findItem(R.id.noImagesSwitch);
        SwitchCompat actionView = item.getActionView().findViewById(R.id.noImagesSwitch);
        boolean b = config.getBoolean("noImageMode", true);
        // The default of true means a fresh install keeps the screen on until the user switches it
        // off.
        if (b == true) {
            actionView.setChecked(true);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The item is chosen by position, so reordering the drawer menu changes which item
            // gets this title.
            navigationView.getMenu().getItem(3).setTitle("Ekran açık kalsın");
        } else {
            actionView.setChecked(false);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            navigationView.getMenu().getItem(3).setTitle("Ekran kararsın");
        }
        actionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // apply() writes asynchronously; the window flag and title change immediately,
                    // without waiting for the write.
                    config.edit().putBoolean("noImageMode", true).apply();
                    MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    navigationView.getMenu().getItem(3).setTitle("Ekran açık kalsın");
                    Toast.makeText(MainActivity.this, "Ekran her zaman açık kalacak", Toast.LENGTH_LONG).show();
                } else {
                    config.edit().putBoolean("noImageMode", false).apply();
                    MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    navigationView.getMenu().getItem(3).setTitle("Ekran kararsın");
                    Toast.makeText(MainActivity.this, "Bir süre sonra ekran kapanacak", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stores the history before calling super so that the list is in the bundle the system keeps.
     */
    protected void onSaveInstanceState(Bundle outState) {
        if (history != null) {
            outState.putStringArrayList(LAST_URL, history);
        }
        super.onSaveInstanceState(outState);
    }

    // Lastbookmark Kaydet
    private void saveBookmark() {
        // Records the current horizontal and vertical scroll and the WebView's URL through
        // Remember; goToBookmark reads the same three keys.
        Remember.putInt(SCROLL_X, webView.getScrollX());
        Remember.putInt(SCROLL_Y, webView.getScrollY());
        Remember.putString(LAST_URL, webView.getUrl());
    }
    //Lastbookmark Yukle
    private void goToBookmark() {
        // Without a saved URL there is nothing to restore, so no dialog is shown.
        if (!Remember.containsKey(LAST_URL))
            return;

        // A non-cancelable loading dialog covers the page until the delayed scroll in
        // onPageFinished dismisses it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.layout_loading);
        dialog = dialogBuilder.create();
        dialog.show();
        needScrollToBookmark = true;
        String url = Remember.getString(LAST_URL, "");
        // History is reset to the index followed by the bookmarked URL.
        history.clear();
        history.add(current_page_url);
        history.add(url);
        webView.loadUrl(url);
        Toast.makeText(this, "Son Kaldığım yer", Toast.LENGTH_LONG).show();
    }

    /**
     * Set when onCreate opens a page from intent extras; onPageFinished checks it only when
     * needScrollToBookmark is false and clears it before scrolling.
     */
    private boolean ScrollToBookmark = false;

    /**
     * True only for a non-null URL under the asset web folder; for example null or an https
     * address gives false.
     */
    private boolean isAssetPage(String url) {
        return url != null && url.startsWith("file:///android_asset/web/");
    }

    private void initWebView() {
        // The client keeps the progress bar, current_page_url and pending scroll restores in step
        // with page loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner is shown on every start and hidden on finish or on a reported error.
                progressBar.setVisibility(View.VISIBLE);
                current_page_url = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // The flag is cleared before posting, so later page loads do not scroll again.
                // After 1000 ms the saved x and y from Remember are applied and the loading dialog
                // is dismissed; the delay gives the page time to lay out so that the offset
                // exists.
                if (needScrollToBookmark) {
                    needScrollToBookmark = false;

                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int scrollX = Remember.getInt(SCROLL_X, 0);
                            int scrollY = Remember.getInt(SCROLL_Y, 0);
                            view.scrollTo(scrollX, scrollY);
                            dialog.dismiss();
                        }
                    }, 1000);
                }
                else if (ScrollToBookmark){
                    ScrollToBookmark = false;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.scrollTo(0, scrollY);
                        }
                    }, 1000);
                }
                // Makes the options menu rebuild after each page load.
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Applies the saved background colour, which defaults to white when nothing is stored.
        webView.setBackgroundColor(getSelectedItem());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebChromeClient(new WebChromeClient());
    }

    //reklam ve alisveris
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (result.isFailure()) {
                if (result.getResponse() == -1003) {
                    hideAd();
                } else {
                    createAd();
                }
            } else {
                isPurchased = inventory.hasPurchase(getResources().getString(R.string.SKU_ADS));
                if (isPurchased) {
                    hideAd();
                    NavigationView nav = findViewById(R.id.nav_view);
                    nav.getMenu().getItem(1).setVisible(false);
                    dialog.dismiss();
                } else {
                    createAd();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing helper and clears the reference so it is not used after
        // destruction.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * The billing helper sees the result first; super is called only when the helper reports it
     * did not consume it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A failure shows the helper's message. A success for the ads SKU thanks the user and calls
     * hideAd, which also sets isPurchased. A success for any other SKU does nothing.
     */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isFailure()) {
            Toast.makeText(MainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (purchase.getSku().equals(getResources().getString(R.string.SKU_ADS))) {
            Toast.makeText(MainActivity.this, "Reklamlar kaldırılmış, özellikler aktifleşmiş, Allah razı olsun!", Toast.LENGTH_SHORT).show();
            hideAd();
        }

    }

    /**
     * Starts the purchase of the ads SKU, with this activity as the finish listener.
     */
    private void launchPurchase() {
        mHelper.launchPurchaseFlow(this, getResources().getString(R.string.SKU_ADS), requestCode,
                this);
    }

    //Reklam fonksiyonları
    private void createAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        dialog.dismiss();
    }

    /**
     * isPurchased is set at once on the calling thread, and the view work is posted to the UI
     * thread because billing callbacks may arrive elsewhere. If the layout has no AdView, the
     * loading dialog is not dismissed here.
     */
    private void hideAd() {
        isPurchased = true;
        final AdView hideAdView = findViewById(R.id.adView);
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (hideAdView != null) {
                    hideAdView.setEnabled(false);
                    hideAdView.setVisibility(View.GONE);
                    hideAdView.destroy();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The positive button starts the purchase flow and the neutral button only closes the dialog.
     */
    public void purchasedialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getText(R.string.dialog_info_buy))
                .setMessage(R.string.message)
                .setPositiveButton(getText(R.string.dialog_about_buy), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        launchPurchase();
                    }
                })
                .setNeutralButton(getText(R.string.dialog_exit_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Lists the pro app's features. The positive button opens that app's store page through the
     * market scheme and falls back to the https page when no app handles market links.
     */
    public void showBuyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getText(R.string.dialog_info_buy_pro))
                .setIcon(R.drawable.ic_launcher)
                .setMessage("Pro sürümü aşağıdaki özellikleri içerir:\n\n- Yer İmi\n- Favorilerim\n- Son kaldığım yer\n" +
                        "- Arka Plan Renkleri\n- Kaydetme fonksiyonu\n- Reklamlar kaldırılmış\n- Yeni Kitaplar eklenmiş, eklenmeye devam edecektir inşaAllah.\n")
                .setPositiveButton(getText(R.string.installpro), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvarex.islamikitaplartoplusu")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obvarex.islamikitaplartoplusu")));
                        }
                    }
                })
                .setNeutralButton(getText(R.string.dialog_exit_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Lowers text zoom by 10 percentage points with a floor of 10, for example 100 to 90, 15 to
     * 10, and 10 stays 10.
     */
    private void textSmaller() {
        WebSettings setting = webView.getSettings();
        int size = setting.getTextZoom();
        int dec_size = Math.max(size - 10, 10);
        setting.setTextZoom(dec_size);
    }

    /**
     * Raises text zoom by 10 points with no upper bound, for example 100 to 110.
     */
    private void textBigger() {
        WebSettings setting = webView.getSettings();
        int size = setting.getTextZoom();
        int inc_size = size + 10;
        setting.setTextZoom(inc_size);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Checks the item id against each case in turn, and most matches return true. The exit and
     * back_button cases have no return, so after them the remaining checks run and the method ends
     * in super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (item.getItemId() == R.id.exitmenu) {
            exit();
        }
        if (id == R.id.action_search) {
            search();
            return true;
        }
        if (item.getItemId() == R.id.buyerikaydet) {
            if (isPurchased) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.add_favorito, null);
                alertDialogBuilder.setView(alertLayout);
                alertDialogBuilder.setTitle("Bu yeri kaydetmek istiyormusunuz?");
                // Kept in a field because the Yes listener reads the typed title after the dialog
                // is shown.
                activityTitle = alertLayout.findViewById(R.id.addfavorite);
                alertDialogBuilder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences prefs = getSharedPreferences("bookmarks", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        catFile = current_page_url;
                        scrollY = webView.getScrollY();
                        editor.putString(activityTitle.getText().toString(), (catFile + "," + scrollY));
                        editor.commit();
                        Log.e("[Bookmark ID]", "MATCHED: " + catFile + " | Scroll: " + scrollY);
                        Toast.makeText(MainActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                    }
                });
                alertDialogBuilder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialogBuilder.show();
            } else {
                Toast.makeText(MainActivity.this, "Bu yeri kaydetme fonksiyonu", Toast.LENGTH_LONG).show();
                purchasedialog();
            }
            return true;
        }
        if (item.getItemId() == R.id.favorilerim) {
            if (isPurchased) {
                startActivity(new Intent(this, BookmarksActivity.class));
            } else {
                Toast.makeText(MainActivity.this, "Favorilerim fonksiyonu", Toast.LENGTH_LONG).show();
                purchasedialog();
            }
            return true;
        }
        if (item.getItemId() == R.id.increasefont) {
            textBigger();
            return true;
        }
        if (item.getItemId() == R.id.decreasefont) {
            textSmaller();
            return true;
        }
        if (item.getItemId() == R.id.proinstall) {
            showBuyDialog();
            return true;
        }
        // Steps back in the WebView history, or closes the activity when there is none; the checks
        // then continue because no return follows.
        if(item.getItemId()==R.id.back_button)
        {
            if(webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                finish();
            }
        }
        // For this item and the next, the only visible effect is a toast when not purchased; the
        // click is reported as handled either way.
        if (item.getItemId() == R.id.favorites) {
            if (!isPurchased) {
                Toast.makeText(MainActivity.this, "Favorilerim fonksiyonu", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        if (item.getItemId() == R.id.lasturl) {
            if (!isPurchased) {
                Toast.makeText(MainActivity.this, "Son Kaldığım yer fonksiyonu", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        // Records the current URL and scroll through saveBookmark, which goToBookmark later
        // restores.
        if (item.getItemId() == R.id.buyeriisharetle) {
            if (isPurchased) {
                saveBookmark();
                Toast.makeText(MainActivity.this, "Bu yer işaretlendi", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, "Bu yeri işaretleme fonksiyonu", Toast.LENGTH_LONG).show();
                purchasedialog();
            }
            return true;
        }

        if (item.getItemId() == R.id.sonkaldigimyer) {
            if (isPurchased) {
                goToBookmark();
            } else {
                Toast.makeText(MainActivity.this, "Son kaldığım yer fonksiyonu", Toast.LENGTH_LONG).show();
                purchasedialog();
            }
            return true;
        }
        // Shows a toast only when not purchased and is otherwise a no-op; the actual colour
        // choices are the separate ids that follow.
        if (item.getItemId() == R.id.colorbackground) {
            if (!isPurchased) {
                Toast.makeText(MainActivity.this, "Arka Plan Renkleri", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (item.getItemId() == R.id.savetonote) {
            if (isPurchased) {
                startActivity(new Intent(this, NoteActivity.class));
            } else {
                Toast.makeText(MainActivity.this, "Not Yazma ve Kaydetme fonksiyonu", Toast.LENGTH_LONG).show();
                purchasedialog();
            }
            return true;
        }

        // Each colour item paints both the search bar container and the WebView, and stores the
        // colour so that initWebView and search apply it again later.
        if (item.getItemId() == R.id.defaultcolor) {
            if (isPurchased) {
                webView = findViewById(R.id.webView);
                container = findViewById(R.id.layoutId);
                container.setBackgroundColor(Color.WHITE);
                webView.setBackgroundColor(Color.WHITE);
                saveSelectedItem(Color.WHITE);

            } else {
                purchasedialog();
            }
            return true;
        }
        if (item.getItemId() == R.id.greybackground) {
            if (isPurchased) {
                webView = findViewById(R.id.webView);
                container = findViewById(R.id.layoutId);
                container.setBackgroundColor(Color.GRAY);
                webView.setBackgroundColor(Color.GRAY);
                saveSelectedItem(Color.GRAY);
            } else {
                purchasedialog();
            }
            return true;
        }
        if (item.getItemId() == R.id.acikboz) {
            if (isPurchased) {
                webView = findViewById(R.id.webView);
                container = findViewById(R.id.layoutId);
                container.setBackgroundColor(Color.LTGRAY);
                webView.setBackgroundColor(Color.LTGRAY);
                saveSelectedItem(Color.LTGRAY);
            } else {
                purchasedialog();
            }
            return true;
        }
        if (item.getItemId() == R.id.plum) {
            if (isPurchased) {
                webView = findViewById(R.id.webView);
                container = findViewById(R.id.layoutId);
                container.setBackgroundColor(Color.parseColor("#F1D5EE"));
                webView.setBackgroundColor(Color.parseColor("#F1D5EE"));
                saveSelectedItem(Color.parseColor("#F1D5EE"));
            } else {
                purchasedialog();
            }
            return true;
        }
        if (item.getItemId() == R.id.pasir) {
            if (isPurchased) {
                webView = findViewById(R.id.webView);
                container = findViewById(R.id.layoutId);
                container.setBackgroundColor(Color.parseColor("#CEC79C"));
                webView.setBackgroundColor(Color.parseColor("#CEC79C"));
                saveSelectedItem(Color.parseColor("#CEC79C"));
            } else {
                purchasedialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the saved background colour, defaulting to white; the preferences are fetched on first
     * use.
     */
    private int getSelectedItem() {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getInt(SELECTED_ITEM, Color.WHITE);
    }

    /**
     * commit writes synchronously, so the colour is on disk before the method returns.
     */
    private void saveSelectedItem(int item) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefEditor = prefs.edit();
        sharedPrefEditor.putInt(SELECTED_ITEM, item);
        sharedPrefEditor.commit();
    }

    /**
     * Opens this app's store page through the market scheme and falls back to the https page when
     * no app can handle market links.
     */
    public void rateApp() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    public void updateApp() {
        try {
            startActivity(updateAppUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(updateAppUrl("https://play.google.com/store/apps/details"));
        }
    }

    /**
     * Builds the same store intent as rateIntentForUrl, used for the update entry.
     */
    private Intent updateAppUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asset pages load in place, and the other entries launch external intents, the purchase flow
     * or gated activities. The drawer is closed and true returned for every item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.index) {
            webView.loadUrl("file:///android_asset/web/index.html");
        } else if (id == R.id.hakkinda) {
            webView.loadUrl("file:///android_asset/web/haqqinda.htm");
        } else if (id == R.id.rate_us) {
            rateApp();
        } else if (id == R.id.adsremove) {
            launchPurchase();
        } else if (id == R.id.noImagesSwitch) {
            // Selecting the switch row re-syncs the switch, window flag and title from the stored
            // preference.
            drawerSetting();
        }
         else if (id == R.id.other_app) {
            // Opens the developer's store listing, falling back to the https page when no store
            // app is installed.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
            }
        } else if (id == R.id.notesaves) {
            if (isPurchased) {
                startActivity(new Intent(this, MainNoteActivity.class));
            } else {
                purchasedialog();
            }
        } else if (id == R.id.menufavorites) {
            if (isPurchased) {
                startActivity(new Intent(this, BookmarksActivity.class));
            } else {
                purchasedialog();
            }
        } else if (id == R.id.sendemail) {
            // Prefills the recipient and subject and lets the user pick a mail app through a
            // chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Kuran,Buhari,Muslim,Ebu Davud...");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Email..."));
        }
        else if(id==R.id.share_app) {
            // Shares a plain-text store link through a chooser.
            Intent shareIntent=new Intent(Intent.ACTION_SEND);
            shareIntent.setAction(Intent.ACTION_SEND);
            String shareBody = "https://play.google.com/store/apps/details?id=com.obvarex.hadiskitablari";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Uygulamanı Paylaş"));
        }
        else if (id == R.id.appyenile)
        {
            updateApp();
        }
        else if (id == R.id.nav_exit) {
            exit();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    public void exit() {
        // The positive button quits. The negative button saves the reading position and quits when
        // purchased, and otherwise shows the purchase dialog and cancels this one. The neutral
        // button only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("Son kaldığınız yeri işaretlemeden çıkıyorsunuz?")
                .setPositiveButton(getText(R.string.evet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        quitApp();
                    }
                })
                .setNegativeButton(getText(R.string.kaydet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isPurchased) {
                            saveBookmark();
                            quitApp();
                        } else {
                            purchasedialog();
                            dialogInterface.cancel();
                        }
                    }
                })
                .setNeutralButton(getText(R.string.hayir), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    public void quitApp() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // finishAffinity closes every activity of this task on API 16 and above, and
            // System.exit then ends the process.
            finishAffinity();
            System.exit(0);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer, then steps back in the page history, and only then
        // closes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    public void search()
    {
        // Reapplies the saved background colour and toggles the search bar between visible and
        // gone.
        container = findViewById(R.id.layoutId);
        container.setBackgroundColor(getSelectedItem());
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        } else if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Next and previous move through the current highlights. Search highlights all matches of
        // the box text, and close hides the bar and clears the highlights.
        if (view == nextButton) {
            webView.findNext(true);
        } else if (view == searchButton) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.findAllAsync(findBox.getText().toString());
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                webView.findAll(findBox.getText().toString());
            }
        } else if (view == previousButton) {
            webView.findNext(false);
        } else if (view == closeButton) {
            container.setVisibility(View.GONE);
            webView.clearMatches();
        }
    }

    public void startwebview()
    {
        // Binds the WebView and loads the index page; onCreate calls it before the client and
        // settings are installed.
        webView=findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/web/index.html");
    }
}
