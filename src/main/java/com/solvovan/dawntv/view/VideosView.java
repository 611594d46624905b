/*
 * Shows a pull-to-refresh, scrollable list of video items, fetched through Requests.getVideo with
 * this view as the RemoteCallback. The constructor nests a message view and the item rows in a
 * vertical layout, places that inside a ScrollView inside PullDoRefresh, and posts the first
 * fetch; a pull runs the same fetch. onSuccess keeps the bulletin and rebuilds the rows, with ad
 * cells mixed in, only when the first title differs from the one remembered in firstnewsheading. A
 * tapped row chooses a player activity or the browser by its player URL and passes the URL or an
 * extracted ID through the shared Model.
 */
package com.solvovan.dawntv.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.activities.BrightcoveLive;
import com.solvovan.dawntv.activities.BrowserActivity;
import com.solvovan.dawntv.activities.DailyMotionActivity;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.Video;
import com.solvovan.dawntv.model.VideoBulletin;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VideosView extends LinearLayout implements RemoteCallback<VideoBulletin>{

	
	/**
	 * Latest result from onSuccess; it is replaced on every success, even when the rows are kept.
	 */
	private VideoBulletin bulletin;
	private Activity ctx;
	private Tools T;
	private PullDoRefresh pullDoRefresh;
	private TextView messageTxt;
	private View messageView;
	private LinearLayout layout;
	private ScrollView scrollView;
	
	/**
	 * First title of the list the rows were last built from; null until the first non-empty
	 * result, and needUpdate compares against it.
	 */
	private String firstnewsheading;
	
	public VideosView(Context context) {
		super(context);
		ctx = (Activity) context;
		T = Tools.createNoIdInstance(ctx);
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setPadding(0, UIFactory.GAP, 0, 0);
		
		setBackgroundColor(getResources().getColor(R.color.all_news_listview_bg));
		
		// Inflated with no parent and added as child 0 of layout; showNews only removes children
		// from index 1 on, so this view survives every rebuild.
		messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout, null);
		messageTxt = (TextView)messageView.findViewById(R.id.message_text);

		
		pullDoRefresh = new PullDoRefresh(ctx);
		pullDoRefresh.setOnPullRefreshListener(new PullAction());
		layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layout.addView(messageView);

		
		scrollView = T.newScroll(layout);
		// The ScrollView takes focus before its children, and the touch listener below asks for
		// focus on each touch but returns false so the scroll still gets the event.
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
		scrollView.setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pullDoRefresh.addView(scrollView);
		// Zero height with weight 1 makes the refresh container fill the height left in this
		// vertical layout.
		addView(pullDoRefresh, Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0F));

		
		// Posted to run later on the UI thread, so the indicator appears and the first fetch
		// starts after construction; callers need not call callRSS themselves.
		pullDoRefresh.post(new Runnable() {
			
			@Override
			public void run() {
				pullDoRefresh.showPullDoRefresh();
				callRSS();
			}
		});
		
		// Needed to avoid clicking the messageTxt under the views
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
	}
	

	public void scrollTop(){
		scrollView.scrollTo(0, 0);
	}

	
	
	private class PullAction implements SuperSwipeRefreshLayout.OnPullRefreshListener{

		@Override
		public void onRefresh() {
			// Hides an earlier empty or no-network message; the callbacks show it again if this
			// fetch fails or returns nothing.
			messageView.setVisibility(View.GONE);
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
	
	@Override
	public void onSuccess(VideoBulletin result) {
		this.bulletin=result;
		
		// Empty lists never reach showNews, so needUpdate can read index 0 without a check.
		if(bulletin.getVideoNews().size()<1){
			showNotificationMessage(R.string.news_not_updated);
		}else{
			showNews();
		}
	}

	@Override
	public void onFailure(RemoteException e) {
		showNotificationMessage(R.string.no_net_found);
	}
	
	/**
	 * Stops the refresh indicator itself, so both callbacks can call it directly; the message
	 * stays visible until a pull hides it.
	 */
	private void showNotificationMessage(int m){
		pullDoRefresh.setRefreshing(false);
		messageView.setVisibility(View.VISIBLE);
		messageTxt.setText(getResources().getString(m));
	}
	
	/**
	 * The answer comes back later through onSuccess or onFailure on this view.
	 */
	public void callRSS(){
		Requests.getVideo(this);
	}
	
	private void showNews(){
		// Same first title as last time: the rows stay and only the indicator stops.
		if(!needUpdate()){
			pullDoRefresh.setRefreshing(false);
		}else{
			// Removing index 1 tViews - 1 times clears every row and keeps the message view at
			// index 0.
			if(layout.getChildCount()>1){
				int tViews = layout.getChildCount();
				for(int i=1; i<tViews; i++){
					layout.removeViewAt(1);
				}
			}
			
			int total = bulletin.getVideoNews().size();
			// One ad slot per three items, rounded down: 10 items give adIndex 3, so ads follow
			// the rows at indexes 3, 6 and 9; 3 items give 1, and the cap stops after the ad at
			// index 1; 2 items give 0, and the first test also keeps the modulo from dividing by
			// zero.
			int adIndex = Math.abs(total/3)  ;
			int adCounter = 0;
			for (int k = 0; k < total; k++) {
				
				String title = bulletin.getVideoNews().get(k).getTitle();
				String thumbnail = bulletin.getVideoNews().get(k).getThumbnail();
				String time = bulletin.getVideoNews().get(k).getTime();
				String source = bulletin.getVideoNews().get(k).getNewsSource();
				String author = bulletin.getVideoNews().get(k).getAuthor();
				NewsCellView l = new NewsCellView(ctx,title,thumbnail,time,source,author);
				
				// A 120 by 120 play icon is laid centred over each video cell.
				ImageView playicon = T.newImage(R.drawable.play);
				playicon.setAdjustViewBounds(true);
				l.addView(playicon, Tools.frameParam(120, 120, Gravity.CENTER));
				
				// Each listener keeps its row index and the bulletin current when it was created.
				l.setOnClickListener(new NewsclickListener(k));
				layout.addView(l);
				
				// With fewer than three items there is no ad slot
				if (adIndex > 0 && k != 0 && k % adIndex == 0 && adCounter < adIndex) {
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
	
	
	private class NewsclickListener implements OnClickListener{

		private int index;
		// The list the row was built from: a refresh that keeps the rows still replaces bulletin.
		private final VideoBulletin shown = bulletin;
		
		private NewsclickListener(int i){
			this.index=i;
		}
		
		@Override
		public void onClick(View v) {
			// Reads the list the rows were built from, which index refers to.
			String playerURL = shown.getVideoNews().get(index).getPlayer();
			
			
			// A missing player URL only shows a toast; no activity is started.
			if(playerURL==null){
				Toast.makeText(ctx, "URL not found", Toast.LENGTH_SHORT).show();
			}else{
				
				if(playerURL.contains("players.brightcove.net")){
					
					// The ID is everything after the last '=': a URL ending in videoId=123 gives
					// 123.
					String videoID = playerURL.substring(playerURL.lastIndexOf("=")+1, playerURL.length());
					
					// The ID travels through the shared Model's video bulletin, not through the
					// intent.
					Model.getInstance().getVideoBulletin().setCurrentVideoID(videoID);
					Intent myIntent = new Intent(ctx, BrightcoveLive.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					ctx.startActivity(myIntent);
					
				}else if(playerURL.contains("dailymotion.com")){
					
					// The ID is the text after the last "video/", which is 6 characters long: a
					// URL ending in video/x7abc gives x7abc.
					String videoID = playerURL.substring(playerURL.lastIndexOf("video/")+6, playerURL.length());
					
					Model.getInstance().getVideoBulletin().setCurrentVideoID(videoID);
					Intent myIntent = new Intent(ctx, DailyMotionActivity.class);
					// CLEAR_TOP closes any activities above an existing player instance in the
					// task, and EXCLUDE_FROM_RECENTS keeps the player out of the recent-apps list.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					ctx.startActivity(myIntent);
				}else{
					// Any other URL opens in BrowserActivity, which receives it through the Model.
					Model.getInstance().setReadwebLink(playerURL);
					Intent intent = new Intent(ctx,BrowserActivity.class);
					ctx.startActivity(intent);
				}
			}
			
		}
		
	}
	
	/**
	 * Shares a fixed link to the video section, not to a single item.
	 */
	public void evShare() {
		Helper.shareNewsLink(ctx, "http://www.dawnnews.tv/videos");
	}
	
	
	/**
	 * Records the new first title as a side effect, so two calls on the same bulletin return true
	 * and then false. Case is ignored, and a null current title counts as changed.
	 */
	private boolean needUpdate(){
		boolean b = true;
		
		if(firstnewsheading==null){
			firstnewsheading = bulletin.getVideoNews().get(0).getTitle();
			b=true;
		}else{
			String current = bulletin.getVideoNews().get(0).getTitle();
			if(!firstnewsheading.equalsIgnoreCase(current)){
				firstnewsheading = current;
				b=true;
			}else{
				b = false;
			}
		}
		
		return b;
	}
	
}
