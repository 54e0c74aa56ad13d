package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a map renderer (the app ships no map SDK): a plain panel that shows the places it
 * is given as markers, set by longitude and latitude within the panel, each with its title. A tap
 * on a marker hands its place to the listener.
 */
public class MapPlacesView extends View {

	public interface OnMarkerClickListener {
		void onMarkerClick(GBMaps place);
	}

	private final List<GBMaps> mPlaces = new ArrayList<GBMaps>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mMargin = UiUtils.convertDpToPixel(32);
	private OnMarkerClickListener mListener;

	public MapPlacesView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.map_panel_background));
		mPaint.setTextSize(UiUtils.convertDpToPixel(12));
	}

	/** The places among the items (others are left out); null shows none. */
	public void setPlaces(List<? extends GBItem> items) {
		mPlaces.clear();
		if (items != null) {
			for (GBItem item : items) {
				if (item instanceof GBMaps) {
					mPlaces.add((GBMaps) item);
				}
			}
		}
		invalidate();
	}

	/**
	 * This is the view's own list, not a copy.
	 */
	public List<GBMaps> getPlaces() {
		return mPlaces;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mListener = listener;
	}

	/** Where the place's marker sits: the places' extent fitted in the panel less a margin. */
	public PointF getMarkerPoint(GBMaps place) {
		// Starting from the far ends of the valid ranges lets the first place replace all four
		// bounds. With no places the maxima stay below the minima, so both axes fall to the
		// centre.
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (GBMaps p : mPlaces) {
			minLat = Math.min(minLat, p.getLatitude());
			maxLat = Math.max(maxLat, p.getLatitude());
			minLng = Math.min(minLng, p.getLongitude());
			maxLng = Math.max(maxLng, p.getLongitude());
		}
		// The drawable area is the view less mMargin on every side.
		float w = getWidth() - 2 * mMargin, h = getHeight() - 2 * mMargin;
		// Longitude maps linearly onto the width. For example, with places spanning longitudes 2
		// to 4 and w = 400, a place at 3 gets x = 200. When all places share one longitude, each
		// is centred.
		float x = maxLng > minLng ? (float) ((place.getLongitude() - minLng) / (maxLng - minLng) * w) : w / 2;
		// Latitude is inverted because screen y grows downward, so the northernmost place sits at
		// the top.
		float y = maxLat > minLat ? (float) ((maxLat - place.getLatitude()) / (maxLat - minLat) * h) : h / 2;
		return new PointF(mMargin + x, mMargin + y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (GBMaps place : mPlaces) {
			PointF point = getMarkerPoint(place);
			mPaint.setColor(getResources().getColor(R.color.map_marker_color));
			canvas.drawCircle(point.x, point.y, mMargin / 4f, mPaint);
			mPaint.setColor(0xFF263238);
			canvas.drawText(place.getTitle(), point.x + mMargin / 3f, point.y + mMargin / 8f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
			for (GBMaps place : mPlaces) {
				PointF point = getMarkerPoint(place);
				// The hit radius is mMargin / 2 (16dp), twice the drawn marker radius of mMargin /
				// 4, so a tap need not land on the dot. When markers overlap, the first place in
				// list order wins.
				if (Math.hypot(point.x - event.getX(), point.y - event.getY()) < mMargin / 2f) {
					mListener.onMarkerClick(place);
					return true;
				}
			}
		}
		// Every event is consumed, ACTION_DOWN included; otherwise Android would not deliver the
		// later ACTION_UP that triggers the listener.
		return true;
	}
}
