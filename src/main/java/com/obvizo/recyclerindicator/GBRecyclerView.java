package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that takes its layout manager from its GBBaseRecyclerAdapter and can move page by
 * page on horizontal swipes.
 */
public class GBRecyclerView extends RecyclerView {

	public enum SwipeHorizontalEffect {
		NONE,
		PAGER_EFFECT
	}

	private PagerSnapHelper mPagerSnapHelper;

	public GBRecyclerView(Context context) {
		super(context);
	}

	public GBRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the adapter with the layout manager its type, orientation and columns ask for.
	 */
	public void setGBAdapter(GBBaseRecyclerAdapter adapter) {
		// createLayoutManager counts columns from the adapter's current rows, so rows added before
		// this call size the grid.
		setLayoutManager(adapter.createLayoutManager());
		setAdapter(adapter);
	}

	public void setSwipeHorizontalEffect(SwipeHorizontalEffect effect) {
		if (effect == SwipeHorizontalEffect.PAGER_EFFECT) {
			// Only one snap helper is attached; asking for PAGER_EFFECT again keeps the existing
			// one.
			if (mPagerSnapHelper == null) {
				mPagerSnapHelper = new PagerSnapHelper();
				mPagerSnapHelper.attachToRecyclerView(this);
			}
		} else if (mPagerSnapHelper != null) {
			// Attaching to null removes the helper's fling and scroll listeners from this view.
			mPagerSnapHelper.attachToRecyclerView(null);
			mPagerSnapHelper = null;
		}
	}
}
