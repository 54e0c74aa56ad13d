/*
 * newInstance stores the link's user id and token in the arguments; onCreateView sets the hints
 * and wires the save button. save checks the fields in order, both filled, then no whitespace or
 * colon in the password, then equal, and shows one toast for the first rule broken. Only when all
 * pass does it send the reset request with the stored id and token. Success finishes the hosting
 * activity; a failure does nothing here.
 */
package com.obvizo.v2.core.users.v2.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.zicabazac.R;

/**
 * New password form opened by an e-mailed reset-password link: the user id and JWT of the link
 * authorise the change. The screen closes once the password is set.
 */
public class UserLoginV2ChangePasswordFragment extends Fragment {

	private EditText mPassword;
	private EditText mConfirm;

	public static Fragment newInstance(String userId, String jwt) {
		UserLoginV2ChangePasswordFragment fragment = new UserLoginV2ChangePasswordFragment();
		Bundle args = new Bundle();
		args.putString("user_id", userId);
		args.putString("JWT", jwt);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_change_password_fragment, container, false);
		mPassword = (EditText) view.findViewById(com.obvizo.v2.R.id.new_password_edit);
		mPassword.setHint(Languages.getNewPassword());
		mConfirm = (EditText) view.findViewById(com.obvizo.v2.R.id.confirm_new_password_edit);
		mConfirm.setHint(Languages.getConfirm());
		Button save = (Button) view.findViewById(com.obvizo.v2.R.id.change_password_button);
		save.setText(Languages.getSave());
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		return view;
	}

	/** Same rules as the account settings' password dialog. */
	private void save() {
		// Not trimmed, so surrounding spaces reach the checks below.
		String password = mPassword.getText().toString();
		String confirm = mConfirm.getText().toString();
		if (!Utils.isStringValid(password) || !Utils.isStringValid(confirm)) {
			Toast.makeText(getActivity(), Languages.getEnterAndConfirmNewPass(), Toast.LENGTH_SHORT).show();
		} else if (Utils.containsWhiteSpace(password) || password.contains(":")) {
			Toast.makeText(getActivity(), Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
		} else if (!password.equals(confirm)) {
			Toast.makeText(getActivity(), Languages.getPassNotTheSame(), Toast.LENGTH_SHORT).show();
		} else {
			// The id and token are read from the arguments at tap time, as stored by newInstance.
			GBApiUserManager.instance().doResetPassword(getActivity(), getArguments().getString("user_id"), getArguments().getString("JWT"), password, new GBApiUserManager.GBApiUserListener() {
				@Override
				public void onRequestSuccess() {
					// getActivity() is null once the fragment is detached, so a late reply
					// finishes nothing.
					if (getActivity() != null)
						getActivity().finish();
				}

				@Override
				public void onRequestFailed(String error) {
				}
			});
		}
	}
}
