/*
 * Runs the main news screen: a navigation drawer of numbered items, a content frame that stacks
 * views, a custom action-bar title and Google Analytics screen reporting. Picking a drawer item
 * replaces the frame's content through loadView, sets the title and records a tracker screen name,
 * which onResume sends again. Description views are added on top of the section view, so the
 * frame's child count (1, 2 or 3) decides what the back key does. The title field keeps the last
 * section title, so back can restore it and so Share and font size can pick the bookmarks or news
 * description view. Storage permission is requested at start, and a refusal closes the app.
 */
package com.solvovan.dawntv.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.Toolkit;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.adapter.NavDrawerAdapter;
import com.solvovan.dawntv.data.BookmarksDB;
import com.solvovan.dawntv.data.StoryFontSizePreferences;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.NavDrawerConfiguration;
import com.solvovan.dawntv.model.NavDrawerItem;
import com.solvovan.dawntv.model.NavMenuItem;
import com.solvovan.dawntv.model.NavMenuSection;
import com.solvovan.dawntv.view.BookmarksDescriptionView;
import com.solvovan.dawntv.view.BookmarksView;
import com.solvovan.dawntv.view.BottomBar;
import com.solvovan.dawntv.view.NewsDescriptionView;
import com.sileria.android.Kit;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

@SuppressLint("SetJavaScriptEnabled")
public class HomeActivity extends AbstractNavDrawerActivity {
    /**
     * Request code passed with the storage permission request; the result callback does not
     * compare it, because only one permission is ever requested.
     */
    private static final Integer STORAGE = 1;
    private FrameLayout layout;
    private NewsDescriptionView ndv;
    private BookmarksDescriptionView bdv;
    private ActionBar actionBar;
    private String title;
    private LinearLayout bottom_layout;
    public static TextView titleTxtView;
    /**
     * Window, in milliseconds, within which a second back press on the bottom view closes the app.
     */
    private static final int PERIOD = 2000;
    private long lastPressedTime; // last back button pressed time
    private Menu _menu;
    /**
     * Reused by onResume to report the screen again, so every path that changes the visible
     * section must update it through setTrackerScreenName.
     */
    private int trackerID; // string resource of the current tracker screen name
    private Tools T;
    /**
     * These three strings are the only values the font dialog writes to the "fontsize" preference
     * and passes to reloadWebView; the dialog maps them to choices 0, 1 and 2.
     */
    private final String SMALL_FONT = "2.5em";
    private final String NORMAL_FONT = "3.2em";
    private final String LARGE_FONT = "4.1em";
    /**
     * Holds the size picked in the open font dialog until OK saves it; the dialog seeds it from
     * the stored preference each time it is built.
     */
    private String fontSizevalue = "";
    /**
     * Dialog id used with showDialog and removeDialog; removing it after each button makes the
     * next showDialog build a fresh dialog with the current preference.
     */
    private final int DIALOG_FONT_SIZE_ID = 0;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolkit.init(getApplicationContext());
        T = Tools.createNoIdInstance(this);
        // Thread policy is relaxed only for API levels above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Fullscreen and keep-screen-on are set before the action bar is read.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        actionBar = getActionBar();
        actionBar.setCustomView(R.layout.actionbar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_USE_LOGO);
        // Public and static, so the title view outlives this instance and is replaced each time
        // onCreate runs.
        titleTxtView = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        // Seeds the saved section title so a back press from a description shown over the first
        // page restores it.
        title = (String) getResources().getText(R.string.firstpage);

