/*
 * Checks, with no screen involved, the pieces the screen tests rely on: each feed parser turns RSS
 * text into a bulletin and stores it on the Model singleton, Helper turns labels, authors, HTML
 * and dates into display text, BookmarksDB keeps saved stories in a table, and Requests reports
 * fetch or parse failures through its callback. Parsers are reached through parse, which asks the
 * Parsers singleton for the parser registered for a bulletin class and hands it a string. Feeds
 * come either as inline XML or from AppTest's feed builder, and serveFeeds sets what a request
 * will receive.
 */
package com.solvovan.dawntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovan.dawntv.data.BookmarksDB;
import com.solvovan.dawntv.model.Bookmarks;
import com.solvovan.dawntv.model.Bulletin;
import com.solvovan.dawntv.model.ColumnBlogBulletin;
import com.solvovan.dawntv.model.HealthBulletin;
import com.solvovan.dawntv.model.LatestBulletin;
import com.solvovan.dawntv.model.LifestyleBulletin;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.News;
import com.solvovan.dawntv.model.PakistanBulletin;
import com.solvovan.dawntv.model.SportsBulletin;
import com.solvovan.dawntv.model.TechBulletin;
import com.solvovan.dawntv.model.Video;
import com.solvovan.dawntv.model.VideoBulletin;
import com.solvovan.dawntv.model.WorldBulletin;
import com.solvovan.dawntv.net.Requests;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;
import com.sileria.util.ParseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: the feed parsers, Helper's text rules, the bookmarks table, failures. */
public class RulesTest extends AppTest {

    /**
     * The parser is looked up by the bulletin class itself, so the class passed in also fixes the
     * return type.
     */
    private static <T> T parse(Class<T> bulletin, String xml) throws ParseException {
        return Parsers.getInstance().<T, String>getDataParser(bulletin).parse(xml);
    }

    @Test
    public void homeParserReadsItemFieldsAndIgnoresChannelTags() throws Exception {
        // The channel has its own title and description; only the item's fields may reach the
        // bulletin.
        Bulletin b = parse(Bulletin.class, "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<title>Channel</title><description>Feed</description><item><title>A story</title>"
                + "<category>World</category><description>&lt;p&gt;Body&lt;/p&gt;</description>"
                + "<guid>http://site.example/a</guid><media:thumbnail url=\"http://site.example/a.png\"/>"
                + "<pubDate>Tue, 01 Dec 2026 09:30:00 +0500</pubDate><author>Staff (Reporter)</author></item>"
                + "</channel></rss>");
        // One item, so the channel's title did not become a second story.
        assertEquals(1, b.getNews().size());
        News n = b.getNews().get(0);
        assertEquals("A story", n.getTitle());
        // The category is stored as its Helper.toUrdu label, not as the raw text.
        assertEquals(Helper.toUrdu("World"), n.getNewsSource());
        // The description arrives HTML-escaped and is kept as unescaped markup, not stripped.
        assertEquals("<p>Body</p>", n.getDescription());
        assertEquals("http://site.example/a", n.getPermalink());
        assertEquals("http://site.example/a.png", n.getThumbnail());
        // Only the part in parentheses is kept, the same rule getAuthorName applies.
        assertEquals("Reporter", n.getAuthor());
        // The publication date is stored as relative Urdu text rather than the feed's date string;
        // it holds the unit text the time-difference test pairs with a day count.
        assertTrue(n.getTime().contains(" \u062f\u0646 "));
        // Parsing also publishes the result: the Model holds this exact object, not a copy.
        assertSame(b, Model.getInstance().getBulletin());
    }

    @Test
    public void videoParserReadsPlayerAndThumbnailUrls() throws Exception {
        VideoBulletin v = parse(VideoBulletin.class, "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<item><title>Clip</title><media:player url=\"https://www.dailymotion.com/video/x1\"/>"
                + "<media:thumbnail url=\"http://site.example/c.png\"/></item><item><title>No player</title></item>"
                + "</channel></rss>");
        Video clip = v.getVideoNews().get(0);
        assertEquals("https://www.dailymotion.com/video/x1", clip.getPlayer());
        assertEquals("http://site.example/c.png", clip.getThumbnail());
        // An item without media:player still parses, with a null player.
        assertNull(v.getVideoNews().get(1).getPlayer());
        assertSame(v, Model.getInstance().getVideoBulletin());
    }

