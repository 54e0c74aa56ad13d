/*
 * Builds a vertical container with a hidden list of the extra links above a bar of tabs, both
 * painted in the design's background colour. initUI must run before onAddingIndicators, which
 * fills the bar with one equal-width tab per body indicator. When extras exist, onAddingIndicators
 * also loads them into the list adapter and appends a "more" tab that toggles the list. Header and
 * footer indicators are not shown. A tap on an extra hides the list before handing the element to
 * the inherited click listener.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.LittleSwipeMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * Tab bar root menu: a bottom bar of tabs (the body indicators). The extra indicators (links past
 * the tabs) make a fullscreen grid above the bar that a last "more" tab shows and hides.
 */
public class TabBarRootMenuView extends AbsRootMenuView {

	/**
	 * mViewBar holds the tabs; mViewFullscreen holds the extras and stays hidden until the "more"
	 * tab is tapped.
	 */
	private LinearLayout mViewBar;
	private GBRecyclerView mViewFullscreen;
	private LittleSwipeMenuRecyclerAdapter mFullscreenAdapter;

	public TabBarRootMenuView(Context context) {
		super(context);
	}

	@Override
	protected void initUI() {
		// Parameters generated for the tab bar mode at the root location; only their background
		// colour is used here.
		TabBarBaseElementUIParams params = new TabBarBaseElementUIParams().generateParameters(getGBBrowsingModeType(), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mViewFullscreen = new GBRecyclerView(getContext());
		mFullscreenAdapter = new LittleSwipeMenuRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayout.VERTICAL).build(), "");
		mViewFullscreen.setGBAdapter(mFullscreenAdapter);
		mViewFullscreen.setBackgroundColor(params.mBackgroundcolor);
		// Starts GONE, so only the bar takes space at first.
		mViewFullscreen.setVisibility(GONE);
		// Added before the bar, so in the vertical container the list sits above it.
		container.addView(mViewFullscreen, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mViewBar = new LinearLayout(getContext());
		mViewBar.setBackgroundColor(params.mBackgroundcolor);
		container.addView(mViewBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerListIndicators, List<GBBaseBrowsingElementIndicator> bodyListIndicators, List<GBBaseBrowsingElementIndicator> footerListIndicators, List<GBBaseBrowsingElementIndicator> extraIndicators) {
		for (GBBaseBrowsingElementIndicator indicator : bodyListIndicators) {
			// Width 0 with weight 1 splits the bar evenly: four body tabs plus a "more" tab each
			// get a fifth of the width.
			mViewBar.addView(indicator.getStaticView(getContext()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Without extras there is no list content and no "more" tab, so the bar holds only the
		// body tabs.
		if (extraIndicators.isEmpty())
			return;
		// A tap in the fullscreen grid also hides it.
		GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener hideAndOpen = new GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener() {
			@Override
			public void onClick(GBBaseBrowsingElementItem element) {
				mViewFullscreen.setVisibility(GONE);
				// The list is hidden first, then the inherited listener opens the element as a tab
				// tap would.
				onElementIndicatorClickListener.onClick(element);
			}
		};
		for (GBBaseBrowsingElementIndicator indicator : extraIndicators) {
			indicator.setOnElementIndicatorClickListener(hideAndOpen);
		}
		// Loads the extras, each now carrying hideAndOpen as its click listener.
		mFullscreenAdapter.addListData(extraIndicators, true);

		TabBarBottomMenuItemView viewMore = new TabBarBottomMenuItemView(getContext());
		viewMore.viewTextTitle.setText(R.string.browsing_tabbar_more);
		// The "more" tab is a plain toggle, so its counter bullet is hidden.
		viewMore.viewBulletCounter.setVisibility(GONE);
		viewMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A first tap shows the list and a second hides it; a tap on an extra hides it
				// too.
				mViewFullscreen.setVisibility(mViewFullscreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		// Same weight as the body tabs, so "more" is always the last tab and equally wide.
		mViewBar.addView(viewMore, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	protected void onRefreshUIElements() {
		// Only the list adapter is notified; the bar's tab views are not rebuilt here.
		mFullscreenAdapter.notifyDataSetChanged();
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
	}

	@Override
	public void onShowMenu() {
	}

	@Override
	public void onHiddingMenu() {
	}
}
