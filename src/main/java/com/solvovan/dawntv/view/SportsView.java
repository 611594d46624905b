/*
 * Shows the sports news section as a pull-to-refresh scrolling list of news rows with ad cells
 * mixed in. The constructor nests an inner vertical layout in a ScrollView inside a PullDoRefresh
 * layout, consumes touches that reach this view itself, and queues the first fetch.
 * Requests.getSports gets this view as its callback; onSuccess or onFailure then rebuilds the rows
 * through showNews or shows a notice in the message view, which is kept as the inner layout's
 * first child. The stored first headline decides whether a reply rebuilds the list. Tapping a row
 * stores its index and bulletin in the Model singleton and asks HomeActivity to open the
 * description.
 */
package com.solvovan.dawntv.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.SportsBulletin;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SportsView extends LinearLayout implements
        RemoteCallback<SportsBulletin> {

    /**
     * Cast from the constructor argument, so creating this view with a context that is not an
     * Activity throws ClassCastException; a row tap casts it again to HomeActivity.
     */
    private Activity ctx;
    private Tools tools;
    private ScrollView scrollView;
    private PullDoRefresh pullDoRefresh;
    private LinearLayout layout;
    /**
     * The latest reply, replaced on every success, even an empty one, before showNews reads it.
     */
    private SportsBulletin bulletin;
    /**
     * First title of the last list compared; null until the first non-empty reply, and the only
     * value needUpdate checks.
     */
    private String firstnewsheading;

    private View messageView;
    private TextView messageTxt;

    @SuppressWarnings("deprecation")
    public SportsView(Context context) {
        super(context);
        ctx = (Activity) context;

        tools = Tools.createNoIdInstance(ctx);

        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);

        setBackgroundColor(getResources().getColor(
                R.color.all_news_listview_bg));
        setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPadding(0, UIFactory.GAP, 0, 0);

        // Inflated with no parent and placed at index 0 of the inner layout; rebuilds keep it
        // there and only change its visibility and text.
        messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout,
                null);
        messageTxt = (TextView) messageView.findViewById(R.id.message_text);

        pullDoRefresh = new PullDoRefresh(ctx);
        pullDoRefresh.setOnPullRefreshListener(new PullAction());

        layout = new LinearLayout(ctx);
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.addView(messageView);

        // The inner layout holds every row, so the ScrollView wraps it and is itself the content
        // of the pull-to-refresh layout.
        scrollView = tools.newScroll(layout);
        // The ScrollView takes focus ahead of its rows and each touch moves focus to it; returning
        // false still lets the ScrollView handle the touch and scroll.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        scrollView.setLayoutParams(Tools
                .linearParam(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        pullDoRefresh.addView(scrollView);

        // Height 0 with weight 1 lets the refresh layout take all height left below the top
        // padding.
        addView(pullDoRefresh,
                Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // The first load runs from the message queue once the constructor is done, with the header
        // spinner showing before the request starts.
        pullDoRefresh.post(new Runnable() {

            @Override
            public void run() {
                pullDoRefresh.showPullDoRefresh();
                callRSS();
            }
        });
        
        // Returning true means a touch that no child consumes ends at this view instead of passing
        // on to its parent.
        setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    }

    public void scrollTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onSuccess(SportsBulletin result) {
        // getSportsNews must return a list, since its size is read at once.
        bulletin = result;

        // An empty list shows the not-updated notice and keeps earlier rows; needUpdate only runs
        // with at least one item, so get(0) there has an item.
        if (bulletin.getSportsNews().size() < 1)
            showNotificationMessage(R.string.news_not_updated);
        else
            showNews();

    }

    @Override
    public void onFailure(RemoteException e) {
        // Every failure shows the no-network notice regardless of the exception, and the rows on
        // screen stay.
        showNotificationMessage(R.string.no_net_found);
    }

    private void showNotificationMessage(int messageResId) {
        // Ends the spinner for both the first load and a pull refresh, since both turned
        // refreshing on.
        pullDoRefresh.setRefreshing(false);
        messageView.setVisibility(View.VISIBLE);
        messageTxt.setText(getResources().getString(messageResId));
    }

    /**
     * This view is the callback, so the reply comes back through onSuccess or onFailure.
     */
    public void callRSS() {
        Requests.getSports(this);
    }

    // rebuilds the news list only when the first headline has changed
    private void showNews() {
        String title = null;
        String time = null;
        String author = null;
        String thumbnail = null;
        String source = null;
        // An unchanged first headline keeps the old rows untouched; only the spinner is stopped.
        if (needUpdate() == false) {
            pullDoRefresh.setRefreshing(false);
        } else {
            // The child count is captured first since every removeViewAt(1) moves the rest down.
            // The message view at index 0 stays.
            if (layout.getChildCount() > 1) {
                int tViews = layout.getChildCount();
                for (int i = 1; i < tViews; i++)
                    layout.removeViewAt(1);
            }
            int total = bulletin.getSportsNews().size();
            // adIndex sets both the ad spacing and the ad limit: 9 items give 3, so ads follow
            // rows 3 and 6 only, since k stops at 8; 4 items give 1, so ads follow row 1 only, as
            // the counter hits 1; fewer than 3 items give 0 and no ads.
            int adIndex = Math.abs(total / 3);

            int adCounter = 0;
            for (int k = 0; k < total; k++) {
                title = bulletin.getSportsNews().get(k).getTitle();
                thumbnail = bulletin.getSportsNews().get(k).getThumbnail();
                time = bulletin.getSportsNews().get(k).getTime();
                source = bulletin.getSportsNews().get(k).getNewsSource();
                author = bulletin.getSportsNews().get(k).getAuthor();
                NewsCellView newsCell = new NewsCellView(ctx, title, thumbnail,
                        time, source, author);
                // The listener keeps k, the row's position in the bulletin list.
                newsCell.setOnClickListener(new NewsclickListener(k));
                layout.addView(newsCell);

                if ((k != 0) && (adIndex > 0) && (k % adIndex == 0) && (adCounter < adIndex)) {
                    layout.addView(new AdvertiseCellView(ctx,
                            AdSize.MEDIUM_RECTANGLE, true,
                            android.R.color.white));
                    adCounter++;

                }
            }
            layout.invalidate();
            pullDoRefresh.setRefreshing(false);
        }
    }

    /**
     * Every refresh and every change of pull state hides the notice before the header changes.
     */
    private class PullAction implements SuperSwipeRefreshLayout.OnPullRefreshListener {

        @Override
        public void onRefresh() {
            messageView.setVisibility(View.GONE);
            // Puts the header in its loading state first; the reply handlers switch refreshing off
            // again.
            pullDoRefresh.setOnRefresh();
            callRSS();
        }

        @Override
        public void onPullDistance(int distance) {
        }

        @Override
        public void onPullEnable(boolean enable) {
            // enable reports whether the pull is far enough to refresh, and the header text and
            // arrow follow it.
            messageView.setVisibility(View.GONE);
            pullDoRefresh.setOnPullViewEnable(enable);
        }
    }

    public void evShare() {
        // Shares the fixed sports section link through Helper, passing the Activity.
        Helper.shareNewsLink(ctx, "http://www.dawnnews.tv/sport");
    }

    private class NewsclickListener implements View.OnClickListener {

        private int index;
        // The list the row was built from: a refresh that keeps the rows still replaces the
        // model's list, which the description reads.
        private final SportsBulletin shown = bulletin;

        private NewsclickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The Model flag lets only the first tap through while it is false; it is set before
            // the description is opened.
            if (Model.getInstance().getClickedNewsDescription() == false) {
                Model.getInstance().setClickedNewsDescription(true);
                // Index and bulletin are stored as a pair so position k refers to the list the row
                // was built from.
                Model.getInstance().setCurrentNews(index);
                Model.getInstance().setSportsBulletin(shown);
                // ctx is cast to HomeActivity below, which throws ClassCastException for any other
                // Activity.
                Model.getInstance().setCurrentCategory(NewsDescriptionView.SPORTS);

                ((HomeActivity) ctx).showNewsDescription();

            }

        }

    }

    /**
     * True for the first non-empty reply, and afterwards only when the first title changes
     * ignoring case; "Match drawn" then "match drawn" returns false and no rebuild happens, even
     * if other items differ.
     */
    private boolean needUpdate() {
        boolean updateNeeded = true;
        if (firstnewsheading == null) {
            // If the first title is null the field stays null and the next reply counts as the
            // first again.
            firstnewsheading = bulletin.getSportsNews().get(0).getTitle();
        } else {
            String newfirstnewsheading = bulletin.getSportsNews().get(0)
                    .getTitle();
            // A null new title makes equalsIgnoreCase return false, so the list is rebuilt and
            // null is stored.
            if (firstnewsheading.equalsIgnoreCase(newfirstnewsheading) == false) {
                firstnewsheading = newfirstnewsheading;
                updateNeeded = true;
            } else
                updateNeeded = false;

        }

        return updateNeeded;
    }

}
