/* Stand-in for the Sileria kit's android.Tools, written from this app's callers. */
package com.sileria.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Small view factory; views it makes get no ids. */
public class Tools {
	private final Context ctx;

	private Tools(Context ctx) {
		this.ctx = ctx;
	}

	public static Tools createNoIdInstance(Context ctx) {
		return new Tools(ctx);
	}

	public static LinearLayout.LayoutParams linearParam(int w, int h) {
		return new LinearLayout.LayoutParams(w, h);
	}

	public static LinearLayout.LayoutParams linearParam(int w, int h, float weight) {
		return new LinearLayout.LayoutParams(w, h, weight);
	}

	public static FrameLayout.LayoutParams frameParam(int w, int h, int gravity) {
		return new FrameLayout.LayoutParams(w, h, gravity);
	}

	public ScrollView newScroll(View content) {
		ScrollView scroll = new ScrollView(ctx);
		scroll.addView(content);
		return scroll;
	}

	public ImageView newImage(int resId) {
		ImageView img = new ImageView(ctx);
		img.setImageResource(resId);
		return img;
	}

	public ImageView newImage(Drawable d) {
		ImageView img = new ImageView(ctx);
		img.setImageDrawable(d);
		return img;
	}

	public ImageView newImage(Drawable d, View.OnClickListener listener) {
		ImageView img = newImage(d);
		img.setOnClickListener(listener);
		return img;
	}

	/** Size in pixels. */
	public void setTextSize(TextView tv, int px) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public int width() {
		return metrics().widthPixels;
	}

	public int height() {
		return metrics().heightPixels;
	}

	private DisplayMetrics metrics() {
		DisplayMetrics dm = new DisplayMetrics();
		Kit.getDisplay().getMetrics(dm);
		return dm;
	}
}
