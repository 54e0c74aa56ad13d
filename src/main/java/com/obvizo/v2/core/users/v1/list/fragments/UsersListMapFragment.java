/*
 * Draws the list's members on a plain custom view. refreshMapPoints keeps the GBUser items that
 * have a non-zero position and asks the view to redraw. onDraw then fits each kept point into the
 * view minus a margin, scaled to the bounding box of their latitudes and longitudes, with dots in
 * the section's map button background colour.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The members on a map. Stand-in for a map renderer: a plain view that places each member with a
 * position as a dot with its name, scaled to the box of all positions.
 */
public class UsersListMapFragment extends Fragment {

	private final List<GBUser> mPoints = new ArrayList<>();
	private PointsView mView;

	public UsersListMapFragment() {
	}

	public UsersListMapFragment(String sectionId) {
		Bundle args = new Bundle();
		args.putString("sectionId", sectionId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = new PointsView(getActivity(), Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(getArguments() == null ? null : getArguments().getString("sectionId")));
		return mView;
	}

	/** Shows the members of the list that have a position. */
	public void refreshMapPoints(List<GBItem> items) {
		mPoints.clear();
		for (GBItem item : items) {
			// A position of exactly 0,0 counts as no position and is left out.
			if (item instanceof GBUser && (((GBUser) item).getLatitude() != 0 || ((GBUser) item).getLongitude() != 0))
				mPoints.add((GBUser) item);
		}
		// Before onCreateView the points are only stored; the view draws them when it is first
		// drawn.
		if (mView != null)
			mView.invalidate();
	}

	private class PointsView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mColor;

		PointsView(Context context, int color) {
			super(context);
			mColor = color;
			setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
			mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The bounds start inverted so that the first point sets them. With no points, the
			// drawing loop below does nothing.
			double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
			for (GBUser user : mPoints) {
				minLat = Math.min(minLat, user.getLatitude());
				maxLat = Math.max(maxLat, user.getLatitude());
				minLng = Math.min(minLng, user.getLongitude());
				maxLng = Math.max(maxLng, user.getLongitude());
			}
			float margin = 48 * getResources().getDisplayMetrics().density;
			float width = getWidth() - 2 * margin;
			float height = getHeight() - 2 * margin;
			for (GBUser user : mPoints) {
				// With longitudes 2 to 6, a member at 4 lands at margin + 0.5 * width. When all
				// longitudes are equal, the point is centred horizontally instead of dividing by
				// zero.
				float x = margin + (maxLng > minLng ? (float) ((user.getLongitude() - minLng) / (maxLng - minLng)) * width : width / 2);
				// Latitude is subtracted from the maximum, so the northernmost member is drawn at
				// the top.
				float y = margin + (maxLat > minLat ? (float) ((maxLat - user.getLatitude()) / (maxLat - minLat)) * height : height / 2);
				mPaint.setColor(mColor);
				// The dot radius is a quarter of the 48 dp margin (12 dp), and the name starts a
				// third of it (16 dp) to the right.
				canvas.drawCircle(x, y, margin / 4, mPaint);
				mPaint.setColor(Color.BLACK);
				canvas.drawText(user.getName(), x + margin / 3, y, mPaint);
			}
		}
	}
}
