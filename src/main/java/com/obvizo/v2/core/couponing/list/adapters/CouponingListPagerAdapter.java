package com.obvizo.v2.core.couponing.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListClassicFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListVisualFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Pages of a couponing section: one coupon list per subsection (tab), or a single list when the
 * section has none, in the section's template. The pages take the navbar from their parent pager
 * fragment.
 */
public class CouponingListPagerAdapter extends FragmentStatePagerAdapter {

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;

	public CouponingListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, CommonNavbar navbar) {
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType;
	}

	@Override
	public Fragment getItem(int position) {
		if (mTemplateType == SettingsConstants.TemplateType.COUPONING_LIST_VISUAL) {
			// position is the subsection index that the page's list loads.
			return new CouponingListVisualFragment(mSectionId, position);
		}
		return new CouponingListClassicFragment(mSectionId, position);
	}

	@Override
	public int getCount() {
		// A section with no subsections (count 0) still shows one list, at index 0.
		return Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position);
	}
}
