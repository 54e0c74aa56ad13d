/*
 * Adapts a list of GBRecyclerViewIndicator rows to a RecyclerView, and each indicator creates,
 * styles and binds its own cell. Subclasses fill the list through addGBListIndicators. That call
 * also resets the grid's span count while the adapter is attached to a RecyclerView with a
 * GridLayoutManager. createLayoutManager builds the manager from the configs, and its span lookup
 * reads each indicator's width fraction. getItemViewType gives view types per indicator class and
 * records the indicator that onCreateViewHolder asks for the view, so RecyclerView's
 * type-then-create order is relied on.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are GBRecyclerViewIndicators: each indicator builds, styles and
 * binds its own cell. Subclasses turn their data into indicators in addListData and hand them to
 * addGBListIndicators. Rows of the same indicator class share recycled views.
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

	/**
	 * Which layout manager createLayoutManager builds; the default getLayoutManagerType always
	 * answers GRID_LAYOUT.
	 */
	public enum GBRecyclerLayoutManagerType {
		LINEAR_LAYOUT,
		GRID_LAYOUT
	}

	public interface OnClickRecyclerAdapterViewListener {
		void onItemClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position);
	}

	protected Context mContext;
	protected String mSectionId;
	/**
	 * Never null: the constructor falls back to default configs, whose orientation is vertical.
	 */
	private final GBBaseAdapterConfigs mConfigs;
	private final List<GBRecyclerViewIndicator> mListIndicators = new ArrayList<GBRecyclerViewIndicator>();
	/**
	 * A view type is the index of its indicator class in this list; entries are only added, never
	 * removed.
	 */
	private final List<Class<?>> mViewTypes = new ArrayList<Class<?>>();
	/**
	 * Parallel to mViewTypes: for each type, the indicator last seen with it, whose getViewCell
	 * builds new views of that type.
	 */
	private final List<GBRecyclerViewIndicator> mViewTypeIndicators = new ArrayList<GBRecyclerViewIndicator>();
	private OnClickRecyclerAdapterViewListener mOnClickListener;
	/**
	 * Set only while attached; updateSpanCount then does nothing and getColumnPosition returns 0.
	 */
	private RecyclerView mRecyclerView;

	public GBBaseRecyclerAdapter(Context context, String sectionId) {
		this(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
	}

	public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
		mContext = context;
		mConfigs = configs != null ? configs : new GBBaseAdapterConfigs.Builder().build();
		mSectionId = sectionId;
	}

	/**
	 * Turns the data into indicators; refresh replaces the rows, otherwise they are appended.
	 */
	public abstract void addListData(List<T> data, boolean refresh);

	/**
	 * Replaces or appends rows, then resizes the grid and redraws the whole list; a null list with
	 * refresh true just empties the adapter.
	 */
	public void addGBListIndicators(List<? extends GBRecyclerViewIndicator> indicators, boolean refresh) {
		if (refresh) {
			mListIndicators.clear();
		}
		if (indicators != null) {
			mListIndicators.addAll(indicators);
		}
		updateSpanCount();
		notifyDataSetChanged();
	}

	/**
	 * Out-of-range positions are ignored; only the removed row is notified, and the span count is
	 * left as it was.
	 */
	public void removeGBListIndicator(int position) {
		if (position >= 0 && position < mListIndicators.size()) {
			mListIndicators.remove(position);
			notifyItemRemoved(position);
		}
	}

	/**
	 * The backing list itself, not a copy; callers changing it must notify the adapter themselves.
	 */
	public List<GBRecyclerViewIndicator> getGBListIndicators() {
		return mListIndicators;
	}

	public GBRecyclerViewIndicator getGBListIndicator(int position) {
		return getGBListIndicatorPosition(position) >= 0 ? mListIndicators.get(position) : null;
	}

	/**
	 * The indicator position of an adapter position, or -1 when no indicator is there.
	 */
	public int getGBListIndicatorPosition(int adapterPosition) {
		// Rows map one to one onto adapter positions, so only the range is checked.
		return adapterPosition >= 0 && adapterPosition < mListIndicators.size() ? adapterPosition : -1;
	}

	public int getGBItemsCount() {
		return mListIndicators.size();
	}

	public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
		mOnClickListener = listener;
	}

	public GBBaseAdapterConfigs getConfigs() {
		return mConfigs;
	}

	public String getSectionId() {
		return mSectionId;
	}

	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.GRID_LAYOUT;
	}

	/**
	 * Columns of the grid: by default as many as the narrowest indicator needs (0.5 wide gives 2).
	 */
	public int getGBColumnsCount() {
		// Starts at 1, so rows that are all full width, or have a zero or out-of-range width, give
		// one column; widths 0.33 and 0.5 give round(3.03) = 3.
		int columns = 1;
		for (GBRecyclerViewIndicator indicator : mListIndicators) {
			float width = indicator.getViewWidth();
			if (width > 0 && width < 1) {
				columns = Math.max(columns, Math.round(1f / width));
			}
		}
		return columns;
	}

	/**
	 * Grid cells an indicator takes, from its width.
	 */
	public int getSpanSize(int position, int columns) {
		GBRecyclerViewIndicator indicator = getGBListIndicator(position);
		if (indicator == null) {
			return columns;
		}
		// Example: in 3 columns a width of 0.5 gives round(1.5) = 2 cells; the clamp keeps a zero
		// width at one cell and a width above 1 at a full line.
		int span = Math.round(indicator.getViewWidth() * columns);
		return Math.max(1, Math.min(columns, span));
	}

	/**
	 * GBRecyclerView.setGBAdapter calls this before setting the adapter, so the column count comes
	 * from the rows present at that moment.
	 */
	RecyclerView.LayoutManager createLayoutManager() {
		int orientation = mConfigs.getLayoutManagerOrientation();
		if (getLayoutManagerType() == GBRecyclerLayoutManagerType.LINEAR_LAYOUT) {
			return new android.support.v7.widget.LinearLayoutManager(mContext, orientation, false);
		}
		final GridLayoutManager manager = new GridLayoutManager(mContext, getGBColumnsCount(), orientation, false);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Reads the manager's span count on each call, so it follows later changes made by
				// updateSpanCount.
				return GBBaseRecyclerAdapter.this.getSpanSize(position, manager.getSpanCount());
			}
		});
		return manager;
	}

	private void updateSpanCount() {
		// Only a grid that is attached can be resized; before that the count comes from
		// createLayoutManager.
		if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
			GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
			int columns = Math.max(1, getGBColumnsCount());
			if (manager.getSpanCount() != columns) {
				manager.setSpanCount(columns);
			}
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		mRecyclerView = null;
	}

	@Override
	public int getItemCount() {
		return mListIndicators.size();
	}

	@Override
	public int getItemViewType(int position) {
		GBRecyclerViewIndicator indicator = mListIndicators.get(position);
		// Classes are compared with equals, so all instances of one indicator class share a type
		// and its recycled views.
		int type = mViewTypes.indexOf(indicator.getClass());
		if (type < 0) {
			mViewTypes.add(indicator.getClass());
			mViewTypeIndicators.add(indicator);
			type = mViewTypes.size() - 1;
		} else {
			// RecyclerView asks the type of a position just before creating its view, so the view
			// is built by the indicator of that position.
			mViewTypeIndicators.set(type, indicator);
		}
		return type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		GBRecyclerViewIndicator indicator = mViewTypeIndicators.get(viewType);
		View cell = indicator.getViewCell(parent.getContext(), parent);
		final GBRecyclerViewHolder holder = new GBRecyclerViewHolder(cell);
		initHolder(holder, indicator);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAdapterPosition gives -1 (NO_POSITION) for a row being removed or not yet
				// laid out, and the range check then drops the click.
				int position = getGBListIndicatorPosition(holder.getAdapterPosition());
				if (mOnClickListener != null && position >= 0) {
					mOnClickListener.onItemClick(v, mListIndicators.get(position), position);
				}
			}
		});
		return holder;
	}

	@SuppressWarnings("unchecked")
	private void initHolder(GBRecyclerViewHolder holder, GBRecyclerViewIndicator indicator) {
		// The styling parameters are stored on the holder so onBindViewHolder can tell when to
		// style it again.
		Object parameters = indicator.getCachedUIParameters(mSectionId);
		holder.mInitParameters = parameters;
		indicator.initCell(holder, parameters);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
		GBRecyclerViewIndicator indicator = mListIndicators.get(position);
		Object parameters = indicator.getCachedUIParameters(mSectionId);
		// A recycled view styled with other parameters is styled again for this row.
		if (holder.mInitParameters != parameters) {
			initHolder(holder, indicator);
		}
		holder.setCurrentRecyclerViewIndicator(indicator);
		indicator.refreshCell(holder, this, parameters, position, getColumnPosition(position));
	}

	/**
	 * Column of a row in its line: 0 for the first cell, 1 for the second...
	 */
	protected int getColumnPosition(int position) {
		// Linear layouts and a detached adapter put every row in column 0.
		if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
			return 0;
		}
		GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
		int columns = manager.getSpanCount();
		// Example: in 2 columns a half-width row at span index 1 gives 1 / 1 = 1, and a full-width
		// row gives 0 / 2 = 0.
		return manager.getSpanSizeLookup().getSpanIndex(position, columns) / getSpanSize(position, columns);
	}
}
