/*
 * Builds a full-width list cell that holds a banner ad, with an optional "advertisement" label
 * under it, on a chosen background color. The constructor sets up and requests the ad at once. The
 * vertical layout holding the ad and label is attached to this frame only after the first ad
 * loads, so until then the cell shows just its background. The firstLoad flag makes sure that
 * attach happens once, even if the ad loads again.
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.UIFactory;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

/**
 * AdvertiseCellView is used to create ad cells that can be used in list views.
 *
 */
public class AdvertiseCellView extends FrameLayout {
	
	/**
	 * Created and loaded in the constructor; its listener decides when the surrounding layout
	 * becomes visible.
	 */
	private PublisherAdView mPublisherAdView;
	private Tools T;
	/**
	 * Cleared after the first successful load; adding the same layout a second time would throw,
	 * because a view can have only one parent.
	 */
	private boolean firstLoad = true;
	/**
	 * Holds the ad and the optional label; stays detached from this frame until onAdLoaded runs.
	 */
	private LinearLayout layout;
	
	/**
	 * create ad view.
	 * @param c Activity context.
	 * @param adSize the size of ad.
	 * @param showAdText true will show advertisement text with ad, default text will be displayed.
	 * @param color background color.
	 */
	@SuppressWarnings("deprecation")
	public AdvertiseCellView(Context c, AdSize adSize, boolean showAdText, int color) {
		super(c);
		
		T = Tools.createNoIdInstance(c);
		
		this.setLayoutParams(Tools.linearParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// color is a resource id, not a packed ARGB value, because it is resolved through
		// getColor.
		this.setBackgroundColor(getResources().getColor(color));
		
		mPublisherAdView = new PublisherAdView(c);
	    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	   
	    mPublisherAdView.setAdSizes(adSize);
	    mPublisherAdView.setAdUnitId(c.getString(R.string.ad_unit_id));
	    // The request is sent before the listener is attached below; the listener is what reacts
	    // to the result.
	    mPublisherAdView.loadAd(adRequest);
	    
	    // Keeps the ad view from taking focus, so focus inside a list does not jump to the ad.
	    mPublisherAdView.setFocusableInTouchMode(false);
	    mPublisherAdView.setFocusable(false);
	    mPublisherAdView.clearFocus();
	    
	    layout = new LinearLayout(c);
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.setGravity(Gravity.TOP | Gravity.CENTER);
	    // Raw pixel padding (50 above, 20 below), not scaled for screen density.
	    layout.setPadding(0, 50, 0, 20);
	    
	    layout.setFocusableInTouchMode(false);
	    layout.setFocusable(false);
	    layout.addView(mPublisherAdView, Tools.linearParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    
	    // The label is added second, so in the vertical layout it always sits under the ad.
	    if(showAdText){
		    EnglishTextFont textView = new EnglishTextFont(c);
			textView.setText(R.string.advertisement);
			
			T.setTextSize(textView, UIFactory.TEXT_NORMAL);
			textView.setTextColor(Resource.getColor(R.color.btgray));
			textView.setPadding(0, UIFactory.PAD, 0, UIFactory.PAD);
			
			layout.addView(textView, Tools.linearParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    }
	    
	 
	    mPublisherAdView.setOnFocusChangeListener(null);
	    mPublisherAdView.setAdListener(new AdListener(){
	    	@Override
	    	public void onAdLoaded() {
	    		
	    		// Focus, enabled and selection state are reset on every load, not just the first.
	    		mPublisherAdView.setFocusableInTouchMode(false);
	    		mPublisherAdView.setEnabled(false);
	 	         mPublisherAdView.clearFocus();
	 	        mPublisherAdView.setSelected(false);
	    		// Only the first load attaches the layout; later loads just refresh the ad inside
	    		// it.
	    		if(firstLoad){
	    			AdvertiseCellView.this.addView(layout, Tools.frameParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.TOP));
	    			firstLoad = false;
	    		}
	    		super.onAdLoaded();
	    	}
	    });
		
	}
	

}
