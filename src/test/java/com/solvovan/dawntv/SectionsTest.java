/*
 * Walks the drawer's sections and the bottom bar from a running home screen, checking what each
 * one shows, what it logs under the Tracker tag and which activity or web page a tap leads to.
 * Every test begins with start, which waits for the home feed's two ads, then switches sections
 * with AppTest's drawer helper and reads the views in the frame. Started activities are read with
 * next, which takes the oldest queued intent, so tests drain the queue before an action whose
 * intent they need. Player and browser screens are then built from those intents with Robolectric
 * so their own setup runs.
 */
package com.solvovan.dawntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvovan.dawntv.activities.BrightcoveLive;
import com.solvovan.dawntv.activities.BrowserActivity;
import com.solvovan.dawntv.activities.DailyMotionActivity;
import com.solvovan.dawntv.activities.FullScreenAds;
import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.activities.LiveStreamActivity;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.view.AdvertiseCellView;
import com.solvovan.dawntv.view.BookmarksDescriptionView;
import com.solvovan.dawntv.view.BookmarksView;
import com.solvovan.dawntv.view.BottomBar;
import com.solvovan.dawntv.view.ManageView;
import com.solvovan.dawntv.view.NewsCellView;
import com.solvovan.dawntv.view.NewsDescriptionView;
import com.solvovan.dawntv.view.PullDoRefresh;
import com.solvovan.dawntv.view.VideosView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 5, 9, 10, 12, 13, 14, 15, 17 and 19: the drawer's sections and the bottom bar. */
public class SectionsTest extends AppTest {

    /**
     * The default home feed holds exactly two ads, so this waits until the feed is fully drawn.
     */
    private static HomeActivity start() throws Exception {
        HomeActivity home = launch();
        waitFor("the home feed", () -> find(frame(home), AdvertiseCellView.class).size() == 2);
        return home;
    }

    /**
     * Counts every NewsCellView in the frame, pager cells included; the bookmarks test filters
     * those out itself.
     */
    private static List<NewsCellView> cells(Activity home) {
        return find(frame(home), NewsCellView.class);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start, or
     * null when none is queued.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Only the key-down event is sent; that is enough for the activity to go back from a story to
     * its section.
     */
    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void eachSectionLoadsItsFeedAndOpensItsStories() throws Exception {
        HomeActivity home = start();
        // Each row holds the drawer position, the expected title, the Tracker screen name, the
        // first story's headline and the number of cells the section shows.
        Object[][] sections = {
                {1, R.string.latest, R.string.tracker_latest, "Power restored in most areas after storm", 4},
                {3, R.string.pakistan, R.string.tracker_pakistan, "Provincial assembly passes education bill", 3},
                {4, R.string.world, R.string.tracker_world, "Trade ministers agree on shipping rules", 3},
                {5, R.string.sports, R.string.tracker_sports, "Hockey team names squad for tour", 3},
                {6, R.string.entertainment, R.string.tracker_lifestyle, "Drama series wins audience award", 3},
                {7, R.string.health, R.string.tracker_health, "Doctors advise more water in hot weather", 3},
                {8, R.string.science_technology, R.string.tracker_tech, "Local start-up builds farming app", 3},
        };
        for (Object[] s : sections) {
            // Clears the log for each section so the Tracker check sees only this switch.
            ShadowLog.clear();
            drawer(home, (Integer) s[0]);
            // Latest shows four cells and the other sections three, each with one ad, as asserted
            // next.
            waitFor("section " + s[0], () -> cells(home).size() == (Integer) s[4]);
            assertEquals(home.getString((Integer) s[1]), HomeActivity.titleTxtView.getText().toString());
            assertEquals(1, find(frame(home), AdvertiseCellView.class).size());
            // The trailing space stops a screen name from matching as the prefix of a longer one.
            String screen = "screen " + home.getString((Integer) s[2]) + " ";
            assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.startsWith(screen)));

            cells(home).get(0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Page 0 of the story pager is the clicked row, and its loadData body holds that row's
            // headline.
            WebView story = web(find(frame(home), ViewPager.class).get(0), 0);
            assertTrue(shadowOf(story).getLastLoadData().data.contains((String) s[3]));
            // Going back restores the section's own title.
            back(home);
            assertEquals(home.getString((Integer) s[1]), HomeActivity.titleTxtView.getText().toString());
        }
    }

