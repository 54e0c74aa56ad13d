/*
 * Handles both ends of a horizontal RecyclerView found among its direct children after inflation.
 * Load-more is driven by the list's scroll listener, and refresh by touch. onInterceptTouchEvent
 * takes over a rightward drag once the list can't scroll further left; onTouchEvent then shifts
 * the list by half the finger's travel and starts a refresh on release. mRefreshing and
 * mLoadingMore block each other. The owner must clear them with setRefreshing(false) and
 * setLoadingMore(false) when its load ends, or no further load can start.
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Refresh and load-more around a horizontal list: pulling the list's first page to the right
 * past a threshold refreshes, and scrolling to its last page asks for more while load-more is
 * enabled. A spinner shows on the side being loaded.
 */
public class HorizontalSwipeRefreshLayout extends FrameLayout {

	/**
	 * Same two callbacks as the vertical layout, so one owner implementation can serve either
	 * layout.
	 */
	public interface Callbacks extends SwipeRefreshLayout.Callbacks {
	}

	private Callbacks mCallbacks;
	private RecyclerView mList;
	private ProgressBar mRefreshView;
	private ProgressBar mLoadMoreView;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private boolean mLoadMoreEnabled;
	private float mDownX;
	private boolean mPulling;
	private final int mTouchSlop;
	private final int mRefreshThreshold;

	public HorizontalSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The touch slop separates a pull from a tap or small jitter. The 64dp threshold measures
		// how far the list is shifted, which is half the finger's travel.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshThreshold = UiUtils.convertDpToPixel(64, context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only direct children are searched. With no list found, the spinners are still added, but
		// touch and scroll handling stay off.
		mList = SwipeRefreshLayout.findList(this);
		// The spinners are added after the inflated children, so they are drawn above the list.
		mRefreshView = addSpinner(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mLoadMoreView = addSpinner(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		if (mList != null) {
			mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// dx > 0 is a scroll toward the end, and canScrollHorizontally(1) false means
					// the end is reached. This can fire on every scroll step at the end; the flags
					// checked in startLoadMore keep it to one request.
					if (dx > 0 && !recyclerView.canScrollHorizontally(1)) {
						startLoadMore();
					}
				}
			});
		}
	}

	private ProgressBar addSpinner(int gravity) {
		ProgressBar spinner = new ProgressBar(getContext());
		spinner.setVisibility(GONE);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
		return spinner;
	}

	public void initUI(String sectionId, int template, int pullToRefreshColor, int loadMoreColor) {
		// The spinners exist only after onFinishInflate, so before inflation this call does
		// nothing.
		if (mRefreshView != null) {
			mRefreshView.getIndeterminateDrawable().setColorFilter(pullToRefreshColor, PorterDuff.Mode.SRC_IN);
			mLoadMoreView.getIndeterminateDrawable().setColorFilter(loadMoreColor, PorterDuff.Mode.SRC_IN);
		}
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	void startLoadMore() {
		// Blocked while refreshing, so the two loads never overlap. The flag is set before the
		// callback, so a callback that finishes at once can clear it again.
		if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mCallbacks != null) {
			setLoadingMore(true);
			mCallbacks.onLoadMore();
		}
	}

	void startRefresh() {
		// Unlike load-more, refresh does not depend on mLoadMoreEnabled.
		if (!mRefreshing && !mLoadingMore && mCallbacks != null) {
			setRefreshing(true);
			mCallbacks.onRefresh();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh every touch goes straight to the children, so a second pull can't
		// start.
		if (mList == null || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A pull to the right while the list is at its start.
				if (ev.getX() - mDownX > mTouchSlop && !mList.canScrollHorizontally(-1)) {
					mPulling = true;
				}
				break;
			default:
				break;
		}
		// Once this returns true, later events of the gesture come to onTouchEvent and the list
		// receives ACTION_CANCEL from the framework.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			return super.onTouchEvent(ev);
		}
		// Half the finger's travel, never negative. At a density of 1.5, the threshold is 96px, so
		// a 200px drag gives 100px of shift, enough to refresh on release.
		float pulled = Math.max(0, ev.getX() - mDownX) / 2;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mList.setTranslationX(pulled);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The list snaps back on both UP and CANCEL, but only UP can start a refresh.
				mList.setTranslationX(0);
				mPulling = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled > mRefreshThreshold) {
					startRefresh();
				}
				break;
			default:
				break;
		}
		return true;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (mRefreshView != null) {
			mRefreshView.setVisibility(refreshing ? VISIBLE : GONE);
		}
	}

	public boolean isLoadingMore() {
		return mLoadingMore;
	}

	public void setLoadingMore(boolean loadingMore) {
		mLoadingMore = loadingMore;
		if (mLoadMoreView != null) {
			mLoadMoreView.setVisibility(loadingMore ? VISIBLE : GONE);
		}
	}

	public boolean isLoadMoreEnabled() {
		return mLoadMoreEnabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		mLoadMoreEnabled = enabled;
	}
}
