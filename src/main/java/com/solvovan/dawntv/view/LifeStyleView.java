/*
 * Shows the lifestyle news list in a vertical scroll inside a pull-to-refresh container, with a
 * message view kept at the top. The list is fetched once after construction and again on each
 * pull; the request reports back through onSuccess or onFailure. onSuccess shows a message for an
 * empty list or calls showNews, which rebuilds the rows only when needUpdate sees a new first
 * headline. It also adds ad cells between rows. Tapping a row records the chosen item in the
 * shared Model and asks the host activity to open the description.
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
import com.solvovan.dawntv.model.LifestyleBulletin;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LifeStyleView extends LinearLayout implements RemoteCallback<LifestyleBulletin> {
    /**
     * Latest fetched result; replaced on every successful response, even when the rows are left as
     * they were.
     */
    private LifestyleBulletin bulletin;
    /**
     * Title of the first item when the rows were last built; null until the first non-empty
     * result, and compared by needUpdate.
     */
    private String firstnewsheading;
    private PullDoRefresh pullDoRefresh;
    private ScrollView scrollView;
    private TextView messageTxt;
    private LinearLayout layout;
    private View messageView;
    /**
     * Kept as an Activity because row clicks cast it to HomeActivity, so the constructor fails if
     * the context is not an Activity.
     */
    private Activity ctx;
    private Tools T;

    public LifeStyleView(final Context context) {
        super(context);
        ctx = (Activity) context;
        T = Tools.createNoIdInstance(ctx);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP);
        setBackgroundColor(getResources().getColor(R.color.all_news_listview_bg));
        setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPadding(0, UIFactory.GAP, 0, 0);

        // Inflated with no parent and then added as child 0 of layout; showNews depends on it
        // staying at index 0.
        messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout, null);
        messageTxt = (TextView) messageView.findViewById(R.id.message_text);

        pullDoRefresh = new PullDoRefresh(ctx);
        pullDoRefresh.setOnPullRefreshListener(new PullAction());

        layout = new LinearLayout(ctx);
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.addView(messageView);

        scrollView = T.newScroll(layout);
        // Lets the scroll view take focus ahead of its rows, so the touch listener below can move
        // focus onto it.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so scrolling and row clicks still
                // work after focus moves.
                v.requestFocusFromTouch();
                return false;
            }
        });
        scrollView.setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pullDoRefresh.addView(scrollView);

        // Zero height with weight 1 makes the refresh container fill whatever vertical space this
        // view has left.
        addView(pullDoRefresh, Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Runs later on the UI thread rather than inside the constructor, so the indicator is
        // shown and the first request is sent only once this view exists.
        pullDoRefresh.post(new Runnable() {
            @Override
            public void run() {
                pullDoRefresh.showPullDoRefresh();
                callRSS();
            }
        });

        /*
        disable whole view
         */
        setOnTouchListener(new View.OnTouchListener() {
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
    public void onSuccess(LifestyleBulletin result) {
        bulletin = result;
        // Checked before showNews because needUpdate reads item 0 and would fail on an empty list.
        if (bulletin.getLifestyleNews().size() < 1) {
            showNotificationMessage(R.string.news_not_updated);
        } else {
            showNews();
        }

    }

    @Override
    public void onFailure(RemoteException re) {
        showNotificationMessage(R.string.no_net_found);
    }

    /**
     * Stops the spinner and shows the given string in the message view at the top; any rows
     * already built stay below it.
     */
    private void showNotificationMessage(int messageResourceId) {
        pullDoRefresh.setRefreshing(false);
        messageView.setVisibility(VISIBLE);
        messageTxt.setText(getResources().getString(messageResourceId));
    }

    public void callRSS() {
        // Passes this view as the callback, so the result comes back through onSuccess or
        // onFailure.
        Requests.getLifestyle(this);
    }

    private void showNews() {
        // For an unchanged first headline only the spinner stops. The new bulletin is still
        // stored, and later clicks in that state resolve against it through each listener's own
        // snapshot.
        if (!needUpdate()) {
            pullDoRefresh.setRefreshing(false);
            return;
        }


        // Removing index 1 once per cell clears the cells and keeps the message view at index 0.
        // On first load only the message view is there, so nothing is removed.
        if (layout.getChildCount() > 1) {
            int tViews = layout.getChildCount();
            for (int i = 1; i < tViews; i++) {
                layout.removeViewAt(1);
            }
        }

        int i = 0;
        int total = bulletin.getLifestyleNews().size();
        // One ad follows every adIndex-th cell, with at most adIndex ads in total. For 10 items,
        // adIndex = 3 and ads follow indexes 3, 6 and 9. For 7 items, adIndex = 2 and the cap stops
        // ads after indexes 2 and 4. Under 3 items, adIndex = 0 and no ads appear.
        int adIndex = Math.abs(total / 3);
        int adCounter = 0;

        while (i < total) {
            String title = bulletin.getLifestyleNews().get(i).getTitle();
            String thumbnail = bulletin.getLifestyleNews().get(i).getThumbnail();
            String time = bulletin.getLifestyleNews().get(i).getTime();
            String source = bulletin.getLifestyleNews().get(i).getNewsSource();
            String author = bulletin.getLifestyleNews().get(i).getAuthor();
            NewsCellView cell = new NewsCellView(ctx, title, thumbnail, time, source, author);
            cell.setOnClickListener(new NewsclickListener(i));
            layout.addView(cell);

            // an ad after every adIndex-th cell, at most adIndex ads
            if (i != 0 && adIndex > 0 && i % adIndex == 0 && adCounter < adIndex) {
                // The ad cell goes straight after the row it follows, so row indexes and child
                // indexes differ once ads are added.
                layout.addView(new AdvertiseCellView(ctx, AdSize.MEDIUM_RECTANGLE, true, android.R.color.white));
                adCounter++;
            }
            i++;

        }

        layout.invalidate();
        pullDoRefresh.setRefreshing(false);
    }

    public void evShare() {
        Helper.shareNewsLink(ctx, "http://www.dawnnews.tv/life");
    }

    /**
     * Returns true on the first call and whenever the first title differs, ignoring case. For
     * example, "Spring Looks" followed by "spring looks" returns false and the rows are kept.
     */
    private boolean needUpdate() {
        boolean updated = true;

        if (firstnewsheading == null) {
            firstnewsheading = bulletin.getLifestyleNews().get(0).getTitle();
        } else {
            String current = bulletin.getLifestyleNews().get(0).getTitle();
            if (!firstnewsheading.equalsIgnoreCase(current)) {
                firstnewsheading = current;
                updated = true;
            } else {
                updated = false;
            }
        }

        return updated;
    }


    /**
     * Each pull hides the message before fetching again; onSuccess or onFailure stops the spinner.
     */
    private class PullAction implements SuperSwipeRefreshLayout.OnPullRefreshListener {
        @Override
        public void onRefresh() {
            messageView.setVisibility(GONE);
            pullDoRefresh.setOnRefresh();
            callRSS();
        }

        @Override
        public void onPullDistance(int distance) {
        }

        @Override
        public void onPullEnable(boolean enable) {
            // The message is also hidden once pulling becomes possible, so it does not overlap the
            // pull header.
            messageView.setVisibility(GONE);
            pullDoRefresh.setOnPullViewEnable(enable);
        }

    }


    /***
     * News click listener
     *
     ***/


    private class NewsclickListener implements OnClickListener {

        /**
         * Position in the item list, not the child index in layout, which also contains the
         * message view and ad cells.
         */
        private int index;
        // The list the row was built from: a refresh that keeps the rows still replaces the
        // model's list, which the description reads.
        private final LifestyleBulletin shown = bulletin;

        private NewsclickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            // The flag blocks repeat taps from opening a second description until code elsewhere
            // clears it.
            if (!Model.getInstance().getClickedNewsDescription()) {
                Model.getInstance().setClickedNewsDescription(true);
                Model.getInstance().setCurrentNews(index);
                Model.getInstance().setLifestyleBulletin(shown);
                Model.getInstance().setCurrentCategory(NewsDescriptionView.LIFESTYLE);
                ((HomeActivity) ctx).showNewsDescription();
            }
        }
    }

}
