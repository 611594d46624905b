/*
 * Drives the app's launch and home screen under Robolectric, using AppTest's helpers to serve
 * canned feeds, find views and wait on the main looper. Most tests start from launchWithFeed,
 * which returns only once the home list has rows, so later checks see a settled screen. The cells
 * helper filters out the video pager's cells, so counts and indexes refer to the feed list alone.
 * Tests that need a different feed call serveFeeds before launch or before a pull.
 */
package com.solvovan.dawntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvovan.dawntv.activities.DailyMotionActivity;
import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.activities.Splash;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.NavDrawerItem;
import com.solvovan.dawntv.smoothprogress.SmoothProgressBar;
import com.solvovan.dawntv.view.AdvertiseCellView;
import com.solvovan.dawntv.view.BoldTextFont;
import com.solvovan.dawntv.view.NewsCellView;
import com.solvovan.dawntv.view.NewsDescriptionView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 11, 17 and 18: the launch, the home feed, its video pager, tracking, permission. */
public class HomeTest extends AppTest {

    /** The feed's cells, less the video pager's. */
    private static List<NewsCellView> cells(Activity home) {
        List<NewsCellView> cells = find(frame(home), NewsCellView.class);
        // Pager cells sit inside a page layout (the pager's children are LinearLayouts holding two
        // cells each), so their grandparent is the ViewPager; this drops them and leaves the
        // feed's own rows.
        cells.removeIf(c -> c.getParent().getParent() instanceof ViewPager);
        return cells;
    }

    private static HomeActivity launchWithFeed() throws Exception {
        HomeActivity home = launch();
        // Waits for more than four rows rather than an exact count, so it works with the default
        // eight-item feed and any other served feed longer than four; a shorter home feed would
        // time out here.
        waitFor("the home feed", () -> cells(home).size() > 4);
        return home;
    }

    @Test
    public void splashFadesInThenHomeShowsTitleDrawerBottomBarAndFeed() throws Exception {
        // setup() takes the Splash through create, start and resume, so the first animation
        // attached to its lin_lay layout can be checked without waiting.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(shadowOf((View) splash.findViewById(R.id.lin_lay)).getAnimations().get(0) instanceof AlphaAnimation);

        HomeActivity home = launchWithFeed();
        // titleTxtView is static on HomeActivity, so the title is read without going through the
        // view tree.
        assertEquals(home.getString(R.string.firstpage), HomeActivity.titleTxtView.getText().toString());
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        // Counts only drawer items whose type is 1, so items of any other type do not add to the
        // expected 13.
        int rows = 0;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if (((NavDrawerItem) drawer.getAdapter().getItem(i)).getType() == 1)
                rows++;
        assertEquals(13, rows);
        LinearLayout bottom = (LinearLayout) home.findViewById(R.id.bottom_layout);
        // Both labels must appear among the bottom bar's texts, in any order.
        assertTrue(texts(bottom).contains(home.getString(R.string.watch)));
        assertTrue(texts(bottom).contains(home.getString(R.string.live)));
        assertEquals(1, find(bottom, SmoothProgressBar.class).size());
    }

    @Test
    public void homeFeedShowsOneCellPerItemWithAdsAfterEveryThirdOfTheTotal() throws Exception {
        HomeActivity home = launchWithFeed();
        // 8 items: adIndex 2, so ads after cells 2 and 4, capped at two.
        assertEquals(8, cells(home).size());
        assertEquals(2, find(frame(home), AdvertiseCellView.class).size());
        // All feed cells share one LinearLayout parent, so the sibling right after a cell's index
        // tells whether an ad follows it.
        LinearLayout list = (LinearLayout) cells(home).get(0).getParent();
        assertTrue(list.getChildAt(list.indexOfChild(cells(home).get(2)) + 1) instanceof AdvertiseCellView);
        assertTrue(list.getChildAt(list.indexOfChild(cells(home).get(4)) + 1) instanceof AdvertiseCellView);
        // Cell 6 would be the next ad slot, so this is the check on the cap.
        assertFalse(list.getChildAt(list.indexOfChild(cells(home).get(6)) + 1) instanceof AdvertiseCellView);

        NewsCellView first = cells(home).get(0);
        // The cell's texts come in layout order: the Urdu section label, the headline, then a
        // time-and-author line ending in the author.
        List<String> t = texts(first);
        assertEquals(home.getString(R.string.pakistan), t.get(0));
        assertEquals("City council approves new bus routes", t.get(1));
        assertTrue(t.get(2).endsWith(" | News Desk"));
        // The first BoldTextFont in a cell is its section tag, whose background colour follows the
        // item's category.
        BoldTextFont tag = find(first, BoldTextFont.class).get(0);
        assertEquals(home.getResources().getColor(R.color.cell_news_pakistan),
                ((ColorDrawable) tag.getBackground()).getColor());
        // The last of the eight default items belongs to the opinions section, so its tag takes
        // the column-blog colour.
        BoldTextFont opinionsTag = find(cells(home).get(7), BoldTextFont.class).get(0);
        assertEquals(home.getResources().getColor(R.color.cell_news_column_blog),
                ((ColorDrawable) opinionsTag.getBackground()).getColor());
    }

    @Test
    public void emptyFeedShowsNotUpdatedMessage() throws Exception {
        // A zero-item home feed served before launch gives an empty list and the not-updated
        // message instead of rows.
        serveFeeds("www.dawnnews.tv/feeds/home/index", feed(0, "Pakistan"));
        HomeActivity home = launch();
        waitFor("the message", () -> texts(frame(home)).contains(home.getString(R.string.news_not_updated)));
        assertTrue(cells(home).isEmpty());
    }

