/*
 * Drives the app under Robolectric, and every test starts from openStory. openStory launches the
 * home screen, waits for the sample feed, taps one list cell and runs the main looper for 200 ms.
 * The helpers read what the open story shows: the description view's ViewPager, a page's HTML as
 * last given to loadData, and the bookmark icon's source drawable id. Another helper sends Back as
 * a key-down event. The tests then check the pager and action bar, the bookmark store, the share
 * and browse intents, the stored font size and the Back sequence, going through BookmarksDB,
 * StoryFontSizePreferences and the static HomeActivity.titleTxtView.
 */
package com.solvovan.dawntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.data.BookmarksDB;
import com.solvovan.dawntv.data.StoryFontSizePreferences;
import com.solvovan.dawntv.view.AdvertiseCellView;
import com.solvovan.dawntv.view.NewsCellView;
import com.solvovan.dawntv.view.NewsDescriptionView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4, 6, 7, 8 and 16: a story over the home feed, its buttons and menu, and Back. */
public class StoryTest extends AppTest {
    /**
     * A story's permalink is this prefix plus its 1-based place in the feed. Pages 0 to 2 hold
     * stories 1 to 3 and page 3 is the ad, so page 0 gives suffix 1, while page 4 gives suffix 4
     * and page 8 gives suffix 8.
     */
    private static final String PERMALINK = "http://www.dawnnews.tv/news/110000";

    /** Launches the app and taps the home feed's cell of the given story. */
    private static HomeActivity openStory(int index) throws Exception {
        HomeActivity home = launch();
        // Two ad cells in the frame are taken as the sign that the sample feed has been laid out.
        waitFor("the home feed", () -> find(frame(home), AdvertiseCellView.class).size() == 2);
        List<NewsCellView> cells = find(frame(home), NewsCellView.class);
        // Cells whose grandparent is a ViewPager are dropped, so index counts only the list's
        // cells.
        cells.removeIf(c -> c.getParent().getParent() instanceof ViewPager);
        cells.get(index).performClick();
        // Runs main-looper work due within 200 ms, so what the click posts has happened before the
        // test reads the story.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home;
    }

    private static ViewPager pager(HomeActivity home) {
        // Takes the first NewsDescriptionView in the frame and the first ViewPager inside it.
        return find(find(frame(home), NewsDescriptionView.class).get(0), ViewPager.class).get(0);
    }

    private static String page(HomeActivity home, int page) {
        // Only loadData calls show up here; reloads made through loadDataWithBaseURL are read
        // separately, as the font-size test does.
        return shadowOf(web(pager(home), page)).getLastLoadData().data;
    }

    private static ImageView bookmark(HomeActivity home) {
        return home.getBookMark();
    }

    private static int icon(ImageView v) {
        // This is the resource id the drawable was built from, so it can be compared with
        // R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void back(HomeActivity home) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and only ACTION_DOWN is sent.
        home.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
    }

