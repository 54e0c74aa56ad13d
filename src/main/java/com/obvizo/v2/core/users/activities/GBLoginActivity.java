/*
 * Presents login as a separate activity. When a valid user exists, it can relaunch the activity
 * that opened it and then closes. The static starters return at once if a user is already valid.
 * Otherwise they start this screen for a result with a slide-up animation, optionally passing a
 * link scheme and, for a next action, the caller's class and extras. onCreate adds either a
 * password-change fragment or the standard login fragment. onStart and loginSuccessful both run
 * checkNextAction and then finish once the user is valid.
 */
package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v2.login.fragment.UserLoginV2ChangePasswordFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class GBLoginActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener {

    /**
     * The overloads chain down to the four-argument form, defaulting to no next action and no link
     * scheme.
     */
    public static void startActivity (Context context, int requestCode) {
        startActivity(context, requestCode, false);
    }

    public static void startActivity (Context context, int requestCode, boolean getNextAction) {
        startActivity(context, requestCode, getNextAction, null);
    }

    public static void startActivity (Context context, int requestCode, boolean getNextAction, GBLinkScheme scheme) {
        if(GBAppUser.instance().isValid())
            return;

        // Only an Activity context launches anything, because startActivityForResult and
        // overridePendingTransition need one; any other context returns silently.
        if(context instanceof Activity) {
            Intent intent = new Intent(context, GBLoginActivity.class);

            if (scheme != null)
                intent.putExtra("EXTRA_LINK_SCHEME", scheme);

            if (getNextAction)
                initNextActivityIntent((Activity) context, intent);

            ((Activity)context).startActivityForResult(intent, requestCode);

            ((Activity)context).overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
        }
    }

    /**
     * Starting through the fragment routes the result to that fragment's onActivityResult. Neither
     * a scheme nor a next action is passed.
     */
    public static void startActivityFromFragment(Activity activity, Fragment fragmentInstance, int requestCode) {
        if(GBAppUser.instance().isValid())
            return;

        Intent intent = new Intent(activity, GBLoginActivity.class);
        fragmentInstance.startActivityForResult(intent, requestCode);

        activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_login_activity);

        ImageView closeButton = (ImageView)findViewById(com.obvizo.v2.R.id.login_cross);
        // MULTIPLY tints the cross icon with the login title font colour.
        closeButton.setColorFilter(Settings.getGbsettingsLoginTitlefontColor(), PorterDuff.Mode.MULTIPLY);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState != null)
            return;

        if(isResetPassword()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            GBLinkScheme scheme = (GBLinkScheme)getIntent().getSerializableExtra("EXTRA_LINK_SCHEME");
            // isResetPassword returned true only with a non-null scheme, so scheme is safe to
            // dereference here. The fragment receives the user_id and JWT query parameters.
            transaction.add(com.obvizo.v2.R.id.login_fragment_container, UserLoginV2ChangePasswordFragment.newInstance(scheme.getQparams().get("user_id"), scheme.getQparams().get("JWT")));
            transaction.commit();
        }else{

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.obvizo.v2.R.id.login_fragment_container, FragmentFactory.createLoginFragment("gbLoginActivity", this, false));
            transaction.commit();

        }
    }

    /**
     * With extra path params ["reset-password", …] this returns true. A null scheme, null params
     * or an empty list returns false, and only the first segment is checked.
     */
    private boolean isResetPassword(){
        GBLinkScheme scheme = (GBLinkScheme)getIntent().getSerializableExtra("EXTRA_LINK_SCHEME");
        if(scheme != null && scheme.getExtraPathParams() != null && scheme.getExtraPathParams().size() > 0) {
            return scheme.getExtraPathParams().get(0).equals("reset-password");
        }
        return false;
    }

    @Override
    protected void onStart() {
        // If a valid user already exists when the screen becomes visible, it runs the next action
        // and closes before the login UI is used.
        if(GBAppUser.instance().isValid()) {
            checkNextAction();
            finish();
        }

        super.onStart();
    }

    @Override
    public void loginSuccessful() {
        if(GBAppUser.instance().isValid()) {
            checkNextAction();
            finish();
        }
    }

    /**
     * Every exit goes through here: the close button, a successful login and an already valid
     * user. So whenever a link scheme was passed, navigateToProfile runs, even if the user closed
     * without logging in.
     */
    @Override
    public void finish() {
        if(getIntent().getSerializableExtra("EXTRA_LINK_SCHEME") != null){
            GBLinksManager.instance().navigateToProfile(this);
        }
        super.finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    /**
     * The stored caller class is started again with the extras it originally had. If no next
     * action was stored, nothing is launched.
     */
    private void checkNextAction() {
        if (getIntent().getSerializableExtra("nextaction") != null) {
            Intent nextActivityIntent = new Intent(this, ((Class) getIntent().getSerializableExtra("nextaction")));
            Bundle nextActionBundle = getIntent().getBundleExtra("TAG_NEXT_ACTION_BUNDLE");
            if (nextActionBundle != null) {
                nextActivityIntent.putExtras(nextActionBundle);
            }
            startActivity(nextActivityIntent);
        }
    }

    private static void initNextActivityIntent(Activity fromActivity, Intent intent) {
        // getExtras may be null; checkNextAction then finds no bundle and skips copying extras.
        intent.putExtra("TAG_NEXT_ACTION_BUNDLE", fromActivity.getIntent().getExtras());
        intent.putExtra("nextaction", fromActivity.getClass());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook callback manager so a Facebook login started on
        // this screen receives its outcome.
        FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
