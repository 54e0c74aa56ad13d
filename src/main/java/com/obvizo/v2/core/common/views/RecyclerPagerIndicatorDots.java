/*
 * Binds the dots to a GBRecyclerView: a scroll listener moves the selected dot once scrolling goes
 * idle, and an adapter data observer recounts the dots on change, insert and remove.
 * setRecyclerView first calls removeRecyclerView, so listeners don't stay on an earlier list or
 * adapter. The adapter is taken when attaching; one set on the list afterwards is not observed.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obvizo.recyclerindicator.GBRecyclerView;

/**
 * Page dots of a GBRecyclerView swiped page by page: one per item, following the page shown
 * once a swipe settles.
 */
public class RecyclerPagerIndicatorDots extends PagerBaseIndicatorDots {

	private GBRecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;

	private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Acting only on idle makes the dot jump once per settled swipe instead of following
			// the drag; lists without a LinearLayoutManager never move the selection.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
				// When no item is fully visible, e.g. an item wider than the list, the first
				// partly visible one is used.
				if (position == RecyclerView.NO_POSITION) {
					position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
				}
				// An empty list gives NO_POSITION both times and leaves the selection as it was.
				if (position != RecyclerView.NO_POSITION) {
					selectOnDotPageSelected(position);
				}
			}
		}
	};

	/**
	 * Only the callbacks that can change the item count are overridden; range changes and moves
	 * keep the count.
	 */
	private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			refreshCount();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			refreshCount();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			refreshCount();
		}
	};

	public RecyclerPagerIndicatorDots(Context context) {
		super(context);
	}

	public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRecyclerView(GBRecyclerView recyclerView, IndicatorDotDesignType designType, int onColor, int offColor) {
		removeRecyclerView();
		mRecyclerView = recyclerView;
		// The design is applied before the null check, so passing null still updates the colours
		// and leaves the view detached.
		setDesign(designType, onColor, offColor);
		if (recyclerView == null) {
			return;
		}
		recyclerView.addOnScrollListener(mScrollListener);
		mAdapter = recyclerView.getAdapter();
		if (mAdapter != null) {
			mAdapter.registerAdapterDataObserver(mDataObserver);
		}
		refreshCount();
	}

	public void removeRecyclerView() {
		if (mRecyclerView != null) {
			mRecyclerView.removeOnScrollListener(mScrollListener);
		}
		if (mAdapter != null) {
			mAdapter.unregisterAdapterDataObserver(mDataObserver);
		}
		mRecyclerView = null;
		mAdapter = null;
	}

	private void refreshCount() {
		// No adapter means 0 dots.
		setDotsCount(mAdapter != null ? mAdapter.getItemCount() : 0);
	}
}