    @Test
    public void tappingACellShowsTheStoryPagerWithAdPagesAndBackReturnsToTheList() throws Exception {
        HomeActivity home = openStory(1);
        // The story view lies over the list as a second child of the frame.
        assertEquals(2, frame(home).getChildCount());
        ViewPager pager = pager(home);
        // 8 stories and the one ad page at 3 that falls among them.
        assertEquals(9, pager.getAdapter().getCount());
        // The tapped cell's index is the page shown, because cell 1 comes before the ad page.
        assertEquals(1, pager.getCurrentItem());
        String html = page(home, 1);
        assertTrue(html.contains("Leaders meet to discuss river water sharing"));
        assertTrue(html.contains(" | World Desk"));
        assertTrue(html.contains("http://www.dawnnews.tv/images/thumb2.png"));
        assertTrue(html.contains("Share") && html.contains("Read on web"));
        assertEquals(View.VISIBLE, bookmark(home).getVisibility());
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.menu_share).isVisible());
        assertEquals(home.getString(R.string.description), HomeActivity.titleTxtView.getText().toString());

        // Page 3 is the ad page, and the bookmark icon is hidden there.
        pager.setCurrentItem(3, false);
        assertEquals(View.GONE, bookmark(home).getVisibility());
        pager.setCurrentItem(4, false);
        assertTrue(page(home, 4).contains("Film festival opens with a local drama"));

        back(home);
        assertEquals(1, frame(home).getChildCount());
        assertEquals(home.getString(R.string.firstpage), HomeActivity.titleTxtView.getText().toString());
        assertEquals(View.GONE, bookmark(home).getVisibility());
    }

    @Test
    public void bookmarkIconAddsThenRemovesTheStory() throws Exception {
        HomeActivity home = openStory(0);
        // book_off shows while the story's permalink is not in BookmarksDB.
        assertEquals(R.drawable.book_off, icon(bookmark(home)));
        bookmark(home).performClick();
        assertTrue(BookmarksDB.getInstance().recordExists(PERMALINK + "1"));
        assertEquals(R.drawable.book_on, icon(bookmark(home)));
        bookmark(home).performClick();
        assertFalse(BookmarksDB.getInstance().recordExists(PERMALINK + "1"));
        assertEquals(R.drawable.book_off, icon(bookmark(home)));
    }

    @Test
    public void storyAfterTheAdPageOfAShortFeedOpensAndBookmarksItself() throws Exception {
        HomeActivity home = openStory(3);
        // Cell 3 is the fourth story, but the ad page at 3 pushes it to page 4.
        assertEquals(4, pager(home).getCurrentItem());
        assertTrue(page(home, 4).contains("Film festival opens with a local drama"));
        bookmark(home).performClick();
        assertTrue(BookmarksDB.getInstance().recordExists(PERMALINK + "4"));
        // Page 8 is the last of the nine pages, and its permalink ends in 8.
        pager(home).setCurrentItem(8, false);
        bookmark(home).performClick();
        assertTrue(BookmarksDB.getInstance().recordExists(PERMALINK + "8"));
    }

    @Test
    public void shareSendsTitleAuthorTimePlainBodyAndTheImage() throws Exception {
        HomeActivity home = openStory(2);
        shadowOf(home).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, a newline, then the author and " | " ahead of the time.
        assertTrue(text.startsWith("Home side wins the second one-day match\nSports Desk | "));
        assertTrue(text.contains("The home side won the second one-day match by five wickets."));
        // The body is sent as plain text, with the HTML tags stripped.
        assertFalse(text.contains("<p>"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void readOnWebBrowsesToThePermalinkOfThePageShown() throws Exception {
        HomeActivity home = openStory(4);
        // The page's JavaScript interface named "web" handles Read on web, and calling its
        // performClick does what a tap on the link in the HTML would do.
        Object web = shadowOf(web(pager(home), 5)).getJavascriptInterface("web");
        java.lang.reflect.Method click = web.getClass().getMethod("performClick");
        // setAccessible lets the call go through even when the interface's class is not public.
        click.setAccessible(true);
        click.invoke(web);
        Intent browse = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(PERMALINK + "5", browse.getDataString());
    }

    @Test
    public void fontSizeDialogReloadsTheStoriesAndStoresTheSize() throws Exception {
        HomeActivity home = openStory(0);
        shadowOf(home).clickMenuItem(R.id.fontsize);
        // Accepting the dialog without tapping an item stores 2.5em.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.5em", StoryFontSizePreferences.getMyStringPref("fontsize", home));
        shadowOf(home).clickMenuItem(R.id.fontsize);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // List item 2 maps to 4.1em.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4.1em", StoryFontSizePreferences.getMyStringPref("fontsize", home));
        // Every story web view in the pager is reloaded with the new size, not just the page
        // shown.
        for (NewsDescriptionView.NewsWebView w : find(pager(home), NewsDescriptionView.NewsWebView.class))
            assertTrue(shadowOf((WebView) w).getLastLoadDataWithBaseURL().data.contains("font-size:4.1em"));
    }

    @Test
    public void backPopsTheStoryThenAsksThenExitsWithinTwoSeconds() throws Exception {
        HomeActivity home = openStory(0);
        back(home);
        assertEquals(1, frame(home).getChildCount());
        // More than two seconds pass, so the next Back is judged as a first press and only shows
        // the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        back(home);
        assertEquals(home.getString(R.string.exit_click), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // One second after the toast is inside the two-second window, so this Back moves the task
        // to the back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        back(home);
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }
}
