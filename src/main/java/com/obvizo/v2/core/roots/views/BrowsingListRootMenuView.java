/*
 * Root menu that shows the mode's elements in one vertical recycler view filling the menu. initUI
 * creates the adapter and view. onAddingIndicators, which AbsRootMenuView.buildMenu calls after
 * initUI, then feeds the adapter the header, body and footer indicators in order. Extra indicators
 * are left out. A refresh rebinds every cell, and subclasses only supply the browsing mode.
 */
package com.obvizo.v2.core.roots.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.roots.adapters.LittleSwipeMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Root menu that is one list over the menu background: its header, body and footer elements in
 * that order (cells narrower than a line make a grid).
 */
public abstract class BrowsingListRootMenuView extends AbsRootMenuView {

	/**
	 * Created in initUI, so onAddingIndicators and onRefreshUIElements depend on initUI having run
	 * first.
	 */
	private LittleSwipeMenuRecyclerAdapter mGBRecyclerAdapter;

	public BrowsingListRootMenuView(Context context) {
		super(context);
	}

	@Override
	protected void initUI() {
		// Only the background colour is taken from the design resolved for the ROOT location.
		setBackgroundColor(new BrowsingBaseElementUIParams().generateParameters(getGBBrowsingModeType(), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT).mBackgroundcolor);
		GBRecyclerView recyclerView = new GBRecyclerView(getContext());
		// The list scrolls vertically; the grid layout comes from the cells' own widths.
		mGBRecyclerAdapter = new LittleSwipeMenuRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayout.VERTICAL).build(), "");
		recyclerView.setGBAdapter(mGBRecyclerAdapter);
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerListIndicators, List<GBBaseBrowsingElementIndicator> bodyListIndicators, List<GBBaseBrowsingElementIndicator> footerListIndicators, List<GBBaseBrowsingElementIndicator> extraIndicators) {
		// Copies the header list so the list passed in is not changed by the additions.
		List<GBBaseBrowsingElementIndicator> list = new ArrayList<>(headerListIndicators);
		list.addAll(bodyListIndicators);
		list.addAll(footerListIndicators);
		mGBRecyclerAdapter.addListData(list, true);
	}

	@Override
	protected void onRefreshUIElements() {
		// Rebinds all cells, so each indicator's refreshCell runs again with current data.
		mGBRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onShowMenu() {
	}

	@Override
	public void onHiddingMenu() {
	}
}
