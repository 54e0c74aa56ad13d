/*
 * Shows one form in two modes chosen by the isSignUp argument. Signup adds the name field and,
 * when Settings holds terms, a terms link. submit checks the fields locally, records a stats event
 * and calls GBApiUserManager.doSignup or doLogin, passing the hosting activity as the listener, so
 * that activity must implement GBApiUserListener. The switch link replaces this fragment in the
 * container with a new one in the other mode that keeps the same hasNextStep flag.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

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
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * First step of LoginOrSignupActivity: the login form, or the signup form (name, login, password
 * and the terms). The hosting activity gets the user API's answer, as the listener of the request.
 * A link switches between login and signup.
 */
public class LoginOrSignupFirstStepFragment extends Fragment {

	private EditText mName;
	private EditText mLogin;
	private EditText mPassword;

	public LoginOrSignupFirstStepFragment() {
	}

	public LoginOrSignupFirstStepFragment(boolean isSignUp, boolean hasNextStep) {
		Bundle args = new Bundle();
		args.putBoolean("isSignUp", isSignUp);
		args.putBoolean("hasNextStep", hasNextStep);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_or_signup_first_step_fragment, container, false);
		// Read once here and captured by the click handlers below, so the switch link always flips
		// relative to the mode the view was built in.
		final boolean isSignUp = isSignUp();
		int textColor = Settings.getGbsettingsLoginTextfontColor();

		mName = (EditText) view.findViewById(com.obvizo.v2.R.id.signup_name_edit);
		mName.setHint(Languages.getName());
		mName.setVisibility(isSignUp ? View.VISIBLE : View.GONE);
		mLogin = (EditText) view.findViewById(com.obvizo.v2.R.id.user_login_edit);
		mLogin.setHint(Languages.getLogin());
		mPassword = (EditText) view.findViewById(com.obvizo.v2.R.id.user_password_edit);
		mPassword.setHint(Languages.getPassword());

		TextView terms = (TextView) view.findViewById(com.obvizo.v2.R.id.signup_terms_button);
		terms.setTextColor(textColor);
		// The terms link needs both signup mode and a valid terms setting; otherwise it is removed
		// from the layout.
		if (isSignUp && Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
			terms.setText(Languages.getTerms());
			terms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TermsDetailClassicActivity.startActivity(getActivity());
				}
			});
		} else {
			terms.setVisibility(View.GONE);
		}

		Button submit = (Button) view.findViewById(com.obvizo.v2.R.id.user_login_button);
		submit.setText(isSignUp ? Languages.getSignup() : Languages.getLogin());
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		TextView other = (TextView) view.findViewById(com.obvizo.v2.R.id.user_signup_button);
		other.setTextColor(textColor);
		other.setText(isSignUp ? Languages.getLogin() : Languages.getSignup());
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The replacement is not added to the back stack, so Back leaves the screen
				// instead of returning to the previous mode.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(com.obvizo.v2.R.id.login_or_register_fragment_container,
								new LoginOrSignupFirstStepFragment(!isSignUp, getArguments().getBoolean("hasNextStep")), "firstStepSignUpTag")
						.commit();
			}
		});
		return view;
	}

	private boolean isSignUp() {
		// Missing arguments, as with the empty constructor, mean login mode.
		return getArguments() != null && getArguments().getBoolean("isSignUp");
	}

	public String getName() {
		return mName.getText().toString().trim();
	}

	public String getLogin() {
		return mLogin.getText().toString().trim();
	}

	public String getPassword() {
		// The password is not trimmed, so spaces in it reach the whitespace check and refuse the
		// form.
		return mPassword.getText().toString();
	}

	/**
	 * Every field of the form must be filled; login and password may not hold whitespace or ':'.
	 * A refused form sends nothing.
	 */
	private void submit() {
		String name = getName();
		String login = getLogin();
		String password = getPassword();
		// In login mode the name field is hidden and its value is ignored. The toast asks for
		// login and password in both modes.
		if (!Utils.areStringValid(login, password) || (isSignUp() && !Utils.isStringValid(name))) {
			Toast.makeText(getActivity(), Languages.getEnterLoginAndPassword(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utils.containsWhiteSpace(login) || login.contains(":") || Utils.containsWhiteSpace(password) || password.contains(":")) {
			Toast.makeText(getActivity(), Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
			return;
		}
		GBApiUserManager.GBApiUserListener listener = (GBApiUserManager.GBApiUserListener) getActivity();
		if (isSignUp()) {
			// The event is tracked before the request is sent, so failed attempts are counted too.
			StatsManager.getInstance().trackSignUp("password");
			GBApiUserManager.instance().doSignup(getActivity(), name, login, password, listener);
		} else {
			StatsManager.getInstance().trackLogin("password");
			GBApiUserManager.instance().doLogin(getActivity(), login, password, listener);
		}
	}
}
