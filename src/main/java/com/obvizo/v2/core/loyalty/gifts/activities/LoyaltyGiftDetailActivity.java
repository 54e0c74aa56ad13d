/*
 * Shows the details of one loyalty gift in a LoyaltyGiftDetailsFragment, under a collapsed navbar
 * with a back button. The static helpers put a section id, a gift id, a notification flag and an
 * opened type into the launch intent. onCreate reads those extras back and passes them to the
 * fragment. When the activity finishes after being opened from a notification, it first starts
 * that section's navigation screen. startActivityFromList does not open this screen: it opens the
 * gift list activity in its pager form instead.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType;
import com.obvizo.v2.data.SettingsConstants;

public class LoyaltyGiftDetailActivity extends GBNavbarActivity
{
    // ---------- PUBLIC CONSTANTS ----------
    // Intent extras
    public static final String  EXTRA_GIFT_DETAIL_OBJ            = LoyaltyGiftDetailActivity.class.getSimpleName() + ".EXTRA_GIFT_DETAIL_OBJ";
    /**
     * The keys are prefixed with a class name so they stay apart from other extras in the same
     * intent; the helpers below write them and onCreate reads them.
     */
    public static final String  EXTRA_GIFT_DETAIL_ID             = LoyaltyGiftDetailActivity.class.getSimpleName() + ".EXTRA_GIFT_DETAIL_ID";
    public static final String  EXTRA_OPENED_FRAGMENT_TYPE       = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_OPENED_FRAGMENT_TYPE";



    // --------- PRIVATE ATTRIBUTES ----------
    // Data
    private String mSectionId;
    /**
     * Only read from the intent; the helpers in this class never put EXTRA_GIFT_DETAIL_OBJ, so
     * when launched through them this is null and the fragment has only mGiftId to work from.
     */
    private GBGiftDetail mGiftDetail;
    private boolean mOpenedFromNotif;
    private String mGiftId;
    /**
     * Set to GIFT_LIST_CLASSIC_DETAILS when the four-argument startActivity helper is used.
     */
    private LoyaltyGiftDetailOpenedType mOpenedFromFragmentType;





    @Override
    public boolean isNavbarCollapsed()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        mSectionId = b.getString("sectionId");
        mGiftDetail = (GBGiftDetail) b.getSerializable(EXTRA_GIFT_DETAIL_OBJ);
        mOpenedFromNotif = b.getBoolean("isNotification", false);
        mGiftId = b.getString(EXTRA_GIFT_DETAIL_ID, null);
        mOpenedFromFragmentType = (LoyaltyGiftDetailOpenedType) b.getSerializable(EXTRA_OPENED_FRAGMENT_TYPE);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy in
        // main_content.
        if (savedInstanceState == null)
        {
            Fragment fragment = LoyaltyGiftDetailsFragment.newInstance(mSectionId, mGiftDetail, mOpenedFromNotif, mGiftId, mOpenedFromFragmentType);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, fragment).commit();
        }

        mNavBar.setTitle(Languages.getMyGifts(), false);

        // Adding back button
        CommonNavbarButton backButton = CommonNavbarButton.createBackButton(getBaseContext(), mSectionId);
        // The navbar back button goes through onBackPressed, so it gets the same back animation
        // and finish() handling as the system back key.
        mNavBar.addLeftButton(backButton, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        // The default back handling calls finish(), which starts the section's navigation before
        // this activity goes away.
        super.onBackPressed();
        overridePendingTransition(com.obvizo.zicabazac.R.anim.activity_back_enter_lateral_animation, com.obvizo.zicabazac.R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish()
    {
        // Runs before super.finish() so that the navigation activity is started from a context
        // that is still alive; every close path that calls finish(), not only back presses,
        // reaches it.
        processActivityClose();
        super.finish();
    }

    private void processActivityClose()
    {
        if (getIntent().getBooleanExtra("isNotification", false))
        {
            // Opened from a notification: start the navigation of the section that was passed
            String sectionId = getIntent().getStringExtra("sectionId");
            Intent intent = null;
            // A missing section id, or no navigation intent for it, means nothing is started and
            // the activity simply closes.
            if (sectionId != null) {
                intent = NavigationAndDetailsFactory.getNavigationIntent(this, sectionId);
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }


    // ---------- HELPERS ----------
    public static void startActivity(Context context, String sectionId, String giftIdRequested, boolean isFromNotification)
    {
        // Uses GIFT_LIST_CLASSIC_DETAILS as the default opened type.
        startActivity(context, sectionId, giftIdRequested, isFromNotification, LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS);
    }

    public static void startActivity(Context context, String sectionId, String giftIdRequested, boolean isFromNotification, LoyaltyGiftDetailOpenedType type)
    {
        // onCreate needs both ids, so if either is null a toast is shown and nothing is launched.
        if (sectionId==null || giftIdRequested==null)
        {
            Toast.makeText(context, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent(context, LoyaltyGiftDetailActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra(EXTRA_GIFT_DETAIL_ID, giftIdRequested);
            intent.putExtra("isNotification", isFromNotification);
            intent.putExtra(EXTRA_OPENED_FRAGMENT_TYPE, type);
            // A context that is not an activity, such as an application or service context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, and the forward animation can only be
            // applied when the caller is an activity.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(com.obvizo.zicabazac.R.anim.activity_forward_enter_lateral_animation, com.obvizo.zicabazac.R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }

    /**
     * Forces the MINIMAL pager template and passes giftId so that the list pager opens on that
     * gift; GIFT_LIST_CLASSIC_DETAILS makes the list activity use the detail-pager indicator
     * colors.
     */
    public static void startActivityFromList(Context context, String sectionId, int giftId)
    {
        Intent intent = new Intent(context, LoyaltyGiftListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(LoyaltyGiftListActivity.EXTRA_GIFTID_OPENED, giftId);
        intent.putExtra(LoyaltyGiftListActivity.EXTRA_FORCE_TEMPLATE, SettingsConstants.LoyaltyRewardsTemplate.MINIMAL);
        intent.putExtra(LoyaltyGiftListActivity.EXTRA_GIFT_OPENED_TYPE, LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(com.obvizo.zicabazac.R.anim.activity_forward_enter_lateral_animation, com.obvizo.zicabazac.R.anim.activity_forward_exit_lateral_animation);
        }
    }
}
