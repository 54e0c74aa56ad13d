/*
 * Draws an equalizer of twelve equal-width bars. start lifts the row to full height and gives each
 * bar an endless reversing scale animation anchored at its bottom. stop clears those animations
 * and squashes the whole row to 30% against its bottom edge.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

/**
 * The live radio's equalizer: a row of bars that rise and fall, each at its own pace, while the
 * stream plays.
 */
public class EqualizatorLayout extends LinearLayout {

	private static final int BARS = 12;
	/**
	 * Cycled by bar index: bar 7 uses 7 % 6 = 1, so 300 ms.
	 */
	private static final int[] DURATIONS = {420, 300, 510, 360, 270, 460};

	public EqualizatorLayout(Context context) {
		this(context, null);
	}

	public EqualizatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// 2 dp in pixels on each side of a bar: at density 3, 6 px.
		int gap = Math.round(2 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < BARS; i++) {
			View bar = new View(context);
			// Zero width with weight 1 gives every bar an equal share of the row.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			params.setMargins(gap, 0, gap, 0);
			addView(bar, params);
		}
		setScaleY(0.3f);
	}

	/** The bars stand on the bottom edge: lowered (scaled) there when stopped. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setPivotY(h);
	}

	public void setColorEqualizator(int color) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundColor(color);
		}
	}

	public void start() {
		setScaleY(1f);
		for (int i = 0; i < getChildCount(); i++) {
			View bar = getChildAt(i);
			// Bars that are already animating are skipped, so calling start again does not restart
			// them.
			if (bar.getAnimation() == null) {
				// Each bar scales from 0.1, 0.3 or 0.5 (by i % 3) up to full height, with the
				// pivot at its own bottom.
				ScaleAnimation animation = new ScaleAnimation(1, 1, 0.1f + (i % 3) * 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
				animation.setDuration(DURATIONS[i % DURATIONS.length]);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setRepeatCount(Animation.INFINITE);
				bar.startAnimation(animation);
			}
		}
	}

	public void stop() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
		setScaleY(0.3f);
	}
}
