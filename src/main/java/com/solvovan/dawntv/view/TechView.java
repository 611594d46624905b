/*
 * Shows the tech news section as a pull-to-refresh scrolling list of news rows with ad cells mixed
 * in. The constructor nests an inner vertical layout in a ScrollView inside a PullDoRefresh layout
 * and queues the first fetch. Requests.getTech gets this view as its callback; onSuccess or
 * onFailure then rebuilds the rows through showNews or shows a notice in the message view, which
 * is kept as the inner layout's first child. The stored first headline decides whether a reply
 * rebuilds the list. A tapped row stores its index and bulletin in the Model singleton and asks
 * HomeActivity to open the description.
 */
package com.solvovan.dawntv.view;

import android.annotation.TargetApi;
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
import com.solvovan.dawntv.model.TechBulletin;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TechView extends LinearLayout implements
        RemoteCallback<TechBulletin> {

    /**
     * Used to build every child view and cast to HomeActivity on a row tap, which throws
     * ClassCastException if the view was made with another context.
     */
    private Context ctx;
    private Tools tools;
    private ScrollView scrollView;
    private PullDoRefresh pullDoRefresh;
    private LinearLayout layout;
    /**
     * The latest reply, overwritten on every success, even an empty one, before showNews reads it.
     */
    private TechBulletin bulletin;
    /**
     * Title of the first item last compared; null until a non-empty reply arrives, and the only
     * thing needUpdate compares.
     */
    private String firstnewsheading;

    private View messageView;
    private TextView messageTxt;

    @SuppressWarnings("deprecation")
    public TechView(Context context) {
        super(context);
        ctx = context;

        tools = Tools.createNoIdInstance(ctx);

        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);

        setBackgroundColor(getResources().getColor(
                R.color.all_news_listview_bg));
        setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPadding(0, UIFactory.GAP, 0, 0);

        // Inflated with no parent and added as child 0 of the inner layout; rebuilds leave it in
        // place and only its visibility and text change.
        messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout,
                null);
        messageTxt = (TextView) messageView.findViewById(R.id.message_text);

        pullDoRefresh = new PullDoRefresh(ctx);
        pullDoRefresh.setOnPullRefreshListener(new PullAction());

        layout = new LinearLayout(ctx);
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.addView(messageView);

        // The inner layout collects all rows, so the ScrollView wraps it and the pull-to-refresh
        // layout holds the ScrollView.
        scrollView = tools.newScroll(layout);
        // The ScrollView takes focus ahead of its rows and each touch moves focus to it; returning
        // false passes the event on so scrolling keeps working.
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

        // Height 0 and weight 1 make the refresh layout fill the height left below this view's top
        // padding.
        addView(pullDoRefresh,
                Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // The first load runs from the message queue after construction, and the spinner is shown
        // before the request goes out.
        pullDoRefresh.post(new Runnable() {

            @Override
            public void run() {
                pullDoRefresh.showPullDoRefresh();
                callRSS();
            }
        });
    }

    public void scrollTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onSuccess(TechBulletin result) {
        // getTechNews must return a list, since its size is read straight away.
        bulletin = result;

        // An empty list shows the not-updated notice and keeps any earlier rows; needUpdate only
        // runs with at least one item, so its get(0) has something to read.
        if (bulletin.getTechNews().size() < 1)
            showNotificationMessage(R.string.news_not_updated);
        else
            showNews();
    }

    @Override
    public void onFailure(RemoteException e) {
        // Any failure shows the no-network notice whatever the exception says; rows already shown
        // stay.
        showNotificationMessage(R.string.no_net_found);
    }

    private void showNotificationMessage(int messageResId) {
        // Turns the spinner off for both the first load and a pull refresh, since both switched
        // refreshing on.
        pullDoRefresh.setRefreshing(false);
        messageView.setVisibility(View.VISIBLE);
        messageTxt.setText(getResources().getString(messageResId));
    }

    /**
     * This view is handed over as the callback, so onSuccess or onFailure receives the reply.
     */
    public void callRSS() {
        Requests.getTech(this);
    }

    // rebuilds the news list only when the first headline has changed
    private void showNews() {
        String title = null;
        String time = null;
        String author = null;
        String thumbnail = null;
        String source = null;

        // A matching first headline keeps the current rows; only the spinner stops.
        if (needUpdate() == false) {
            pullDoRefresh.setRefreshing(false);
        } else {
            // The loop bound is fixed before removing, because removing index 1 shifts the rest.
            // The message view at index 0 stays.
            if (layout.getChildCount() > 1) {
                int tViews = layout.getChildCount();
                for (int i = 1; i < tViews; i++)
                    layout.removeViewAt(1);
            }

            int total = bulletin.getTechNews().size();
            // adIndex is both spacing and limit for ads: 12 items give 4, so ads follow rows 4 and
            // 8 only, as k ends at 11; 3 items give 1, so only row 1 gets an ad; 1 or 2 items give
            // 0 and no ads.
            int adIndex = Math.abs(total / 3);

            int adCounter = 0;
            for (int k = 0; k < total; k++) {
                title = bulletin.getTechNews().get(k).getTitle();
                thumbnail = bulletin.getTechNews().get(k).getThumbnail();
                time = bulletin.getTechNews().get(k).getTime();
                source = bulletin.getTechNews().get(k).getNewsSource();
                author = bulletin.getTechNews().get(k).getAuthor();
                NewsCellView newsCell = new NewsCellView(ctx, title, thumbnail,
                        time, source, author);
                // The listener is given k, the row's position in the bulletin list.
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
     * Every refresh and every change of pull state hides the notice first.
     */
    private class PullAction implements SuperSwipeRefreshLayout.OnPullRefreshListener {

        @Override
        public void onRefresh() {
            messageView.setVisibility(View.GONE);
            // The header shows loading before the request; the reply handlers turn refreshing off.
            pullDoRefresh.setOnRefresh();
            callRSS();
        }

        @Override
        public void onPullDistance(int distance) {
        }

        @Override
        public void onPullEnable(boolean enable) {
            // enable says whether the pull is far enough to trigger a refresh; header text and
            // arrow follow it.
            messageView.setVisibility(View.GONE);
            pullDoRefresh.setOnPullViewEnable(enable);
        }
    }

    public void evShare() {
        // Shares the fixed tech section link through Helper, whatever row is visible.
        Helper.shareNewsLink(ctx, "http://www.dawnnews.tv/tech");
    }

    private class NewsclickListener implements View.OnClickListener {

        private int index;
        // The list the row was built from: a refresh that keeps the rows still replaces the
        // model's list, which the description reads.
        private final TechBulletin shown = bulletin;

        private NewsclickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only the first tap gets through while the Model flag is false; the flag is set
            // before the description opens.
            if (Model.getInstance().getClickedNewsDescription() == false) {
                Model.getInstance().setClickedNewsDescription(true);
                // Index and bulletin are stored together so position k matches the list the row
                // was built from.
                Model.getInstance().setCurrentNews(index);
                Model.getInstance().setTechBulletin(shown);
                // ctx is cast to HomeActivity below, which throws ClassCastException for any other
                // context.
                Model.getInstance().setCurrentCategory(NewsDescriptionView.TECH);

                ((HomeActivity) ctx).showNewsDescription();

            }

        }

    }

    /**
     * True for the first non-empty reply, then only when the first title differs ignoring case;
     * "New phone" followed by "NEW PHONE" returns false and the list is kept, even if later items
     * changed.
     */
    private boolean needUpdate() {
        boolean updateNeeded = true;
        if (firstnewsheading == null) {
            // A null first title keeps the field null, so the next reply is again treated as the
            // first.
            firstnewsheading = bulletin.getTechNews().get(0).getTitle();
        } else {
            String newfirstnewsheading = bulletin.getTechNews().get(0)
                    .getTitle();
            // equalsIgnoreCase is false for a null new title, so the list is rebuilt and null
            // becomes the stored title.
            if (firstnewsheading.equalsIgnoreCase(newfirstnewsheading) == false) {
                firstnewsheading = newfirstnewsheading;
                updateNeeded = true;
            } else
                updateNeeded = false;

        }

        return updateNeeded;
    }

}
