package com.obvizo.v2.core.maps.list.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.views.MapPlacesView;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The map panel of a maps section: the markers of the places last given (those of the page
 * shown). Places may come before its view exists, or be null. A tap on a marker opens the place.
 */
public class MapListFragment extends Fragment {

	private String mSectionId;
	private List<GBItem> mItems;
	private MapPlacesView mMap;

	public MapListFragment() {
	}

	/**
	 * onCreateView reads the section from the arguments again, and those arguments outlive
	 * recreation through the no-argument constructor.
	 */
	public MapListFragment(String sectionId) {
		mSectionId = sectionId;
		Bundle args = new Bundle();
		args.putString("sectionId", sectionId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSectionId = getArguments().getString("sectionId");
		mMap = new MapPlacesView(getActivity());
		// Places given before the view existed are applied here, and mItems may still be null.
		mMap.setPlaces(mItems);
		mMap.setOnMarkerClickListener(new MapPlacesView.OnMarkerClickListener() {
			@Override
			public void onMarkerClick(GBMaps place) {
				// A copy of the map's current places is passed to the detail. indexOf gives -1 if
				// the tapped place is not in it.
				List<GBItem> places = new ArrayList<GBItem>(mMap.getPlaces());
				startActivity(NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, places, places.indexOf(place), getActivity()));
				getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
			}
		});
		return mMap;
	}

	/** Shows the places as markers; position is the pager page they come from (-1: the only one). */
	public void refreshMapPoints(List<GBItem> items, int position) {
		// The places are kept even without a view so that onCreateView can apply them. position is
		// not used here.
		mItems = items;
		if (mMap != null) {
			mMap.setPlaces(items);
		}
	}

	/**
	 * Null until onCreateView has run.
	 */
	public MapPlacesView getMapView() {
		return mMap;
	}
}
