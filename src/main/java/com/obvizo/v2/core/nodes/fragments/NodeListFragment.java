/*
 * Shows a navigation section whose rows come straight from the settings. The targets of mSectionId
 * become the adapter's data, with no network load. generateAdapter builds a
 * NodeListRecyclerAdapter using this section's template, which decides the tile kinds. A tap reads
 * the tapped indicator's object data, a target section id, and starts that section.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.nodes.adapters.NodeListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A navigation section: a tile per section of its "targets" (from the settings, not the
 * backend); a tap opens that section.
 */
public class NodeListFragment extends AbsBaseListFragment {

	public NodeListFragment() {
		super();
	}

	public NodeListFragment(String sectionId, int sectionTemplate) {
		super(sectionId, sectionTemplate);
	}

	@Override
	protected void loadData() {
		hideProgressBar();
		setTemplateMargins(0, 0, 0, 0, true);
		// The targets array is wrapped in a mutable ArrayList because the base class takes a List
		// of Object.
		onUpdateAdapterData(new ArrayList<Object>(Arrays.asList((Object[]) Settings.getGbsettingsSectionsTargets(mSectionId))));
	}

	@Override
	public void onRefresh() {
		// Loading is synchronous, so the spinner stops at once and loadData rebuilds the rows from
		// the current settings.
		mSwipeLayout.setRefreshing(false);
		loadData();
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		return new NodeListRecyclerAdapter(context, sectionId, Settings.getGbsettingsSectionsTemplate(sectionId));
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		// The object data is the target id String that NodeListRecyclerAdapter gave each row.
		startActivity(NavigationAndDetailsFactory.createSectionIntent(getActivity(), (String) recyclerViewIndicator.getObjectData()));
	}
}
