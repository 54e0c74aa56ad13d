package com.obvizo.v2.core.roots.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeRootMenuView;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridRootMenuView;
import com.obvizo.v2.core.roots.views.slate.SlateRootMenuView;
import com.obvizo.v2.core.roots.views.swipe.SwipeRootMenuView;
import com.obvizo.v2.core.roots.views.tabbar.TabBarRootMenuView;
import com.obvizo.zicabazac.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Root of the app's browsing: it hosts the root menu of its browsing mode (in a side drawer, or in
 * a bottom bar for the tab bar) and shows the open section's fragment beside it. It keeps the open
 * section (the current menu entry and its origin key) and one "selected" flag per menu element.
 */
public abstract class AbsRootBrowsingActivity extends FragmentActivity {

	private static final String TAG = AbsRootBrowsingActivity.class.getSimpleName();

	protected AbsRootMenuView mRootMenuView;
	private DrawerLayout mDrawerLayout;

	private String mCurrentMenuEntry;
	private String mOriginKey;
	private String mSelectedElementId;
	/**
	 * Flags are created only when a view asks for one. selectElement updates only flags that
	 * already exist, and a later flag takes its first value from mSelectedElementId.
	 */
	private final Map<String, MutableLiveData<Boolean>> mMapElementsSelected = new HashMap<>();

	/**
	 * The browsing mode whose root menu this activity hosts.
	 */
	protected abstract BrowsingSettings.GBBrowsingModeType getBrowsingModeType();

