/*
 * newInstance stores the section in the arguments and sets the navbar to show back and hide the
 * menu. onCreateView places the inflated search bar under the navbar on the section's background.
 * The keyboard action and the search button both call search, which trims the text, records it
 * with the stats manager and replaces the container with a new results fragment. That transaction
 * goes on the back stack, so back pops the results and brings this field back.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * The member search field of a users-list section. A search opens its results
 * (UsersListClassicResultFragment) over it; back returns to the field.
 */
public class UsersSearchFragment extends SimpleNavbarFragment {

	private EditText mSearchEdit;

	public static UsersSearchFragment newInstance(String sectionId) {
		UsersSearchFragment fragment = new UsersSearchFragment();
		Bundle args = new Bundle();
		args.putString(ARG_SECTION_ID, sectionId);
		fragment.setArguments(args);
		fragment.mShowBackButton = true;
		fragment.mShowMenuButton = false;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		getContentView().setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		// The content view is passed only to resolve layout parameters; attach is false because
		// addView below adds it with its own margin.
		View searchLayout = inflater.inflate(R.layout.users_search_fragment, getContentView(), false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Keeps the search bar below the navbar instead of under it.
		params.topMargin = mUnderNavbarHeight;
		getContentView().addView(searchLayout, params);

		mSearchEdit = (EditText) searchLayout.findViewById(com.obvizo.v2.R.id.users_search_edit);
		mSearchEdit.setHint(Languages.getEnterText());
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action starts a search, whatever its actionId; returning true marks
				// the action handled.
				search();
				return true;
			}
		});
		ImageView searchButton = (ImageView) searchLayout.findViewById(com.obvizo.v2.R.id.users_search_button);
		// Button colour follows the section's map button background.
		searchButton.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.gbicongeneric_search));
		searchButton.setBackgroundColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		return view;
	}

	private void search() {
		// Trimmed, so " x " searches for x; an empty field still opens results with an empty
		// search.
		String text = mSearchEdit.getText().toString().trim();
		StatsManager.getInstance().trackSearch(text);
		// In setCustomAnimations the first two animations play when the results slide in, the last
		// two when back pops them.
		getActivity().getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left, R.anim.swipe_in_left_to_right, R.anim.swipe_out_left_to_right)
				.replace(com.obvizo.v2.R.id.container, UsersListClassicResultFragment.newInstance(mSectionId, text))
				.addToBackStack(null)
				.commit();
	}
}
