package com.obvizo.v2.core.maps.detail.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.events.detail.activities.EventDetailClassicActivity;
import com.obvizo.v2.core.maps.list.views.MapPlacesView;

import java.util.Collections;

/**
 * The detail of a place (MAPS_DETAIL_CLASSIC): as an event's, with the place on a map panel and
 * its address and distance.
 */
public class MapsDetailClassicActivity extends EventDetailClassicActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must come after super.onCreate, which sets the layout that holds detail_map.
		super.onCreate(savedInstanceState);
		ViewGroup map = (ViewGroup) findViewById(com.obvizo.v2.R.id.detail_map);
		MapPlacesView places = new MapPlacesView(this);
		// The map shows just this one place.
		places.setPlaces(Collections.singletonList(mItem));
		map.addView(places);
		map.setVisibility(ViewGroup.VISIBLE);
	}

	@Override
	protected CharSequence getInfos() {
		// Items that aren't GBMaps get no info text.
		return mItem instanceof GBMaps ? ((GBMaps) mItem).getDistanceString() : "";
	}
}
