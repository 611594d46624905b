/*
 * Shows the stories of the current category one per page in a swipeable pager, each rendered as
 * HTML in a WebView, with ad pages placed at fixed pager positions. setData copies the chosen
 * category's stories from the Model singleton into parallel per-story arrays. addViewPager then
 * builds one page per story and per ad slot, opens the pager on the current story and links page
 * changes to the host activity's bookmark button and menubar. The shared counter field must hold
 * the story index whenever a NewsWebView is built or toHtml runs, because both read the arrays
 * through it. The share, read-on-web and bookmark actions turn the pager position back into a
 * story index by subtracting the ad pages that come before it.
 */
package com.solvovan.dawntv.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.data.BookmarksDB;
import com.solvovan.dawntv.data.StoryFontSizePreferences;
import com.solvovan.dawntv.model.ColumnBlog;
import com.solvovan.dawntv.model.Health;
import com.solvovan.dawntv.model.Latest;
import com.solvovan.dawntv.model.Lifestyle;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.News;
import com.solvovan.dawntv.model.Pakistan;
import com.solvovan.dawntv.model.Sports;
import com.solvovan.dawntv.model.Tech;
import com.solvovan.dawntv.model.World;
import com.sileria.android.Kit;
import com.sileria.android.ReflectiveAction;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * The frame shows a progress layout first, then a vertical LinearLayout holding the ViewPager. Its
 * context must be a HomeActivity, because the constructor and the page listener cast it to reach
 * the bookmark button and the menubar.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("deprecation")
public class NewsDescriptionView extends FrameLayout {

    /**
     * The constructor's context cast to Activity. It is used to build views, start intents and
     * reach the content resolver.
     */
    private Activity ctx;

    private LinearLayout main;
    private View status;
    private ImageView bookmarkBtn;
    /**
     * Holds one WebView per story, indexed by story and not by pager position, so reloadWebView
     * can walk it in story order.
     */
    private NewsWebView[] news_description;
    /**
     * This is one of seven parallel arrays filled by setData, each of length total, where entry i
     * of every array belongs to the same story.
     */
    private String[] source;
    private String[] title;
    private String categoryBG;
    private String[] details;
    private String[] iconurl;
    private String[] author;
    private String[] time;
    private String[] permalink;
    /**
     * Holds the number of stories in the current category, which sizes every per-story array and
     * the pager.
     */
    private int total;
    private Tools T;
    /**
     * Holds the pages indexed by pager position, ad pages included, so its length is total plus
     * the number of ads.
     */
    private LinearLayout[] pagerNews;
    private ViewPager viewPager;
    /**
     * The story to open is read from the Model when the field initializers run. When ads are
     * present, addViewPager shifts it into a pager position.
     */
    private int index = Model.getInstance().getCurrentNews();
    /**
     * Holds the story index used by addNewsDetails, NewsWebView and toHtml, and it has to be set
     * before each of them runs.
     */
    private int counter = 0;
    /**
     * Holds the pager page on screen, updated on every page selection and mapped back to a story
     * index by the action handlers.
     */
    private int viewPagerPosition = index;
    /**
     * Records whether the pager was built with ad pages, which tells the handlers whether to
     * subtract ad positions.
     */
    private boolean hasAdvertise = true;

    /**
     * These category ids are compared with the Model's current category in setData to choose which
     * list to read.
     */
    public static final int HOME = 0;
    public static final int PAKISTAN = 1;
    public static final int LATEST = 2;
    public static final int WORLD = 3;
    public static final int SPORTS = 4;
    public static final int LIFESTYLE = 5;
    public static final int COLUMN_BLOG = 6;
    public static final int HEALTH = 7;
    public static final int TECH = 8;
    /**
     * These pager positions hold ad pages. They come every seventh page starting at 3, so six
     * stories sit between two ads. addViewPager and onPageSelected test these values directly, and
     * the action handlers' subtraction ranges are built around them.
     */
    public static final int AD_1 = 3;
    public static final int AD_2 = 10;
    public static final int AD_3 = 17;
    public static final int AD_4 = 24;