        bookmark = (ImageView) findViewById(R.id.bookmark);
        // The background colour is set only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.background));
        }

        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        BottomBar bottomBar = new BottomBar(this);
        bottom_layout.addView(bottomBar, Tools.linearParam(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The frame is emptied first so the home view becomes its single bottom child, the state
        // onKeyDown treats as the base level.
        layout = (FrameLayout) findViewById(R.id.frame_container);
        layout.removeAllViews();

        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE);

        if (layout.getChildCount() < 1) {
            layout.addView(Model.getInstance().getHomeView(this));
        }

        setViewTitle(getString(R.string.firstpage));
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        setTrackerScreenName(R.string.tracker_firstpage);
    }

    /**
     * Requests the permission only when it is not already granted; the answer arrives in
     * onRequestPermissionsResult, which closes the app on refusal.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(HomeActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, permission)) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{permission}, requestCode);
            }
        }
    }

    /**
     * returns the book mark imageView
     */
    public ImageView getBookMark() {
        return bookmark;
    }

    private ImageView bookmark;

    @Override
    protected NavDrawerConfiguration getNavDrawerConfiguration() {

        // Each id here must match a case in onNavItemSelected to do anything; 1300, the version
        // section, has no case and falls to the default branch.
        NavDrawerItem[] menu = new NavDrawerItem[]{
                NavMenuItem.create(101, getResources().getString(R.string.firstpage),
                        getResources().getString(R.string.eng_firstpage), "firstpage", false, this),
                NavMenuItem.create(201, getResources().getString(R.string.latest),
                        getResources().getString(R.string.eng_latest), "latest", false, this),
                NavMenuItem.create(301, getResources().getString(R.string.live),
                        getResources().getString(R.string.eng_live), "live", false, this),
                NavMenuItem.create(401, getResources().getString(R.string.pakistan),
                        getResources().getString(R.string.eng_pakistan), "pakistan", false, this),
                NavMenuItem.create(501, getResources().getString(R.string.world),
                        getResources().getString(R.string.eng_world), "world", false, this),
                NavMenuItem.create(601, getResources().getString(R.string.sports),
                        getResources().getString(R.string.eng_sports), "sports", false, this),
                NavMenuItem.create(701, getResources().getString(R.string.entertainment),
                        getResources().getString(R.string.eng_entertainment), "entertainment", false, this),
                NavMenuItem.create(702, getResources().getString(R.string.health),
                        getResources().getString(R.string.eng_health), "health", false, this),
                NavMenuItem.create(703, getResources().getString(R.string.science_technology),
                        getResources().getString(R.string.eng_science_technology), "science", false, this),
                NavMenuItem.create(1001, getResources().getString(R.string.videos),
                        getResources().getString(R.string.eng_videos), "videos", false, this),
                NavMenuItem.create(1101, getResources().getString(R.string.contact),
                        getResources().getString(R.string.eng_contact), "contact", false, this),
                NavMenuItem.create(1100, getResources().getString(R.string.manage),
                        getResources().getString(R.string.eng_manage), "manage", false, this),
                NavMenuItem.create(1200, getResources()
                        .getString(R.string.bookmarks), getResources().getString(R.string.eng_bookmarks),
                        "bookmarks", false, this),
                NavMenuSection.create(1300, getResources().getString(R.string.dawn_news_version)),};

        NavDrawerConfiguration navDrawerActivityConfiguration = new NavDrawerConfiguration();
        navDrawerActivityConfiguration.setMainLayout(R.layout.activity_main);
        navDrawerActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
        navDrawerActivityConfiguration.setLeftDrawerId(R.id.list_slidermenu);
        navDrawerActivityConfiguration.setNavItems(menu);
        navDrawerActivityConfiguration.setDrawerShadow(R.drawable.actionbar_bg);
        navDrawerActivityConfiguration.setBaseAdapter(new NavDrawerAdapter(this, R.layout.drawer_list_item, menu));

        return navDrawerActivityConfiguration;
    }

    /**
     * Titles for the description and manage screens are shown but not saved into title, so title
     * keeps the last section name; onKeyDown restores it and the Share and font-size handlers
     * compare it against the bookmarks string. The typeface is read from assets on every call.
     */
    private void setViewTitle(String t) {
        titleTxtView.setTypeface(Typeface.createFromAsset(getAssets(),
                "font/nassim_bold.ttf"), Typeface.BOLD);
        T.setTextSize(titleTxtView, UIFactory.TEXT_HUGE);
        if (!t.equals(getString(R.string.description)) && !t.equals(getString(R.string.manage))) {
            title = t;
        }
        titleTxtView.setText(t);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onNavItemSelected(int id) {
        // Each section case clears the clicked-description flag, swaps the frame to that section's
        // view, sets the title and records the screen, in that order, so onResume and the back key
        // see the new section.
        switch (id) {

            case 101: // home clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getHomeView(this), true);
                setViewTitle(getString(R.string.firstpage));
                setTrackerScreenName(R.string.tracker_firstpage); // set the ID for google analytics
                break;
            case 201: // latest clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getLatestView(this), true);
                setViewTitle(getString(R.string.latest));
                setTrackerScreenName(R.string.tracker_latest); // set the ID for google analytics
                break;
            // Live opens the interstitial screen instead of replacing the frame, so the title,
            // current view and the screen onResume reports are left as they were.
            case 301: // live clicked
                Intent mIntent = new Intent(HomeActivity.this, FullScreenAds.class);
                startActivity(mIntent);
                int shown = trackerID;
                setTrackerScreenName(R.string.tracker_livetv); // set the ID for google analytics
                trackerID = shown;
                break;
            case 401: // pakistan clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getPakistanView(this), true);
                setViewTitle(getString(R.string.pakistan));
                setTrackerScreenName(R.string.tracker_pakistan); // set the ID for google analytics
                break;
            case 501: // world clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getWorldView(this), true);
                setViewTitle(getString(R.string.world));
                setTrackerScreenName(R.string.tracker_world); // set the ID for google analytics
                break;
            case 601: // sports clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getSportsView(this), true);
                setViewTitle(getString(R.string.sports));
                setTrackerScreenName(R.string.tracker_sports); // set the ID for google analytics
                break;
            case 701: // Entertainment clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getLifeStyleView(this), true);
                setViewTitle(getString(R.string.entertainment));
                setTrackerScreenName(R.string.tracker_lifestyle); // set the ID for google analytics
                break;
            case 702: // Health clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getHealthView(this), true);
                setViewTitle(getString(R.string.health));
                setTrackerScreenName(R.string.tracker_health); // set the ID for google analytics
                break;
            case 703: // Tech clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getTechView(this), true);
                setViewTitle(getString(R.string.science_technology));
                setTrackerScreenName(R.string.tracker_tech); // set the ID for google analytics
                break;

            case 1001: // videos clicked
                Model.getInstance().setClickedNewsDescription(false);
                loadView(Model.getInstance().getVideosView(this), true);
                setViewTitle(getString(R.string.videos));
                setTrackerScreenName(R.string.tracker_videos); // set the ID for google analytics
                break;
            case 1101: // contact us clicked
                // Hands the contact address to Kit.browse; the frame, title and tracker screen are
                // left unchanged.
                Kit.browse(this, "http://www.news.example/contact/");
                break;

            case 1100: // manage clicked
                // Manage uses its own method because its title must not overwrite the saved
                // section title.
                showManageView();
                break;
            case 1200:
                // Bookmarks open only when the database reports at least one entry; otherwise a
                // toast is shown and the current view, title and tracker screen are kept.
                BookmarksDB bm = BookmarksDB.getInstance();
                if (bm.hasBookmarks()) {
                    Model.getInstance().setClickedNewsDescription(false);
                    loadView(new BookmarksView(this), true);
                    setViewTitle(getString(R.string.bookmarks));
                    setTrackerScreenName(R.string.tracker_bookmarks); // set the ID for google analytics
                } else {
                    showToast(R.string.no_bookmarks);
                }
                break;
            default:
                break;

        }
    }

    private void showToast(int msg) {
        Toast toast = Toast.makeText(this, msg,
                Toast.LENGTH_SHORT);
        // A text toast has no view when the app targets API 30 or later; where the default
        // LinearLayout is there, its first child, the TextView, is styled.
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout != null) {
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            toastTV.setTypeface(Typeface.createFromAsset(getAssets(), "font/english_font.ttf"));
            toastTV.setTextSize(UIFactory.TEXT_MICRO);
        }
        toast.show();
    }

    /**
     * Shows a view in the content frame with a fade-in.
     *
     * @param v        The View to add into layout
     * @param doRemove true to remove the previous view
     */
    private void loadView(View v, boolean doRemove) {
        if (doRemove) {
            layout.removeAllViews();
        }
        layout.addView(v);
        startAnimation(v);
        bookmark.setVisibility(View.GONE);
        hideMenubar();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnimation(View v) {
        // Fades the new view from fully transparent (0.0) to opaque (1.0) over 1500 ms, animating
        // its "alpha" property.
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setPropertyName("alpha");
        objectAnimator.setFloatValues(0.0f, 1.0f);
        objectAnimator.setTarget(v);
        objectAnimator.setDuration(1500);
        objectAnimator.start();
    }

    /**
     * show the news description
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showNewsDescription() {
        ndv = null;
        // Added on top without removing the section view, so the frame goes from one child to two
        // and back then removes it; ndv keeps the newest description for Share and font size.
        layout.addView(ndv = new NewsDescriptionView(this));
        setViewTitle(getString(R.string.description));
        // The bookmark icon and the share and font-size group are shown only while a news
        // description is on top.
        bookmark.setVisibility(View.VISIBLE);
        showMenubar();
    }

    /**
     * show the bookmarks description from the bookmarks tab
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showBookmarksDescription() {
        // Stacked like a news description but leaves the bookmark icon as it was; bdv is what
        // Share and font size use while the saved title is the bookmarks section.
        layout.addView(bdv = new BookmarksDescriptionView(this));
        setViewTitle(getString(R.string.description));
        showMenubar();
    }

    /**
     * shows the manage view
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showManageView() {
        // loadView resets the frame to the manage view alone, so back from manage counts it as the
        // bottom level.
        loadView(Model.getInstance().getManageView(this), true);
        setViewTitle(getString(R.string.manage));
        bookmark.setVisibility(View.GONE);
    }

    /**
     * remove the views on back press
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; every other key returns false so the system
        // handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideMenubar();
            invalidateOptionsMenu();
            // Three children means a view stacked over a description: removing the top one leaves
            // the description, so its icon and title come back.
            if (layout.getChildCount() == 3) {
                layout.removeViewAt(2);
                bookmark.setVisibility(View.VISIBLE);
                setViewTitle(getString(R.string.description));

            } else if (layout.getChildCount() == 2) {
                bookmark.setVisibility(View.GONE);
                layout.removeViewAt(1);
                Model.getInstance().setClickedNewsDescription(false);
                setViewTitle(title);

            } else {
                // Worked example: a press sets lastPressedTime to its event time t; a later press
                // whose down time is t + 1500 passes the 2000 ms test and closes the app, while
                // one at t + 2500 shows the toast again and restarts the window.
                if ((event.getDownTime() - lastPressedTime) < PERIOD) {
                    closeApp();

                } else {
                    showToast(R.string.exit_click);
                    lastPressedTime = event.getEventTime();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Closes the bookmarks database and analytics session and moves the app to the background
     */
    private void closeApp() {
        // The bookmarks database is closed and the analytics activity stop is reported before the
        // task is moved to the background; onResume reopens the database if the user returns.
        BookmarksDB.getInstance().closeBookmarksDB();
        Kit.destroy();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        moveTaskToBack(true);
    }

    /**
     * getDefaultTracker builds a tracker from the global tracker configuration on each call; the
     * screen name is set on it, pending local hits are dispatched, and then one screen view hit is
     * sent.
     */
    private void setTrackerScreenName(int sn) {
        trackerID = sn;

        AnalyticApplication application = (AnalyticApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(getResources().getString(sn)); // the tracker to set
        GoogleAnalytics.getInstance(getBaseContext()).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        // Reports the screen last recorded, so returning from the live stream or another activity
        // counts a view of the section still shown; the bookmarks database is opened before the
        // activity resumes.
        setTrackerScreenName(trackerID);
        BookmarksDB.getInstance().openDB(this);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case R.id.menu_share:
                // The bookmarks title routes Share to bdv, as the font-size reload is routed.
                // Every other title routes it to ndv.
                if (title.equals(Resource.getString(R.string.bookmarks))) {
                    bdv.evShare();
                } else {
                    ndv.evShare();
                }
                break;
            case R.id.fontsize:
                showDialog(DIALOG_FONT_SIZE_ID);
                break;
            default:
                handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Worked example: a stored "3.2em" gives choice 1 and seeds fontSizevalue with
        // NORMAL_FONT; any other stored value leaves choice at 0, so Small is checked and OK would
        // apply SMALL_FONT.
        int choice = 0;
        String v;
        switch (id) {
            case DIALOG_FONT_SIZE_ID:
                v = StoryFontSizePreferences.getMyStringPref("fontsize", this);
                if (v.equals(SMALL_FONT)) {
                    choice = 0;
                } else if (v.equals(NORMAL_FONT)) {
                    choice = 1;
                } else if (v.equals(LARGE_FONT)) {
                    choice = 2;
                }
                // OK applies the item shown checked until another is tapped.
                fontSizevalue = new String[]{SMALL_FONT, NORMAL_FONT, LARGE_FONT}[choice];

                // Item positions 0, 1 and 2 must stay in the same order as the SMALL_FONT,
                // NORMAL_FONT and LARGE_FONT mapping above and in the single-choice listener.
                final CharSequence[] items = {" Small ", " Normal ", " Large "};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select The Font Size");
                builder.setIcon(Resource.getImage(R.drawable.fontsize));
                // Not cancelable, so the dialog closes only through OK or Cancel, each of which
                // removes it.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e("titla name ", title);
                        // Like Share, the reload goes to bdv when the saved title is bookmarks and
                        // to ndv otherwise; the new size is saved to preferences after the view
                        // reloads.
                        if (title.equals(Resource.getString(R.string.bookmarks))) {
                            bdv.reloadWebView(fontSizevalue);
                        } else {
                            ndv.reloadWebView(fontSizevalue);
                        }
                        removeDialog(DIALOG_FONT_SIZE_ID);
                        StoryFontSizePreferences.setMyStringPref("fontsize", HomeActivity.this, fontSizevalue);

                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialog(DIALOG_FONT_SIZE_ID);
                    }
                });

                builder.setSingleChoiceItems(items, choice,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Only updates the pending value; nothing is applied or stored
                                // until OK is pressed.
                                switch (item) {

                                    case 0:
                                        // Small size
                                        fontSizevalue = SMALL_FONT;
                                        break;

                                    case 1:
                                        // Normal Size
                                        fontSizevalue = NORMAL_FONT;
                                        break;

                                    case 2:
                                        // Large Size
                                        fontSizevalue = LARGE_FONT;
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });

                // The dialog is shown here directly and null is returned, so the framework manages
                // no dialog for this id.
                AlertDialog dialog = builder.create();
                dialog.show();
                break;

            default:
                break;
        }

        return null;
    }

    /**
     * Depends on _menu, which is set only in onCreateOptionsMenu, so these two methods work only
     * after the options menu has been created; group 0 holds the share and font-size items.
     */
    public void hideMenubar() {
        _menu.setGroupVisible(0, false);
    }

    public void showMenubar() {
        _menu.setGroupVisible(0, true);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before inflating so hideMenubar can reach it; group 0 starts hidden
        // until a news or bookmarks description is shown.
        _menu = menu;
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        hideMenubar();
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (permissions.length > 0
                && ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            closeApp();
        }
    }
}
