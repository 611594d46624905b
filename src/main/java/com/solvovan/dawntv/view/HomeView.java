/*
 * Builds the home news screen: a pull-to-refresh scroll list whose first child is a message panel,
 * followed by a paged video strip and one row per news item with ad cells between rows. The
 * constructor posts the first feed request. The remote callback then either shows the message
 * panel or rebuilds the rows, but only when the first headline differs from the one last shown.
 * Row clicks store the chosen index and list in the shared Model before the HomeActivity host
 * opens the description. The video strip fetches its own feed, pairs thumbnails into pages and
 * advances them on a Timer that the first touch on a thumbnail stops for good.
 */
package com.solvovan.dawntv.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.Toolkit;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.activities.BrightcoveLive;
import com.solvovan.dawntv.activities.BrowserActivity;
import com.solvovan.dawntv.activities.DailyMotionActivity;
import com.solvovan.dawntv.activities.FullScreenAds;
import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.model.Bulletin;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.VideoBulletin;
import com.solvovan.dawntv.net.Requests;
import com.solvovan.dawntv.smoothprogress.SmoothProgressBar;
import com.sileria.android.ReflectiveAction;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HomeView to show the home view. This view contains the home screen with live streaming and news with bright cove video player.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeView extends LinearLayout implements RemoteCallback<Bulletin>
{

	/**
	 * Host activity; the constructor casts the given context, so the view must be created with an
	 * Activity, and row clicks further cast it to HomeActivity.
	 */
	private Activity ctx;
	private Tools T;
	private View messageView;
	private TextView messageTxt;
	/**
	 * Title of the first item last rendered; null until the first non-empty load, and compared
	 * ignoring case by needUpdate to decide whether to rebuild.
	 */
	private String firstnewsheading;
	private Bulletin bulletin;
	private PullDoRefresh pullDoRefresh;
	/**
	 * Scrolled content: index 0 is the message panel, index 1 is the video strip once news has
	 * loaded, and news and ad cells follow.
	 */
	private LinearLayout layout;
	private ScrollView scrollView;
	private VideoDisplay videoDisplay;

	public HomeView(Context context)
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
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		// The scroll view takes focus ahead of its children, and the touch listener below requests
		// focus on every touch while returning false so scrolling still proceeds.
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
		// Posted so the refresh indicator and the first request start from the UI thread's queue
		// after construction rather than inside the constructor.
		pullDoRefresh.post(new Runnable()
		{
		    @Override
		    public void run()
		    {
		        pullDoRefresh.showPullDoRefresh();
		        callRSS();
		    }
		});
		// Touches that land on this view itself, not on its children, are consumed here and go no
		// further.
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
	public void onSuccess(Bulletin result)
	{
		bulletin = result;
		// An empty list shows the not-updated message and leaves existing rows in place; showNews
		// relies on this check because needUpdate reads element 0.
		if(bulletin.getNews().size() < 1)
			showNotificationMessage(R.string.news_not_updated);
		else
			showNews();
	}

	@Override
	public void onFailure(RemoteException e)
	{
		// Any failure shows the no-network message; rows from an earlier load stay below it.
		showNotificationMessage(R.string.no_net_found);
	}

	private void showNotificationMessage(int m)
	{
		// Stops the refresh spinner and reveals the message panel at the top of the list;
		// PullAction hides it again on the next pull.
		pullDoRefresh.setRefreshing(false);
		messageView.setVisibility(View.VISIBLE);
		messageTxt.setText(getResources().getString(m));
	}

	/**
	 * Calling web service to get news from RSS Feed.
	 */
	public void callRSS()
	{
		Requests.getNews(this);
	}

	private void showNews()
	{
		// When the first headline is unchanged the list is taken as current: only the spinner
		// stops and no rows are rebuilt.
		if (!needUpdate())
			pullDoRefresh.setRefreshing(false);
		else
		{
			// On the first load only the message panel exists, so the video strip is added once at
			// index 1; later rebuilds remove everything from index 2 on, keeping the panel and the
			// strip, whose feed is not requested again.
			if(layout.getChildCount() > 1)
			{
				int tViews = layout.getChildCount();
				for (int i = 2; i < tViews; i++)
				{
					layout.removeViewAt(2);
				}
			}
			else
				layout.addView(videoDisplay = new VideoDisplay(ctx));
			int total = bulletin.getNews().size();
			// Ads follow every adIndex-th row after the first, at most adIndex of them. With 9
			// items adIndex is 3 and ads follow rows 3 and 6; with 2 items adIndex is 0 and none
			// are added.
			int adIndex = Math.abs(total /3);
			int adCounter = 0;
			for(int k = 0;k < total; k++)
			{
				String title = bulletin.getNews().get(k).getTitle();
				String thumbnail = bulletin.getNews().get(k).getThumbnail();
				String time = bulletin.getNews().get(k).getTime();
				String source = bulletin.getNews().get(k).getNewsSource();
				String author = bulletin.getNews().get(k).getAuthor();
				NewsCellView l = new NewsCellView(ctx,title,thumbnail,time, source, author);
				// Each listener captures the row index and the bulletin current when it is
				// created.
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
		Helper.shareNewsLink(ctx, "http://www.newschannel.example/");
	}

	/**
	 * Named in the ReflectiveAction set up by addWatchLive, so renaming it breaks that click; it
	 * opens the FullScreenAds activity.
	 */
	public void evLiveStream()
	{
		Intent intent = new Intent(ctx, FullScreenAds.class);
		ctx.startActivity(intent);
	}
		
	/**
	 * Builds the watch-live panel from its layout, with side margins, progress colours and the
	 * thumbnail of the last news item loaded through the image cache; needs a loaded, non-empty
	 * bulletin.
	 */
	private LinearLayout addWatchLive()
	{
		View watchLive = LayoutInflater.from(getContext()).inflate(R.layout.layout_watchlive, null);
		LinearLayout main = (LinearLayout) watchLive.findViewById(R.id.main_watch_live);
		LayoutParams lp = Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(UIFactory.GAP, 0, UIFactory.GAP, 0);
		main.setLayoutParams(lp);
		SmoothProgressBar sp = (SmoothProgressBar) watchLive.findViewById(R.id.smoothprogress);
		sp.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.pocket_background_colors));
		ImageView icon = (ImageView) watchLive.findViewById(R.id.live_icon);
		Toolkit.getCache().get(bulletin.getNews().get(bulletin.getNews().size()-1).getThumbnail(), icon, Helper.createLoadingPanel(ctx));
		main.setOnClickListener(new ReflectiveAction(this, "evLiveStream"));
		return main;
	}
	/**
	 * Returns true on the first call, storing the first title, and afterwards only when that title
	 * differs ignoring case, storing the new one; an unchanged first item with changed items below
	 * it counts as no update.
	 */
	private boolean needUpdate()
	{
		boolean b = true;

		if(firstnewsheading == null)
		{
			firstnewsheading = bulletin.getNews().get(0).getTitle();
		}
		else
		{
			String current = bulletin.getNews().get(0).getTitle();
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
		private final Bulletin shown = bulletin;
		private NewsclickListener(int i)
		{
			index = i;
		}
		public void onClick(View v)
		{
			// Once the shared clicked flag is set, further clicks do nothing until other code
			// clears it; the index, list and HOME category are stored before the host is asked to
			// show the description, which reads them.
			if(!Model.getInstance().getClickedNewsDescription())
			{
				Model.getInstance().setClickedNewsDescription(true);
				Model.getInstance().setCurrentNews(index);
				Model.getInstance().setBulletin(shown);
				Model.getInstance().setCurrentCategory(NewsDescriptionView.HOME);
				((HomeActivity)ctx).showNewsDescription();
			}
		}
	}

	/**
	 * Pull-to-refresh callbacks; each pull hides the message panel so an old message is not shown
	 * while new data loads.
	 */
	private class PullAction implements SuperSwipeRefreshLayout.OnPullRefreshListener
	{

		@Override
		public void onRefresh()
		{
			messageView.setVisibility(View.GONE);
			// Puts the pull view into its refreshing state before the request; the callback stops
			// it through setRefreshing(false).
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
			messageView.setVisibility(View.GONE);
			pullDoRefresh.setOnPullViewEnable(enable);
		}

	}

	/**
	 * Horizontal pager of video thumbnails, two per page, which advances every 2 s until a
	 * thumbnail is first touched, and pauses while off screen. It requests its feed as soon as it
	 * is built; on failure or an empty list nothing is added.
	 */
	private class VideoDisplay extends LinearLayout implements RemoteCallback<VideoBulletin>
	{
		/**
		 * Last feed received; VideoclickListener reads player URLs from it by the thumbnail's
		 * index.
		 */
		private VideoBulletin videoBulletin;
		private ViewPager viewPager;
		private final int LIMIT = 8;
		/**
		 * Number of videos in the feed; the adapter derives its page count from it.
		 */
		private int len;
		/**
		 * Prebuilt pages of up to two thumbnails each; the adapter hands these out instead of
		 * creating views.
		 */
		private LinearLayout[] twoViews;
		private ImageView[] bullets;
		/**
		 * Created with the pager; null before that and once a thumbnail has been touched.
		 */
		Timer timer;

		private VideoDisplay(Context context)
		{
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The request goes out as soon as the strip is constructed, which happens only on the
			// first news load.
			callVideoRSS();
		}

		/**
		 * Calling web service to get video from RSS Feed.
		 */
		public void callVideoRSS()
		{
			Requests.getVideo(this);
		}

		@Override
		public void onSuccess(VideoBulletin result)
		{
			videoBulletin = result;
			if(videoBulletin.getVideoNews().size() > 0)
				showVideos();
		}

		/**
		 * A failed request leaves the strip empty, and later pulls keep this instance without
		 * requesting again.
		 */
		@Override
		public void onFailure(RemoteException e)
		{
		}

		private void showVideos()
		{
			len = videoBulletin.getVideoNews().size();
			// Page count: half the videos rounded down, since integer division runs before round,
			// and at least 1. With 5 videos half is 2; the fifth reaches the even branch with p ==
			// half and the loop stops, so it gets no page. With 1 video there is one page with one
			// thumbnail.
			int half = Math.round(len / 2);
			if(half == 0)
				half = 1;
			twoViews = new LinearLayout[half];
			for(int k = 0;k < len; k++)
			{
				String title = videoBulletin.getVideoNews().get(k).getTitle();
				String thumbnail = videoBulletin.getVideoNews().get(k).getThumbnail();
				String source = videoBulletin.getVideoNews().get(k).getNewsSource();
				NewsCellView pagerVideo = new NewsCellView(ctx,title,thumbnail,source);
				// Each thumbnail is half the screen width so two fill a page; a play icon is
				// overlaid in its centre.
				pagerVideo.setLayoutParams(Tools.linearParam(T.width()/2,LayoutParams.MATCH_PARENT));
				pagerVideo.addView(T.newImage(R.drawable.play), Tools.frameParam(150, 150, Gravity.CENTER));

				pagerVideo.setOnClickListener(new VideoclickListener(k));
				pagerVideo.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch (View v, MotionEvent event)
					{
						// The first touch on any thumbnail stops auto-advance permanently: the
						// timer is nulled, so onAttachedToWindow will not restart it. Returning
						// false lets the click still reach VideoclickListener.
						if(timer != null)
						{
							timer.cancel(); //Terminates this timer, discarding any currently scheduled tasks.
							timer.purge(); //Removes all cancelled tasks from this timer's task queue.
							timer = null;
						}
						return false;
					}
				});
				// Even indexes start page p and odd indexes complete it and move p on.
				if(k % 2 == 0)
				{
					if(p == half)
						break;
					twoViews[p] = new LinearLayout(ctx);
					twoViews[p].setOrientation(LinearLayout.HORIZONTAL);
					twoViews[p].setGravity(Gravity.CENTER);
					twoViews[p].addView(pagerVideo);
				}
				else
				{
					twoViews[p].addView(pagerVideo);
					p++;
				}
			}
			createViewPager();
		}
		/**
		 * Page being filled by showVideos; starts at 0 and is not reset.
		 */
		int p = 0;
		private void createViewPager()
		{
			// Uses the custom pager whose scroller stretches every page change to 1000 ms.
			viewPager = new MyViewPager(ctx);
			ViewPagerAdapter adapter = new ViewPagerAdapter();
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
			viewPager.setOffscreenPageLimit(1);
			viewPager.setPageMargin(1);
			viewPager.setClipChildren(true);

			//Swipe ViewPager on time space.
			timer = new Timer();
			// Delay 0: the first tick runs at once and moves to page 1, or stays on 0 when there
			// is one page, then repeats every 2000 ms.
			timer.scheduleAtFixedRate(new RemindTask(),0,2000);
			float percent = 0.3f;
			// Screens 800 px tall or less give the strip 55% of the height left after the action
			// bar, taller ones 30%; 800 px with a 100 px action bar gives 700 * 0.55 = 385 px.
			if(T.height() <= 800)
				percent = 0.55f;
			int h = (int) ((T.height() - Helper.getActionBarHeight(ctx)) * percent);
			addView(viewPager, Tools.linearParam(LayoutParams.MATCH_PARENT, h));
			viewPager.setPageTransformer(true,new ViewPager.PageTransformer()
			{
				@Override
				public void transformPage(View page, float position)
				{
					// Alpha fades with distance from the centre: position 0 gives 1, ±0.5 gives
					// 0.5 and ±1 gives 0.
					final float normalizedposition = Math .abs(Math.abs(position) - 1);
					page.setAlpha(normalizedposition);
				}
			});
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int i, float v, int i1)
				{

				}
				@Override
				public void onPageSelected(final int position)
				{

				}
				@Override
				public void onPageScrollStateChanged(int i)
				{

				}
			});

		}
		@Override
		protected void onDetachedFromWindow()
		{
			super.onDetachedFromWindow();
			// Cancels but keeps the reference, so reattaching knows auto-advance is still wanted
			// and restarts it.
			if(timer != null)
				timer.cancel();
		}

		/**
		 * Starts advancing again when the home view is shown again, unless a thumbnail was touched.
		 */
		@Override
		protected void onAttachedToWindow()
		{
			super.onAttachedToWindow();
			if(timer != null)
			{
				// A cancelled java.util.Timer cannot schedule again, so a fresh one replaces it.
				timer.cancel();
				timer = new Timer();
				timer.scheduleAtFixedRate(new RemindTask(),0,2000);
			}
		}

		class RemindTask extends TimerTask
		{
			/**
			 * The page count is read once when the task is built, and each new task counts from
			 * page 0 whatever page is showing.
			 */
			int numPages = viewPager.getAdapter().getCount();
			int page = 0;
			@Override
			public void run()
			{
				// Timer ticks run on a background thread, so the page change is posted to the UI
				// thread.
				ctx.runOnUiThread(new Runnable()
				{
					public void run()
					{
							page = (page + 1) % numPages;
							viewPager.setCurrentItem(page, true);
					}
				});

			}
		}
		private class VideoclickListener implements View.OnClickListener
		{
			private int index;
			private VideoclickListener(int i)
			{
				index = i;
			}


			public void onClick(View v)
			{
				// Dispatches on the player URL: the Brightcove host is checked before Dailymotion,
				// and anything else opens in the in-app browser through the Model.
				String playerURL = videoBulletin.getVideoNews().get(index).getPlayer();
				if (playerURL==null)
				{
					Toast.makeText(ctx,"URL not found",Toast.LENGTH_SHORT).show();
				}
				else if (playerURL.contains("players.brightcove.net"))
				{
					// The video ID is everything after the last '='; a URL ending in id=123 gives
					// 123.
					String videoID = playerURL.substring(playerURL.lastIndexOf("=")+1,playerURL.length());
					Model.getInstance().getVideoBulletin().setCurrentVideoID(videoID);
					Intent myIntent = new Intent(ctx, BrightcoveLive.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					ctx.startActivity(myIntent);
				}
				else if(playerURL.contains("dailymotion.com"))
				{
					// The ID is the text after the last "video/", skipping its six characters; a
					// URL ending in video/x7abc gives x7abc.
					String videoID = playerURL.substring(playerURL.lastIndexOf("video/")+6,playerURL.length());
					Model.getInstance().getVideoBulletin().setCurrentVideoID(videoID);
					Intent myIntent = new Intent(ctx, DailyMotionActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					ctx.startActivity(myIntent);
				}
				else
				{
					Model.getInstance().setReadwebLink(playerURL);
					Intent intent = new Intent(ctx, BrowserActivity.class);
					ctx.startActivity(intent);
				}

			}
		}
		private class ViewPagerAdapter extends PagerAdapter
		{


			@Override
			public int getCount()
			{
				// Uses the same formula as showVideos so the count matches the pages it built.
				int k = Math.round(len / 2);
				if(k == 0)
					k = 1;
				return k;
			}


			@Override
			public Object instantiateItem(ViewGroup collection, int position)
			{
				// Hands the prebuilt page to the pager instead of creating one; destroyItem only
				// detaches it, so it can be added again.
				LinearLayout layout = twoViews[position];
				collection.addView(layout, 0);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				LinearLayout layout = (LinearLayout) view;
				// Also scrolls the page's first thumbnail back to the origin each time the pager
				// checks a view; every page must be a LinearLayout with at least one child.
				layout.getChildAt(0).scrollTo(0, 0);
				return view == object;

			}

			@Override
			public Parcelable saveState()
			{
				return null;
			}
		}

	}
	/**
	 * ViewPager whose page changes animate over a fixed 1000 ms with deceleration.
	 */
	public class MyViewPager extends ViewPager
	{

		public MyViewPager(Context context)
		{
			super(context);
			setMyScroller();
		}

		private void setMyScroller()
		{
			try
			{
				Class<?> viewpager = ViewPager.class;
				Field scroller =null;
				// mScroller is a private ViewPager field reached by reflection; if it is absent or
				// inaccessible the exception is only printed and the default scroller stays.
				scroller = viewpager.getDeclaredField("mScroller");
				scroller.setAccessible(true);
				scroller.set(this, new MyScroller(getContext()));

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		public  class MyScroller extends Scroller
		{
			public MyScroller(Context context)
			{
				super(context, new DecelerateInterpolator());
			}

			@Override
			public void startScroll(int startX, int startY, int dx, int dy,
									int duration)
			{
				// Ignores the requested duration, so every scroll the pager starts through this
				// scroller takes 1000 ms.
				super.startScroll(startX, startY, dx, dy, 1000);
			}
		}
	}
}
