package com.obvizo.recyclerindicator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder of a GBBaseRecyclerAdapter row: the cell view and the indicator bound to it.
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

	private GBRecyclerViewIndicator mCurrentIndicator;
	/**
	 * Parameters the cell was styled with by initCell. It is package-private so only the adapter
	 * sets it, and it is compared by identity on bind.
	 */
	Object mInitParameters;

	public GBRecyclerViewHolder(V itemView) {
		super(itemView);
	}

	/**
	 * Unchecked cast: V must match the view that the indicator's getViewCell built.
	 */
	@SuppressWarnings("unchecked")
	public V getView() {
		return (V) itemView;
	}

	public GBRecyclerViewIndicator getCurrentRecyclerViewIndicator() {
		return mCurrentIndicator;
	}

	void setCurrentRecyclerViewIndicator(GBRecyclerViewIndicator indicator) {
		mCurrentIndicator = indicator;
	}
}
