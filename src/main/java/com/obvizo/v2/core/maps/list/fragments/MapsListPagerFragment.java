/*
 * Shows a section's item lists in a pager and a map beside it, inside one horizontal container,
 * and switches between them by scrolling that container by one screen width. The pager adapter
 * reports each page's items through mMapsListListener, which caches them per page and pushes them
 * to the MapListFragment when that page is the one shown. The page-change listener then replays
 * the cached list for each newly selected page. The floating button animates the container between
 * list (scrollX 0) and map (scrollX = mDeviceWidth), hiding the category navigation while the map
 * is shown. onCreateView must run first, since it sets every view field the other methods use.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public class MapsListPagerFragment extends SimpleNavbarPagerFragment {

	private static final String TAG = "MapsListPagerFragment";
	private int mDeviceWidth;
	private LinearLayout mFragmentContainer;
	private MapListFragment mMapListFragment;
	/**
	 * Per-page item cache keyed by pager position, filled by the adapter's callback and read back
	 * when a page is selected; lists reported for position -1 live under key 0.
	 */
	private SparseArray<List<GBItem>> mMapsListItemsBySubsection = new SparseArray<List<GBItem>>();
	private SettingsConstants.TemplateType mTemplateType;

	private MapsListPagerAdapter.MapsListListener mMapsListListener = new MapsListPagerAdapter.MapsListListener() {

		@Override
		public void refreshMapPlaces(ArrayList<GBItem> items, int position) {
			// Example: refreshMapPlaces(items, -1) stores under key 0 and always forwards to the
			// map; refreshMapPlaces(items, 2) while page 0 is shown only caches them until page 2
			// is selected.
			int key = (position == -1) ? 0 : position; //items for position -1 are stored under position 0
			mMapsListItemsBySubsection.put(key, items);
			if(position == -1  || getPager().getCurrentItem() == position) {	//position -1 OR position corresponds to currently selected page
				mMapListFragment.refreshMapPoints(items, position);
			} 
		}
	};

	/**
	 * Android needs a public no-argument constructor to re-create fragments; this form leaves
	 * mTemplateType unset.
	 */
	public MapsListPagerFragment() {}

	public MapsListPagerFragment(String sectionId, int position, SettingsConstants.TemplateType templateType) {
		super(sectionId, position);

		mTemplateType = templateType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GBLog.i(TAG, "onCreateView");

		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The fragment's own layout is attached inside the base class content view, so the lookups
		// below search both layouts.
		inflater.inflate(R.layout.maps_list_pager_fragment, getContentView(), true);

		mFragmentContainer = (LinearLayout) view.findViewById(com.obvizo.v2.R.id.horizontal_scroll_content);
		FrameLayout mapContainer = (FrameLayout) view.findViewById(com.obvizo.v2.R.id.map_container);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
		mapContainer.getLayoutParams(); 
		// Map container starts below the navbar so the bar does not cover the map.
		params.topMargin= mNavbar.getNavBarHeight();//Setting the top margin below the navbar
		mapContainer.setLayoutParams(params);
		mDeviceWidth = getResources().getDisplayMetrics().widthPixels;

		setPager((ViewPager) view.findViewById(com.obvizo.v2.R.id.multicat_pager));

		// Adapter
		MapsListPagerAdapter adapter = new MapsListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mMapsListListener);
		getPager().setAdapter(adapter);

		// The map container is exactly one screen wide, which is why scrolling the container by
		// mDeviceWidth brings the map fully into view.
		params.width = mDeviceWidth;
		mapContainer.setLayoutParams(params);
		// add fragment
		mMapListFragment = (MapListFragment) getChildFragmentManager().findFragmentById(mapContainer.getId());
		if (mMapListFragment == null) {
			mMapListFragment = new MapListFragment(mSectionId);
			FragmentTransaction xact = getChildFragmentManager().beginTransaction();
			xact.add(mapContainer.getId(), mMapListFragment, "map" + this.hashCode());
			xact.commit();
		}

		//floating button
		ImageButton mapBtn = (ImageButton) view.findViewById(com.obvizo.v2.R.id.map_button);

		// The button appears only when list display is enabled; without it the map is forced
		// first. If the list is not first, the view starts on the map and the button is
		// pre-selected so its icon matches.
		if(Settings.getGbsettingsSectionsDisplaylist(mSectionId)) {

			customizeFloatingButton(mapBtn);
			mapBtn.setVisibility(View.VISIBLE);

			if(! Settings.getGbsettingsSectionsDisplaylistfirst(mSectionId)) {
				scrollToMapWithoutAnim();
				mapBtn.setSelected(true);
			}

			mapBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleMapAndList();
					// Flipping the selected state swaps the button icon through the
					// StateListDrawable built in customizeFloatingButton.
					v.setSelected(!v.isSelected());
				}
			});
		}
		else {
			//map first
			scrollToMapWithoutAnim();
		}

		initPagerBehaviour();

		return view;
	}

	/**
	 * Background is an oval from the gradient setting if enabled, otherwise a solid oval in the
	 * configured colour. The icon set pairs the list icon with the selected state and the map icon
	 * with the empty state; the empty state matches everything, so it must stay added last.
	 */
	private void customizeFloatingButton(ImageButton mapBtn) {

		GBSettingsGradient grad = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
		if(grad.isEnabled()) { 
			mapBtn.setBackground(grad.generateOvalDrawable());
		}
		else {
			ShapeDrawable background = new ShapeDrawable();
			background .setShape(new OvalShape());
			background.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));
			mapBtn.setBackground(background);
		}		

		//drawable
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), 
				UiUtils.createColoredBitmap(UiUtils.drawableToBitmap(
						DataManager.getVectorDrawableFromResource(R.drawable.maps_list_icon)), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
		states.addState(new int[]{}, new BitmapDrawable(getResources() , 
				UiUtils.createColoredBitmap(UiUtils.drawableToBitmap(
						DataManager.getVectorDrawableFromResource(R.drawable.user_pager_map_icon)), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
		mapBtn.setImageDrawable(states);
	}

	@Override
	protected void initPagerBehaviour() {
		super.initPagerBehaviour();
		// Set after super.initPagerBehaviour so this listener replaces whatever the base class
		// installed.
		getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setSelection(position);

				// The map gets the list cached for the new page, which may be null if the adapter
				// has not reported it yet.
				refreshMarkersOnMap(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void toggleMapAndList() {

		ScrollAnim scroll;
		// A non-zero scrollX means the map is showing, so this branch scrolls back to the list and
		// brings the categories back only after the animation ends; the other branch hides them
		// before scrolling to the map. Both skip the categories when there is a single subsection.
		if (mFragmentContainer.getScrollX() != 0) {
			scroll = new ScrollAnim(mFragmentContainer.getScrollX(),0);
			if(Settings.getGbsettingsSectionsSubsectionsCount(mSectionId)>1) {
				scroll.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {}

					@Override
					public void onAnimationRepeat(Animation arg0) {}

					@Override
					public void onAnimationEnd(Animation arg0) {
						showOrHideCategorie(true);
					}
				});
			}
		} else {
			scroll = new ScrollAnim(0, mDeviceWidth);
			if(Settings.getGbsettingsSectionsSubsectionsCount(mSectionId)>1)
				showOrHideCategorie(false);
		}
		// 300 ms with deceleration, starting at once.
		scroll.setDuration(300);
		scroll.setInterpolator(new DecelerateInterpolator());
		scroll.setStartOffset(0);
		mFragmentContainer.startAnimation(scroll);

	}

	/* =================================================================================================================
	 *                                          VIEWS
	 * =================================================================================================================
	 */

	/**
	 * Set visibility of the the navbar dropdown/circleband/viewpagerindicatordots
	 * @param visible visible or gone
	 */
	private void showOrHideCategorie(boolean visible) {
		// Only the view matching mCategoryTemplate changes; any other template value leaves all
		// three untouched.
		int visibility = visible ? View.VISIBLE : View.GONE;
		switch (mCategoryTemplate) {
		case CIRCLEBAND:
			mCircleBand.setVisibility(visibility);
			break;
		case PAGER:
			mViewPagerIndicatorDots.setVisibility(visibility);
			break;
		case DROPDOWN:
			mCategorieDropdown.setVisibility(visibility);
			break;
		}
	}


	//shows the map and hides the categories after a delay
	private void scrollToMapWithoutAnim(){
		// Jumps to the map with no animation; the categories are hidden 1200 ms later on the
		// looper of the calling thread.
		mFragmentContainer.scrollTo(mDeviceWidth, 0);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showOrHideCategorie(false);
			}
		}, 1200);
	}

	private void refreshMarkersOnMap(int position) {
		mMapListFragment.refreshMapPoints(mMapsListItemsBySubsection.get(position), position);
	}

	private class ScrollAnim extends Animation {

		private int mInitialX;
		private int mTargetedX;

		public ScrollAnim(int initialX, int targetedX) {
			this.mInitialX = initialX;
			this.mTargetedX = targetedX;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear interpolation of scrollX; e.g. from 0 to 1080 with an interpolated time of
			// 0.5 gives 540.
			int newX = (int) (mInitialX + ((mTargetedX - mInitialX) * interpolatedTime));
			mFragmentContainer.scrollTo(newX, 0);
		}

	}
}
