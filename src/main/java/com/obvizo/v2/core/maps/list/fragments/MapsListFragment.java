/*
 * One page of a maps section pager, built on the shared list fragment. The constructor stores the
 * page position and template in the arguments the base created; onCreate reads them back and maps
 * position -1 to subsection 0. When the base delivers items, the page passes them as GBItems, with
 * its position, to the listener the pager adapter set. A tap opens the map detail for the same
 * list at the tapped row.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.core.maps.list.adapters.MapsListRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;

/**
 * A page of a maps section: the places of one subsection (position -1: of the section), in the
 * section's template; it reports them to the map, and a tap opens a place.
 */
public class MapsListFragment extends AbsBaseListFragment {

	private int mPosition;
	private SettingsConstants.TemplateType mTemplateType;
	private MapsListPagerAdapter.MapsListListener mMapsListListener;

	public MapsListFragment() {
		super();
	}

	public MapsListFragment(String sectionId, int position, SettingsConstants.TemplateType templateType) {
		super(sectionId, -1);
		// Kept in the arguments Bundle set up by super, so they survive recreation through the
		// no-argument constructor.
		getArguments().putInt("position", position);
		getArguments().putSerializable("templateType", templateType);
	}

	public void setMapsListListener(MapsListPagerAdapter.MapsListListener listener) {
		mMapsListListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt("position", -1);
		mTemplateType = (SettingsConstants.TemplateType) getArguments().getSerializable("templateType");
		// Position -1, the only page of a section without subsections, reads subsection 0;
		// position 2 reads subsection 2.
		mSubsectionIndex = Math.max(0, mPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// List background colour with the section's opacity applied.
		getRecyclerView().setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));
		setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
				Settings.getGbsettingsSectionsMarginRight(mSectionId, true),
				getResources().getDimensionPixelSize(R.dimen.floatingbutton_list_bottom_padding), true);
		return root;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
		// Lets the base handle the items first; places() then reads them from getmItemsList.
		super.itemsRetrieved(itemsContainer);
		// The listener may not be set yet, for example before the pager has attached this page,
		// and then the map is not told.
		if (mMapsListListener != null) {
			mMapsListListener.refreshMapPlaces(places(), mPosition);
		}
	}

	private ArrayList<GBItem> places() {
		ArrayList<GBItem> places = new ArrayList<GBItem>();
		// Assumes each list item is a GBItem; each call builds a new list, so the listener and the
		// detail screen each get their own copy.
		for (Object item : getmItemsList()) {
			places.add((GBItem) item);
		}
		return places;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		return new MapsListRecyclerAdapter(context, sectionId, mTemplateType);
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		// The tapped row's position is used as an index into places(), which matches because the
		// adapter builds exactly one row per item, in order.
		startActivity(NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, places(), position, getActivity()));
		getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
	}
}
