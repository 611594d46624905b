/*
 * Lays out a header and one content child, shifting both down by the pull distance, or by the
 * header's full height while refreshing. A downward drag is intercepted only when the content
 * cannot scroll up any further; finger travel becomes pullDistance, and release either refreshes
 * or springs back. Refreshing stays on until the owner calls setRefreshing(false). Every state
 * change goes through updateHeader, which sets visibility and requests a new layout.
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: a header view above one content child. Pulling down while the
 * content is at its top pushes the content down and reveals the header; letting go once the
 * header is fully shown starts a refresh, and the header stays until setRefreshing(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

	public interface OnPullRefreshListener {
		/** The pull was released past the header's height. */
		void onRefresh();

		/** How far the content has been pulled down, in pixels. */
		void onPullDistance(int distance);

		/** Whether letting go now would refresh. */
		void onPullEnable(boolean enable);
	}

	/** The content moves by half the finger's travel. */
	private static final float DRAG_RATE = 0.5f;

	private final int touchSlop;
	private View headerView;
	private OnPullRefreshListener listener;
	private boolean refreshing;
	private boolean dragging;
	private float startY;
	private int pullDistance;

	public SuperSwipeRefreshLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The header is hidden until a pull or setRefreshing(true). */
	public void setHeaderView(View view) {
		if (headerView != null) {
			removeView(headerView);
		}
		headerView = view;
		headerView.setVisibility(View.GONE);
		addView(headerView);
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		this.listener = listener;
	}

	/** true shows the header above the content; false hides it. Does not call onRefresh. */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		// Zeroing pullDistance makes setRefreshing(false) return the content to the top rather
		// than to the last pull offset.
		pullDistance = 0;
		updateHeader();
	}

	private void updateHeader() {
		if (headerView != null) {
			headerView.setVisibility(refreshing || pullDistance > 0 ? View.VISIBLE : View.GONE);
		}
		requestLayout();
	}

	/** The first child that is not the header. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != headerView) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private int getHeaderHeight() {
		return headerView == null ? 0 : headerView.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		if (headerView != null) {
			// UNSPECIFIED lets the header pick its own height, which then serves both as the pull
			// threshold and as the offset while refreshing.
			headerView.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		View content = getContent();
		if (content != null) {
			content.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Worked example: with a 120 px header and an 80 px pull, the header spans -40..80 and the
		// content starts at 80. While refreshing, both use 120, so the header sits fully at
		// 0..120.
		int offset = refreshing ? getHeaderHeight() : pullDistance;
		if (headerView != null) {
			headerView.layout(0, offset - getHeaderHeight(), r - l, offset);
		}
		View content = getContent();
		if (content != null) {
			content.layout(0, offset, r - l, offset + content.getMeasuredHeight());
		}
	}

	/** Starts a drag once the finger has moved down past the touch slop with the content at its top. */
	private void startDragIfPulled(float y) {
		View content = getContent();
		// canScrollVertically(-1) is false only when the content is at its top, so a downward move
		// inside a scrolled list scrolls the list instead of pulling.
		if (!dragging && y - startY > touchSlop && isEnabled() && !refreshing && content != null
				&& !content.canScrollVertically(-1)) {
			dragging = true;
			// Moving startY down by the slop makes the pull begin at zero rather than jumping by
			// the slop distance.
			startY += touchSlop;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfPulled(ev.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		// Returning true takes the rest of the gesture away from the child, which then receives
		// ACTION_CANCEL.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfPulled(ev.getY());
				if (dragging) {
					// Worked example: a finger 300 px below the adjusted start gives a 150 px
					// pull; moving back above the start clamps the pull to 0.
					pullDistance = Math.max(0, (int) ((ev.getY() - startY) * DRAG_RATE));
					updateHeader();
					if (listener != null) {
						listener.onPullDistance(pullDistance);
						listener.onPullEnable(pullDistance >= getHeaderHeight());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					// A cancel never refreshes. With a header of height 0, the pull must still be
					// positive, so a release without movement does nothing.
					boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP
							&& pullDistance > 0 && pullDistance >= getHeaderHeight();
					dragging = false;
					pullDistance = 0;
					refreshing = refresh;
					updateHeader();
					if (refresh && listener != null) {
						listener.onRefresh();
					}
				}
				break;
		}
		// Always consuming the event keeps the later MOVE and UP events of a gesture coming to
		// this layout.
		return true;
	}
}