	/**
	 * The fragment that shows a section inside the root.
	 */
	protected abstract Fragment createSectionFragment(String sectionId, Intent intent);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browsing_root_activity);
		// The drawer layout exists in every mode; the tab bar mode only locks it closed.
		mDrawerLayout = findViewById(com.obvizo.v2.R.id.root_drawer_layout);

		BrowsingSettings.GBBrowsingModeType mode = getBrowsingModeType();
		mRootMenuView = createRootMenuView(mode);
		if (mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR) {
			// The tab bar sits under the content; there is no drawer.
			((ViewGroup) findViewById(com.obvizo.v2.R.id.root_bottom_menu_container)).addView(mRootMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			// Only the swipe mode has a fixed width drawer; the other drawer modes cover the whole
			// width.
			int width = mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE ? getResources().getDimensionPixelSize(R.dimen.browsing_swipe_menu_width) : ViewGroup.LayoutParams.MATCH_PARENT;
			mDrawerLayout.addView(mRootMenuView, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
			// Keeps the menu informed of when it is shown or hidden.
			mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerOpened(View drawerView) {
					mRootMenuView.onShowMenu();
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					mRootMenuView.onHiddingMenu();
				}
			});
		}
		// The saved state is restored before the menu is built and before the intent check below.
		if (savedInstanceState != null) {
			mCurrentMenuEntry = savedInstanceState.getString("currentMenuEntry");
			mOriginKey = savedInstanceState.getString("originKey");
			mSelectedElementId = savedInstanceState.getString("selectedElementId");
		}
		// The menu is built once it has its layout params.
		mRootMenuView.buildMenu();
		// After recreation the restored entry stands, and the FragmentManager brings back its
		// fragment. Only a fresh start opens a section from the intent.
		if (mCurrentMenuEntry == null)
			handleIntent(getIntent());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putString("currentMenuEntry", mCurrentMenuEntry);
		outState.putString("originKey", mOriginKey);
		outState.putString("selectedElementId", mSelectedElementId);
	}

	/**
	 * The menu shows again what may have changed meanwhile (the login cell after a login).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mRootMenuView.refreshUIElements();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The counter spans the app's root activities, so tracking starts once and stops only when
		// the last one stops.
		GBApplication.incrementCounter();
		if (!StatsManager.getInstance().getIfStatManagerIsTracking())
			StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	public void onStop() {
		// The decrement comes first; at 0 no counted activity is still started.
		GBApplication.decrementCounter();
		if (GBApplication.getCounterStateForBackground() == 0)
			StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// openSection passes getIntent() to createSectionFragment, so the newest intent must be
		// stored before handling it.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Opens the section the intent names (a shortcut, a push, a link), else the first section of
	 * the menu.
	 */
	private void handleIntent(Intent intent) {
		String sectionId = intent.getStringExtra("sectionId");
		if (!Utils.isStringValid(sectionId)) {
			// An intent without a section keeps the open one, unless it asks for home or root. A
			// first launch falls through to the menu's first section.
			if (mCurrentMenuEntry != null && !intent.getBooleanExtra("navigateToHome", false) && !intent.getBooleanExtra("navigateToRoot", false))
				return;
			sectionId = mRootMenuView.getFirstSectionId();
		}
		// A menu without sections opens nothing.
		if (Utils.isStringValid(sectionId)) {
			// A section opened from an intent is its own origin key.
			openSection(sectionId, sectionId);
			selectElement(mRootMenuView.getElementIdForSection(sectionId), false);
		}
	}

	/**
	 * Creates the root menu of a browsing mode.
	 */
	public AbsRootMenuView createRootMenuView(BrowsingSettings.GBBrowsingModeType mode) {
		switch (mode) {
			case BROWSING_MODE_LITTLE_SWIPE:
				return new LittleSwipeRootMenuView(this);
			case BROWSING_MODE_SLATE:
				return new SlateRootMenuView(this);
			case BROWSING_MODE_TABBAR:
				return new TabBarRootMenuView(this);
			case BROWSING_MODE_OLDGRID:
				return new OldGridRootMenuView(this);
			// Covers BROWSING_MODE_SWIPE as well.
			default:
				return new SwipeRootMenuView(this);
		}
	}

	/**
	 * Shows a section's fragment inside the root and records it as the current menu entry.
	 */
	public void openSection(String sectionId, String originKey) {
		GBLog.d(TAG, "openSection " + sectionId + " (" + originKey + ")");
		// The entry is recorded even when no fragment can be created.
		mCurrentMenuEntry = sectionId;
		mOriginKey = originKey;
		Fragment fragment = createSectionFragment(sectionId, getIntent());
		if (fragment != null) {
			// Allowing state loss lets a section open after the state has been saved, for example
			// from onNewIntent, without an IllegalStateException.
			getSupportFragmentManager().beginTransaction().replace(com.obvizo.v2.R.id.root_content_container, fragment).commitAllowingStateLoss();
		} else {
			GBLog.w(TAG, "No fragment for section " + sectionId);
		}
	}

	/**
	 * Marks one menu element as selected (and every other one as not), then closes the drawer
	 * unless keepMenuOpened.
	 */
	public void selectElement(String elementId, boolean keepMenuOpened) {
		mSelectedElementId = elementId;
		for (Map.Entry<String, MutableLiveData<Boolean>> entry : mMapElementsSelected.entrySet()) {
			// LiveData.setValue must run on the main thread. Every known flag is rewritten, so at
			// most one reads true.
			entry.getValue().setValue(entry.getKey().equals(elementId));
		}
		if (!keepMenuOpened)
			mDrawerLayout.closeDrawers();
	}

	/**
	 * The selected flag of a menu element, which its views observe.
	 */
	public LiveData<Boolean> getMenuElementSelected(String elementId) {
		// There is one flag per element id, shared by all of its observers.
		MutableLiveData<Boolean> selected = mMapElementsSelected.get(elementId);
		if (selected == null) {
			selected = new MutableLiveData<>();
			selected.setValue(elementId != null && elementId.equals(mSelectedElementId));
			mMapElementsSelected.put(elementId, selected);
		}
		return selected;
	}

	public String getCurrentMenuEntry() {
		return mCurrentMenuEntry;
	}

	public String getOriginKey() {
		return mOriginKey;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer before leaving the activity.
		if (mDrawerLayout.isDrawerOpen(Gravity.START))
			mDrawerLayout.closeDrawers();
		else
			super.onBackPressed();
	}
}
