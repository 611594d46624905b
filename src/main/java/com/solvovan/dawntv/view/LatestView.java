/*
 * Builds the latest-news screen: a pull-to-refresh scroll list whose first child is a message
 * panel, followed by one row per news item with ad cells between rows. The constructor posts the
 * first feed request. The remote callback shows the message panel for a failure or an empty list,
 * and otherwise rebuilds the rows only when the first headline differs from the one last shown.
 * Row clicks store the chosen index, list and LATEST category in the shared Model before the
 * HomeActivity host opens the description.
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
import com.solvovan.dawntv.model.LatestBulletin;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

/**
 * LatestView to show the LatestView view. This view contains the LatestView screen with latest news.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LatestView extends LinearLayout implements RemoteCallback<LatestBulletin>
{

	/**
	 * Host activity; the constructor casts the context, so it must be an Activity, and row clicks
	 * need it to be a HomeActivity.
	 */
	private Activity ctx;
	private Tools T;
	private View messageView;
	private TextView messageTxt;
	/**
	 * Title of the first item last rendered; null until the first non-empty load.
	 */
	private String firstnewsheading;
	private LatestBulletin bulletin;
	private PullDoRefresh pullDoRefresh;
	/**
	 * Index 0 is the message panel; news and ad cells follow it.
	 */
	private LinearLayout layout;
	private ScrollView scrollView;

	public LatestView(Context context)
	{
		super(context);
		ctx = (Activity) context;
		T = Tools.createNoIdInstance(ctx);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		setBackgroundColor(getResources().getColor(R.color.all_news_listview_bg));
		setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setPadding(0, UIFactory.GAP, 0, 0);
		messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout, null);
		messageTxt = (TextView) messageView.findViewById(R.id.message_text);
		pullDoRefresh = new PullDoRefresh(ctx);
		pullDoRefresh.setOnPullRefreshListener(new PullAction());
		layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layout.addView(messageView);
		scrollView = T.newScroll(layout);
		// The scroll view takes focus ahead of its children, and the touch listener requests focus
		// on each touch while returning false so scrolling continues.
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener (new View.OnTouchListener()
		{
			@Override
			public boolean onTouch (View v, MotionEvent event)
			{
				v.requestFocusFromTouch();
				return false;
			}
		});
		scrollView.setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pullDoRefresh.addView(scrollView);
		addView(pullDoRefresh, Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1f));
		// Posted so the spinner and the first request start from the UI thread's queue after
		// construction.
		pullDoRefresh.post(new Runnable()
		{
			@Override
			public void run()
			{
				pullDoRefresh.showPullDoRefresh();
				callRSS();
			}
		});
		// Touches landing on this view itself, not on its children, are consumed here.
		setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch (View v, MotionEvent event)
			{
				return true;
			}
		});

	}

	public void scrollTop()
	{
		scrollView.scrollTo(0, 0);
	}

	@Override
	public void onSuccess(LatestBulletin result)
	{
		bulletin = result;
		// Empty lists never reach showNews, which needs element 0 for needUpdate.
		if(bulletin.getLatestNews().size() < 1)
			showNotificationMessage(R.string.news_not_updated);
		else
			showNews();
	}

	@Override
	public void onFailure(RemoteException e)
	{
		showNotificationMessage(R.string.no_net_found);
	}

	private void showNotificationMessage(int m)
	{
		// Stops the spinner and shows the panel above any rows already present.
		pullDoRefresh.setRefreshing(false);
		messageView.setVisibility(View.VISIBLE);
		messageTxt.setText(getResources().getString(m));
	}


	public void callRSS()
	{
		Requests.getLatest(this);
	}

	private void showNews()
	{
		// Same first headline, compared ignoring case: only the spinner stops and the rows stay.
		if (!needUpdate())
			pullDoRefresh.setRefreshing(false);
		else
		{
			// On the first load only the message view is present. On a later rebuild every cell is
			// removed, and the message view at index 0 stays.
			if(layout.getChildCount() > 1)
			{
				int tViews = layout.getChildCount();
				for (int i = 1; i < tViews; i++)
				{
					layout.removeViewAt(1);
				}
			}

			int total = bulletin.getLatestNews().size();
			// Same ad spacing as the home list: with 6 items adIndex is 2 and ads follow rows 2
			// and 4; fewer than 3 items give none.
			int adIndex = Math.abs(total /3);
			int adCounter = 0;
			for(int k = 0;k < total; k++)
			{
				String title = bulletin.getLatestNews().get(k).getTitle();
				String thumbnail = bulletin.getLatestNews().get(k).getThumbnail();
				String time = bulletin.getLatestNews().get(k).getTime();
				String source = bulletin.getLatestNews().get(k).getNewsSource();
				String author = bulletin.getLatestNews().get(k).getAuthor();
				NewsCellView l = new NewsCellView(ctx,title,thumbnail,time, source, author);
				l.setOnClickListener(new NewsclickListener(k));
				layout.addView(l);
				if(k != 0 && adIndex > 0 && (k % adIndex) == 0 && adCounter < adIndex)
				{
					layout.addView(new AdvertiseCellView(ctx, AdSize.MEDIUM_RECTANGLE, true, android.R.color.white));
					adCounter++;
				}
			}
			layout.invalidate();
			pullDoRefresh.setRefreshing(false);
		}

	}
	
	public void evShare()
	{
		Helper.shareNewsLink(ctx, "http://www.newschannel.example/latest-news");
	}

	/**
	 * The first call stores the first title and returns true; later calls return true only when
	 * that title changed, storing the new one.
	 */
	private boolean needUpdate()
	{
		boolean b = true;

		if(firstnewsheading == null)
		{
			firstnewsheading = bulletin.getLatestNews().get(0).getTitle();
		}
		else
		{
			String current = bulletin.getLatestNews().get(0).getTitle();
			if(!firstnewsheading.equalsIgnoreCase(current))
			{
				firstnewsheading = current;
				b = true;
			}
			else
				b = false;
		}
		return b;
	}

	private class NewsclickListener implements View.OnClickListener
	{
		private int index;
		// The list the row was built from: a refresh that keeps the rows still replaces the
		// model's list, which the description reads.
		private final LatestBulletin shown = bulletin;
		private NewsclickListener(int i)
		{
			index = i;
		}
		public void onClick(View v)
		{
			// Once the clicked flag is set, further clicks do nothing; the index, list and
			// category are stored before the host shows the description.
			if(!Model.getInstance().getClickedNewsDescription())
			{
				Model.getInstance().setClickedNewsDescription(true);
				Model.getInstance().setCurrentNews(index);
				Model.getInstance().setLatestBulletin(shown);
				Model.getInstance().setCurrentCategory(NewsDescriptionView.LATEST);
				((HomeActivity)ctx).showNewsDescription();
			}
		}
	}

	private class PullAction implements SuperSwipeRefreshLayout.OnPullRefreshListener
	{

		@Override
		public void onRefresh()
		{
			// Hides an old message, puts the pull view into its refreshing state, then requests
			// again; the callback stops the spinner.
			messageView.setVisibility(View.GONE);
			pullDoRefresh.setOnRefresh();
			callRSS();
		}

		@Override
		public void onPullDistance(int distance)
		{

		}

		@Override
		public void onPullEnable(boolean enable)
		{
			// Changes to whether pulling is enabled also hide the message panel before being
			// passed to the pull view.
			messageView.setVisibility(View.GONE);
			pullDoRefresh.setOnPullViewEnable(enable);
		}

	}

}
