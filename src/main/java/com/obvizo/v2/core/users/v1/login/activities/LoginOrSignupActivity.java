/*
 * Hosts the login or signup flow as a stack of fragments in one container and acts as the listener
 * for classic and social login requests. startActivity sets the isSignup extra, and onCreate reads
 * it to decide the first fragment: the next-step profile fragment for a signup by an already valid
 * user, otherwise the first-step form. When a request succeeds, the activity either swaps the
 * first-step fragment for LoginNextStepFragment or closes. The swap happens only for signups whose
 * profile section still has fields to fill. Fragments are looked up by their string tags, so those
 * tags must stay in step across the add and replace calls.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.fragments.LoginNextStepFragment;
import com.obvizo.v2.core.users.v1.login.fragments.LoginOrSignupFirstStepFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class LoginOrSignupActivity extends FragmentActivity implements GBApiUserManager.GBApiUserListener, GBApiUserManager.GBSocialLoginApiUserListener{

	private boolean mIsSignup;
	private String  mProfileSectionId;

	/**
	 * Opens this screen sliding up from the bottom; isSignup is read back in onCreate under the
	 * same "isSignup" key.
	 */
	public static void startActivity(Activity activity, boolean isSignup)
	{
		Intent intent = new Intent(activity, LoginOrSignupActivity.class);
		intent.putExtra("isSignup", isSignup);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}

	/**
	 * Pairs with the slide-up entry in startActivity by sliding the screen out downward on every
	 * close.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_second_step_login_or_register);

		mProfileSectionId = Settings.getProfileSectionId();

		View closeButton = findViewById(com.obvizo.v2.R.id.login_cross);
		((ImageView)closeButton).setColorFilter(Settings.getGbsettingsLoginTitlefontColor(), PorterDuff.Mode.MULTIPLY);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();				
			}
		});

		ImageView backgroundView = (ImageView) findViewById(com.obvizo.v2.R.id.login_background);
		int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
		// A transparent login colour falls back to white before it is passed as the fallback
		// colour for the gradient background.
		if (backgroundColor == Color.TRANSPARENT)
			backgroundColor = Color.WHITE;
		
		backgroundView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
		backgroundView.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

		mIsSignup = getIntent().getBooleanExtra("isSignup", false);

		// On recreation the fragment manager restores the fragments already added, so adding
		// another first-step fragment here would stack a duplicate.
		if (savedInstanceState != null)
			return;
		if(mIsSignup && GBAppUser.instance().isValid()){
			goToSecondStepFragmentForSocialLogin();
		}else
		goToFirstStepFragment(mIsSignup, hasNextStep());
	}

	/**
	 * Gives true only when a profile section id is set, that section is not a commerce profile,
	 * and it has at least one required field the user can see.
	 */
	private boolean hasNextStep()
	{
		if (Utils.isStringValid(mProfileSectionId)
				&& Settings.getGbsettingsSectionsType(mProfileSectionId) != SettingsConstants.ModuleType.PROFILE_COMMERCE
				&& hasRequiredFields(mProfileSectionId))
			return true;

		return false;
	}

	/**
	 * Scans the section's fields for any that are required, not of NAME type and not HIDDEN. For
	 * example, with fields [required NAME, optional email, required hidden phone] the result is
	 * false. Adding a required visible address makes it true at that index. A fields count of zero
	 * gives false.
	 */
	private boolean hasRequiredFields(String profileSectionId) {

		int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(profileSectionId);
		SettingsConstants.ProfileFieldType fieldType;
		boolean mandatory;
		SettingsConstants.ProfileFieldState state;

		for (int i = 0; i < fieldsCount; i++) {
			mandatory = Settings.getGbsettingsSectionsFieldsRequired(profileSectionId, i);
			if (!mandatory)
				continue;
			fieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, i);
			if (fieldType == SettingsConstants.ProfileFieldType.NAME)
				continue;
			state = Settings.getGbsettingsSectionsFieldsState(profileSectionId, i);

			if (state != SettingsConstants.ProfileFieldState.HIDDEN)
				return true;
		}
		return false;
	}

	/**
	 * Bumps the shared visible-activity counter and starts stats tracking if it was not already
	 * running.
	 */
	@Override
	public void onStart() {
		super.onStart();
		GBApplication.incrementCounter();
		if(!StatsManager.getInstance().getIfStatManagerIsTracking())
			StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsManager.getInstance().trackPageView("LoginDetail");
		FacebookManager.getInstance().activateInstallTracker(this);
	}

	/**
	 * Stops global tracking only when this was the last visible counted activity (counter back to
	 * zero).
	 */
	@Override
	public void onStop() {
		GBApplication.decrementCounter();
		if(GBApplication.getCounterStateForBackground() == 0)
			StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

	/**
	 * After a classic request succeeds, a signup with a pending profile step reads the credentials
	 * typed in the first-step fragment and moves on to the next step. Every other case closes the
	 * screen. Any exception while reading the form shows the generic error title and closes.
	 */
	@Override
	public void onRequestSuccess() {
		if (mIsSignup && getSupportFragmentManager().findFragmentByTag("firstStepSignUpTag") != null && hasNextStep()) {
			LoginOrSignupFirstStepFragment fragmentFirstStep = (LoginOrSignupFirstStepFragment) getSupportFragmentManager().findFragmentByTag("firstStepSignUpTag");
			try {
				String name = fragmentFirstStep.getName();
				String login = fragmentFirstStep.getLogin();
				String password = fragmentFirstStep.getPassword();
				
				if(Utils.areStringValid(name, login, password))
					goToSecondStepFragment(name, login, password);
				else finish();
			} catch (Exception e) {
				Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
				finish();
			}

		} else finish();
	}

	@Override
	public void onRequestFailed(String errorMessage) {
		//We don't do anything in this case
	}

	/**
	 * Replaces the current fragment, with horizontal slide animations for enter, exit and
	 * back-stack pop, so the user completes the profile fields.
	 */
	private void goToSecondStepFragment(String name, String login, String password) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left, R.anim.swipe_in_left_to_right, R.anim.swipe_out_left_to_right);
		fragmentTransaction.replace(com.obvizo.v2.R.id.login_or_register_fragment_container, new LoginNextStepFragment(mProfileSectionId, name, login, password), "secondStepSignUpTag");
		fragmentTransaction.commit();
	}

	/**
	 * Same transition as goToSecondStepFragment, but the next-step fragment is built from the
	 * current app user instead of typed credentials.
	 */
	private void goToSecondStepFragmentForSocialLogin() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left, R.anim.swipe_in_left_to_right, R.anim.swipe_out_left_to_right);
		fragmentTransaction.replace(com.obvizo.v2.R.id.login_or_register_fragment_container, new LoginNextStepFragment(mProfileSectionId, GBAppUser.instance()), "secondStepSignUpTag");
		fragmentTransaction.commit();
	}

	/**
	 * Uses add rather than replace because the container is empty on first creation; the tag is
	 * what onRequestSuccess and onSocialRequestSuccess look up.
	 */
	private void goToFirstStepFragment(boolean isSignUp, boolean hasNextStep) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(com.obvizo.v2.R.id.login_or_register_fragment_container, new LoginOrSignupFirstStepFragment(isSignUp, hasNextStep), "firstStepSignUpTag");
		fragmentTransaction.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSocialRequestSuccess(boolean isSignUp) {
		if (getSupportFragmentManager().findFragmentByTag("firstStepSignUpTag") != null
                && hasNextStep()
                && GBAppUser.instance().isValid()
                && isSignUp) {
			goToSecondStepFragmentForSocialLogin();
		} else finish();

	}

	@Override
	public void onSocialRequestFailed() {
	}
}
