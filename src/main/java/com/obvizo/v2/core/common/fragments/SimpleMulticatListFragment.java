package com.obvizo.v2.core.common.fragments;

import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

/**
 * List screen of one category of a section, with pull-to-refresh and load-more: a refresh asks the
 * first page again, a load-more the page named by mNextPage (null once the last page is in).
 */
public abstract class SimpleMulticatListFragment extends SimpleNavbarListFragment implements SwipeRefreshLayout.Callbacks {

	protected String mNextPage;

	public SimpleMulticatListFragment() {
		super();
	}

	public SimpleMulticatListFragment(String sectionId, int sectionTemplate) {
		super(sectionId, sectionTemplate);
	}

	@Override
	public void onRefresh() {
		// The event is tracked with the section's title.
		StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
		// Without a page name, this asks for the first page again.
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page that mNextPage names.
		DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
	}
}