    @Test
    public void unreachableFeedShowsNoNetMessage() throws Exception {
        // Serving null makes the home fetch fail, which the screen reports with the no-network
        // message and no rows.
        serveFeeds("www.dawnnews.tv/feeds/home/index", null);
        HomeActivity home = launch();
        waitFor("the message", () -> texts(frame(home)).contains(home.getString(R.string.no_net_found)));
        assertTrue(cells(home).isEmpty());
    }

    @Test
    public void pullingDownReloadsTheFeed() throws Exception {
        HomeActivity home = launchWithFeed();
        // A feed swapped in after launch only shows once a pull starts a new fetch; the three-item
        // feed replaces all eight rows.
        serveFeeds("www.dawnnews.tv/feeds/home/index", feed(3, "World"));
        pull(frame(home));
        waitFor("the reloaded feed", () -> cells(home).size() == 3);
        // Index 1 of a cell's texts is the headline, as in the feed test.
        assertEquals("Story 0", texts(cells(home).get(0)).get(1));

        // An empty reload keeps the rows, and a row still opens the story it shows.
        serveFeeds("www.dawnnews.tv/feeds/home/index", feed(0, "World"));
        pull(frame(home));
        waitFor("the message", () -> texts(frame(home)).contains(home.getString(R.string.news_not_updated)));
        cells(home).get(1).performClick();
        // Idling 200 ms of looper time lets the story view open before it is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewPager story = find(find(frame(home), NewsDescriptionView.class).get(0), ViewPager.class).get(0);
        // Page 1 of the story pager matches row 1, and its WebView's loadData body holds that
        // row's headline.
        assertTrue(shadowOf(web(story, 1)).getLastLoadData().data.contains("Story 1"));
    }

    @Test
    public void videoPagerShowsTwoAPageAdvancesUntilTouchedAndRoutesTaps() throws Exception {
        HomeActivity home = launchWithFeed();
        waitFor("the video pager", () -> !find(frame(home), ViewPager.class).isEmpty());
        ViewPager pager = find(frame(home), ViewPager.class).get(0);
        // Two pages of two cells each, so the pager shows four videos.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) pager.getChildAt(0)).getChildCount());
        // waitFor returns once the current page changes, which shows the pager turns pages by
        // itself.
        int start = pager.getCurrentItem();
        waitFor("the pager to advance", () -> pager.getCurrentItem() != start);

        // It rests while another section is shown, and goes on when home is shown again.
        drawer(home, 1);
        int left = pager.getCurrentItem();
        // Real time passes and the looper is then drained, so any advance due in that span runs
        // before the check; an unchanged page shows the pager rested.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, pager.getCurrentItem());
        // Back on section 0 the pager must move on from the page where it stopped.
        drawer(home, 0);
        waitFor("the pager to advance again", () -> pager.getCurrentItem() != left);

        // Item 1 of the videos feed plays on Dailymotion; touching it stops the pager.
        NewsCellView dailymotion = find(pager, NewsCellView.class).stream()
                .filter(c -> texts(c).contains("Market report in two minutes")).findFirst().get();
        // The category label is shown through Helper.toUrdu, so the expected text is built the
        // same way.
        assertTrue(texts(dailymotion).contains(Helper.toUrdu("Videos")));
        long t = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (5, 5) with equal down and event times is dispatched straight to the
        // cell, like a finger landing on it.
        dailymotion.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        int stopped = pager.getCurrentItem();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, pager.getCurrentItem());
        // Clicking the same cell queues a DailyMotionActivity start, read back through the shadow.
        dailymotion.performClick();
        assertEquals(DailyMotionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyVideoFeedAddsNoPager() throws Exception {
        // Only the videos feed is served empty; the home feed keeps its default, so launchWithFeed
        // still returns.
        serveFeeds("www.dawnnews.tv/feeds/videos", feed(0, "Videos"));
        HomeActivity home = launchWithFeed();
        // A non-null video bulletin on the Model means the empty videos feed has been parsed
        // before the pager is looked for.
        waitFor("the video feed", () -> Model.getInstance().getVideoBulletin() != null);
        finishFetches();
        assertTrue(find(frame(home), ViewPager.class).isEmpty());
    }

    @Test
    public void screenViewIsSentOnStartAndOnResume() throws Exception {
        // Clears earlier log lines so only this launch's Tracker entries are counted.
        ShadowLog.clear();
        HomeActivity home = launch();
        String screen = home.getString(R.string.tracker_firstpage);
        // Exactly two Tracker lines name the home screen: one for the start and one for the
        // resume.
        assertEquals(2, ShadowLog.getLogsForTag("Tracker").stream().filter(l -> l.msg.contains(screen)).count());
    }

    @Test
    public void storagePermissionIsAskedAndADenialClosesTheApp() throws Exception {
        HomeActivity home = launch();
        // Launching without the storage grant makes the activity ask for it; the first requested
        // permission is the one checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds back request code 1 with a denial, as the system would after the dialog.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // A denial both toasts and moves the task to the back.
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void storagePermissionIsNotAskedOnceGranted() throws Exception {
        // Granting before launch means no request is made, so the last requested permission stays
        // null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = launch();
        assertNull(shadowOf(home).getLastRequestedPermission());
    }
}
