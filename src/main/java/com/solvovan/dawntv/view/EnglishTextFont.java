/*
 * Both constructors end in init, so the face is set whether the view is built in code or inflated
 * from a layout. Each construction loads the font file from assets again.
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's English text font, assets/font/english_font.ttf.
 */
public class EnglishTextFont extends TextView {

	public EnglishTextFont(Context context) {
		super(context);
		init();
	}

	public EnglishTextFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/english_font.ttf"));
	}
}
