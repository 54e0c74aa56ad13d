/*
 * Adds one row under the navigation bar of the profile-account rows layout. Tapping it opens
 * UsersSearchActivity for this section with a lateral forward transition.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.v1.profile.fragments.ProfileAccountRowsFragment;
import com.obvizo.v2.core.users.v1.search.activities.UsersSearchActivity;
import com.obvizo.zicabazac.R;

/**
 * The users-list section in the root: a row that opens the member search of the section.
 */
public class UsersListSectionFragment extends ProfileAccountRowsFragment {

	public UsersListSectionFragment() {
	}

	public UsersListSectionFragment(String sectionId) {
		super(sectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The row wraps its content height instead of filling the space under the navbar.
		addUnderNavbar(row(Languages.getSearchMembers(), R.drawable.gbicongeneric_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UsersSearchActivity.class);
				// The search screen receives this section's id as the "sectionId" extra.
				intent.putExtra("sectionId", mSectionId);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
			}
		}), ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}
}
