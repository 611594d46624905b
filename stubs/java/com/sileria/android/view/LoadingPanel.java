/* Stand-in for the Sileria kit's android.view.LoadingPanel, written from this app's callers. */
package com.sileria.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A progress spinner followed by a text line. */
public class LoadingPanel extends LinearLayout {
	private final ProgressBar progress;
	private final TextView text;

	public LoadingPanel(Context ctx) {
		super(ctx);
		progress = new ProgressBar(ctx);
		progress.setIndeterminate(true);
		text = new TextView(ctx);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Medium-size spinner; gravity places the panel's content, textGravity aligns the text. */
	public static LoadingPanel createMedium(Context ctx, int gravity, int textGravity) {
		LoadingPanel lp = new LoadingPanel(ctx);
		lp.setGravity(gravity);
		lp.text.setGravity(textGravity);
		return lp;
	}

	public void setTextPadding(int pad) {
		text.setPadding(pad, pad, pad, pad);
	}

	public void hideProgress() {
		progress.setVisibility(GONE);
	}

	public ProgressBar getProgressBar() {
		return progress;
	}
}
