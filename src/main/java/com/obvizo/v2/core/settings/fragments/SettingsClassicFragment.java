package com.obvizo.v2.core.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.settings.activities.SettingsDetailClassicActivity;
import com.obvizo.v2.core.users.v1.profile.views.ProfileAccountCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * The settings section: a row that opens the section's credits page.
 */
public class SettingsClassicFragment extends SimpleNavbarFragment {

	public SettingsClassicFragment() {
	}

	public SettingsClassicFragment(String sectionId) {
		super(sectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		getContentView().setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		ProfileAccountCell credits = new ProfileAccountCell(getActivity());
		credits.initUI(getActivity(), mSectionId, Languages.getCredits(), R.drawable.users_row_icon);
		credits.refreshBulletUIText(null);
		credits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsDetailClassicActivity.startActivity(getActivity(), mSectionId);
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = mUnderNavbarHeight;
		getContentView().addView(credits, params);
		return view;
	}
}