    /**
     * The handler is created on the thread that builds the view and is used to run the pager build
     * later on that same thread.
     */
    private final Handler handler = new Handler();
    /**
     * Holds a CSS font-size value that toHtml places in the .article-body rule, replaced by
     * reloadWebView.
     */
    private String fontsize;

    public NewsDescriptionView(Context context) {
        super(context);
        this.setBackgroundColor(getResources().getColor(R.color.single_news_details_bg));
        ctx = (Activity) context;
        T = Tools.createNoIdInstance(ctx);
        // Hardware acceleration is turned on for the whole activity window, which the
        // KitKat-and-later WebView hardware layer relies on.
        ctx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        fontsize = StoryFontSizePreferences.getMyStringPref("fontsize", ctx);

        // The bookmark button belongs to the activity's layout, not to this view, so this view
        // only changes its icon, visibility and click listener.
        bookmarkBtn = ((HomeActivity) ctx).getBookMark();

        main = new LinearLayout(ctx);
        main.setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.TOP
                | Gravity.RIGHT);
        main.setOrientation(LinearLayout.VERTICAL);
        // The top padding of UIFactory.GAP leaves a gap above the pager.
        main.setPadding(0, UIFactory.GAP, 0, 0);
        main.setLayoutParams(Tools.linearParam(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The progress layout is inflated without a parent and stays visible until the pager is
        // attached.
        status = LayoutInflater.from(ctx).inflate(R.layout.layout_progress,null);
        addView(status);

        // setData must run before addViewPager, because the pager and the WebView array are sized
        // from total.
        setData();
        // The build is deferred by 100 ms on the handler, so the progress layout can be drawn
        // before the pages and their WebViews are created.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addViewPager(true);
            }
        }, 100);

        // The listener receives the method name as a string, so evBookmark must keep this name and
        // stay public.
        bookmarkBtn.setOnClickListener(new ReflectiveAction(this, "evBookmark"));
    }
    /**
     * Builds all pages at once, records hasAdvertise, turns the story index into a pager position,
     * attaches the pager and removes the progress view.
     */
    private void addViewPager(boolean hasAdvertise) {

        this.hasAdvertise = hasAdvertise;
        // Sized by story count; addNewsDetails fills slot counter for each story page.
        news_description = new NewsWebView[total];

        if (hasAdvertise) {
            // Each story once, with the ad pages at AD_1..AD_4 that fall among them: one more
            // ad for every six stories, from the third on.
            pagerNews = new LinearLayout[total + Math.min(4, (total + 3) / 6)];
            for (int i = 0; i < pagerNews.length; i++) {
                pagerNews[i] = new LinearLayout(ctx);
                pagerNews[i].setGravity(Gravity.CENTER);
                pagerNews[i].setOrientation(LinearLayout.VERTICAL);
                pagerNews[i].setLayoutParams(Tools.linearParam(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pagerNews[i].setPadding(UIFactory.GAP, 0, UIFactory.GAP, 0);

                // counter advances only on story pages, so it stays equal to the story index while
                // pager positions run ahead of it.
                if (i == AD_1 || i == AD_2 || i == AD_3 || i == AD_4) {
                    pagerNews[i].addView(new AdvertiseCellView(ctx, AdSize.MEDIUM_RECTANGLE, true, android.R.color.white));
                } else {
                    // addNewsDetails and the WebView it builds read counter, so counter is
                    // incremented only after the page is added.
                    pagerNews[i].addView(addNewsDetails(), Tools.linearParam(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                    counter++;
                }
            }

            // Shift the news index past the ad pages inserted before it
            if (this.index > 2 && this.index < 9) {
                // Story 3 becomes page 4, just past the ad at page 3.
                this.index++;
            } else if (this.index > 8 && this.index < 15) {
                // Story 9 becomes page 11, past the ads at pages 3 and 10.
                this.index += 2;
            } else if (this.index > 14 && this.index < 21) {
                this.index += 3;
            } else if (this.index > 20) {
                // Story 21 becomes page 25, past all four ads; stories beyond that have no further
                // ad pages before them.
                this.index += 4;
            }

        } else {
            pagerNews = new LinearLayout[total];
            for (int i = 0; i < pagerNews.length; i++) {
                // Without ads, the pager position equals the story index, so counter is set
                // directly before the WebView reads it.
                counter = i;

                pagerNews[i] = new LinearLayout(ctx);
                pagerNews[i].setGravity(Gravity.CENTER);
                pagerNews[i].setOrientation(LinearLayout.VERTICAL);
                pagerNews[i].setLayoutParams(Tools.linearParam(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pagerNews[i].setPadding(UIFactory.GAP, 0, UIFactory.GAP, 0);

                pagerNews[i].addView(addNewsDetails(), Tools.linearParam(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            }
        }

        this.viewPagerPosition = this.index;
        viewPager = new ViewPager(ctx);

        MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // viewPagerPosition was set just above, so checkBookmark shows the icon for the opening
        // story.
        viewPager.setCurrentItem(this.index);

        checkBookmark();

        // Three pages on each side stay attached, so nearby WebViews keep their loaded content
        // while the user swipes.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setPageTransformer(false,new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {

                // The selected page is stored first, because checkBookmark and the share, web and
                // bookmark handlers all read it.
                viewPagerPosition = page;
                // On an ad page there is no story to bookmark, so the button and the menubar are
                // hidden and shown again on the next story page.
                if (viewPagerPosition == AD_1 || viewPagerPosition == AD_2
                        || viewPagerPosition == AD_3 || viewPagerPosition == AD_4) {

                    bookmarkBtn.setVisibility(View.GONE);
                    ((HomeActivity) ctx).hideMenubar();

                } else {

                    ((HomeActivity) ctx).showMenubar();
                    bookmarkBtn.setVisibility(View.VISIBLE);
                    checkBookmark();
                }

                // After the first removal the status view is no longer a child, so later calls
                // have no effect.
                removeView(status);

            }

            @Override
            public void onPageScrollStateChanged(int position) {

                // Redraws the current page whenever the scroll state changes, for example when a
                // swipe settles.
                pagerNews[viewPagerPosition].invalidate();
            }

        });

        // A height of 0 with weight 1 makes the pager fill the space left in main.
        main.addView(viewPager, Tools.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(main);
        removeView(status);

        // Returning true consumes touches that reach this frame itself, so they are not passed on
        // to its parent.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Reads the Model's current category and copies its stories' source, title, description,
     * thumbnail, author, time and permalink into the parallel arrays, replacing any earlier
     * arrays.
     */
    private void setData() {
        int id = Model.getInstance().getCurrentCategory();

        // An id outside HOME to TECH matches no case and leaves total, categoryBG and the arrays
        // unchanged.
        switch (id) {

            case HOME:

                // categoryBG becomes the background of the source box in the page header built by
                // toHtml.
                categoryBG = "#0000";
                List<News> news = Model.getInstance().getBulletin().getNews();
                total = news.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = news.get(i).getNewsSource();
                    title[i] = news.get(i).getTitle();
                    details[i] = news.get(i).getDescription();
                    iconurl[i] = news.get(i).getThumbnail();
                    author[i] = news.get(i).getAuthor();
                    time[i] = news.get(i).getTime();
                    permalink[i] = news.get(i).getPermalink();
                }

                break;

            case PAKISTAN:

                categoryBG = "#0000";
                List<Pakistan> pakistan = Model.getInstance()
                        .getPakistanBulletin().getPakistanNews();
                total = pakistan.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = pakistan.get(i).getNewsSource();
                    title[i] = pakistan.get(i).getTitle();
                    details[i] = pakistan.get(i).getDescription();
                    iconurl[i] = pakistan.get(i).getThumbnail();
                    author[i] = pakistan.get(i).getAuthor();
                    time[i] = pakistan.get(i).getTime();
                    permalink[i] = pakistan.get(i).getPermalink();
                }

                break;

            case LATEST:

                categoryBG = "#0000";
                List<Latest> latest = Model.getInstance()
                        .getLatestBulletin().getLatestNews();
                total = latest.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = latest.get(i).getNewsSource();
                    title[i] = latest.get(i).getTitle();
                    details[i] = latest.get(i).getDescription();
                    iconurl[i] = latest.get(i).getThumbnail();
                    author[i] = latest.get(i).getAuthor();
                    time[i] = latest.get(i).getTime();
                    permalink[i] = latest.get(i).getPermalink();
                }

                break;

            case WORLD:

                categoryBG = "#0000";
                List<World> world = Model.getInstance()
                        .getWorldBulletin().getWorldNews();
                total = world.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = world.get(i).getNewsSource();
                    title[i] = world.get(i).getTitle();
                    details[i] = world.get(i).getDescription();
                    iconurl[i] = world.get(i).getThumbnail();
                    author[i] = world.get(i).getAuthor();
                    time[i] = world.get(i).getTime();
                    permalink[i] = world.get(i).getPermalink();
                }

                break;

            case SPORTS:

                categoryBG = "#0000";
                List<Sports> sports = Model.getInstance()
                        .getSportsBulletin().getSportsNews();
                total = sports.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = sports.get(i).getNewsSource();
                    title[i] = sports.get(i).getTitle();
                    details[i] = sports.get(i).getDescription();
                    iconurl[i] = sports.get(i).getThumbnail();
                    author[i] = sports.get(i).getAuthor();
                    time[i] = sports.get(i).getTime();
                    permalink[i] = sports.get(i).getPermalink();
                }

                break;

            case LIFESTYLE:

                // Lifestyle is the only category that gives the source box a solid colour; the
                // others use the same value.
                categoryBG = "#D47A32";
                List<Lifestyle> lifestyle = Model.getInstance()
                        .getLifestyleBulletin().getLifestyleNews();
                total = lifestyle.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = lifestyle.get(i).getNewsSource();
                    title[i] = lifestyle.get(i).getTitle();
                    details[i] = lifestyle.get(i).getDescription();
                    iconurl[i] = lifestyle.get(i).getThumbnail();
                    author[i] = lifestyle.get(i).getAuthor();
                    time[i] = lifestyle.get(i).getTime();
                    permalink[i] = lifestyle.get(i).getPermalink();
                }

                break;

            case COLUMN_BLOG:

                categoryBG = "#0000";
                List<ColumnBlog> columnBlog = Model.getInstance()
                        .getColumnBlogBulletin().getColumnBlogNews();
                total = columnBlog.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = columnBlog.get(i).getNewsSource();
                    title[i] = columnBlog.get(i).getTitle();
                    details[i] = columnBlog.get(i).getDescription();
                    iconurl[i] = columnBlog.get(i).getThumbnail();
                    author[i] = columnBlog.get(i).getAuthor();
                    time[i] = columnBlog.get(i).getTime();
                    permalink[i] = columnBlog.get(i).getPermalink();
                }

                break;

            case HEALTH:

                categoryBG = "#0000";
                List<Health> health = Model.getInstance().getHealthBulletin()
                        .getHealthNews();
                total = health.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = health.get(i).getNewsSource();
                    title[i] = health.get(i).getTitle();
                    details[i] = health.get(i).getDescription();
                    iconurl[i] = health.get(i).getThumbnail();
                    author[i] = health.get(i).getAuthor();
                    time[i] = health.get(i).getTime();
                    permalink[i] = health.get(i).getPermalink();
                }

                break;

            case TECH:

                categoryBG = "#0000";
                List<Tech> tech = Model.getInstance().getTechBulletin()
                        .getTechNews();
                total = tech.size();

                source = new String[total];
                title = new String[total];
                details = new String[total];
                iconurl = new String[total];
                author = new String[total];
                time = new String[total];
                permalink = new String[total];

                for (int i = 0; i < total; i++) {
                    source[i] = tech.get(i).getNewsSource();
                    title[i] = tech.get(i).getTitle();
                    details[i] = tech.get(i).getDescription();
                    iconurl[i] = tech.get(i).getThumbnail();
                    author[i] = tech.get(i).getAuthor();
                    time[i] = tech.get(i).getTime();
                    permalink[i] = tech.get(i).getPermalink();
                }

                break;

        }
    }

    /**
     * Renders details[counter] when it is constructed, so counter must already hold the story
     * index, and that story's header fields are read through counter as well.
     */
    public class NewsWebView extends WebView {
        public NewsWebView(Context context) {
            super(context);
            // With a WebViewClient set, links followed in the page load inside this view instead
            // of being handed to another app.
            this.setWebViewClient(new WebViewClient());
            setWebView();
        }

        @SuppressLint("JavascriptInterface")
        private void setWebView() {

            // The first load uses loadData with no base URL, while reloadWebView later loads the
            // same markup with one.
            this.loadData(toHtml(details[counter]), "text/html; charset=UTF-8", "UTF-8");
            this.setBackgroundColor(getResources().getColor(R.color.transparent));
            this.setLayoutParams(Tools.frameParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));
            this.setScrollbarFadingEnabled(false);
            this.setVerticalScrollBarEnabled(false);
            this.setFocusableInTouchMode(false);
            this.setFocusable(false);
            // The smallest initial scale, together with the wide viewport and overview mode set
            // below, makes the page open fitted to the view's width.
            this.setInitialScale(1);
            // KitKat and later draw the WebView on a hardware layer, and older versions draw it on
            // a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            } else {
                this.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }

            WebSettings ws = this.getSettings();
            ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // A cached copy is used when one exists and the network only otherwise, which covers
            // the thumbnail and inline images.
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            ws.setAppCacheEnabled(true);
            ws.setDomStorageEnabled(true);
            ws.setBlockNetworkImage(false);
            ws.setLoadsImagesAutomatically(true);
            ws.setGeolocationEnabled(false);
            ws.setNeedInitialFocus(false);
            ws.setSaveFormData(false);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            ws.setTextSize(WebSettings.TextSize.NORMAL);
            ws.setPluginState(WebSettings.PluginState.ON);
            // This second call overrides the one just before it, so ON_DEMAND is the setting in
            // effect.
            ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
            ws.setAllowFileAccess(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setSupportMultipleWindows(true);
            ws.setDomStorageEnabled(true);
            ws.setEnableSmoothTransition(true);
            // JavaScript has to be enabled for the tag-stripping script and for the Share and Read
            // on web buttons, which call the bridges below.
            ws.setJavaScriptEnabled(true);

            this.setWebChromeClient(new WebChromeClient());
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            ws.setUserAgentString("Mozilla/5.0 (Linux; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

            // The bridge is registered as "share", the name the Share button's onclick calls. Only
            // the annotated performClick is reachable from the page.
            this.addJavascriptInterface(new Object(){
                @JavascriptInterface
                public void performClick() {
                    evShare();
                }
            }, "share");

            // The bridge is registered as "web" for the Read on web button, and it opens the
            // current story's permalink.
            this.addJavascriptInterface(new Object(){
                @JavascriptInterface
                public void performClick() {
                    evReadOnWeb();
                }
            }, "web");

            // Returning false lets the WebView handle its own scrolling and clicks.
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Applies a new font size by re-rendering every story. counter starts at 0 and rises with i,
     * so toHtml reads the same story whose details it receives.
     */
    public void reloadWebView(String size) {
        this.fontsize = size;
        this.counter = 0;

        for (int i = 0; i < news_description.length; i++) {
            // This reload uses loadDataWithBaseURL with a fixed http base, so relative links and
            // embeds in the story resolve against that base and not against an empty one.
            news_description[i].loadDataWithBaseURL("http://twitter.com", toHtml(details[i]), "text/html", "UTF-8", null);
            this.counter++;
        }

        // Returns to the page that was showing before the reload.
        viewPager.setCurrentItem(viewPagerPosition);
    }

    /**
     * Builds the full HTML page. The thumbnail, source, title, time and author come from index
     * counter, and d supplies only the body, so counter must match the story d came from.
     */
    private String toHtml(String d) {

        // Holds the thumbnail URL for the current story, placed in the img tag after escaping.
        String link = iconurl[counter];
        // Text fields are escaped with escapeHtml, but d is inserted as markup because it is the
        // story's HTML body. The Share and Read on web links call the JavaScript bridges. The
        // closing script removes every figure, iframe, script and video element:
        // getElementsByTagName returns a live list that shrinks on each removal, so the loop
        // removes tags[0] once for each element counted at the start.
        String finalHtml = "<html>\n" +
                "<head meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=yes\" >\n" +
                "    <style type=\"text/css\">\n" +
                "        @font-face {font-family: MyFont; src: url(\"file:///android_asset/font/nassim_regular.ttf\");}\n" +
                "        html{background:transparent;}body{background:transparent;padding:0; margin:0; direction:rtl; font-family: MyFont;}\n" +
                "\n" +
                "\n" +
                "        .article-thumbnail img{width: 100%;}\n" +
                "\n" +
                "        .article-header{padding:5px 15px 5px 10px; margin:0 !important; background: linear-gradient(#0495d5, #2e3192);text-align: right;\n" +
                "        color: white; margin-bottom:15px;}\n" +
                "        .article-header h2{font-size: 3.3em; margin:0 0 10px 0;}\n" +
                "        .article-header h1{font-size: 4.0em;margin:0 0 10px 0}\n" +
                "        .article-header p{font-size: 2.5em;margin:0 0 10px 0}\n" +
                "\n" +
                ".article-body {font-size:"+ fontsize +"; background:white;text-align: justify;color: black; direction:rtl; margin:0; padding:0; color:#000;margin:0; padding:5px 15px 5px 15px;}\n" +
                " .article-body p, div, span{font-size:inherit;} .article-body h1,h2,h3,h4,h5,h6{font-size:inherit;} .media__caption{font-size:0.8em;}.article-body img{display: inline;height: auto;max-width: 100%;}\n" +
                ".article-body p img{width:100%;}.article-separator{width:100%; height:10px; background:#443e3a;}.article-underscore{width:30px; height:8px; background:#fff;}.button{text-decoration:none; text-align:center;  border:solid 1px #757575; border-radius: 4px;  font:40px Arial, Helvetica, sans-serif; font-weight:300; color:#fff; background-color:#9e9e9e; display:inline-block; box-shadow:0px 2px 5px rgba(0,0,0,0.5); width:41%; height:50px; padding:20px;}.button:last-child{margin-right:20px;}" +
                "    </style>\n" +
                "\n" +
                "\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class = \"article-thumbnail\">\n" +
                "    <img src=\"" + escapeHtml(link) + "\">\n" +
                "</div>\n" +
                "\n" +
                "<div class=\"article-header\">\n" +
                "\n" +
                "<div  style=\"background:"+ categoryBG +";display:inline-block;padding:13px !important\">" +
                "    <h2>"+ escapeHtml(source[counter]) +"</h2>\n" +
                "    <div class=\"article-underscore\"></div>\n" +
                "</div>" +
                "    <h1>" + escapeHtml(title[counter]) + "</h1>\n" +
                "    <p>"+ escapeHtml(time[counter]) + " | " + escapeHtml(author[counter]) +"</p>\n" +
                "</div>\n" +
                "<div class=\"article-separator\">\n" +
                "</div>\n" +
                "\n" +
                "<div class=\"article-body\">\n" +
                d + "<div style=\"margin:7% 5% 5% 5%;\">" +
                "     <a href=\"javascript:;\" id=\"share\" class = \"button\" onclick=\"share.performClick();\">Share</a>\n" +
                "     <a href=\"javascript:;\" id=\"web\" class = \"button\" onclick=\"web.performClick();\">Read on web</a>\n" +
                "</div></div>\n" +
                "\n" +
                "<script type=\"text/javascript\">\n" +
                "\n" +
                "    function removeTag(tagname){\n" +
                "\n" +
                "      var tags = document.getElementsByTagName(tagname);\n" +
                "      var total = tags.length;\n" +
                "\n" +
                "      for (var i = 0; i < total; i++) {\n" +
                "        \n" +
                "          console.log(\"Value of i=\" + i);\n" +
                "          console.log(\"Length of tags (\" + tagname  + \")\" +  tags.length);\n" +
                "          tags[0].parentNode.removeChild(tags[0]);\n" +
                "      }\n" +
                "\n" +
                "    }\n" +
                "\n" +
                "    removeTag('figure');\n" +
                "    removeTag('iframe');\n" +
                "    removeTag('script');\n" +
                "    removeTag('video');\n" +
                "\n" +
                "\n" +
                "\n" +
                "    </script></body>\n" +
                "</html>";

        return finalHtml;
    }

    /**
     * String.valueOf turns a null field into the text "null", so a missing value is shown as that
     * word instead of throwing.
     */
    private static String escapeHtml(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    /**
     * Maps the pager position to a story by subtracting the ads before it: page 5 gives story 4,
     * page 12 gives 10 and page 25 gives 21. The first range that matches decides, so page 9 gives
     * 8 and page 16 gives 14.
     */
    private void evReadOnWeb() {
        {
            int p = viewPagerPosition;
            if(this.hasAdvertise) {
                if (p > 2 && p <= 9) {
                    p--;
                } else if (p > 8 && p <= 16) {
                    p = p - 2;
                } else if (p > 14 && p <= 23) {
                    p = p - 3;
                } else if (p > 20) {
                    p = p - 4;
                }
            }
            // Kit.browse receives the story's permalink.
            Kit.browse(ctx, permalink[p]);
        }
    }

    /**
     * Sets the bookmark icon for the story on screen. It uses the same position-to-story mapping
     * as the other handlers, so page 4 checks story 3.
     */
    private void checkBookmark() {

        // Map the pager position back to the news index, skipping ad pages
        int p = viewPagerPosition;
        if(this.hasAdvertise) {
            if (p > 2 && p <= 9) {
                p--;
            } else if (p > 8 && p <= 16) {
                p = p - 2;
            } else if (p > 14 && p <= 23) {
                p = p - 3;
            } else if (p > 20) {
                p = p - 4;
            }
        }

        // A permalink found by BookmarksDB.recordExists shows book_on, and any other shows
        // book_off.
        if (BookmarksDB.getInstance().recordExists(permalink[p])) {
            bookmarkBtn.setImageDrawable(Resource.getImage(R.drawable.book_on));
        } else {
            bookmarkBtn.setImageDrawable(Resource.getImage(R.drawable.book_off));
        }
    }

    /**
     * Called by name through ReflectiveAction when the bookmark button is clicked. It saves all
     * seven fields of the story on screen and then refreshes the icon.
     */
    public void evBookmark() {

        int p = viewPagerPosition;
        if(this.hasAdvertise) {
            if (p > 2 && p <= 9) {
                p--;
            } else if (p > 8 && p <= 16) {
                p = p - 2;
            } else if (p > 14 && p <= 23) {
                p = p - 3;
            } else if (p > 20) {
                p = p - 4;
            }
        }

        // Stores the story's seven fields, keyed by the same permalink that checkBookmark looks
        // up.
        BookmarksDB.getInstance().insertBookmark(source[p], title[p], details[p], iconurl[p], author[p], time[p], permalink[p]);

        // Re-reads the database, so the icon shows the stored state.
        checkBookmark();
    }

    /**
     * Called from the page's Share button through the JavaScript bridge. It builds a send intent
     * with the story text and, when the thumbnail can be fetched, attaches the image.
     */
    public void evShare() {

        int p = viewPagerPosition;
        if(this.hasAdvertise) {
            if (p > 2 && p <= 9) {
                p--;
            } else if (p > 8 && p <= 16) {
                p = p - 2;
            } else if (p > 14 && p <= 23) {
                p = p - 3;
            } else if (p > 20) {
                p = p - 4;
            }
        }

        // The thumbnail is read straight from its URL. Any failure is logged and leaves icon null,
        // so sharing goes on with text only.
        Bitmap icon = null;
        try {
            URL imageurl = new URL(iconurl[p]);
            InputStream in = imageurl.openConnection().getInputStream();
            icon = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.e("error", e.getLocalizedMessage(), e);
        }

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // The type is image/jpeg even when no image ends up attached.
        share.setType("image/jpeg");

        // A decoded thumbnail is written to a new MediaStore image entry, and its content URI is
        // attached as EXTRA_STREAM.
        if (icon != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Dawn");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "dawn.jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = ctx.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try {

                OutputStream outstream = ctx.getContentResolver()
                        .openOutputStream(uri);
                // Quality 100 is the highest JPEG setting, the least loss for the copied
                // thumbnail.
                icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();

                share.putExtra(android.content.Intent.EXTRA_STREAM, uri);

            } catch (Exception e) {
                System.err.println(e.toString());
            }
        }

        // The text is the title, then author and time, a blank line, the details converted by
        // Helper.htmltoString, and a closing credit line.
        String shareText = title[p] + "\n" + author[p] + " | " + time[p] + "\n"
                + "\n" + Helper.htmltoString(details[p]) + "\n" + "Powered by Dawn News";

        share.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

        // FLAG_ACTIVITY_NEW_TASK starts the chooser target in its own task.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(share);
    }

    /**
     * Builds the WebView for story counter, stores it at that index for reloadWebView and returns
     * it for the page layout.
     */
    private NewsWebView addNewsDetails() {

        news_description[counter] = new NewsWebView(ctx);
        return news_description[counter];
    }

    /**
     * The pages are all built in advance, so instantiateItem only attaches the stored layout and
     * destroyItem only detaches it. No page is ever rebuilt.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerNews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            LinearLayout layout = pagerNews[position];
            // Attaching at index 0 keeps the newly added page first among the pager's children.
            collection.addView(layout, 0);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }

    }

    /**
     * Requests an ad of size s using the ad unit id from resources and builds the pager when the
     * request settles: without ads on failure, or with fresh data and ads once an ad loads.
     */
    private class TestAds {
        public TestAds(Context ctx, AdSize s) {

            PublisherAdView mPublisherAdView = new PublisherAdView(ctx);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            mPublisherAdView.setAdSizes(s);
            mPublisherAdView.setAdUnitId(ctx.getString(R.string.ad_unit_id));
            mPublisherAdView.loadAd(adRequest);

            mPublisherAdView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed ad rebuilds the pager without ad pages, so every pager position is
                    // a story.
                    addViewPager(false);
                }

                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();

                    // After a 10 ms delay on the handler, the story arrays are re-read and the
                    // pager is rebuilt with ad pages.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setData();
                            addViewPager(true);
                        }
                    }, 10);
                }
            });
        }
    }

    /**
     * Loads every followed URL in the same WebView and returns true, so no other app handles it.
     * The installed chrome client ignores custom-view requests, so embedded media never takes over
     * the screen.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                }
            });

            view.loadUrl(url);
            return true;
        }
    }
}
