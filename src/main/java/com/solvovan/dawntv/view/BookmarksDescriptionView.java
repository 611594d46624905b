/*
 * Shows every bookmarked story as one page of a ViewPager. Each page is a WebView that renders
 * generated HTML: the thumbnail, a header, the description, and Share / Read on web buttons.
 * setData first copies the model's bookmark list into parallel arrays of length total.
 * addViewPager then builds one page per entry, stepping the shared counter field so that the
 * NewsWebView constructor and toHtml both read the same bookmark index while a page is built.
 * viewPagerPosition follows the visible page and decides what sharing, browsing and font reloading
 * act on. The page buttons call evShare and evReadOnWeb through JavaScript interfaces named share
 * and web.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.data.StoryFontSizePreferences;
import com.solvovan.dawntv.model.Bookmarks;
import com.solvovan.dawntv.model.Model;
import com.sileria.android.Kit;
import com.sileria.android.Tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * This View shows bookmarked News Descriptions in a view pager. Each page contains Source, title,
 * time, author, Image and News description as html, with buttons to share the news or read it on web.
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BookmarksDescriptionView extends FrameLayout {

    /**
     * Cast from the constructor's Context, so this view must be created with an Activity or the
     * cast throws.
     */
    private Activity ctx;
    private Tools T;
    private ViewPager viewPager;
    /**
     * Holds one WebView per bookmark, at the same index as the data arrays; reloadWebView reloads
     * them all.
     */
    private NewsWebView news_description[];
    private LinearLayout pagerNews[];
    private LinearLayout main;
    /**
     * A CSS font-size value, pasted as-is into the .article-body rule. It is read from preferences
     * at construction and replaced by reloadWebView.
     */
    private String fontsize;
    /**
     * Progress layout shown while the pages are built; removed once the pager is in place.
     */
    private View status;

    /**
     * Parallel arrays, each of length total, filled by setData; index i in every array refers to
     * the same bookmark.
     */
    private String source[], title[], details[], iconurl[], author[], time[], permalink[];
    private int total;
    /**
     * Field initializers run before the constructor body, so the page to open is read from the
     * model when the view is created. BookmarksView sets it just before asking for this view.
     */
    private int index = Model.getInstance().getCurrentNews();
    /**
     * Shared cursor: addViewPager sets it for each page, and the NewsWebView constructor and
     * toHtml read it. Any code that builds or renders a page must set it first.
     */
    private int counter = 0;
    /**
     * Index of the visible page, kept up to date by onPageSelected; used by share, browse and
     * reload.
     */
    private int viewPagerPosition = index;



    //Constructor
    public BookmarksDescriptionView(Context c) {
        super(c);

        setBackgroundColor(getResources().getColor(R.color.single_news_details_bg));

        ctx = (Activity) c;
        T = Tools.createNoIdInstance(ctx);


        // Stored under the key "fontsize"; the value goes straight into the generated CSS.
        fontsize = StoryFontSizePreferences.getMyStringPref("fontsize", ctx);

        // retrieve data from Bookmarks Bulletin in Model and keep it in strings array
        setData();

        //Create Vertical Linear Layout that holds the view pager
        main = new LinearLayout(ctx);
        main.setGravity(Gravity.FILL);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(0, UIFactory.GAP, 0, 0);
        main.setLayoutParams(Tools.linearParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Inflated with a null parent, so layout params on the XML root are ignored.
        status = LayoutInflater.from(ctx).inflate(R.layout.layout_progress,null);
        addView(status);



        addViewPager();

    }

    /**
     * This Method will add Viewpager
     */

    private void addViewPager() {

        // Both arrays are sized from setData's total; with no bookmarks the pager has no pages.
        news_description = new NewsWebView[total];
        pagerNews = new LinearLayout[total];

        for (int i = 0; i < pagerNews.length; i++) {

            // Must be set before addNewsDetails, because that method and NewsWebView's constructor
            // pick the bookmark by counter, not by i.
            counter = i;


            pagerNews[i] = new LinearLayout(ctx);
            pagerNews[i].setGravity(Gravity.CENTER);
            pagerNews[i].setOrientation(LinearLayout.VERTICAL);
            pagerNews[i].setLayoutParams(Tools.linearParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            pagerNews[i].setPadding(UIFactory.GAP, 0, UIFactory.GAP, 0);

            // Height 0 with weight 1 lets the WebView fill the page's height.
            pagerNews[i].addView(addNewsDetails(), Tools.linearParam(LayoutParams.FILL_PARENT, 0, 1.0f));


        }

        // Resets the tracked position to the starting page, because onPageSelected may not fire
        // for the initial item.
        viewPagerPosition = index;

        viewPager = new ViewPager(ctx);
        MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so index is checked against the adapter's page count.
        viewPager.setCurrentItem(index);

        // A limit equal to the page count keeps every page attached. For example, with 5 bookmarks
        // the farthest page is 4 away, which is within the limit of 5, so destroyItem is never
        // called and each WebView keeps its loaded content.
        viewPager.setOffscreenPageLimit(pagerNews.length);

        viewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {

                //save position used for reloading, sharing and reading on web
                viewPagerPosition = position;

                // status is normally removed already at the end of addViewPager, so this call
                // usually finds no child to remove.
                removeView(status);


            }

            @Override
            public void onPageScrollStateChanged(int position) {

                Log.e("========== ", position + "");

                Log.e("viewPagerPosition", viewPagerPosition + "");

                // Redraws the last selected page whenever the scroll state changes.
                pagerNews[viewPagerPosition].invalidate();


            }
        });

        //add view pager after adding details view
        main.addView(viewPager, Tools.linearParam(LayoutParams.FILL_PARENT, 0, 1.0f));
        // main is added after the pager is inside it, so the whole tree appears at once.
        addView(main);
        // The progress view goes away once the pager has been added.
        removeView(status);


        // Returning true consumes touches that reach this frame itself, so they do not pass to
        // views underneath; the pager and WebViews still get them first.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //consume touch events
                return true;
            }
        });
    }


    /**
     * This Method will Retrieve data from Bookmarks Bulletin in Model and keep it in strings array.
     */
    private void setData() {

        // A snapshot of the model's list at construction; later bookmark changes do not show here
        // until a new view is built.
        List<Bookmarks> news = Model.getInstance().getBookmarksBulletin().getBookmarksNews();

        // total sets the size of every array, and so the number of pages.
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
    }


    /**
     * This Method will create the news webview for the current counter position.
     */
    private NewsWebView addNewsDetails() {

        // Stores the WebView at the counter slot, so it lines up with the data arrays.
        news_description[counter] = new NewsWebView(ctx);


        return news_description[counter];

    }

    /**
     * This Method will reload all news webviews with a new fontsize when pref menu is clicked.
     *
     * @param size the new font size
     */
    public void reloadWebView(String size) {


        // Every page rendered after this uses the new size, because toHtml reads the field.
        fontsize = size;

        // counter has to advance in step with i. toHtml takes thumbnail, source, title, time and
        // author from counter, but the description from details[i]. For example, at i = 2, counter
        // must also be 2.
        counter = 0;

        for (int i = 0; i < news_description.length; i++) {
            // Uses the same base URL and encoding as the first load in setWebView.
            news_description[i].loadDataWithBaseURL("http://twitter.com", toHtml(details[i]), "text/html", "UTF-8", null);
            counter++;

        }

        // Returns to the page that was visible before the reload.
        viewPager.setCurrentItem(viewPagerPosition);


    }


    /**
     * This Method will be used to create final html from news description as the news description contains
     * all html tags inside.
     *
     * @return html code as string
     */
    private String toHtml(String d) {

        //image url
        String link = iconurl[counter];

        // convert description to html with more styling
        String finalHtml =
                "<html>\n" +
                        "<head meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=yes\" >\n" +
                        "    <style type=\"text/css\">\n" +
                        "        @font-face {font-family: MyFont; src: url(\"file:///android_asset/font/nassim_regular.ttf\");}\n" +
                        "        html{background:transparent;}body{background:transparent;padding:0; margin:0; direction:rtl; font-family: MyFont;}\n" +
                        "\n" +
                        "\n" +
                        "        .article-thumbnail img{width: 100%;}\n" +
                        "\n" +
                        "        .article-header{padding:5px 15px 5px 10px; margin:0 !important; background: linear-gradient(#1fa6bc, #17a6a7, #10ac97);text-align: right;\n" +
                        "        color: white; margin-bottom:15px;}\n" +
                        "        .article-header h2{font-size: 3.3em; margin:0 0 10px 0;}\n" +
                        "        .article-header h1{font-size: 4.0em;margin:0 0 10px 0}\n" +
                        "        .article-header p{font-size: 2.5em;margin:0 0 10px 0}\n" +
                        "\n" +
                        ".article-body {font-size:" + fontsize + "; background:white;text-align: justify;color: black; direction:rtl; margin:0; padding:0; color:#000;margin:0; padding:5px 15px 5px 15px;}\n" +
                        " .article-body p, div, span{font-size:inherit;} .article-body h1,h2,h3,h4,h5,h6{font-size:inherit;} .media__caption{font-size:0.8em;}.article-body img{display: inline;height: auto;max-width: 100%;}\n" +
                        ".article-body p img{width:100%;}.article-separator{width:100%; height:10px; background:#443e3a;}.article-underscore{width:30px; height:8px; background:#fff;}.button{text-decoration:none; text-align:center;  border:solid 1px #757575; border-radius: 4px;  font:40px Arial, Helvetica, sans-serif; font-weight:300; color:#fff; background-color:#9e9e9e; display:inline-block; box-shadow:0px 2px 5px rgba(0,0,0,0.5); width:41%; height:50px; padding:20px;}.button:last-child{margin-right:20px;}" +
                        "    </style>\n" +
                        "\n" +
                        "\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "<div class = \"article-thumbnail\">\n" +
                        "    <img src=\"" + escapeText(link) + "\">\n" +
                        "</div>\n" +
                        "\n" +
                        "<div class=\"article-header\">\n" +
                        "\n" +
                        "    <h2>" + escapeText(source[counter]) + "</h2>\n" +
                        "    <div class=\"article-underscore\"></div>\n" +
                        "    <h1>" + escapeText(title[counter]) + "</h1>\n" +
                        "    <p>" + escapeText(time[counter]) + " | " + escapeText(author[counter]) + "</p>\n" +
                        "</div>\n" +
                        "<div class=\"article-separator\">\n" +
                        "</div>\n" +
                        "\n" +
                        "<div class=\"article-body\">\n" +
                        d +
                        "<div style=\"margin:7% 5% 5% 5%;\">" +
                        "     <a href=\"javascript:;\" id=\"share\" class = \"button\" onclick=\"share.performClick();\">Share</a>\n" +
                        "     <a href=\"javascript:;\" id=\"web\" class = \"button\" onclick=\"web.performClick();\">Read on web</a>\n" +
                        "</div>" +
                        "</div>\n" +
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
                        "          //console.log(\"Value of i=\" + i);\n" +
                        "          //console.log(\"Length of tags (\" + tagname  + \")\" +  tags.length);\n" +
                        "          tags[0].parentNode.removeChild(tags[0]);\n" +
                        "      }\n" +
                        "\n" +
                        "    }\n" +
                        "\n" +
                        "    removeTag('iframe');\n" +
                        "    removeTag('script');\n" +
                        "    removeTag('video');\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "    </script>" +
                        "</body>\n" +
                        "</html>";

        // The thumbnail URL, source, title, time and author are escaped, but the description d
        // goes in raw because it already holds markup. All fields except d come from counter, so
        // the caller must set counter to the bookmark being rendered. The inline script runs after
        // the body and removes every iframe, script and video element. It always removes tags[0]
        // because the collection it walks is live. The Share and Read on web anchors call
        // performClick on the objects registered as share and web in setWebView.
        return finalHtml;

    }

    /**
     * Encodes plain text for inclusion in html content or attribute values.
     */
    private static String escapeText(String s) {
        // null is returned unchanged; string concatenation in toHtml then writes the text "null"
        // into the page.
        if (s == null) {
            return null;
        }
        // htmlEncode escapes angle brackets, ampersands and quotes, so a value can sit inside a
        // quoted attribute such as the img src.
        return TextUtils.htmlEncode(s);
    }

    /**
     * This Method opens the current news permalink in a browser.
     */
    private void evReadOnWeb() {

        // Uses the page last reported by onPageSelected, not the counter used while building
        // pages.
        Kit.browse(ctx, permalink[viewPagerPosition]);
    }


    /**
     * This Method shares the current news with its image and text.
     */
    public void evShare() {


        // Stays null if the download or decode fails; the share then carries text only.
        Bitmap icon = null;


        try {

            // getting image from URL
            URL imageurl = new URL(iconurl[viewPagerPosition]);
            // The thumbnail is fetched over the network on the calling thread. The catch below
            // also covers a null or malformed URL and connection errors.
            InputStream in = imageurl.openConnection().getInputStream();
            // decodeStream returns null for data it cannot decode, which also leaves icon null.
            icon = BitmapFactory.decodeStream(in);
            in.close();

        } catch (Exception e) {

            Log.e("error", e.getLocalizedMessage(), e);


        }

        //share Url with image and text

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // The type stays image/jpeg even when no image ends up attached.
        share.setType("image/jpeg");
        if (icon != null) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Dawn");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "dawn.jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Each share inserts a new image entry into the shared media store.
            Uri uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream outstream;
                outstream = ctx.getContentResolver().openOutputStream(uri);
                // Written as JPEG at quality 100, matching the MIME type declared above.
                icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();

                // The stream is attached only after the write succeeds; if it fails, the share
                // goes out without the image.
                share.putExtra(Intent.EXTRA_STREAM, uri);
            } catch (Exception e) {
                System.err.println(e.toString());
            }
        }
        // Text layout: title, then author | time, a blank line, the description converted to plain
        // text by Helper.htmltoString, and a fixed footer line.
        String shareText = title[viewPagerPosition] + "\n" + author[viewPagerPosition] + " | " + time[viewPagerPosition] + "\n\n" + Helper.htmltoString
                (details[viewPagerPosition]) + "\n" + "Powered by Dawn News";
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        // Starts the share chooser in a new task.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(share);

    }


    /**
     * Serves the LinearLayouts already built in addViewPager; no page is created on demand.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerNews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int finalPosition) {
            LinearLayout layout = pagerNews[finalPosition];
            // Puts the prebuilt page into the pager at child index 0 and returns that same layout
            // as the page key.
            collection.addView(layout, 0);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only detaches the layout; it stays in pagerNews, so it can be re-added intact.
            container.removeView((View) object);

        }


        @Override
        public boolean isViewFromObject(View view, Object object) {

            // The page key is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved across configuration changes.
            return null;
        }
    }

    /**
     * An inner class, so it can read the outer data arrays and counter while it is built.
     */
    public class NewsWebView extends WebView {


        //Constructor
        public NewsWebView(Context context) {
            super(context);

            // Renders right away from counter, so counter must point at the right bookmark before
            // construction.
            setWebView();
        }


        /**
         * This Method define WebView properties.
         */
        @SuppressLint("JavascriptInterface")
        private void setWebView() {

            //load html in webview instead of settext
            loadDataWithBaseURL("http://twitter.com", toHtml(details[counter]), "text/html", "UTF-8", null);

            // set page design.

            setBackgroundColor(getResources().getColor(R.color.transparent));
            // These params are replaced when addViewPager adds the view with its own linear
            // params.
            setLayoutParams(Tools.frameParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.TOP));
            setScrollbarFadingEnabled(false);
            setVerticalScrollBarEnabled(false);

            setFocusableInTouchMode(false);
            setFocusable(false);

            // The cache is read first and the network used only on a miss, so a story that has
            // been opened before can render from the cache.
            getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            getSettings().setAppCacheEnabled(false);
            getSettings().setBlockNetworkImage(false);
            getSettings().setLoadsImagesAutomatically(true);
            getSettings().setGeolocationEnabled(false);
            getSettings().setNeedInitialFocus(false);
            getSettings().setSaveFormData(false);
            getSettings().setUseWideViewPort(true);
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            // File access is needed so the @font-face rule can load its font from the app's
            // assets.
            getSettings().setAllowFileAccess(true);
            getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            getSettings().setSupportMultipleWindows(true);
            getSettings().setDomStorageEnabled(true);
            // JavaScript is needed for the tag-removal script and the two buttons.
            getSettings().setJavaScriptEnabled(true);
            // A single-column layout makes the content fit the screen width.
            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);


            // A fixed mobile user agent string is sent with every request this WebView makes.
            getSettings()
                    .setUserAgentString("Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");


            //Bind share button
            addJavascriptInterface(new Object() {
                // Without this annotation, the method cannot be called from page JavaScript on
                // newer platform versions.
                @JavascriptInterface
                public void performClick() {
                    // Shares whatever page viewPagerPosition points at, not necessarily the page
                    // whose button was tapped.
                    evShare();
                }
            }, "share");

            //Bind Read on web button
            addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void performClick() {
                    // Opens the permalink of the page at viewPagerPosition.
                    evReadOnWeb();
                }
            }, "web");


            // Returning false passes touches on to the WebView's own handling, so the page can
            // scroll and its links can be tapped.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //let the webview handle touches itself
                    return false;
                }
            });

        }


    }

}
