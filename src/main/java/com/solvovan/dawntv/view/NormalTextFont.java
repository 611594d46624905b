/*
 * Sets the regular face at construction. With only the Context constructor, it can be built in
 * code but not inflated from XML.
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView in the app's Urdu regular text font, assets/font/nassim_regular.ttf.
 */
public class NormalTextFont extends TextView {

	public NormalTextFont(Context context) {
		super(context);
		init();
	}

	private void init() {
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/nassim_regular.ttf"));
	}
}
