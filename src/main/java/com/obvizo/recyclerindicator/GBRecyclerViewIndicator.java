package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a GBBaseRecyclerAdapter: it holds the row's data, builds the cell view, styles it once
 * (initCell) and binds the data into it (refreshCell).
 *
 * @param <V> the cell view type
 * @param <D> the data type
 * @param <P> the UI parameters type, built once per indicator by getUIParameters
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, P> {

	private D mObjectData;
	private P mUIParameters;

	public GBRecyclerViewIndicator(D objectData) {
		mObjectData = objectData;
	}

	public D getObjectData() {
		return mObjectData;
	}

	public abstract V getViewCell(Context context, ViewGroup parent);

	public abstract void initCell(GBRecyclerViewHolder<V> holder, P uiParameters);

	/**
	 * @param adapterPosition the row's position in the adapter
	 * @param colPos the column of the row in its line (0 for a full-width row)
	 */
	public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, P uiParameters, int adapterPosition, int colPos);

	public abstract P getUIParameters(String sectionId);

	/**
	 * Fraction of a line the cell takes: 1 is a full line, 0.5 half of it (two columns).
	 */
	public float getViewWidth() {
		// Only values strictly between 0 and 1 add columns to the grid. Other values leave it
		// unchanged.
		return 1f;
	}

	/**
	 * The UI parameters are built on first use and then kept with the indicator.
	 */
	P getCachedUIParameters(String sectionId) {
		// A null result is not cached, so getUIParameters is asked again next time. Once a value
		// is cached, the sectionId of later calls is ignored.
		if (mUIParameters == null) {
			mUIParameters = getUIParameters(sectionId);
		}
		return mUIParameters;
	}
}