    @Test
    public void everySectionParserPublishesItsItemsWithPermalinks() throws Exception {
        // Each row names a bulletin class, its list getter and the item's link getter; all are
        // called by name through reflection on the same two-item feed.
        Object[][] sections = {
                {PakistanBulletin.class, "getPakistanNews", "getPermalink"},
                {LatestBulletin.class, "getLatestNews", "getPermalink"},
                {WorldBulletin.class, "getWorldNews", "getPermalink"},
                {SportsBulletin.class, "getSportsNews", "getPermalink"},
                {LifestyleBulletin.class, "getLifestyleNews", "getPermalink"},
                {HealthBulletin.class, "getHealthNews", "getPermalink"},
                {TechBulletin.class, "getTechNews", "getPermalink"},
                {ColumnBlogBulletin.class, "getColumnBlogNews", "getPermalink"},
        };
        for (Object[] s : sections) {
            Class<?> cls = (Class<?>) s[0];
            // The checks below show that feed(2, ...) gives item i the title "Story i", the author
            // "Writer i" and a permalink ending in /news/i.
            Object bulletin = parse(cls, feed(2, "Sport"));
            List<?> items = (List<?>) cls.getMethod((String) s[1]).invoke(bulletin);
            assertEquals(cls.getSimpleName(), 2, items.size());
            Object second = items.get(1);
            assertEquals("Story 1", second.getClass().getMethod("getTitle").invoke(second));
            assertEquals("http://www.dawnnews.tv/news/1", second.getClass().getMethod((String) s[2]).invoke(second));
            assertEquals("Writer 1", second.getClass().getMethod("getAuthor").invoke(second));
            // The Model getter is found by naming convention: for example, PakistanBulletin is
            // read back through getPakistanBulletin.
            assertSame(bulletin, Model.class.getMethod("get" + cls.getSimpleName()).invoke(Model.getInstance()));
        }
    }

    @Test
    public void malformedFeedThrowsParseExceptionAndLeavesTheModel() throws Exception {
        // A good parse first puts a known bulletin on the Model to compare against.
        Bulletin before = parse(Bulletin.class, feed(1, "World"));
        try {
            // The item and rss tags are never closed, so the parser must fail.
            parse(Bulletin.class, "<rss><channel><item><title>Cut off</title></channel>");
            fail("no ParseException");
        } catch (ParseException expected) {
        }
        // A failed parse leaves the earlier bulletin on the Model, so screens keep their last good
        // data.
        assertSame(before, Model.getInstance().getBulletin());
    }

    @Test
    public void helperMapsLabelsAuthorsAndHtml() {
        // A known label maps to its fixed Urdu text.
        assertEquals("\u067e\u0627\u06a9\u0633\u062a\u0627\u0646", Helper.toUrdu("Pakistan"));
        // An unknown label comes back unchanged rather than empty or null.
        assertEquals("Unknown", Helper.toUrdu("Unknown"));
        // With parentheses the inner name is returned; without them the whole string is returned.
        assertEquals("Reporter", Helper.getAuthorName("Staff (Reporter)"));
        assertEquals("Staff", Helper.getAuthorName("Staff"));
        // Tags are dropped and &nbsp; becomes a space; trimming and collapsing runs of spaces keep
        // the check independent of how much whitespace the conversion leaves.
        assertEquals("Hello world", Helper.htmltoString("<p>Hello&nbsp;<b>world</b></p>").trim().replaceAll(" +", " "));
    }

    /**
     * Builds a pubDate-style string for the moment millis before now. Locale.US keeps day and
     * month names in English as in the feeds, and Asia/Karachi makes the wall time agree with the
     * fixed +0500 suffix.
     */
    private static String ago(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
        return f.format(new Date(System.currentTimeMillis() - millis)) + " +0500";
    }

