/*
 * Animates an endless strip by giving ProgressBar a private Drawable that reschedules itself about
 * 60 times a second. The bar's setters write straight into the drawable's package fields, so
 * changes show on the next frame. On each tick the updater advances offset, rotates the colours
 * and grows front; draw turns that state into line segments. ProgressBar's visibility handling
 * drives start and stop.
 */
package com.solvovan.dawntv.smoothprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate progress strip: coloured sections moving along a line, drawn by its own
 * Animatable drawable. ProgressBar starts the drawable while the bar is shown and stops it when
 * hidden.
 */
public class SmoothProgressBar extends ProgressBar {

	public SmoothProgressBar(Context context) {
		this(context, null);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style keeps ProgressBar from forcing the drawable's aspect ratio.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		// The drawable is installed before setIndeterminate so ProgressBar has something to
		// animate. Density turns the 4 dp default stroke and gap into pixels.
		setIndeterminateDrawable(new SmoothProgressDrawable(context.getResources().getDisplayMetrics().density));
		setIndeterminate(true);
	}

	private SmoothProgressDrawable drawable() {
		return (SmoothProgressDrawable) getIndeterminateDrawable();
	}

	public void setSmoothProgressDrawableColor(int color) {
		setSmoothProgressDrawableColors(new int[] { color });
	}

	/** The sections take these colours in turn. */
	public void setSmoothProgressDrawableColors(int[] colors) {
		// The array is stored as given. At least one colour is needed, because an empty array
		// makes the int % in the updater and in draw throw ArithmeticException.
		drawable().colors = colors;
		invalidate();
	}

	/** How many sections share the strip's length. */
	public void setSmoothProgressDrawableSectionsCount(int sectionsCount) {
		// Changing the count leaves the pixel speed the same: the updater multiplies its step by
		// sectionsCount while each section shrinks by the same factor.
		drawable().sectionsCount = sectionsCount;
		invalidate();
	}

	/** 1 crosses the strip in about 100 frames; 2 twice as fast. */
	public void setSmoothProgressDrawableSpeed(float speed) {
		drawable().speed = speed;
	}

	/** Thickness of the line, in pixels. */
	public void setSmoothProgressDrawableStrokeWidth(float strokeWidth) {
		drawable().paint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	/** Gap between sections, in pixels. */
	public void setSmoothProgressDrawableSeparatorLength(int separatorLength) {
		drawable().separatorLength = separatorLength;
		invalidate();
	}

	/** false moves the sections left to right (or from the centre out in mirror mode); true the other way. */
	public void setSmoothProgressDrawableReversed(boolean reversed) {
		drawable().reversed = reversed;
		invalidate();
	}

	/** Draws the strip twice, each half the mirror image of the other about the centre. */
	public void setSmoothProgressDrawableMirrorMode(boolean mirrorMode) {
		drawable().mirrorMode = mirrorMode;
		invalidate();
	}

	/** When on, each start draws the strip growing from its starting end instead of all at once. */
	public void setProgressiveStartActivated(boolean progressiveStartActivated) {
		// Takes effect at the next start, which is where front is reset; a bar that is already
		// running keeps its current front.
		drawable().progressiveStartActivated = progressiveStartActivated;
	}

	/** How fast the strip grows on a progressive start; 1 grows it in about 100 frames. */
	public void setSmoothProgressDrawableProgressiveStartSpeed(float speed) {
		drawable().progressiveStartSpeed = speed;
	}

	/** Kept for a progressive stop; nothing in this bar stops progressively, so it is only stored. */
	public void setSmoothProgressDrawableProgressiveStopSpeed(float speed) {
		drawable().progressiveStopSpeed = speed;
	}

	private static class SmoothProgressDrawable extends Drawable implements Animatable {

		private static final long FRAME_DURATION = 1000 / 60;
		/** Part of the strip's length moved (or grown, on a progressive start) each frame at speed 1. */
		private static final float STEP = 0.01f;

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int[] colors = { 0xff33b5e5 };
		int sectionsCount = 4;
		float speed = 1f;
		int separatorLength;
		boolean reversed;
		boolean mirrorMode;
		boolean progressiveStartActivated;
		float progressiveStartSpeed = 1f;
		float progressiveStopSpeed = 1f;

		private boolean running;
		/** Position of the sections, in sections: 0 to 1. */
		private float offset;
		/** Moves the colours one section on each time offset wraps. */
		private int colorShift;
		/** Drawn part of the strip, 0 to 1. */
		private float front = 1f;

		private final Runnable updater = new Runnable() {
			@Override
			public void run() {
				// Worked example: with speed 1 and 4 sections, offset gains 0.04 section per
				// frame, which is 0.01 of the strip. Sections therefore cross the strip in 100
				// frames, about 1.6 s.
				offset += STEP * speed * sectionsCount;
				// A loop rather than a single subtraction, so a speed that moves more than one
				// section per frame still leaves offset in 0..1. The colours shift once for each
				// section passed.
				while (offset >= 1f) {
					offset -= 1f;
					colorShift = (colorShift + 1) % colors.length;
				}
				// front only grows. Starting from 0 at speed 1, it covers the whole strip after
				// 100 frames and then stays clamped at 1.
				front = Math.min(1f, front + STEP * progressiveStartSpeed);
				scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
				invalidateSelf();
			}
		};

		SmoothProgressDrawable(float density) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4 * density);
			separatorLength = (int) (4 * density);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			// In mirror mode each half is drawn from the centre outward, so the sections are laid
			// out over half the width.
			float width = mirrorMode ? b.width() / 2f : b.width();
			float sectionLength = width / sectionsCount;
			float limit = width * front;
			// section -1 is the one coming in at the start of the strip
			for (int i = -1; i < sectionsCount; i++) {
				// Worked example: width 400, 4 sections, offset 0.5, separator 4. Section -1 spans
				// 0..46 and section 0 spans 50..146. Section 3 would start at 350 and end at 446
				// but is clamped to limit 400. Section -1 fills the gap left at the start as the
				// others slide on.
				float start = Math.max(0f, (offset + i) * sectionLength);
				float end = Math.min(limit, (offset + i + 1) * sectionLength - separatorLength);
				if (end > start) {
					// Java's % keeps the sign of i, so i=-1 with colorShift 0 gives -1, which is
					// wrapped to the last colour. Subtracting colorShift keeps each colour with
					// its section after offset wraps.
					int c = (i - colorShift) % colors.length;
					paint.setColor(colors[c < 0 ? c + colors.length : c]);
					drawSection(canvas, b, width, start, end);
				}
			}
		}

		/** start and end run from 0 to width in the direction the sections move. */
		private void drawSection(Canvas canvas, Rect b, float width, float start, float end) {
			if (reversed) {
				float s = width - end;
				end = width - start;
				start = s;
			}
			float y = b.exactCenterY();
			if (mirrorMode) {
				float centre = b.exactCenterX();
				canvas.drawLine(centre + start, y, centre + end, y, paint);
				canvas.drawLine(centre - end, y, centre - start, y, paint);
			} else {
				canvas.drawLine(b.left + start, y, b.left + end, y, paint);
			}
		}

		@Override
		public void start() {
			// Returning early keeps a repeated start from resetting front mid-animation and from
			// scheduling the updater a second time.
			if (running) {
				return;
			}
			running = true;
			front = progressiveStartActivated ? 0f : 1f;
			scheduleSelf(updater, SystemClock.uptimeMillis() + FRAME_DURATION);
			invalidateSelf();
		}

		@Override
		public void stop() {
			running = false;
			unscheduleSelf(updater);
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) Math.ceil(paint.getStrokeWidth());
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
