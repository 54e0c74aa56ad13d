/*
 * Shows the settings screen of a user with a classic login for one section. It styles the screen
 * from per-section settings and fills the login field and the optional contact-permission switch
 * from GBAppUser. The navbar, password, logout and delete actions are wired to GBApiUserManager
 * requests. onCreate builds everything; the Save handler compares the edited values with the
 * current user and sends a request only when at least one of them differs. Every success callback
 * shown closes the screen through the overridden finish, which plays the slide-down exit. onStart
 * and onStop keep an application-wide counter and stats tracking in step with the activity being
 * started or stopped.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ProfileListSettingsClassicActivity extends Activity {

    /**
     * Editable login field, despite the name; the Save handler reads it and compares it with
     * GBAppUser's login.
     */
    private EditText mLoginButton;
    /**
     * Stays null unless the chat module is present, which is why the Save handler null-checks it
     * before comparing.
     */
    private Switch mAllowContactSwitch;

    /**
     * Puts the sectionId extra that onCreate reads for every per-section lookup, and slides the
     * new screen up from the bottom while the caller stays in place.
     */
    public static void startActivity(Activity activityContext, String sectionId) {
        Intent intent = new Intent(activityContext, ProfileListSettingsClassicActivity.class);
        intent.putExtra("sectionId", sectionId);
        activityContext.startActivity(intent);
        activityContext.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_settings_activity);

        // Key for every Settings and NavbarSettings lookup below, so the whole look of the screen
        // depends on this one extra.
        final String sectionId = getIntent().getStringExtra("sectionId");

        ImageView mainBackground = (ImageView) findViewById(com.obvizo.v2.R.id.main_background);
        // The configured image is drawn over a background that is either a gradient or a plain
        // color, depending on the section's settings.
        mainBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(sectionId)));
        mainBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(sectionId), Settings.getGbsettingsSectionsBackgroundcolor(sectionId)));

        // The navbar is generated into its container here; the Cancel and Save buttons below are
        // added to it.
        CommonNavbar navbar = NavbarUtils.generateNavbar(this, sectionId, -1, true, false, (ViewGroup) (findViewById(com.obvizo.v2.R.id.navbar_container)));
        navbar.setTitle(Languages.getSettings(), true);

        // Cancel button
        CommonNavbarButton cancelNavbarButton = new CommonNavbarButton(this);
        String title = Languages.getCancel();
        cancelNavbarButton.initUI(title, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        // Cancel closes the screen without sending anything, so unsaved edits are dropped.
        navbar.addLeftButton(cancelNavbarButton, new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // Save button
        title = Languages.getSave();
        CommonNavbarButton saveNavbarButton = new CommonNavbarButton(this);
        saveNavbarButton.initUI(title, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        navbar.addRightButton(saveNavbarButton, new View.OnClickListener() {
            public void onClick(View view) {
                // When Utils.isStringValid rejects the login text, the tap is ignored: no request
                // is sent and no message is shown.
                if (Utils.isStringValid(mLoginButton.getText().toString())) {

                    // We check if we have to update information, or just finish
                    // activity
                    boolean isLoginNewAndValid = !mLoginButton.getText().toString().contentEquals(GBAppUser.instance().getLogin());
                    // Stays false when the switch was never set up because there is no chat
                    // module, so then only a login change can trigger a request.
                    boolean isContactRuleNew = false;
                    if (mAllowContactSwitch != null) {
                        isContactRuleNew = (mAllowContactSwitch.isChecked() != GBAppUser.instance().getClassicUser().getAllowUser());
                    }

                    // Example: if the login field still reads "user1" and the switch is untouched,
                    // the screen just closes; if the login becomes "user2", a request goes out
                    // with the new login and a null contact value.
                    if (isLoginNewAndValid || isContactRuleNew) {
                        String newLogin = null;
                        String allowUserContact = null;

                        if (isLoginNewAndValid) {
                            newLogin = mLoginButton.getText().toString();
                        }
                        // A changed login containing whitespace or a colon is rejected with a
                        // toast, and the screen stays open; an unchanged login is not checked
                        // here.
                        if (isLoginNewAndValid && (Utils.containsWhiteSpace(newLogin) || newLogin.contains(":"))) {
                            Toast.makeText(ProfileListSettingsClassicActivity.this, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                            return;
                        }


                        if (isContactRuleNew) {
                            // The switch state is sent as "1" or "0". The value is left null when
                            // it did not change, so each null argument stands for a field the user
                            // left as it was.
                            allowUserContact = mAllowContactSwitch.isChecked() ? "1" : "0";
                        }
                        // On success the screen closes. The failure callback is empty, so on
                        // failure the screen stays open with the edited values and shows no
                        // message.
                        GBApiUserManager.instance().doSaveProfileSettings(view.getContext(), newLogin, allowUserContact, new GBApiUserManager.GBApiUserListener() {
                            @Override
                            public void onRequestSuccess() {
                                finish();
                            }

                            @Override
                            public void onRequestFailed(String error) {

                            }
                        });


                    } else {
                        // finish because there is no update to provide
                        finish();
                    }
                }
            }
        });

        // These views are looked up after the Save listener was created; this works because that
        // listener reads mLoginButton only on a click, once onCreate has finished.
        mLoginButton = (EditText) findViewById(com.obvizo.v2.R.id.settings_email_button);
        final TextView passButton = (TextView) findViewById(com.obvizo.v2.R.id.settings_password_button);
        TextView logoutButton = (TextView) findViewById(com.obvizo.v2.R.id.settings_logout_button);
        TextView deleteButton = (TextView) findViewById(com.obvizo.v2.R.id.settings_delete_button);


        // Set password button listener
        passButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is built on the clicked view's context; its success path finishes
                // this activity.
                showAndManageChangePasswordDialog(v.getContext());
            }
        });

        // Set container background color
        findViewById(com.obvizo.v2.R.id.profile_settings_container).setBackgroundColor(Settings.getGbsettingsSectionsOverlaycolor(sectionId));
        // The top padding equals the collapsed navbar height so the content starts below the
        // navbar; the 15 dp bottom padding is converted to pixels.
        findViewById(com.obvizo.v2.R.id.profile_settings_container).setPadding(0, NavbarUtils.getCollapsedNavbarHeight(sectionId), 0, UiUtils.convertDpToPixel(15.0F));

        // Set logout button
        logoutButton.setOnClickListener(new View.OnClickListener() {
            // Logout asks for confirmation first; only Yes starts the request.
            public void onClick(View v) {
                // 1. Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                // 2. Chain together various setter methods to set the dialog
                // characteristics
                builder.setMessage(Languages.getLogout());
                // used when yes is clicked
                builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Logout
                        GBApiUserManager.instance().doLogout(ProfileListSettingsClassicActivity.this, new GBApiUserManager.GBApiUserListener() {
                            @Override
                            public void onRequestSuccess() {
                                finish();
                            }

                            @Override
                            public void onRequestFailed(String error) {
                            }
                        });
                        // The dialog is closed right after the request starts, not after its
                        // result; the activity finishes only if the logout succeeds.
                        dialog.dismiss();

                    }
                });
                // used when cancel is clicked
                builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // 3. Show the dialog
                builder.show();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            // Account deletion follows the same confirm-then-request pattern as logout: the dialog
            // closes at once, and the activity finishes only on success.
            public void onClick(View v) {
                // 1. Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                // 2. Chain together various setter methods to set the dialog
                // characteristics
                builder.setMessage(Languages.getAccountWillBeDeleted());
                // used when yes is clicked
                builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Delete account
                        GBApiUserManager.instance().doDelete(ProfileListSettingsClassicActivity.this, new GBApiUserManager.GBApiUserListener() {
                            @Override
                            public void onRequestSuccess() {
                                finish();
                            }

                            @Override
                            public void onRequestFailed(String error) {
                            }
                        });
                        dialog.dismiss();

                    }
                });
                // used when cancel is clicked
                builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // 3. Show the dialog
                builder.show();
            }
        });

        // Set unsubscribe rule
        boolean isDisableUnsubscribe = Settings.getGbsettingsSectionsDisableunsubscribe(sectionId);
        // When unsubscribing is disabled, the delete button and its separator are hidden. The
        // click listener stays attached, but the hidden button cannot be tapped.
        if (isDisableUnsubscribe) {
            deleteButton.setVisibility(View.GONE);
            findViewById(com.obvizo.v2.R.id.settings_button_separator).setVisibility(View.GONE);
        }

        // Set colors and texts
        int textColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        int textSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);

        /*
         * ########
		 * ## Email label :
		 * ########
		 * ##
		 * ########
		 */
        TextView emailLabel = (TextView) findViewById(com.obvizo.v2.R.id.settings_email_label);
        emailLabel.setTextColor(textColor);
        // The labels always use size 13, whatever the section's font size is.
        emailLabel.setTextSize(13);
        emailLabel.setText(Languages.getLogin());

		/*
         * ########
		 * ## Password label :
		 * ########
		 * ##
		 * ########
		 */
        TextView passwordLabel = (TextView) findViewById(com.obvizo.v2.R.id.settings_password_label);
        passwordLabel.setTextColor(textColor);
        passwordLabel.setTextSize(13);
        passwordLabel.setText(Languages.getPassword());

		/*
         * ########
		 * ## Email button :
		 * ########
		 * ##
		 * ########
		 */
        mLoginButton.setTextColor(Color.BLACK);
        mLoginButton.setTextSize(textSize);
        // The field is pre-filled with the current login, so an untouched field compares equal in
        // the Save handler and sends no login change.
        mLoginButton.setText(GBAppUser.instance().getLogin());

		/*
         * ########
		 * ## Password button :
		 * ########
		 * ##
		 * ########
		 */
        passButton.setTextColor(Color.BLACK);
        passButton.setTextSize(textSize);
        passButton.setText(Languages.getModify());

		/*
         * ########
		 * ## Logout button :
		 * ########
		 * ##
		 * ########
		 */
        logoutButton.setTextColor(Color.BLACK);
        logoutButton.setTextSize(textSize);
        logoutButton.setText(Languages.getLogout());

		/*
         * ########
		 * ## Delete account button :
		 * ########
		 * ##
		 * ########
		 */
        deleteButton.setTextColor(Color.RED);
        deleteButton.setTextSize(textSize);
        deleteButton.setText(Languages.getDeleteAccount());

        /*
         * ########
		 * ## Allow contact setting :
		 * ########
		 * ##
		 * ########
		 */
        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT)) {

            // The contact-rules row is shown only when the chat module exists; otherwise
            // mAllowContactSwitch stays null.
            findViewById(com.obvizo.v2.R.id.settings_contact_rules_container).setVisibility(View.VISIBLE);
            TextView contactRulesText = (TextView) findViewById(com.obvizo.v2.R.id.settings_contact_rules_text);
            TextView contactRulesLabel = (TextView) findViewById(com.obvizo.v2.R.id.settings_contact_rules_label);
            contactRulesLabel.setTextColor(textColor);
            contactRulesLabel.setTextSize(13);
            contactRulesLabel.setText(Languages.getContactRules());
            contactRulesLabel.setVisibility(View.VISIBLE);
            contactRulesText.setTextColor(Color.BLACK);
            contactRulesText.setTextSize(textSize);
            contactRulesText.setText(Languages.getAllowUsersToContactMe());
            contactRulesText.setSelected(true);

            mAllowContactSwitch = (Switch) findViewById(com.obvizo.v2.R.id.settings_contact_rules_switch);
            // The switch starts at the stored allowUser value, so the Save handler detects only a
            // state the user actually flipped.
            mAllowContactSwitch.setChecked(GBAppUser.instance().getClassicUser().getAllowUser());
        }

        // Called last, after all views are filled in, and whether or not the contact row is
        // visible.
        setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(sectionId));
    }          

	/* ##############
     * Public methods & Overriden ones
	 * ##############
	 */

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#finish()
     */
    public void finish() {
        // Every way out of this screen, including the API success callbacks, goes through here and
        // slides the screen down, mirroring the slide up on entry.
        super.finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStart()
     */
    public void onStart() {
        // The shared counter goes up before tracking starts; it must stay paired with the
        // decrement in onStop, or background detection drifts.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    public void onStop() {
        GBApplication.decrementCounter();
        // A count of zero means that no counted activity is started any more, and only then is
        // stats tracking stopped.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // A page view is recorded on every resume, not only on the first display.
        StatsManager.getInstance().trackPageView("UserProfileSettings");
        FacebookManager.getInstance().activateInstallTracker(this);
    }    

	/* ########################
     * Pure class methods
	 * ########################
	 */

    // Show and manage the change password dialog
    public void showAndManageChangePasswordDialog(final Context context) {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // 2. Chain together various setter methods to set the dialog
        // characteristics
        builder.setMessage(Languages.getPassword());
        // The dialog cannot be dismissed by tapping outside or pressing back, so it closes only
        // through its buttons or a successful submit.
        builder.setCancelable(false);

        // 3. Inflate the passDialog layout
        LayoutInflater inflater = getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.forgot_password_dialog, null);

        final EditText oldPasswordEditText = (EditText) layout.findViewById(com.obvizo.v2.R.id.old_password_edit);
        oldPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final EditText newPasswordEditText = (EditText) layout.findViewById(com.obvizo.v2.R.id.new_password_edit);
        newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        final EditText confirmNewPasswordEditText = (EditText) layout.findViewById(com.obvizo.v2.R.id.confirm_new_password_edit);
        confirmNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The current-password row is shown and sent only when the user already has a password;
        // otherwise oldPass is null.
        final boolean hasPassword = GBAppUser.instance().getClassicUser().hasPassword();
        if (!hasPassword) {
            oldPasswordEditText.setVisibility(View.GONE);
            layout.findViewById(com.obvizo.v2.R.id.old_password_text).setVisibility(View.GONE);
        } else {
            ((TextView) layout.findViewById(com.obvizo.v2.R.id.old_password_text)).setText(Languages.getOldPassword());
        }
        ((TextView) layout.findViewById(com.obvizo.v2.R.id.new_password_text)).setText(Languages.getNewPassword());
        ((TextView) layout.findViewById(com.obvizo.v2.R.id.confirm_new_password_text)).setText(Languages.getConfirm());

        // 5. Set the passDialog's characteristics
        builder.setView(layout);

        // This empty listener still makes the dialog create a positive button, which onShow then
        // rewires.
        builder.setPositiveButton(Languages.getModify(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog passDialog = builder.create();

        // 5 bis. We set the listener to the dialog because we don't want it to
        // dismiss when button is pushed (test the update result first)
        passDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // The button exists only once the dialog is shown, so it has to be fetched here
                // rather than after create.
                Button p = passDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                p.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String oldPass = hasPassword ? oldPasswordEditText.getText().toString() : null;
                        String newPass = newPasswordEditText.getText().toString();
                        String newPassConfirmed = confirmNewPasswordEditText.getText().toString();

                        // Checks run in order and stop at the first failure, each showing a toast
                        // and keeping the dialog open. Example: new "ab c" confirmed as "ab c"
                        // fails the whitespace check; new "abc" with confirmation "abd" fails the
                        // equality check.
                        if (hasPassword && !Utils.isStringValid(oldPass)) {
                            Toast.makeText(context, Languages.getEnterCurrentPass(), Toast.LENGTH_SHORT).show();
                        } else if (!Utils.isStringValid(newPass) || !Utils.isStringValid(newPassConfirmed)) {
                            Toast.makeText(context, Languages.getEnterAndConfirmNewPass(), Toast.LENGTH_SHORT).show();
                        } else if (Utils.containsWhiteSpace(newPass) || newPass.contains(":")) {
                            Toast.makeText(context, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                        } else if (!newPass.contentEquals(newPassConfirmed)) {
                            Toast.makeText(context, Languages.getPassNotTheSame(), Toast.LENGTH_SHORT).show();
                        } else {

                            // Then, do the call
                            GBApiUserManager.instance().doUpdatePassword(context, oldPass, newPass, new GBApiUserManager.GBApiUserListener() {
                                @Override
                                public void onRequestSuccess() {
                                    finish();
                                }

                                @Override
                                public void onRequestFailed(String error) {

                                }
                            });
                            // The dialog closes right after the request is sent; if the request
                            // fails, the settings screen stays open and nothing here reports it.
                            passDialog.dismiss();
                        }
                    }
                });
            }
        });

        passDialog.show();
    }

    // Aligns the settings views and orders the contact rule row for RTL or LTR layouts
    private void setupLayoutDirection(boolean isRtlLayout) {
        TextView emailLabel = (TextView) findViewById(com.obvizo.v2.R.id.settings_email_label);
        EditText emailButton = (EditText) findViewById(com.obvizo.v2.R.id.settings_email_button);
        TextView passLabel = (TextView) findViewById(com.obvizo.v2.R.id.settings_password_label);
        TextView passButton = (TextView) findViewById(com.obvizo.v2.R.id.settings_password_button);
        TextView contactRulesLabel = (TextView) findViewById(com.obvizo.v2.R.id.settings_contact_rules_label);
        LinearLayout contactRulesContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.settings_contact_rules_container);
        TextView contactRulesText = (TextView) findViewById(com.obvizo.v2.R.id.settings_contact_rules_text);
        Switch contactRulesSwitch = (Switch) findViewById(com.obvizo.v2.R.id.settings_contact_rules_switch);
        TextView logoutButton = (TextView) findViewById(com.obvizo.v2.R.id.settings_logout_button);
        TextView deleteButton = (TextView) findViewById(com.obvizo.v2.R.id.settings_delete_button);

        emailLabel.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        emailButton.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        passLabel.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        passButton.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        contactRulesLabel.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        contactRulesContainer.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // Emptying the container lets the text and the switch be added back in reading order: for
        // RTL the switch comes first and the padding goes on the text's left; for LTR the text
        // comes first and the padding goes on its right, so the gap always faces the switch.
        contactRulesContainer.removeAllViews();
        if (isRtlLayout) {
            contactRulesContainer.addView(contactRulesSwitch);
            contactRulesContainer.addView(contactRulesText);
            contactRulesText.setPadding(getResources().getDimensionPixelSize(R.dimen.common_padding), 0, 0, 0);
        } else {
            contactRulesContainer.addView(contactRulesText);
            contactRulesContainer.addView(contactRulesSwitch);
            contactRulesText.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.common_padding), 0);
        }
        logoutButton.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        deleteButton.setGravity((isRtlLayout ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
    }
}
