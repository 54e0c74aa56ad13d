/*
 * Shows an event section as a recycler list backed by EventListRecyclerAdapter, styling the list's
 * background and margins from the section settings when its view is created. Cell taps are split
 * by the tapped row's data. A String is a day header and folds or unfolds that day. Anything else
 * opens the event detail with the agenda's events and the tapped event's index.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.events.list.adapters.EventListRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;

/**
 * An event section: its agenda (EventListRecyclerAdapter). A tap on a date folds or unfolds the
 * day, a tap on an event opens its detail, with the agenda's other events.
 */
public class EventListFragment extends AbsBaseListFragment {

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one is kept
	 * alongside the section constructor.
	 */
	public EventListFragment() {
		super();
	}

	public EventListFragment(String sectionId, int sectionTemplate) {
		super(sectionId, sectionTemplate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The section's list background colour is combined with its list opacity through
		// UiUtils.addOpacity.
		getRecyclerView().setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));
		setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
				Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
		return root;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		// The section's template is passed so the adapter can choose card or classic event rows.
		return new EventListRecyclerAdapter(context, sectionId, Settings.getGbsettingsSectionsTemplate(sectionId));
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		EventListRecyclerAdapter adapter = (EventListRecyclerAdapter) getRecyclerAdapter();
		Object data = recyclerViewIndicator.getObjectData();
		// Headers carry their day as a String and event rows carry their GBEvent, so the data type
		// alone tells them apart.
		if (data instanceof String) {
			adapter.toggleDay((String) data);
			return;
		}
		// This is a copy of the agenda in its sorted order, so the index found here matches the
		// list the detail receives. Events of folded days are still in it.
		ArrayList<GBItem> events = new ArrayList<GBItem>(adapter.getEvents());
		Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mSectionId, events, events.indexOf(data), getActivity());
		startActivity(intent);
		// The lateral forward animation is applied right after startActivity, for the detail's
		// entrance.
		getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
	}
}
