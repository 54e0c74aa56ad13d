package com.obvizo.v2.core.common.views.slidesmenumanager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the vendored open-source SlidingMenu library (not served by a registry), with the
 * members the app calls: a menu behind the activity's content, on the right (mode 1), shown by
 * sliding the content aside; a tap on the content slides it back.
 */
public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final View mShadow;
	private int mMode = RIGHT;
	private int mBehindWidth;
	private float mFadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(GONE);
		addView(mBehind, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		mAbove = new FrameLayout(context);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mShadow = new View(context);
		mShadow.setVisibility(GONE);
		addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		mAbove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		mAbove.setClickable(false);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	/** How a touch on the content opens the menu: not by dragging here. */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	public void setBehindWidthRes(int resId) {
		mBehindWidth = getResources().getDimensionPixelSize(resId);
		mBehind.getLayoutParams().width = mBehindWidth;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** Moves the activity's content into this view's content layer. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored; content is always moved, as with SLIDING_CONTENT.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mAbove.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		mBehind.removeAllViews();
		mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		mBehind.setVisibility(VISIBLE);
		mShadow.setVisibility(VISIBLE);
		mShadow.setTranslationX(-mBehindWidth);
		// Jumps at once, where the library animates the slide.
		mAbove.setTranslationX(mMode == RIGHT ? -mBehindWidth : mBehindWidth);
		mAbove.setAlpha(1f - mFadeDegree / 2);
		mAbove.setClickable(true);
		mAbove.bringToFront();
		mShadow.bringToFront();
	}

	public void showContent() {
		mAbove.setTranslationX(0);
		mAbove.setAlpha(1f);
		mAbove.setClickable(false);
		mBehind.setVisibility(GONE);
		mShadow.setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return mBehind.getVisibility() == VISIBLE;
	}
}
