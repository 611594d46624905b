package com.solvovan.dawntv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's Urdu bold text font, assets/font/nassim_bold.ttf.
 */
public class BoldTextFont extends TextView {

	public BoldTextFont(Context context) {
		super(context);
		init();
	}

	public BoldTextFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/nassim_bold.ttf"));
	}
}
