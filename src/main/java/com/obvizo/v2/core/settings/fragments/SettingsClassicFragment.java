/*
 * Extends the profile row fragment by adding one row under the navigation bar, titled with the
 * credits text, once the parent has built its view. Tapping the row opens the settings detail
 * activity for this fragment's section.
 */
package com.obvizo.v2.core.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.settings.activities.SettingsDetailClassicActivity;
import com.obvizo.v2.core.users.v1.profile.fragments.ProfileAccountRowsFragment;
import com.obvizo.zicabazac.R;

/**
 * The settings section: a row that opens the section's credits page.
 */
public class SettingsClassicFragment extends ProfileAccountRowsFragment {

	/**
	 * The no-argument constructor is the one Android uses when it recreates a fragment.
	 */
	public SettingsClassicFragment() {
	}

	public SettingsClassicFragment(String sectionId) {
		super(sectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds the view first; the row is then added, and the parent's view is
		// returned unchanged.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addUnderNavbar(row(Languages.getCredits(), R.drawable.users_row_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsDetailClassicActivity.startActivity(getActivity(), mSectionId);
			}
		}), ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}
}
