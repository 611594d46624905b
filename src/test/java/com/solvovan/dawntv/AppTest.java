/*
 * Base for Robolectric tests that drive the real app against local sample feeds. Once per JVM,
 * class setup starts a feed server and points the HTTP proxy properties at it. Before each test,
 * the static instance fields of Model and Toolkit are nulled and the proxy restored; after each
 * test, the main looper runs until no fetch thread remains. Subclasses use launch to reach the
 * home screen, then the helpers to tap, pull, find views and read text.
 */
package com.solvovan.dawntv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.view.PullDoRefresh;
import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its users do (the launcher activity from the manifest) with the news site's
 * feeds served by the stubs/ feed server on 127.0.0.1, reached through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static HttpServer sampleFeeds;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startFeedServer() throws IOException {
        // The server sits in a static field that outlives a single test class, so only the first
        // class starts it; every class still re-points the proxy.
        if (sampleFeeds == null)
            sampleFeeds = FeedServer.start(0, new File("stubs/feeds"));
        proxyTo(sampleFeeds);
    }

    /** The app keeps its model, views and toolkit in statics: each test starts as a new process. */
    @Before
    public void newProcess() throws Exception {
        // Restores the default server in case the previous test switched the proxy through
        // serveFeeds.
        proxyTo(sampleFeeds);
        for (Class<?> c : new Class<?>[]{Model.class, Toolkit.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // Nulling instance through reflection drops the state the last test left. Both classes
            // must keep a static field with exactly that name, or getDeclaredField throws
            // NoSuchFieldException.
            f.set(null, null);
        }
    }

    /** Lets the fetches a test started deliver within it, not into the next test. */
    @After
    public void finishFetches() {
        // Threads are matched by name, so the app's background workers must keep the names
        // RemoteTask and CachedImageLoader for this wait to see them.
        waitFor("the fetches to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("RemoteTask") || t.getName().equals("CachedImageLoader"))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static void proxyTo(HttpServer server) {
        // Only the http.* properties are set. Plain-HTTP requests that go through the JDK's
        // default proxy selector reach the local server whatever host they name; HTTPS requests
        // are not redirected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Serves the sample feeds with the given files (path under stubs/feeds, contents) replaced. */
    protected void serveFeeds(String... pathAndContent) throws IOException {
        File dir = tmp.newFolder();
        copy(new File("stubs/feeds"), dir);
        // Arguments come in pairs, path then content. A null content deletes the copied file
        // instead of writing it, and an odd count throws ArrayIndexOutOfBoundsException on the
        // last path.
        for (int i = 0; i < pathAndContent.length; i += 2) {
            File f = new File(dir, pathAndContent[i]);
            if (pathAndContent[i + 1] == null)
                f.delete();
            else
                Files.write(f.toPath(), pathAndContent[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        // Each call starts a new server on a free port, asked for with 0, over the copied folder.
        // The proxy stays on it until the next test's newProcess restores the default server.
        proxyTo(FeedServer.start(0, dir));
    }

    private static void copy(File from, File to) throws IOException {
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            if (f.isDirectory()) {
                t.mkdir();
                copy(f, t);
            } else {
                Files.copy(f.toPath(), t.toPath());
            }
        }
    }

    /** An RSS feed of n items the parsers read, with the given category label. */
    protected static String feed(int n, String category) {
        // Item i gets the title Story i, an escaped-HTML paragraph Body i, a guid ending in i and
        // an author with i in parentheses, so tests can tell items apart by index.
        StringBuilder sb = new StringBuilder("<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Feed</title>");
        for (int i = 0; i < n; i++) {
            sb.append("<item><title>Story ").append(i).append("</title><category>").append(category)
                    .append("</category><description>&lt;p&gt;Body ").append(i).append("&lt;/p&gt;</description>")
                    .append("<guid>http://www.dawnnews.tv/news/").append(i).append("</guid>")
                    .append("<pubDate>Tue, 01 Dec 2026 09:30:00 +0500</pubDate><author>Staff (Writer ").append(i)
                    .append(")</author></item>");
        }
        return sb.append("</channel></rss>").toString();
    }

    /** Runs the main looper until the condition holds, letting background fetches finish. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock limit of 15 s. Each pass runs the queued main-looper tasks, then sleeps 10 ms
        // so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last finished fetch posted after the check succeeded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity, lets its animation end and returns the activity it opens. */
    protected static HomeActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity is declared as the launcher.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        // Advances the paused main looper's clock by 5 s, so anything the launcher activity posted
        // with up to that much delay runs, including the step that starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** Taps a drawer row as ListView does. */
    protected static void drawer(HomeActivity home, int position) {
        ListView list = (ListView) home.findViewById(R.id.list_slidermenu);
        // performItemClick passes the adapter-built row view to the list's item click listener, as
        // a finger tap would; the idle then runs whatever the handler posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list under root down far enough to refresh it, and lets go. The finger starts low
     * in the list, where the home feed's video pager, which holds on to a touch while it moves, is
     * not.
     */
    protected static void pull(View root) {
        PullDoRefresh pull = find(root, PullDoRefresh.class).get(0);
        // Despite its name, top is 20 px above the layout's bottom edge. The moves then go 1000 px
        // further down in 30 px steps, past the view's bounds.
        int top = pull.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, top, 0));
        for (int y = top + 10; y <= top + 1000; y += 30)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, top + 1000, 0));
    }

    protected static FrameLayout frame(Activity a) {
        return (FrameLayout) a.findViewById(R.id.frame_container);
    }

    /** The views of a type under root, in drawing order. */
    protected static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <V extends View> void collect(View v, Class<V> type, List<V> out) {
        // Depth-first pre-order in child index order, which is the drawing order when no custom
        // order is set.
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** The story web view on a pager's page, found by where the pager laid it out beside the current one. */
    protected static WebView web(ViewPager p, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < p.getChildCount(); i++)
            if (p.getCurrentItem() + Math.round((p.getChildAt(i).getLeft() - p.getScrollX()) / (float) p.getWidth()) == page)
                return find(p.getChildAt(i), WebView.class).get(0);
        throw new AssertionError("no story on page " + page);
    }

    /** The texts of the visible TextViews under root. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class))
            if (t.isShown() && t.getText().length() > 0)
                out.add(t.getText().toString());
        return out;
    }
}
