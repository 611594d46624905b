/*
 * Lists health items in a pull-to-refresh scroll view whose first row is a message view. The
 * constructor posts the first load, and every pull calls callRSS again; Requests.getHealth answers
 * through onSuccess and onFailure on this object. showNews redraws the rows only when needUpdate
 * finds a new first headline, and it inserts an ad cell every total/3 rows. A row click hands its
 * index and the list it came from to the shared Model, then opens the description through
 * HomeActivity.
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
import com.solvovan.dawntv.model.HealthBulletin;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HealthView extends LinearLayout implements RemoteCallback<HealthBulletin> {
	/**
	 * Any Context is accepted here, but row clicks cast it to HomeActivity.
	 */
	private Context ctx;
	private HealthBulletin bulletin;
	private ScrollView scrollView;

	private TextView messageTxt;
	private PullDoRefresh pullDoRefresh;
	private View messageView;
	private Tools T;
	/**
	 * Index 0 holds messageView for the life of the view; showNews manages all later children.
	 */
	private LinearLayout layout;
	/**
	 * Headline of item 0 from the last drawn list; null before the first draw.
	 */
	private String firstnewsheading;

	public HealthView(Context context) {
		super(context);
		ctx = context;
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
		// Focus moves to the scroll view on touch. Returning false leaves the event for normal
		// scrolling.
		scrollView.setOnTouchListener(new View.OnTouchListener() { @Override
		public boolean onTouch(View v, MotionEvent event) { v.requestFocusFromTouch(); return false; } });
		scrollView.setLayoutParams(Tools.linearParam(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pullDoRefresh.addView(scrollView);
		this.addView(pullDoRefresh,
				Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0f));
		// Deferred with post() so the refresh spinner shows and the first request is sent after
		// construction.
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
	public void onSuccess(HealthBulletin result) {
		bulletin = result;

		// An empty result only shows a message and skips showNews, whose needUpdate reads item 0.
		if (bulletin.getHealthNews().size() < 1) {
			showNotificationMessage(R.string.news_not_updated);
		} else {
			showNews();
		}
	}

	@Override
	public void onFailure(RemoteException e) {
		// Any failure gives the no-network message; rows already drawn remain.
		showNotificationMessage(R.string.no_net_found);
	}

	private void showNotificationMessage(int m) {
		pullDoRefresh.setRefreshing(false);
		messageView.setVisibility(View.VISIBLE);
		messageTxt.setText(this.getResources().getString(m));
	}

	public void callRSS() {
		Requests.getHealth(this);
	}

	private class NewsclickListener implements OnClickListener {
		private int index;
		// The list the row was built from: a refresh that keeps the rows still replaces the
		// model's list, which the description reads.
		private final HealthBulletin shown = bulletin;

		private NewsclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The shared flag ignores further taps until it is cleared; it is set before the
			// description opens.
			if (!Model.getInstance().getClickedNewsDescription()) {
				Model.getInstance().setClickedNewsDescription(true);
				// The position is k in the health list, not the child index in layout, which also
				// counts the message view and ads.
				Model.getInstance().setCurrentNews(index);
				Model.getInstance().setHealthBulletin(shown);
				Model.getInstance().setCurrentCategory(NewsDescriptionView.HEALTH);
				((HomeActivity) ctx).showNewsDescription();
			}
		}
	}

	/**
	 * Show news in categories
	 */
	private void showNews() {
		// Same first headline means no redraw; only the spinner is stopped.
		if (!needUpdate()) {
			pullDoRefresh.setRefreshing(false);
		} else {

			// keep the message view at index 0, drop the old cells
			if (layout.getChildCount() > 1) {
				// The count is read once because it shrinks as views are removed. Removing index 1
				// each time leaves the message view at 0; for example, with 5 children, index 1 is
				// removed 4 times.
				int tViews = layout.getChildCount();
				for (int i = 1; i < tViews; i++)
					layout.removeViewAt(1);
			}

			int total = bulletin.getHealthNews().size();

			// adIndex is total/3, rounded down. For example, 7 items give 2, so ads follow rows 2
			// and 4, and the cap of 2 skips the one after row 6.
			int adIndex = Math.abs(total / 3);

			int adCounter = 0;

			for (int k = 0; k < total; k++) {
				String title = bulletin.getHealthNews().get(k).getTitle();
				String thumbnail = bulletin.getHealthNews().get(k).getThumbnail();
				String time = bulletin.getHealthNews().get(k).getTime();
				String source = bulletin.getHealthNews().get(k).getNewsSource();
				String author = bulletin.getHealthNews().get(k).getAuthor();

				NewsCellView l = new NewsCellView(ctx, title, thumbnail, time,
						source, author);
				l.setOnClickListener(new NewsclickListener(k));
				layout.addView(l);

				// k != 0 keeps an ad off the top. adIndex > 0 also avoids a modulo by zero when
				// there are fewer than 3 items.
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
			// Enters the refreshing state first; onSuccess or onFailure later turns it off.
			pullDoRefresh.setOnRefresh();
			callRSS();
		}

		@Override
		public void onPullDistance(int distance) {

		}

		@Override
		public void onPullEnable(boolean enable) {
			// Hides the message while pulling and passes the enabled state on to the layout.
			messageView.setVisibility(View.GONE);
			pullDoRefresh.setOnPullViewEnable(enable);
		}

	}

	public void evShare() {
		// Always shares the same fixed link, whatever row is on screen.
		Helper.shareNewsLink(ctx, "http://www.news-site.example/pakistan");
	}

	/**
	 * Reads item 0, so the list must be non-empty, as onSuccess ensures. Returns true on the first
	 * call or when the headline changes, ignoring case, and remembers the headline it saw.
	 */
	private boolean needUpdate() {
		boolean b = true;
		if (firstnewsheading == null)
			firstnewsheading = bulletin.getHealthNews().get(0).getTitle();
		else {
			String current = bulletin.getHealthNews().get(0).getTitle();
			if (!firstnewsheading.equalsIgnoreCase(current))
				firstnewsheading = current;
			else
				b = false;
		}
		return b;
	}
}
