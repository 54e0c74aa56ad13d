package com.obvizo.v2.core.users.v1.push.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.data.Settings;

/**
 * Base of the profile's push screens: the section named in the arguments gives the background and
 * the colour of the screen's title.
 */
public abstract class ProfilePushFragment extends Fragment {

	protected String mSectionId;

	/**
	 * Both push screens are made through this, so the section id travels as an argument, which is
	 * kept when the system re-creates the fragment.
	 */
	static Fragment withSection(Fragment fragment, String sectionId) {
		Bundle args = new Bundle();
		args.putString("sectionId", sectionId);
		fragment.setArguments(args);
		return fragment;
	}

	/** Inflates the layout on the section's background, its push_list_title showing title. */
	protected View inflate(LayoutInflater inflater, ViewGroup container, int layout, String title) {
		// Read from the arguments, the only place withSection() puts it.
		mSectionId = getArguments().getString("sectionId");
		View view = inflater.inflate(layout, container, false);
		view.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		// Every layout passed in must contain push_list_title.
		TextView titleView = (TextView) view.findViewById(com.obvizo.v2.R.id.push_list_title);
		titleView.setText(title);
		titleView.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		return view;
	}
}
