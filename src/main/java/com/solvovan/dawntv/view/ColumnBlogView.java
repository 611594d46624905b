/*
 * Shows a scrolling list of column and blog items under a pull-to-refresh layout, with a message
 * row kept at the top. A runnable posted in the constructor starts the first load, and each pull
 * starts another; Requests.getColumnBlog answers through onSuccess or onFailure. A non-empty
 * result goes to showNews. showNews rebuilds the rows only when needUpdate sees a new first title,
 * and it inserts ad cells between rows. Tapping a row stores its index and its list in the shared
 * Model and asks the host HomeActivity to open the description.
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
import com.solvovan.dawntv.model.ColumnBlogBulletin;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ColumnBlogView extends LinearLayout implements RemoteCallback<ColumnBlogBulletin> {
	/**
	 * The constructor casts its Context to Activity, and row clicks cast it further to
	 * HomeActivity, so the view must be created with that activity.
	 */
	private Activity ctx;
	private ColumnBlogBulletin bulletin;
	private ScrollView scrollView;

	private TextView messageTxt;
	private PullDoRefresh pullDoRefresh;
	private View messageView;
	private Tools T;
	/**
	 * Child 0 is always messageView; every later child is a news or ad cell added by showNews.
	 */
	private LinearLayout layout;
	/**
	 * First title of the last list drawn; null until the first non-empty result arrives.
	 */
	private String firstnewsheading;

	public ColumnBlogView(Context context) {
		super(context);
		ctx = (Activity) context;
		T = Tools.createNoIdInstance(ctx);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.TOP);
		this.setBackgroundColor(this.getResources().getColor(
				R.color.all_news_listview_bg));
		this.setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setPadding(0, UIFactory.GAP, 0, 0);

		messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout,
				null);
		messageTxt = (TextView) messageView.findViewById(R.id.message_text);

		pullDoRefresh = new PullDoRefresh(ctx);
		pullDoRefresh.setOnPullRefreshListener(new PullAction());
		layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layout.addView(messageView);
		scrollView = T.newScroll(layout);

		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		// Taking focus on touch pulls it away from any focused child. Returning false lets the
		// ScrollView still scroll on the same event.
		scrollView.setOnTouchListener(new View.OnTouchListener() { @Override
		public boolean onTouch(View v, MotionEvent event) { v.requestFocusFromTouch(); return false; } });
		scrollView.setLayoutParams(Tools.linearParam(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pullDoRefresh.addView(scrollView);
		// Height 0 with weight 1 makes the refresh layout fill whatever height this view has left.
		this.addView(pullDoRefresh,
				Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0f));
		// Posted so the spinner and the first request start after the constructor returns, from
		// the UI thread's queue.
		pullDoRefresh.post(new Runnable() {
			@Override
			public void run() {
				pullDoRefresh.showPullDoRefresh();
				callRSS();
			}
		});
	}

	public void scrollTop(){
		scrollView.scrollTo(0,0);
	}

	@Override
	public void onSuccess(ColumnBlogBulletin result) {
		bulletin = result;

		// An empty list never reaches showNews, whose needUpdate reads item 0; rows from an
		// earlier load stay.
		if (bulletin.getColumnBlogNews().size() < 1) {
			showNotificationMessage(R.string.news_not_updated);
		} else {
			showNews();
		}
	}

	@Override
	public void onFailure(RemoteException e) {
		// Every failure shows the same message, and rows from an earlier load are kept.
		showNotificationMessage(R.string.no_net_found);
	}

	private void showNotificationMessage(int m) {
		// Stops the spinner as well, since a message ends the load.
		pullDoRefresh.setRefreshing(false);
		messageView.setVisibility(View.VISIBLE);
		messageTxt.setText(this.getResources().getString(m));
	}

	public void callRSS() {
		Requests.getColumnBlog(this);
	}

	private class NewsclickListener implements OnClickListener {
		private int index;
		// The list the row was built from: a refresh that keeps the rows still replaces the
		// model's list, which the description reads.
		private final ColumnBlogBulletin shown = bulletin;

		private NewsclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The Model flag stops a later tap from opening the description again until the flag
			// is cleared; it is set before the screen change.
			if (!Model.getInstance().getClickedNewsDescription()) {
				Model.getInstance().setClickedNewsDescription(true);
				// index is k from showNews, a position in the news list; the message view and ad
				// cells do not shift it.
				Model.getInstance().setCurrentNews(index);
				Model.getInstance().setColumnBlogBulletin(shown);
				Model.getInstance().setCurrentCategory(NewsDescriptionView.COLUMN_BLOG);
				((HomeActivity) ctx).showNewsDescription();
			}
		}
	}

	/**
	 * Show news in categories
	 */
	private void showNews() {
		// If the first title is unchanged, the rows are not rebuilt even when later items changed;
		// only the spinner stops.
		if (!needUpdate()) {
			pullDoRefresh.setRefreshing(false);
		} else {

			// keep the message view at index 0, drop the old cells
			if (layout.getChildCount() > 1) {
				// Removing from the end keeps lower indexes in place, and stopping at 1 keeps the
				// message view.
				for (int i = layout.getChildCount() - 1; i >= 1; i--)
					layout.removeViewAt(i);
			}

			int total = bulletin.getColumnBlogNews().size();

			// About one ad per three rows. For example, 10 items give adIndex 3, so ads follow
			// rows 3, 6 and 9; fewer than 3 items give 0 and no ads.
			int adIndex = Math.abs(total / 3);

			int adCounter = 0;
			for (int k = 0; k < total; k++) {
				String title = bulletin.getColumnBlogNews().get(k).getTitle();
				String thumbnail = bulletin.getColumnBlogNews().get(k)
						.getThumbnail();
				String time = bulletin.getColumnBlogNews().get(k).getTime();
				String source = bulletin.getColumnBlogNews().get(k)
						.getNewsSource();
				String author = bulletin.getColumnBlogNews().get(k).getAuthor();

				NewsCellView l = new NewsCellView(ctx, title, thumbnail, time,
						source, author);

				l.setOnClickListener(new NewsclickListener(k));
				layout.addView(l);

				// Row 0 never gets an ad, and adCounter caps the ads at adIndex. For example, 4
				// items give adIndex 1, so k 1, 2 and 3 all qualify, but only one ad is added,
				// after row 1.
				if (k != 0 && adIndex > 0 && k % adIndex == 0 && adCounter < adIndex) {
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
	 * Pull to refresh Action
	 */
	private class PullAction implements
			SuperSwipeRefreshLayout.OnPullRefreshListener {

		@Override
		public void onRefresh() {
			messageView.setVisibility(View.GONE);
			// The layout enters its refreshing state before the request; the callbacks end that
			// state through setRefreshing(false).
			pullDoRefresh.setOnRefresh();
			callRSS();
		}

		@Override
		public void onPullDistance(int distance) {

		}

		@Override
		public void onPullEnable(boolean enable) {
			messageView.setVisibility(View.GONE);
			pullDoRefresh.setOnPullViewEnable(enable);
		}

	}

	public void evShare() {
		// Shares a fixed section link, not the tapped item.
		Helper.shareNewsLink(ctx, "http://www.news-site.example/opinions");
	}

	/**
	 * Needs a non-empty list, which onSuccess ensures. The first call stores the title and returns
	 * true. Later calls return true, and store the new title, only when it differs, ignoring case.
	 */
	private boolean needUpdate() {
		boolean b = true;
		if (firstnewsheading == null)
			firstnewsheading = bulletin.getColumnBlogNews().get(0).getTitle();
		else {
			String current = bulletin.getColumnBlogNews().get(0).getTitle();
			if (!firstnewsheading.equalsIgnoreCase(current))
				firstnewsheading = current;
			else
				b = false;
		}
		return b;
	}
}
