package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.views.MapPlacesView;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The map-view widget's cell: the widget's places as markers on the maps sections' map panel
 * (MapPlacesView), in the widget's height; a tap on a marker opens its place.
 */
public class WMapViewCell extends WidgetCommonCell {

	private final MapPlacesView mMap;

	public WMapViewCell(Context context) {
		super(context);
		mMap = new MapPlacesView(context);
		mContent.addView(mMap, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void findViews() {
	}

	public MapPlacesView getMap() {
		return mMap;
	}

	public void setPlaces(final List<GBWidgetItem> items, int height) {
		// The height goes on the content container, not on the map. The map fills that container
		// through MATCH_PARENT, so it takes the same height.
		ViewGroup.LayoutParams params = mContent.getLayoutParams();
		params.height = height;
		mContent.setLayoutParams(params);
		final List<GBMaps> places = new ArrayList<>();
		for (GBWidgetItem item : items) {
			// Every item must be a GBWidgetMap, or the cast throws ClassCastException.
			places.add(((GBWidgetMap) item).getPlace());
		}
		mMap.setPlaces(places);
		// A marker's place is matched back to its item by position. The places list is built in
		// the items' order, so index i in one is index i in the other. indexOf compares with
		// equals and returns the first match.
		mMap.setOnMarkerClickListener(place -> items.get(places.indexOf(place)).getClickListener().onClick(mMap));
	}
}
