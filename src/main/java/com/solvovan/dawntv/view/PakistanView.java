/*
 * Shows the Pakistan news section as a pull-to-refresh scrolling list of news rows with ad cells
 * mixed in. The constructor nests an inner vertical layout in a ScrollView inside a PullDoRefresh
 * layout and queues the first fetch. Requests.getPakistan gets this view as its callback, and
 * onSuccess or onFailure then rebuilds the rows through showNews or shows a notice in the message
 * view, which is kept as the inner layout's first child. The stored first headline is the state
 * that decides whether a reply rebuilds the list. Tapping a row stores its index and bulletin in
 * the Model singleton and asks HomeActivity to open the description.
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
import com.solvovan.dawntv.model.PakistanBulletin;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PakistanView extends LinearLayout implements
        RemoteCallback<PakistanBulletin> {

    /**
     * Used to build every child view, and cast to HomeActivity when a row is tapped, so a view
     * built with any other context would throw ClassCastException on a tap.
     */
    private Context ctx;
    private Tools tools;
    private ScrollView scrollView;
    private PullDoRefresh pullDoRefresh;
    private LinearLayout layout;
    /**
     * The latest reply, replaced on every success, even an empty one, before showNews reads it.
     */
    private PakistanBulletin bulletin;
    /**
     * Title of the first item in the last list compared; null until the first non-empty reply, and
     * the only thing needUpdate looks at.
     */
    private String firstnewsheading;

    private View messageView;
    private TextView messageTxt;

    @SuppressWarnings("deprecation")
    public PakistanView(Context context) {
        super(context);
        ctx = context;

        tools = Tools.createNoIdInstance(ctx);

        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);

        setBackgroundColor(getResources().getColor(
                R.color.all_news_listview_bg));
        setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPadding(0, UIFactory.GAP, 0, 0);

        // Inflated with no parent and added as child 0 of the inner layout; rebuilds never remove
        // it, and only its visibility and text change.
        messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout,
                null);
        messageTxt = (TextView) messageView.findViewById(R.id.message_text);

        pullDoRefresh = new PullDoRefresh(ctx);
        pullDoRefresh.setOnPullRefreshListener(new PullAction());

        layout = new LinearLayout(ctx);
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.addView(messageView);

        // The inner layout grows with every row, so it is wrapped in the ScrollView, which in turn
        // becomes the content of the pull-to-refresh layout.
        scrollView = tools.newScroll(layout);
        // The ScrollView takes focus ahead of its rows and each touch moves focus to it; returning
        // false leaves the event to the ScrollView so scrolling still works.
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

        // Height 0 with weight 1 makes the refresh layout fill the height left below this view's
        // top padding.
        addView(pullDoRefresh,
                Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Posting runs the first load from the message queue once the constructor has finished;
        // the header spinner is shown before the request goes out.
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
    public void onSuccess(PakistanBulletin result) {
        // getPakistanNews must return a list, since its size is read right away.
        bulletin = result;

        // An empty list shows the not-updated notice and leaves any earlier rows in place;
        // needUpdate is only reached with at least one item, so its get(0) has an item to read.
        if (bulletin.getPakistanNews().size() < 1)
            showNotificationMessage(R.string.news_not_updated);
        else
            showNews();
    }

    @Override
    public void onFailure(RemoteException e) {
        // Any failure shows the no-network notice whatever the exception holds, and the existing
        // rows stay.
        showNotificationMessage(R.string.no_net_found);
    }

    private void showNotificationMessage(int messageResId) {
        // Stopping the spinner here ends both the first load and a pull refresh, since both turned
        // refreshing on.
        pullDoRefresh.setRefreshing(false);
        messageView.setVisibility(View.VISIBLE);
        messageTxt.setText(getResources().getString(messageResId));
    }

    /**
     * Passes this view as the callback, so the reply is handled by onSuccess or onFailure here.
     */
    public void callRSS() {
        Requests.getPakistan(this);
    }

    // rebuilds the news list only when the first headline has changed
    private void showNews() {
        String title = null;
        String time = null;
        String author = null;
        String thumbnail = null;
        String source = null;
        // When the first headline matches the stored one, the old rows stay as they are and only
        // the spinner stops.
        if (needUpdate() == false) {
            pullDoRefresh.setRefreshing(false);
        } else {
            // The count is read once because each removeViewAt(1) shifts the remaining children
            // down. The message view at index 0 stays for later notices.
            if (layout.getChildCount() > 1) {
                int tViews = layout.getChildCount();
                for (int i = 1; i < tViews; i++)
                    layout.removeViewAt(1);
            }
            int total = bulletin.getPakistanNews().size();
            // adIndex is both the spacing and the cap for ads: with 7 items it is 2, so ads follow
            // rows 2 and 4 and row 6 gets none because the counter reached 2; with 10 items it is
            // 3 and ads follow rows 3, 6 and 9; under 3 items it is 0 and no ad is added.
            int adIndex = Math.abs(total / 3);

            int adCounter = 0;
            for (int k = 0; k < total; k++) {
                title = bulletin.getPakistanNews().get(k).getTitle();
                thumbnail = bulletin.getPakistanNews().get(k).getThumbnail();
                time = bulletin.getPakistanNews().get(k).getTime();
                source = bulletin.getPakistanNews().get(k).getNewsSource();
                author = bulletin.getPakistanNews().get(k).getAuthor();
                NewsCellView newsCell = new NewsCellView(ctx, title, thumbnail,
                        time, source, author);
                // Each row gets its own listener holding k, its position in the bulletin list.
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

    private class PullAction implements SuperSwipeRefreshLayout.OnPullRefreshListener {

        @Override
        public void onRefresh() {
            messageView.setVisibility(View.GONE);
            // Switches the header to loading before the request; showNews or
            // showNotificationMessage turns refreshing off when the reply comes.
            pullDoRefresh.setOnRefresh();
            callRSS();
        }

        @Override
        public void onPullDistance(int distance) {
        }

        @Override
        public void onPullEnable(boolean enable) {
            // enable says whether the pull has gone far enough to refresh; the header text and
            // arrow follow it, and the notice is hidden so it does not sit under the header.
            messageView.setVisibility(View.GONE);
            pullDoRefresh.setOnPullViewEnable(enable);
        }
    }

    public void evShare() {
        // Shares the fixed section link through Helper, whatever row is on screen.
        Helper.shareNewsLink(ctx, "http://www.dawnnews.tv/pakistan");
    }

    private class NewsclickListener implements View.OnClickListener {

        private int index;
        // The list the row was built from: a refresh that keeps the rows still replaces the
        // model's list, which the description reads.
        private final PakistanBulletin shown = bulletin;

        private NewsclickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only the first tap gets through while the Model flag is false; the flag is set
            // before the activity is asked to open the description.
            if (Model.getInstance().getClickedNewsDescription() == false) {
                Model.getInstance().setClickedNewsDescription(true);
                // Index and bulletin are stored together so position k refers to the same list the
                // row was built from.
                Model.getInstance().setCurrentNews(index);
                Model.getInstance().setPakistanBulletin(shown);
                Model.getInstance().setCurrentCategory(NewsDescriptionView.PAKISTAN);

                ((HomeActivity) ctx).showNewsDescription();

            }

        }

    }

    /**
     * Returns true for the first non-empty reply, and after that only when the first title differs
     * ignoring case; for example a stored "Budget passed" against a new "BUDGET PASSED" returns
     * false, so the list is not rebuilt even if later items changed.
     */
    private boolean needUpdate() {
        boolean updateNeeded = true;
        if (firstnewsheading == null) {
            // A null first title leaves the field null, so the next reply is again handled as the
            // first.
            firstnewsheading = bulletin.getPakistanNews().get(0).getTitle();
        } else {
            String newfirstnewsheading = bulletin.getPakistanNews().get(0)
                    .getTitle();
            // equalsIgnoreCase returns false for a null new title, so that reply rebuilds the list
            // and stores null.
            if (firstnewsheading.equalsIgnoreCase(newfirstnewsheading) == false) {
                firstnewsheading = newfirstnewsheading;
                updateNeeded = true;
            } else
                updateNeeded = false;

        }

        return updateNeeded;
    }

}
