/*
 * Builds the second signup step. For each field of the profile section, it adds an EditText only
 * when the field is required, is not the name and is not hidden, and keys it by its lowercase
 * field type. save checks each added field, adds the name argument when present, and sends all
 * values through GBApiUserManager.doUpdateProfile. The hosting activity is passed as the listener,
 * so that activity must implement GBApiUserListener.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Second step of the signup: the profile section's required fields that are shown (the name comes
 * from the first step or the social account). They are sent to the user API, and the hosting
 * activity, as the listener, closes on success.
 */
public class LoginNextStepFragment extends Fragment {

	private final Map<String, EditText> mFields = new HashMap<>();

	public LoginNextStepFragment() {
	}

	public LoginNextStepFragment(String profileSectionId, String name, String login, String password) {
		Bundle args = new Bundle();
		args.putString("sectionId", profileSectionId);
		args.putString("name", name);
		// Only the section id and the name are kept in the arguments; save sends the name along
		// with the typed fields.
		setArguments(args);
	}

	public LoginNextStepFragment(String profileSectionId, GBAppUser user) {
		// The display name falls back to the login when the classic profile has no name, so the
		// name argument is set whenever the user has either one.
		this(profileSectionId, user.getDisplayName(), user.getLogin(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_next_step_fragment, container, false);
		String sectionId = getArguments().getString("sectionId");
		LinearLayout fieldsLayout = (LinearLayout) view.findViewById(com.obvizo.v2.R.id.next_step_fields);
		for (int i = 0; i < Settings.getGbsettingsSectionsFieldsCount(sectionId); i++) {
			SettingsConstants.ProfileFieldType type = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, i);
			// The name is skipped because it comes from the arguments and is not typed again here.
			if (!Settings.getGbsettingsSectionsFieldsRequired(sectionId, i) || type == SettingsConstants.ProfileFieldType.NAME
					|| Settings.getGbsettingsSectionsFieldsState(sectionId, i) == SettingsConstants.ProfileFieldState.HIDDEN)
				continue;
			EditText field = new EditText(getActivity());
			// The hint is the field's "title" from the section settings, or the lowercase type
			// name when the field has none.
			field.setHint(Settings.getString(Settings.section(sectionId).path("fields").path(i), "title", type.name().toLowerCase()));
			fieldsLayout.addView(field);
			mFields.put(type.name().toLowerCase(), field);
		}
		Button save = (Button) view.findViewById(com.obvizo.v2.R.id.next_step_button);
		save.setText(Languages.getSave());
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		return view;
	}

	/** Every field here is required: an empty one refuses the form. */
	private void save() {
		Map<String, String> values = new HashMap<>();
		if (getArguments().getString("name") != null)
			values.put("name", getArguments().getString("name"));
		for (Map.Entry<String, EditText> field : mFields.entrySet()) {
			String value = field.getValue().getText().toString().trim();
			// Fields are checked in HashMap order, so which empty field triggers the toast is
			// unspecified. Either way, one toast is shown and no request is sent.
			if (!Utils.isStringValid(value)) {
				Toast.makeText(getActivity(), Languages.getFillRequiredFields(), Toast.LENGTH_SHORT).show();
				return;
			}
			values.put(field.getKey(), value);
		}
		GBApiUserManager.instance().doUpdateProfile(getActivity(), values, (GBApiUserManager.GBApiUserListener) getActivity());
	}
}
