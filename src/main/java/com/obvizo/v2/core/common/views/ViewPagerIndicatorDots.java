/*
 * Binds the dots to a ViewPager: a page-change listener moves the selected dot, and a
 * DataSetObserver on the pager's adapter recounts the dots when it reports a change. setViewPager
 * detaches from any earlier pager and adapter, then attaches, counts and selects the pager's
 * current page. The adapter is taken when attaching; one set on the pager afterwards is not
 * observed.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Page dots of a ViewPager: one per page, following the pager's page.
 */
public class ViewPagerIndicatorDots extends PagerBaseIndicatorDots {

	private ViewPager mViewPager;

	private PagerAdapter mAdapter;

	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectOnDotPageSelected(position);
		}
	};

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refreshCount();
		}
	};

	public ViewPagerIndicatorDots(Context context) {
		super(context);
	}

	public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager, IndicatorDotDesignType designType, int onColor, int offColor) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
			mAdapter = null;
		}
		mViewPager = viewPager;
		// The design is applied before the null check, so passing null still updates the colours
		// and leaves the view detached.
		setDesign(designType, onColor, offColor);
		if (viewPager == null) {
			return;
		}
		viewPager.addOnPageChangeListener(mPageListener);
		if (viewPager.getAdapter() != null) {
			mAdapter = viewPager.getAdapter();
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		refreshCount();
		// Selecting after counting means the count's clamp can't alter it, and the current page
		// shows at once instead of after the next page change.
		selectOnDotPageSelected(viewPager.getCurrentItem());
	}

	private void refreshCount() {
		// Counts through the pager's current adapter rather than mAdapter; with no pager or
		// adapter there are 0 dots.
		setDotsCount(mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0);
	}
}
