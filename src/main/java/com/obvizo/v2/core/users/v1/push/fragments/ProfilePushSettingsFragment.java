/*
 * onCreateView inflates the layout through the base class and asks the user manager for the push
 * settings; showSettings turns the reply's settings array into one switch per entry. A tap flips
 * the switch locally first and then sends its new state through save, so the screen shows the new
 * state while the request runs. Only a failure reply flips it again; a failed load leaves the list
 * empty.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.profile.views.GBProfilePushSwitch;
import com.obvizo.zicabazac.R;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * Push on/off switches of the user, one per section (header) or subsection, as the user API lists
 * them. A tap flips the switch and saves it; a refused save flips it back.
 */
public class ProfilePushSettingsFragment extends ProfilePushFragment {

	/**
	 * Holds the switches; emptied and refilled on each showSettings call.
	 */
	private LinearLayout mList;

	public static Fragment newInstance(String sectionId) {
		return withSection(new ProfilePushSettingsFragment(), sectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(inflater, container, R.layout.profile_push_settings_fragment, Languages.getPushSettings());
		mList = (LinearLayout) view.findViewById(com.obvizo.v2.R.id.push_settings_list);

		GBApiUserManager.instance().getPushSettings(new GBApiUserManager.GBApiResponseListener() {
			@Override
			public void onResponse(JsonNode response) {
				// path gives an empty missing node when settings is absent, so size() is 0 and no
				// switches are made.
				showSettings(response.path("settings"));
			}

			@Override
			public void onFailure(String error) {
			}
		});
		return view;
	}

	private void showSettings(JsonNode settings) {
		// The reply can come after the view is destroyed; then there is no layout left to fill.
		if (getView() == null)
			return;
		mList.removeAllViews();
		for (int i = 0; i < settings.size(); i++) {
			JsonNode setting = settings.get(i);
			// An entry without subsection_id is a section header: the constructor's second
			// argument is true only then.
			String subsectionId = Settings.getString(setting, "subsection_id", null);
			final GBProfilePushSwitch pushSwitch = new GBProfilePushSwitch(getActivity(), subsectionId == null,
					Settings.getString(setting, "section_id", null), subsectionId, Settings.getString(setting, "push_id", null));
			mList.addView(pushSwitch);
			// An absent or non-boolean enabled reads as false, so the switch starts off; i ==
			// settings.size() - 1 is true only for the final entry, e.g. i = 2 of three.
			pushSwitch.initUI(mSectionId, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling before save means isChecked already holds the new state that save
					// sends.
					pushSwitch.toggle();
					save(pushSwitch);
				}
			}, setting.path("enabled").asBoolean(), true, i == settings.size() - 1, subsectionId != null, false);
		}
	}

	private void save(final GBProfilePushSwitch pushSwitch) {
		// Sends the switch's own section, subsection and push ids with its current checked state.
		GBApiUserManager.instance().savePushSetting(pushSwitch.getTargetSectionId(), pushSwitch.getTargetSubsectionId(), pushSwitch.getPushId(), pushSwitch.isChecked(),
				new GBApiUserManager.GBApiResponseListener() {
					@Override
					public void onResponse(JsonNode response) {
					}

					@Override
					public void onFailure(String error) {
						// The switch was flipped before the request, so flipping it again restores
						// the state the server kept.
						pushSwitch.toggle();
					}
				});
	}
}
