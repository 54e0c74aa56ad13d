/*
 * Shows the history list of loyalty gifts in a plain FragmentActivity with no navbar. onCreate
 * reads the section id from the intent and passes it to Utils.startingLoggedinUsersActivity. It
 * then sets the layout, applies that section's list background color and opacity, and adds a
 * LoyaltyHistoricalListGiftsFragment once. The static helper launches the screen with lateral
 * animations.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyHistoricalListGiftsFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class LoyaltyHistoricalListGiftsActivity extends FragmentActivity
{
    private static final String TAG = "LoyaltyHistoricalListGiftsActivity";



    // --------- PRIVATE ATTRIBUTES ----------
    // Data
    private String                    mSectionId;
    /**
     * Works together with the fragment lookup in setupUI to keep the list fragment from being
     * added twice.
     */
    private boolean                   isAlreadySetup=false;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        mSectionId = b.getString("sectionId");

        Utils.startingLoggedinUsersActivity(this, mSectionId);

        setContentView(R.layout.loyalty_historical_gifts_list_activity);

        // Setting the list background color and opacity
        findViewById(com.obvizo.v2.R.id.frameLoyaltyHistoricalGiftsListBackground).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        findViewById(com.obvizo.v2.R.id.frameLoyaltyHistoricalGiftsListBackground).setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

        setupUI();
    }


    private void setupUI()
    {
        // The lookup matters after recreation: the flag starts false again in the new instance,
        // but the fragment manager has already restored the fragment into the container.
        if (!isAlreadySetup && getSupportFragmentManager().findFragmentById(com.obvizo.v2.R.id.frameLoyaltyHistoricalGiftsListContainer) == null)
        {
            isAlreadySetup=true;

            // Adding the fragment into the container
            Fragment fragment = LoyaltyHistoricalListGiftsFragment.newInstance(mSectionId);
            getSupportFragmentManager().beginTransaction().add(com.obvizo.v2.R.id.frameLoyaltyHistoricalGiftsListContainer, fragment).commit();
        }
    }



    // ---------- HELPERS ----------
    public static void startActivity(Context context, String sectionId)
    {
        // A null section id means nothing is launched and nothing is reported to the user.
        if(sectionId!=null)
        {
            Intent intent = new Intent(context, LoyaltyHistoricalListGiftsActivity.class);
            intent.putExtra("sectionId", sectionId);
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity,
            // and only an activity caller can take the forward animation.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed ends in finish(), which applies the same backward animation.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every close, including a back press, uses the backward lateral animation.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
