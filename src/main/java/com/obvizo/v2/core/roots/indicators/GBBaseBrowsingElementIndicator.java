/*
 * Base of every menu cell. It holds the element and the browsing mode fixed at construction. Its
 * refreshCell wires the tap and a selection observer, and the observer reaches subclasses through
 * onSelectedChanged, which they extend to style the selected state. getStaticView runs view
 * creation, initCell and refreshCell by itself, for cells shown outside a list.
 */
package com.obvizo.v2.core.roots.indicators;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Cell of a root menu element. Its shared part of refreshCell sends a tap on the cell to the menu's
 * click listener (unless the element is not clickable) and shows the cell selected while the root
 * has the element selected.
 */
public abstract class GBBaseBrowsingElementIndicator<V extends View, E extends GBBaseBrowsingElementItem, U> extends GBRecyclerViewIndicator<V, E, U> {

	public interface OnElementIndicatorClickListener {
		void onClick(GBBaseBrowsingElementItem element);
	}

	/**
	 * Set once; every getUIParameters call uses it, whatever section id is passed.
	 */
	private final BrowsingSettings.GBBrowsingModeType mBrowsingModeType;
	private OnElementIndicatorClickListener mOnElementIndicatorClickListener;
	/**
	 * Changed only by setClickable. It must be set before the cell is bound, because refreshCell
	 * reads it.
	 */
	private boolean mClickable = true;
	/**
	 * Only stored and returned here.
	 */
	private int mRankPositionList;
	/**
	 * The selection LiveData of the last bound element and its observer, kept so the next bind can
	 * detach them.
	 */
	private LiveData<Boolean> mSelected;
	private Observer<Boolean> mSelectedObserver;

	public GBBaseBrowsingElementIndicator(E objectData, BrowsingSettings.GBBrowsingModeType mode) {
		super(objectData);
		mBrowsingModeType = mode;
	}

	@Override
	public E getObjectData() {
		return super.getObjectData();
	}

	public abstract U getUIParameters(BrowsingSettings.GBBrowsingModeType mode);

	@Override
	public U getUIParameters(String sectionId) {
		// The section id is ignored: the parameters depend only on the mode this cell was built
		// for.
		return getUIParameters(mBrowsingModeType);
	}

	@Override
	public void refreshCell(final GBRecyclerViewHolder<V> viewHolder, GBBaseRecyclerAdapter adapter, U uiParameters, int position, int colPos) {
		final V view = viewHolder.getView();
		if (mClickable) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnElementIndicatorClickListener != null)
						mOnElementIndicatorClickListener.onClick(getObjectData());
				}
			});
		} else {
			// Passing null to setOnClickListener alone leaves the view clickable, because Android
			// marks a view clickable whenever a listener is set. So clickability is turned off
			// explicitly afterwards.
			view.setOnClickListener(null);
			view.setClickable(false);
		}

		// Selection is tracked only when the view's context is the root browsing activity itself.
		// In any other context the cell never shows as selected.
		if (view.getContext() instanceof AbsRootBrowsingActivity) {
			AbsRootBrowsingActivity activity = (AbsRootBrowsingActivity) view.getContext();
			// The tag records which indicator owns the view right now. A recycled view bound to
			// another indicator gets this tag overwritten.
			view.setTag(com.obvizo.v2.R.id.menu_element_indicator_tag, this);
			// The observer of an earlier binding goes, so a recycled cell follows only this one.
			if (mSelected != null)
				mSelected.removeObserver(mSelectedObserver);
			mSelected = activity.getMenuElementSelected(getObjectData().getElementId());
			mSelectedObserver = new Observer<Boolean>() {
				@Override
				public void onChanged(Boolean selected) {
					// Ignores updates once the view belongs to another indicator, so a stale
					// observer cannot restyle a reused cell. A null value counts as not selected.
					if (view.getTag(com.obvizo.v2.R.id.menu_element_indicator_tag) == GBBaseBrowsingElementIndicator.this)
						onSelectedChanged(view, Boolean.TRUE.equals(selected));
				}
			};
			// The activity is the lifecycle owner, so the observer follows the activity's
			// lifecycle. LiveData also sends the current value while the owner is active, which
			// gives the cell its initial look.
			mSelected.observe(activity, mSelectedObserver);
		}
	}

	/**
	 * Shows the cell selected or not.
	 */
	protected void onSelectedChanged(V view, boolean selected) {
		view.setSelected(selected);
	}

	/**
	 * A standalone cell (built, styled and bound), for menus that lay their cells out themselves.
	 */
	public View getStaticView(Context context) {
		// Passes null as the parent and, below, null as the adapter and 0 for both positions, so
		// initCell and refreshCell overrides must not rely on them.
		V view = getViewCell(context, null);
		GBRecyclerViewHolder<V> holder = new GBRecyclerViewHolder<>(view);
		U uiParameters = getUIParameters(mBrowsingModeType);
		initCell(holder, uiParameters);
		refreshCell(holder, null, uiParameters, 0, 0);
		return view;
	}

	public BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
		return mBrowsingModeType;
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}

	public void setRankPositionList(int rankPositionList) {
		mRankPositionList = rankPositionList;
	}

	public int getRankPositionList() {
		return mRankPositionList;
	}

	public void setOnElementIndicatorClickListener(OnElementIndicatorClickListener listener) {
		mOnElementIndicatorClickListener = listener;
	}

	public OnElementIndicatorClickListener getOnElementIndicatorClickListener() {
		return mOnElementIndicatorClickListener;
	}
}
