/*
 * ViewPager calls this for each attached page on every scroll step. It sets alpha, translation and
 * scale from the page's position. Pages outside the 0..1 band get all four reset, so a page that
 * leaves the band does not keep a half-faded or shrunken state.
 */
package com.solvovan.dawntv.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition for the story pagers. DEPTH: the page leaving to the left slides away normally;
 * the page coming in from the right is held in place and fades in while growing from 75% size.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

	public enum TransformType {
		DEPTH
	}

	private static final float MIN_SCALE = 0.75f;

	private final TransformType transformType;

	public ReaderViewPagerTransformer(TransformType transformType) {
		this.transformType = transformType;
	}

	/**
	 * position is the page's place relative to the centre: 0 shown, -1 one page to the left, 1
	 * one page to the right.
	 */
	@Override
	public void transformPage(View page, float position) {
		if (transformType != TransformType.DEPTH) {
			return;
		}
		if (position <= 0f || position >= 1f) {
			// shown, leaving to the left, or off screen: the default slide
			page.setAlpha(1f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else {
			// coming in from the right: cancel the slide and grow in place
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
