/*
 * Login form fragment. It builds its hints, colours and buttons from Languages and Settings,
 * checks the entered login and password locally, then hands them to GBApiUserManager.doLogin. On
 * success it records a password login in StatsManager and calls the login listener. On failure it
 * empties the password field, while GBApiUserManager shows the error toast itself. The listener
 * comes from setLoginListener or, failing that, from the attached activity. The signup link shows
 * only when the withSignup argument is true.
 */
package com.obvizo.v2.core.users.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * Login form (login and password) of the user API. A successful login is reported to the
 * GBUserApiLoginListener: the one given, else the hosting activity when it is one.
 */
public class UserLoginFragment extends Fragment {

	public interface GBUserApiLoginListener {
		void loginSuccessful();
	}

	/**
	 * Null when neither setLoginListener nor the host activity supplied one; a success then only
	 * tracks the login.
	 */
	private GBUserApiLoginListener mListener;
	private EditText mLogin;
	private EditText mPassword;

	/** withSignup adds a link to the signup screen. origin names the screen that hosts the form. */
	public static UserLoginFragment newInstance(String origin, boolean withSignup) {
		UserLoginFragment fragment = new UserLoginFragment();
		Bundle args = new Bundle();
		args.putString("origin", origin);
		args.putBoolean("withSignup", withSignup);
		fragment.setArguments(args);
		return fragment;
	}

	public void setLoginListener(GBUserApiLoginListener listener) {
		mListener = listener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A listener set before attachment takes precedence over the activity.
		if (mListener == null && context instanceof GBUserApiLoginListener)
			mListener = (GBUserApiLoginListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_login_fragment, container, false);
		int textColor = Settings.getGbsettingsLoginTextfontColor();

		mLogin = (EditText) view.findViewById(com.obvizo.v2.R.id.user_login_edit);
		mLogin.setHint(Languages.getLogin());
		mLogin.setTextColor(textColor);
		mPassword = (EditText) view.findViewById(com.obvizo.v2.R.id.user_password_edit);
		mPassword.setHint(Languages.getPassword());
		mPassword.setTextColor(textColor);

		Button loginButton = (Button) view.findViewById(com.obvizo.v2.R.id.user_login_button);
		loginButton.setText(Languages.getLogin());
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		TextView signup = (TextView) view.findViewById(com.obvizo.v2.R.id.user_signup_button);
		// Missing arguments count as no signup link, so the empty constructor gives a login-only
		// form.
		if (getArguments() != null && getArguments().getBoolean("withSignup")) {
			signup.setText(Languages.getSignup());
			signup.setTextColor(textColor);
			signup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginOrSignupActivity.startActivity(getActivity(), true);
				}
			});
		} else {
			signup.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Both fields must be filled, and neither may hold whitespace or ':', as the user API refuses
	 * them. A refused form sends no request.
	 */
	private void doLogin() {
		// Only the login is trimmed. The password is taken as typed, so a trailing space in it is
		// caught by the whitespace check below instead of being dropped.
		String login = mLogin.getText().toString().trim();
		String password = mPassword.getText().toString();
		if (!Utils.isStringValid(login) || !Utils.isStringValid(password)) {
			Toast.makeText(getActivity(), Languages.getEnterLoginAndPassword(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utils.containsWhiteSpace(login) || login.contains(":") || Utils.containsWhiteSpace(password) || password.contains(":")) {
			Toast.makeText(getActivity(), Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
			return;
		}
		GBApiUserManager.instance().doLogin(getActivity(), login, password, new GBApiUserManager.GBApiUserListener() {
			@Override
			public void onRequestSuccess() {
				// Tracked only after the API has accepted the login, so failed attempts are not
				// counted here.
				StatsManager.getInstance().trackLogin("password");
				if (mListener != null)
					mListener.loginSuccessful();
			}

			@Override
			public void onRequestFailed(String error) {
				// The callback runs on the main thread, so the field can be changed directly.
				mPassword.setText("");
			}
		});
	}
}
