package com.obvizo.v2.core.maps.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.fragments.MapsListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

/**
 * Pages of a maps section: a list of places per subsection, or one list when it has none. Each
 * page reports its places to the listener, with its position (-1 for the only page).
 */
public class MapsListPagerAdapter extends FragmentStatePagerAdapter {

	/** Told the places of a page once they are loaded. */
	public interface MapsListListener {
		void refreshMapPlaces(ArrayList<GBItem> items, int position);
	}

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;
	private final MapsListListener mListener;

	public MapsListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, MapsListListener listener) {
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType;
		mListener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		// With one page the position is -1, and that page stands for the whole section. With
		// several pages it runs from 0 to count-1.
		return new MapsListFragment(mSectionId, getCount() > 1 ? position : -1, mTemplateType);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// The listener is set on every instantiate, including for fragments restored from state
		// without getItem, because it is not in their arguments.
		if (item instanceof MapsListFragment) {
			((MapsListFragment) item).setMapsListListener(mListener);
		}
		return item;
	}

	@Override
	public int getCount() {
		// There is always at least one page, so a section with 0 subsections, or a negative count,
		// still gets a single list.
		return Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position);
	}
}
