/*
 * Hosts either a push list or push settings for one section in a single container; a boolean extra
 * set by startActivity chooses which. onCreate adds a fragment only when the container is empty,
 * so a recreated activity keeps the fragment it restored. It then calls
 * Utils.startActivityOnlyIfLoggedIn with the section id. Entry and exit both use lateral slide
 * animations.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushSettingsFragment;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushsListClassicFragment;
import com.obvizo.zicabazac.R;

public class ProfilePushsListActivity extends FragmentActivity {

    /**
     * The key carries the class name as a prefix, so it is unlikely to clash with other extras.
     */
    public static final String EXTRA_OPEN_PUSH_SETTINGS = ProfilePushsListActivity.class.getName() + ".EXTRA_OPEN_PUSH_SETTINGS";

    private String mSectionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_pushs_list_activity);

        mSectionId = getIntent().getStringExtra("sectionId");
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // A non-null result means the fragment was restored from saved state, and adding another
        // would stack a duplicate.
        if (fragmentManager.findFragmentById(com.obvizo.v2.R.id.container) == null) {
            // A true flag opens the settings fragment; a missing or false flag opens the list.
            if (getIntent().getBooleanExtra(EXTRA_OPEN_PUSH_SETTINGS, false)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(com.obvizo.v2.R.id.container, ProfilePushSettingsFragment.newInstance(mSectionId))
                        .commit();
            } else {
                fragmentManager.beginTransaction().add(com.obvizo.v2.R.id.container, ProfilePushsListClassicFragment.newInstance(mSectionId)).commit();
            }
        }

        Utils.startActivityOnlyIfLoggedIn(this, mSectionId);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    public static void startActivity(Context context, String sectionId, boolean showSettings) {
        final Intent intent = new Intent(context, ProfilePushsListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(EXTRA_OPEN_PUSH_SETTINGS, showSettings);
        // A context that is not an Activity needs NEW_TASK to start an activity; such a context
        // also cannot override transitions, hence the second check.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }
}