    @Test
    public void refreshesKeepTheMessageViewAndTheRowsTheirStories() throws Exception {
        HomeActivity home = start();
        // Each pair is the drawer position and the path segment of that section's feed.
        Object[][] sections = {{1, "latest-news"}, {3, "pakistan"}, {4, "world"}, {5, "sport"},
                {6, "entertainment"}, {7, "health"}, {8, "tech"}, {9, "videos"}};
        for (Object[] s : sections) {
            String feed = "www.dawnnews.tv/feeds/" + s[1];
            drawer(home, (Integer) s[0]);
            // More than two cells means the section's own feed has loaded, not the two-item reload
            // served next.
            waitFor("section " + s[1], () -> cells(home).size() > 2);
            // Three pulls in turn: two fresh rows, then a failed fetch showing the no-network
            // text, then an empty feed showing the not-updated text.
            serveFeeds(feed, feed(2, "World"));
            pull(frame(home));
            waitFor("new rows in " + s[1], () -> cells(home).size() == 2);
            serveFeeds(feed, null);
            pull(frame(home));
            waitFor("the failure in " + s[1], () -> texts(frame(home)).contains(home.getString(R.string.no_net_found)));
            serveFeeds(feed, feed(0, "World"));
            pull(frame(home));
            waitFor("the empty list in " + s[1], () -> texts(frame(home)).contains(home.getString(R.string.news_not_updated)));
            // After the empty reload the pull view's first child must be GONE; the section name
            // labels any failure.
            assertEquals(s[1].toString(), View.GONE, find(frame(home), PullDoRefresh.class).get(0).getChildAt(0).getVisibility());

            // The rows kept on screen still open their own stories or videos.
            cells(home).get(1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The test expects the generated video rows to carry no playable address, so the click
            // only toasts.
            if (s[1].equals("videos")) {
                assertEquals("URL not found", ShadowToast.getTextOfLatestToast());
            } else {
                WebView story = web(find(frame(home), ViewPager.class).get(0), 1);
                assertTrue(shadowOf(story).getLastLoadData().data.contains("Story 1"));
                // Going back leaves the section ready for the next pass through the loop.
                back(home);
            }
        }
    }

    @Test
    public void opinionsViewLoadsTheOpinionsFeed() throws Exception {
        HomeActivity home = start();
        // The opinions view is built by the Model's factory and mounted by hand in place of the
        // frame's content.
        frame(home).removeAllViews();
        frame(home).addView(Model.getInstance().getColumnBlogView(home));
        waitFor("the opinions feed", () -> cells(home).size() == 3);
        cells(home).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebView story = web(find(frame(home), ViewPager.class).get(0), 0);
        assertTrue(shadowOf(story).getLastLoadData().data.contains("The case for more city parks"));
    }

    @Test
    public void videoCellsPlayOnTheirPlayerByAddress() throws Exception {
        HomeActivity home = start();
        // Drains any intent queued during launch so the first next() after a tap returns that
        // tap's intent.
        next(home);
        drawer(home, 9);
        // Both the VideosView and its four cells must be present before they are checked.
        waitFor("the videos", () -> find(frame(home), VideosView.class).size() == 1 && cells(home).size() == 4);
        assertEquals(home.getString(R.string.videos), HomeActivity.titleTxtView.getText().toString());
        // Every video cell shows an image created from the play drawable.
        for (NewsCellView c : cells(home))
            assertTrue(find(c, ImageView.class).stream().anyMatch(
                    i -> i.getDrawable() != null && shadowOf(i.getDrawable()).getCreatedFromResId() == R.drawable.play));

        cells(home).get(0).performClick();
        Intent brightcove = next(home);
        assertEquals(BrightcoveLive.class.getName(), brightcove.getComponent().getClassName());
        // One tap starts exactly one activity.
        assertNull(next(home));
        // The tap also records the video's id on the Model's video bulletin.
        assertEquals("5001", Model.getInstance().getVideoBulletin().getCurrentVideoID());
        BrightcoveLive player = Robolectric.buildActivity(BrightcoveLive.class, brightcove).setup().get();
        // Idling lets the player's catalog lookup finish before the spinner is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.findViewById(R.id.progress).getVisibility());
        // A video the catalog cannot find stops the spinner and says so.
        Model.getInstance().getVideoBulletin().setCurrentVideoID("");
        // The intent is the same as before and only the Model's current id differs, so the
        // different outcome comes from that id.
        player = Robolectric.buildActivity(BrightcoveLive.class, brightcove).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.findViewById(R.id.progress).getVisibility());
        assertEquals(home.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());

        cells(home).get(1).performClick();
        Intent dailymotion = next(home);
        assertEquals(DailyMotionActivity.class.getName(), dailymotion.getComponent().getClassName());
        assertNull(next(home));
        Activity dm = Robolectric.buildActivity(DailyMotionActivity.class, dailymotion).setup().get();
        // The player loads the clip's page; only the id at the end of the path is checked.
        assertTrue(shadowOf(find(dm.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl()
                .endsWith("/video/x7sample"));

        cells(home).get(2).performClick();
        Intent browser = next(home);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        // The browser loads the cell's full address unchanged.
        assertEquals("https://www.youtube.com/watch?v=abc",
                shadowOf(find(web.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());

        cells(home).get(3).performClick();
        // A cell with no address toasts and starts nothing.
        assertEquals("URL not found", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
    }

    @Test
    public void liveGoesThroughTheAdScreenToTheStreamAndWatchGoesStraight() throws Exception {
        HomeActivity home = start();
        // Drains the launch's queued intent so the ad screen is the next one read.
        next(home);
        // Position 2 leaves the frame as it is and starts the full-screen ad first.
        drawer(home, 2);
        Intent ads = next(home);
        assertEquals(FullScreenAds.class.getName(), ads.getComponent().getClassName());
        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, ads).setup().get();
        // Idling runs the ad's pending work, after which it has finished itself and queued the
        // stream.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        Intent stream = next(ad);
        assertEquals(LiveStreamActivity.class.getName(), stream.getComponent().getClassName());
        LiveStreamActivity live = Robolectric.buildActivity(LiveStreamActivity.class, stream).setup().get();
        // The live screen loads the stream's playlist address into its WebView.
        assertEquals("http://stream-host.example/mobile/live_abr/playlist.m3u8",
                shadowOf(find(live.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
        live.onBackPressed();
        assertTrue(live.isFinishing());

        // The bottom bar's watch label is a TextView; clicking it starts the live stream with no
        // ad screen in between.
        BottomBar bar = find(home.findViewById(R.id.bottom_layout), BottomBar.class).get(0);
        find(bar, View.class).stream().filter(v -> texts(v).contains(home.getString(R.string.watch))
                && v instanceof android.widget.TextView).findFirst().get().performClick();
        assertEquals(LiveStreamActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void listenLivePlaysTheStreamAndStopsAndAFailureToasts() throws Exception {
        HomeActivity home = start();
        BottomBar bar = find(home.findViewById(R.id.bottom_layout), BottomBar.class).get(0);
        // A player that failed to prepare refuses stop(), as Android's does.
        ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // No media info is registered yet, so preparing fails: the test waits for the server-error
        // toast and expects the label to go back to listen.
        bar.evLiveAudio();
        waitFor("the failure", () -> home.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(bar, android.widget.TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals(home.getString(R.string.listen))));

        ShadowMediaPlayer.setCreateListener(null);
        // Registers the stream address with a 60000 ms duration and no preparation delay, so the
        // next prepare succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stream-host.example/mobile/live_abr/playlist.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // evLiveAudio toggles: this call starts playback and the label turns to stop.
        bar.evLiveAudio();
        waitFor("the stream", () -> find(bar, android.widget.TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals(home.getString(R.string.stop))));
        // The third call stops playback and brings back the listen label.
        bar.evLiveAudio();
        assertTrue(find(bar, android.widget.TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals(home.getString(R.string.listen))));
    }

    @Test
    public void uncheckingASectionInManageDisablesItsDrawerRow() throws Exception {
        HomeActivity home = start();
        drawer(home, 11);
        ManageView manage = find(frame(home), ManageView.class).get(0);
        assertEquals(home.getString(R.string.manage), HomeActivity.titleTxtView.getText().toString());
        // Pakistan starts checked, and drawer row 3 is the Pakistan section, as in the
        // section-loading test.
        CheckBox pakistan = (CheckBox) manage.findViewById(R.id.radio_pakistan);
        assertTrue(pakistan.isChecked());
        ListView list = (ListView) home.findViewById(R.id.list_slidermenu);
        assertTrue(list.getAdapter().isEnabled(3));
        // Unchecking disables only that drawer row while row 4 stays enabled, and checking again
        // re-enables it.
        pakistan.performClick();
        assertFalse(pakistan.isChecked());
        assertFalse(list.getAdapter().isEnabled(3));
        assertTrue(list.getAdapter().isEnabled(4));
        pakistan.performClick();
        assertTrue(list.getAdapter().isEnabled(3));
    }

    @Test
    public void contactOpensTheBrowserOnTheContactPage() throws Exception {
        HomeActivity home = start();
        next(home);
        // Contact opens no view inside the app; it fires an ACTION_VIEW intent for the contact
        // page.
        drawer(home, 10);
        Intent contact = next(home);
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("http://www.news.example/contact/", contact.getDataString());
    }

    @Test
    public void bookmarksListOpensReloadsAndDeletesSavedStories() throws Exception {
        HomeActivity home = start();
        // With nothing saved, the bookmarks entry only toasts and shows no list.
        drawer(home, 12);
        assertEquals(home.getString(R.string.no_bookmarks), ShadowToast.getTextOfLatestToast());
        assertTrue(find(frame(home), BookmarksView.class).isEmpty());

        List<NewsCellView> feed = cells(home);
        // Pager cells are dropped so index 1 is the feed's second row, the story saved next.
        feed.removeIf(c -> c.getParent().getParent() instanceof ViewPager);
        feed.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Bookmarks the open story through the activity's bookmark item.
        home.getBookMark().performClick();
        // Puts the story pager back on page 0 without animation before leaving the story.
        find(find(frame(home), NewsDescriptionView.class).get(0), ViewPager.class).get(0).setCurrentItem(0, false);
        back(home);

        drawer(home, 12);
        assertEquals(home.getString(R.string.bookmarks), HomeActivity.titleTxtView.getText().toString());
        // Exactly one saved story, carrying the bookmarked row's headline.
        assertEquals(1, cells(home).size());
        String title = "Leaders meet to discuss river water sharing at this year's summit";
        assertTrue(texts(cells(home).get(0)).contains(title));
        cells(home).get(0).performClick();
        WebView page = web(find(find(frame(home), BookmarksDescriptionView.class).get(0), ViewPager.class).get(0), 0);
        // Bookmark pages are loaded with loadDataWithBaseURL, unlike feed stories.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Leaders meet to discuss river water sharing"));
        shadowOf(home).clickMenuItem(R.id.menu_share);
        // The share intent's text begins with the title and a newline.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith(title + "\n"));

        shadowOf(home).clickMenuItem(R.id.fontsize);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 0 and confirming reloads the page; idling lets the reload run, and the new
        // body carries font-size:2.5em.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("font-size:2.5em"));

        back(home);
        View delete = find(cells(home).get(0), ImageView.class).stream().filter(
                i -> i.getDrawable() != null && shadowOf(i.getDrawable()).getCreatedFromResId() == R.drawable.delete_book)
                .findFirst().get();
        // The delete icon is found by its delete_book drawable; tapping it removes the only row,
        // and the frame then shows the no-bookmarks text.
        delete.performClick();
        assertTrue(cells(home).isEmpty());
        assertTrue(texts(frame(home)).contains(home.getString(R.string.no_bookmarks)));
    }
}
