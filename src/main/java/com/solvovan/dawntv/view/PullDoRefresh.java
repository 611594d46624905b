/*
 * Header for a SuperSwipeRefreshLayout made of an arrow image, a progress bar and a text line,
 * with methods that switch it between pulling, loading and message states. showPullDoRefresh and
 * setOnRefresh also turn refreshing on, and callers end it with setRefreshing(false).
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvovan.dawntv.R;

public class PullDoRefresh extends SuperSwipeRefreshLayout {
	private ProgressBar progressBar;
	private TextView textView;
	private Context cxt;
	private ImageView imageView;
	
	public PullDoRefresh(Context context) {
		super(context);
		cxt = context;
		// Inflated with no parent and passed to setHeaderView; it starts with the arrow shown, the
		// spinner hidden and the loading text.
		View child = 
			LayoutInflater.from(getContext()).inflate(R.layout.layout_head, null);
		progressBar = (ProgressBar) child.findViewById(R.id.pb_view);
		textView = (TextView) child.findViewById(R.id.text_view);
		textView.setText(cxt.getString(R.string.loading));
		
		imageView = (ImageView) child.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		setHeaderView(child);
	}
	
	public void showPullDoRefresh(){
		// Unlike setOnRefresh it leaves the text alone, which after construction is still the
		// loading string.
		imageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		setRefreshing(true);
	}
	
	public void setOnRefresh(){
		imageView.setVisibility(View.GONE);
		textView.setText(cxt.getString(R.string.loading));
		progressBar.setVisibility(View.VISIBLE);
		setRefreshing(true);
	}
	
	// arrow is flipped by 180 degrees once the pull is far enough to refresh
	public void setOnPullViewEnable(boolean isEnable){
		progressBar.setVisibility(View.GONE);
		textView.setText(isEnable ? cxt.getString(R.string.update_news) : "");
		imageView.setVisibility(View.VISIBLE);
		imageView.setRotation(isEnable?180:0);
	}
	
	/**
	 * Shows only the text, with arrow and spinner hidden; the refreshing state is not touched.
	 */
	public void setMessage(String txt){
		imageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		textView.setText(txt);
	}

}
