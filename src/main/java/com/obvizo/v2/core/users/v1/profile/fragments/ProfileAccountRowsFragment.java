package com.obvizo.v2.core.users.v1.profile.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.users.v1.profile.views.ProfileAccountCell;
import com.obvizo.v2.data.Settings;

/**
 * A section in the root whose ProfileAccountCell rows sit under the navbar, on the section's
 * background: the profile's rows, the settings' credits row, the users list's search row.
 */
public abstract class ProfileAccountRowsFragment extends SimpleNavbarFragment {

	public ProfileAccountRowsFragment() {
	}

	public ProfileAccountRowsFragment(String sectionId) {
		super(sectionId, -1);
	}

	/** Puts the content, as wide as the screen and height high, under the navbar. */
	protected void addUnderNavbar(View content, int height) {
		// The section's background colour goes on the content view, so it shows behind and around
		// the added content.
		getContentView().setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		// The top margin of mUnderNavbarHeight keeps the content out from under the navbar.
		params.topMargin = mUnderNavbarHeight;
		getContentView().addView(content, params);
	}

	/** A row with the title and icon, that runs the listener when tapped. */
	protected ProfileAccountCell row(String title, int icon, View.OnClickListener listener) {
		ProfileAccountCell cell = new ProfileAccountCell(getActivity());
		cell.initUI(getActivity(), mSectionId, title, icon);
		cell.refreshBulletUIText(null);
		cell.setOnClickListener(listener);
		return cell;
	}
}
