/*
 * Extends the support library's SwipeRefreshLayout with load-more. After inflation it adds a
 * spinner and listens to the scrolling of the first direct RecyclerView child. It measures and
 * positions that spinner itself, in onMeasure and onLayout after the base class's work. Refresh
 * comes from the base class's pull gesture and is forwarded to Callbacks. Load-more is requested
 * once per load, and the owner ends it with setLoadingMore(false).
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh layout around a vertical list that also asks for more items when the list is
 * scrolled to its end, while load-more is enabled; a small spinner shows at the bottom meanwhile.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	public interface Callbacks {
		void onRefresh();

		void onLoadMore();
	}

	private Callbacks mCallbacks;
	private ProgressBar mLoadMoreView;
	private boolean mLoadingMore;
	private boolean mLoadMoreEnabled;
	private String mSectionId;

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the list, so the list stays the layout's pulled target.
		mLoadMoreView = new ProgressBar(getContext());
		mLoadMoreView.setVisibility(GONE);
		addView(mLoadMoreView);
		// Only direct children are checked. If none is a RecyclerView, scrolling never asks for
		// more.
		RecyclerView list = findList(this);
		if (list != null) {
			list.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// dy > 0 is a downward scroll, and canScrollVertically(1) false means the
					// bottom is reached.
					if (dy > 0 && !recyclerView.canScrollVertically(1)) {
						startLoadMore();
					}
				}
			});
		}
	}

	/**
	 * Returns the first RecyclerView among the direct children, or null; nested lists are not
	 * found. HorizontalSwipeRefreshLayout uses it too.
	 */
	static RecyclerView findList(android.view.ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RecyclerView) {
				return (RecyclerView) child;
			}
		}
		return null;
	}

	public void initUI(String sectionId, int template, int pullToRefreshColor, int loadMoreColor) {
		mSectionId = sectionId;
		// The pull spinner takes the single refresh colour. The load-more spinner is tinted only
		// once it exists, after inflation.
		setColorSchemeColors(pullToRefreshColor);
		if (mLoadMoreView != null) {
			mLoadMoreView.getIndeterminateDrawable().setColorFilter(loadMoreColor, PorterDuff.Mode.SRC_IN);
		}
	}

	public void setCallbacks(final Callbacks callbacks) {
		mCallbacks = callbacks;
		// The base class's refresh listener reads mCallbacks at each refresh, so a later
		// setCallbacks call redirects it.
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mCallbacks != null) {
					mCallbacks.onRefresh();
				}
			}
		});
	}

	/**
	 * Asks for the next page, unless load-more is off or a load is running.
	 */
	void startLoadMore() {
		// isRefreshing comes from the base class, so a pull refresh in progress blocks load-more.
		// The flag is set before the callback, so the callback may clear it at once.
		if (mLoadMoreEnabled && !mLoadingMore && !isRefreshing() && mCallbacks != null) {
			setLoadingMore(true);
			mCallbacks.onLoadMore();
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

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mLoadMoreView != null) {
			// Without this measurement the spinner keeps a measured size of 0, which onLayout
			// would then use.
			measureChild(mLoadMoreView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mLoadMoreView != null) {
			int w = mLoadMoreView.getMeasuredWidth();
			int h = mLoadMoreView.getMeasuredHeight();
			// Centred horizontally and placed on the bottom edge, inside the bottom padding. For
			// example, a 1080px-wide layout and a 96px-wide spinner give x = 492.
			int x = (getMeasuredWidth() - w) / 2;
			int y = getMeasuredHeight() - h - getPaddingBottom();
			mLoadMoreView.layout(x, y, x + w, y + h);
		}
	}
}
