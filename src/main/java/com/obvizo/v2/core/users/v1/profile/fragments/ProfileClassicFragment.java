/*
 * Builds an empty scrolling column once in onCreateView and refills it in every onResume from the
 * current user state, so the rows match whether the user is signed in each time the screen returns
 * to the front. Each row comes from the base class's row helper with one shared icon, and its
 * listener only starts another screen for the section. Nothing reads results back from those
 * screens; the next resume picks up any change they made.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileListSettingsClassicActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * The profile section: signed out, rows to log in or sign up; signed in, the user's name and rows
 * for the push history, the push settings and the account settings. It is rebuilt on each resume,
 * as those screens may have signed the user in or out.
 */
public class ProfileClassicFragment extends ProfileAccountRowsFragment {

	/**
	 * Column inside the scroll view; created in onCreateView and emptied and refilled on each
	 * onResume, so onCreateView must have run first.
	 */
	private LinearLayout mRows;

	public ProfileClassicFragment() {
	}

	public ProfileClassicFragment(String sectionId) {
		super(sectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ScrollView scroll = new ScrollView(getActivity());
		mRows = new LinearLayout(getActivity());
		mRows.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mRows);
		// MATCH_PARENT makes the scroll view as tall as its parent, so rows beyond the bottom
		// scroll instead of being cut off.
		addUnderNavbar(scroll, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without clearing, each resume would append another full set of rows under the previous
		// ones.
		mRows.removeAllViews();
		// Signed in gives a name header plus three rows; signed out gives two rows.
		if (GBAppUser.instance().isValid()) {
			TextView name = new TextView(getActivity());
			int padding = UiUtils.convertDpToPixel(16);
			name.setPadding(padding, padding, padding, padding);
			name.setTextSize(20);
			name.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
			// Two lines: the display name, then the login after an @, so a login of abc shows as
			// @abc.
			name.setText(GBAppUser.instance().getDisplayName() + "\n@" + GBAppUser.instance().getLogin());
			mRows.addView(name);
			addRow(Languages.getMyPushs(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same activity serves both push rows: false here opens the history, true
					// below opens the settings.
					ProfilePushsListActivity.startActivity(getActivity(), mSectionId, false);
				}
			});
			addRow(Languages.getPushSettings(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProfilePushsListActivity.startActivity(getActivity(), mSectionId, true);
				}
			});
			addRow(Languages.getSettings(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProfileListSettingsClassicActivity.startActivity(getActivity(), mSectionId);
				}
			});
		} else {
			addRow(Languages.getLogin(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// false for the log in row, true for the sign up row below.
					LoginOrSignupActivity.startActivity(getActivity(), false);
				}
			});
			addRow(Languages.getSignup(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginOrSignupActivity.startActivity(getActivity(), true);
				}
			});
		}
	}

	/**
	 * Every row uses the same users_row_icon; only the title and the listener differ.
	 */
	private void addRow(String title, View.OnClickListener listener) {
		mRows.addView(row(title, R.drawable.users_row_icon, listener));
	}
}
