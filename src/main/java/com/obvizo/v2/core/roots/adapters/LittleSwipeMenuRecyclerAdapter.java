/*
 * Adapter for a root menu's list. The data it receives are already row indicators, so nothing is
 * converted and each element becomes one row in the given order.
 */
package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.List;

/**
 * Adapter of a root menu's list: its rows are the menu element indicators themselves.
 */
public class LittleSwipeMenuRecyclerAdapter extends GBBaseRecyclerAdapter<GBBaseBrowsingElementIndicator> {

	public LittleSwipeMenuRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
		super(context, configs, sectionId);
	}

	@Override
	public void addListData(List<GBBaseBrowsingElementIndicator> data, boolean refresh) {
		// Hands the list to the base class as is, with the refresh flag unchanged.
		addGBListIndicators(data, refresh);
	}
}
