/*
 * Shows a pull-to-refresh, scrollable list of world news items, fetched through Requests.getWorld
 * with this view as the RemoteCallback. Construction nests a message view and the cells in a
 * vertical layout inside a ScrollView inside PullDoRefresh, and posts the first fetch; pulling
 * fetches again. A successful non-empty result rebuilds the cells, with ad cells mixed in, only
 * when its first title differs from firstnewsheading. Tapping a cell hands its index, the bulletin
 * it came from and the WORLD category to the shared Model and asks HomeActivity to show the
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
import com.solvovan.dawntv.model.World;
import com.solvovan.dawntv.model.WorldBulletin;
import com.solvovan.dawntv.net.Requests;
import com.sileria.android.Tools;
import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WorldView extends LinearLayout implements RemoteCallback<WorldBulletin>{

	
	private WorldBulletin bulletin;
	private Activity ctx;
	private Tools T;
	private PullDoRefresh pullDoRefresh;
	private TextView messageTxt;
	private View messageView;
	private LinearLayout layout;
	private ScrollView scrollView;
	/**
	 * First title of the list the cells were last built from; null before the first non-empty
	 * result.
	 */
	private String firstnewsheading;
	
	public WorldView(Context context) {
		super(context);
		ctx = (Activity) context;
		T = Tools.createNoIdInstance(ctx);
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		setBackgroundColor(getResources().getColor(R.color.all_news_listview_bg));
		
		setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setPadding(0, UIFactory.GAP, 0, 0);
		
		messageView = LayoutInflater.from(ctx).inflate(R.layout.message_layout, null);
		messageTxt = (TextView)messageView.findViewById(R.id.message_text);

		
		pullDoRefresh = new PullDoRefresh(ctx);
		pullDoRefresh.setOnPullRefreshListener(new PullAction());
		layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// Stays child 0 of layout for the life of the view, because rebuilds only remove children
		// from index 1.
		layout.addView(messageView);

		
		scrollView = T.newScroll(layout);
		// The ScrollView takes focus ahead of its children; the touch listener requests focus but
		// returns false so scrolling still works.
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
		// Zero height with weight 1 fills the height left below the top padding.
		addView(pullDoRefresh, Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0F));

		
		// Deferred to the UI thread queue, so the indicator and the first fetch start once
		// construction has finished.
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
			// Hides the previous message before fetching again.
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
	public void onSuccess(WorldBulletin result) {
		this.bulletin=result;
		
		if(bulletin.getWorldNews().size()<1){
			// showNotificationMessage here leaves the indicator alone, so each caller stops it
			// first.
			pullDoRefresh.setRefreshing(false);
			showNotificationMessage(R.string.news_not_updated);
		}else{
			showNews();
		}
	}

	@Override
	public void onFailure(RemoteException e) {
		pullDoRefresh.setRefreshing(false);
		showNotificationMessage(R.string.no_net_found);
	}
	
	private void showNotificationMessage(int m){
		messageView.setVisibility(View.VISIBLE);
		messageTxt.setText(getResources().getString(m));
	}
	
	public void callRSS(){
		Requests.getWorld(this);
	}
	
	private void showNews(){
		// An unchanged first title keeps the current cells and only ends the refresh.
		if(!needUpdate()){
			pullDoRefresh.setRefreshing(false);
		}else{
			// Removing index 1 tViews - 1 times clears every cell and keeps the message view at
			// index 0.
			if(layout.getChildCount()>1){
				int tViews = layout.getChildCount();
				for(int i=1; i<tViews; i++){
					layout.removeViewAt(1);
				}
			}
			
			int total = bulletin.getWorldNews().size();
			// 7 items give adIndex 2: ads follow indexes 2 and 4, and the cap of 2 skips index 6;
			// fewer than 3 items give 0, and no ad is added.
			int adIndex = Math.abs(total/3)  ;
			int adCounter = 0;
			for(int k=0; k<total; k++){
				String title = bulletin.getWorldNews().get(k).getTitle();
				String thumbnail = bulletin.getWorldNews().get(k).getThumbnail();
				String time = bulletin.getWorldNews().get(k).getTime();
				String source = bulletin.getWorldNews().get(k).getNewsSource();
				String author = bulletin.getWorldNews().get(k).getAuthor();
				NewsCellView l = new NewsCellView(ctx,title,thumbnail,time,source,author);
				// The listener stores index k and the bulletin current at this moment.
				l.setOnClickListener(new NewsclickListener(k));
				layout.addView(l);
				
				// With fewer than three items there is no ad slot
				if (adIndex > 0 && k != 0 && k % adIndex == 0 && adCounter < adIndex) {
					layout.addView(new AdvertiseCellView(ctx,AdSize.MEDIUM_RECTANGLE, true, android.R.color.white));
					adCounter++;
				}
				
			}
			layout.invalidate();
			pullDoRefresh.setRefreshing(false);
		}
	}
	
	
	private class NewsclickListener implements OnClickListener{

		private int index;
		// The list the row was built from: a refresh that keeps the rows still replaces the
		// model's list, which the description reads.
		private final WorldBulletin shown = bulletin;
		
		private NewsclickListener(int i){
			this.index=i;
		}
		@Override
		public void onClick(View v) {
			// Opens a description only while the Model's clicked flag is false, and sets the flag
			// at once so further taps do nothing until it is reset.
			if(!Model.getInstance().getClickedNewsDescription()){
				Model.getInstance().setClickedNewsDescription(true);
				
				// The index and the bulletin are set together, so the description reads the item
				// this cell shows.
				Model.getInstance().setCurrentNews(index);
				Model.getInstance().setWorldBulletin(shown);
				// The context must be a HomeActivity, because the next line casts it to call
				// showNewsDescription.
				Model.getInstance().setCurrentCategory(NewsDescriptionView.WORLD);
				((HomeActivity) ctx).showNewsDescription();

			}
		}
	}
	
	/**
	 * Shares a fixed link to the world section, not to a single item.
	 */
	public void evShare() {
		Helper.shareNewsLink(ctx, "http://www.dawnnews.tv/world");
	}
	
	/**
	 * Stores the new first title as a side effect, so a second call on the same bulletin returns
	 * false. Case is ignored, and a null current title counts as changed.
	 */
	private boolean needUpdate(){
		boolean b = true;
		
		if(firstnewsheading==null){
			firstnewsheading = bulletin.getWorldNews().get(0).getTitle();
			b=true;
		}else{
			String current = bulletin.getWorldNews().get(0).getTitle();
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