    @Test
    public void timeDifferenceShowsTheLargestUnitAndMomentsUnderAMinute() {
        long minute = 60 * 1000L;
        // Five minutes gives the count followed by two spaces and the minute unit.
        assertTrue(Helper.getUrduTimeDifference(ago(5 * minute)).contains(" 5  \u0645\u0646\u0679 "));
        // Three hours and five minutes gives only the 3 with the hour unit: the largest unit wins
        // and the minutes are dropped.
        assertTrue(Helper.getUrduTimeDifference(ago(3 * 60 * minute + 5 * minute)).contains(" 3 \u06af\u06be\u0646\u0679\u06c1 "));
        assertTrue(Helper.getUrduTimeDifference(ago(2 * 24 * 60 * minute)).contains(" 2 \u062f\u0646 "));
        // Under a minute the result is one fixed phrase with no number in it.
        assertEquals("\u0686\u0646\u062f \u0644\u0645\u062d\u0648\u06ba \u067e\u06c1\u0644\u06d2\u0686",
                Helper.getUrduTimeDifference(ago(10 * 1000L)));
        // The feed's English month names read the same on a device set to another language.
        Locale device = Locale.getDefault();
        // France as the default would break any month-name parsing that depended on the default
        // locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertTrue(Helper.getUrduTimeDifference(ago(5 * minute)).contains(" 5  \u0645\u0646\u0679 "));
        } finally {
            // Restores the default so later tests run under the original locale.
            Locale.setDefault(device);
        }
    }

    @Test
    public void bookmarksTableTogglesAndReadsBackRows() {
        BookmarksDB db = BookmarksDB.getInstance();
        // Opens the table on the application context before any row is read or written.
        db.openDB(RuntimeEnvironment.getApplication());
        // The table starts empty in each test.
        assertFalse(db.hasBookmarks());
        // The apostrophe in the title checks that quoting survives the round trip.
        db.insertBookmark("src", "It's a title", "body", "http://i.example/1.png", "Writer", "today", "http://p.example/1");
        db.insertBookmark("src2", "Second", "body2", "icon2", "Writer2", "yesterday", "http://p.example/2");
        assertTrue(db.recordExists("http://p.example/1"));
        // retrieveData returns nothing; it fills the Model's bookmarks bulletin, which is read
        // next.
        db.retrieveData();
        List<Bookmarks> rows = Model.getInstance().getBookmarksBulletin().getBookmarksNews();
        assertEquals(2, rows.size());
        // Rows come back in insertion order, so row 0 is the first insert with all seven fields
        // intact.
        Bookmarks first = rows.get(0);
        assertEquals("src", first.getNewsSource());
        assertEquals("It's a title", first.getTitle());
        assertEquals("body", first.getDescription());
        assertEquals("http://i.example/1.png", first.getThumbnail());
        assertEquals("Writer", first.getAuthor());
        assertEquals("today", first.getTime());
        assertEquals("http://p.example/1", first.getPermalink());

        // Inserting a permalink that is already stored removes it instead of adding a duplicate.
        db.insertBookmark("src", "It's a title", "body", "http://i.example/1.png", "Writer", "today", "http://p.example/1");
        assertFalse(db.recordExists("http://p.example/1"));
        // Deleting the remaining permalink leaves the table empty.
        db.deleteBookmark("http://p.example/2");
        assertFalse(db.hasBookmarks());
        db.closeBookmarksDB();
    }

    @Test
    public void feedsThatCannotBeFetchedOrParsedReachOnFailure() throws Exception {
        // World is served null, so its fetch fails; sport gets truncated XML, so it is fetched but
        // fails to parse.
        serveFeeds("www.dawnnews.tv/feeds/world", null, "www.dawnnews.tv/feeds/sport", "<rss><channel><item><title>Cut off</title></channel>");
        List<Object> results = new ArrayList<>();
        // Both callbacks append to one list and answer later, so the test waits on the list size.
        Requests.getWorld(new RemoteCallback<WorldBulletin>() {
            public void onSuccess(WorldBulletin r) { results.add(r); }
            public void onFailure(RemoteException e) { results.add(e); }
        });
        Requests.getSports(new RemoteCallback<SportsBulletin>() {
            public void onSuccess(SportsBulletin r) { results.add(r); }
            public void onFailure(RemoteException e) { results.add(e); }
        });
        waitFor("both answers", () -> results.size() == 2);
        // Answers may land in either order, which is why both entries are only checked to be
        // RemoteException.
        assertTrue(results.get(0) instanceof RemoteException);
        assertTrue(results.get(1) instanceof RemoteException);
    }
}
