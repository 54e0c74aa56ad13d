/*
 * Shows the user's loyalty gifts either as a swipeable pager (MINIMAL) or as a list fragment
 * (LIST). The template comes from an intent extra, or else from the section's settings. The opened
 * type comes from an extra, or else is derived from the template. For MINIMAL, setupUI inflates
 * the pager and colors its indicator dots by opened type, then asks LoyaltyManager for the reward
 * list with this activity as listener. The list callbacks then fill the adapter, jump to a
 * requested gift, switch between the pager and an empty view, and show an error or a gone-fishing
 * screen on failure.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsListMinimalPagerAdapter;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyGiftListActivity extends GBNavbarActivity implements LoyaltyManager.GBLoyaltyApiListener
{
    private static final String TAG = "LoyaltyGiftListActivity";


    // ---------- PUBLIC CONSTANTS ----------
    // Intent extras obj
    public static final String      EXTRA_FORCE_TEMPLATE                      = LoyaltyGiftListActivity.class.getSimpleName() + ".EXTRA_FORCE_TEMPLATE";
    /**
     * Read with a default of -1, meaning there is no gift to jump to; the detail activity's
     * startActivityFromList puts an int id here.
     */
    public static final String      EXTRA_GIFTID_OPENED                       = LoyaltyGiftListActivity.class.getSimpleName() + ".EXTRA_GIFTID_OPENED";
    /**
     * Reuses the fragment's key string, so the activity and the fragment read the same extra name.
     */
    public static final String      EXTRA_GIFT_OPENED_TYPE                    = LoyaltyGiftDetailsFragment.EXTRA_GIFT_OPENED_TYPE;



    // --------- PRIVATE ATTRIBUTES ----------
    // Views
    private ViewPager                             mViewPager;
    /**
     * These are assigned only in the MINIMAL branch of setupUI; displayMinimalTemplatePager
     * returns early while they are null.
     */
    private ViewGroup                             mViewPagerContainer;
    private ViewGroup                             mEmptyContent;
    private ViewPagerIndicatorDots                mViewPagerIndicatorDots;

    // Data
    private String                                mSectionId;
    private SettingsConstants.LoyaltyRewardsTemplate mExtraForceTemplate;
    private LoyaltyGiftDetailOpenedType           mExtraGiftDetailOpenedType;
    private int                                   mExtraGiftIdOpened;
    /**
     * Created lazily in setupUI or in onRequestListSuccess, whichever runs first, and reused after
     * that.
     */
    private LoyaltyGiftsListMinimalPagerAdapter   mMinimalPagerAdapter;
    /**
     * Makes setupUI build the pager or the list fragment only once per activity instance.
     */
    private boolean                               mAlreadySetup = false;
    /**
     * Stays null until the first successful reward-list response; onRequestFailed relies on that
     * to report an error only while nothing has been shown yet.
     */
    private List<GBGiftDetail> listUpdated;

    // Colors
    private int                                   mDotOnColor;
    /**
     * Picked in setupUI according to the opened type and handed to the indicator when it is bound
     * to the pager.
     */
    private int                                   mDotOffColor;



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

        // An explicit template extra wins; otherwise the section's rewards template from settings
        // applies. Example: a plain startActivity call passes no template, so if settings return
        // MINIMAL, the opened type below becomes GIFT_MINIMAL_DETAILS and the rewards-pager colors
        // are used.
        mExtraForceTemplate = (SettingsConstants.LoyaltyRewardsTemplate) b.getSerializable(EXTRA_FORCE_TEMPLATE);
        if (mExtraForceTemplate==null)
        {
            mExtraForceTemplate = Settings.getGbsettingsSectionsRewardsTemplate(mSectionId);
        }

        mExtraGiftIdOpened = b.getInt(EXTRA_GIFTID_OPENED, -1);
        mExtraGiftDetailOpenedType = (LoyaltyGiftDetailOpenedType) b.getSerializable(EXTRA_GIFT_OPENED_TYPE);
        // The type follows the template only when the caller passed none; startActivityFromList
        // passes GIFT_LIST_CLASSIC_DETAILS along with MINIMAL, so that screen gets the
        // detail-pager colors.
        if (mExtraGiftDetailOpenedType==null)
        {
            switch (mExtraForceTemplate)
            {
                case LIST: mExtraGiftDetailOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;
                    break;
                case MINIMAL: mExtraGiftDetailOpenedType = LoyaltyGiftDetailOpenedType.GIFT_MINIMAL_DETAILS;
                    break;
            }
        }

        // We need to set the template before any calls to setupUI
        getLayoutInflater().inflate(R.layout.loyalty_gifts_list_activity, mContent, true);

        mNavBar.setTitle(Languages.getMyGifts(), false);


        // Adding back button
        CommonNavbarButton backButton = CommonNavbarButton.createBackButton(getBaseContext(), mSectionId);
        mNavBar.addLeftButton(backButton, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // The settings background color and opacity are applied only for the pager template.
        if (mExtraForceTemplate == SettingsConstants.LoyaltyRewardsTemplate.MINIMAL)
        {
            findViewById(com.obvizo.v2.R.id.frameLoyaltyGiftsListBackground).setBackgroundColor(Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId));
            findViewById(com.obvizo.v2.R.id.frameLoyaltyGiftsListBackground).setAlpha(Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId));
        }

        setupUI(mExtraForceTemplate);
    }


    private void setupUI(SettingsConstants.LoyaltyRewardsTemplate template)
    {
        if (!mAlreadySetup)
        {
            mAlreadySetup = true;

            switch (template)
            {
                case MINIMAL:
                {
                    // We need to inflate the pager
                    ViewGroup containerList = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameLoyaltyGiftsListContainer);
                    // The pager layout is inflated into the list container, so the findViewById
                    // calls that follow find the pager, the dots and the empty-state views inside
                    // it.
                    LayoutInflater.from(getBaseContext()).inflate(R.layout.loyalty_gifts_list_minimal_pager, containerList, true);

                    mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(com.obvizo.v2.R.id.viewpager_indicator_dots);
                    mViewPager = (ViewPager) findViewById(com.obvizo.v2.R.id.viewpager);
                    mViewPagerContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameLoyaltyMinimalListContainer);
                    mEmptyContent = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutLoyaltyGiftsEmptyListContainer);

                    // Empty content attribute
                    ImageView iconImage = (ImageView) findViewById(com.obvizo.v2.R.id.ivLoyaltyGiftsEmptyListIcon);
                    // Styles the empty state up front; it stays hidden until the reward-list
                    // request answers and displayMinimalTemplatePager chooses between it and the
                    // pager.
                    iconImage.setColorFilter(Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
                    GBSettingsFont font = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
                    font.setSize(0);
                    ((GBTextView) findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListText)).setGBSettingsFont(font);
                    ((GBTextView) findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListSubText)).setGBSettingsFont(font);
                    ((TextView) findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListText)).setText(Languages.getNothingToRedeem());
                    ((TextView) findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListSubText)).setText(Languages.getNoRedeemedForTheMoment());

                    // The adapter may already exist if a list response arrived before this point.
                    if (mMinimalPagerAdapter == null) {
                        mMinimalPagerAdapter = new LoyaltyGiftsListMinimalPagerAdapter(getSupportFragmentManager());
                    }

                    mViewPager.setAdapter(mMinimalPagerAdapter);

                    // Setting the pager indicator depending on the which opened type we are
                    switch (mExtraGiftDetailOpenedType)
                    {
                        // The opened fragment is the rewards-pager -- using rewards-pager gbsettings
                        case GIFT_MINIMAL_DETAILS:
                        {
                            // Setting pager indicator bg color && pager indicator color
                            mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsRewardsPagerBackgroundColor(mSectionId));

                            // These fields are passed to setViewPager at the end of this branch,
                            // so they must be set before that call.
                            mDotOnColor = Settings.getGbsettingsSectionsRewardsPagerOncolor(mSectionId);
                            mDotOffColor = Settings.getGbsettingsSectionsRewardsPagerOffcolor(mSectionId);
                            break;
                        }

                        // The opened fragment is the details-classic fragment -- using rewards-pager-details
                        case GIFT_LIST_CLASSIC_DETAILS:
                        {
                            mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsRewardsDetailPagerBackgroundColor(mSectionId));

                            mDotOnColor = Settings.getGbsettingsSectionsRewardsDetailPagerOncolor(mSectionId);
                            mDotOffColor = Settings.getGbsettingsSectionsRewardsDetailPagerOffcolor(mSectionId);
                            break;
                        }
                    }

                    // Results arrive in onRequestListSuccess or onRequestFailed on this activity;
                    // the same call is repeated by the fragment's refresh callback.
                    LoyaltyManager.instance().getUserRewardList(getBaseContext(), this, true, true, true);

                    // The dot size and colors are set before the indicator is bound to the pager.
                    mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
                    // Initiating the pager indicator dots
                    mViewPagerIndicatorDots.setViewPager(mViewPager, PagerBaseIndicatorDots.IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT,
                                                         mDotOnColor, mDotOffColor);
                    break;
                }

                case LIST:
                {
                    // The list template is shown without this navbar
                    mNavBar.setVisibility(View.GONE);

                    // Skips the add when the fragment manager has already restored a fragment into
                    // the container after recreation, so that no duplicate list appears.
                    if (getSupportFragmentManager().findFragmentById(com.obvizo.v2.R.id.frameLoyaltyGiftsListContainer) == null) {
                        Fragment fragment = LoyaltyGiftsListFragment.newInstance(mSectionId);
                        getSupportFragmentManager().beginTransaction().add(com.obvizo.v2.R.id.frameLoyaltyGiftsListContainer, fragment).commit();
                    }
                    break;
                }
            }
        }
    }


    // ---------- HELPERS ----------
    private void displayMinimalTemplatePager(boolean display)
    {
        // These views exist only for the MINIMAL template, so under LIST this method does nothing.
        if (mViewPagerContainer==null || mEmptyContent==null) {
            return;
        }

        // The pager and the empty view are shown one at a time, never both.
        if (display)
        {
            mViewPagerContainer.setVisibility(View.VISIBLE);
            mEmptyContent.setVisibility(View.GONE);
        }
        else
        {
            mViewPagerContainer.setVisibility(View.GONE);
            mEmptyContent.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, GBBaseModel obj, boolean isCachedResult) { }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List< GBBaseModel> list, boolean isCachedResult)
    {
        // Only the reward-list response is handled; other request types are ignored.
        if (type == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST)
        {
            if (mMinimalPagerAdapter==null) mMinimalPagerAdapter = new LoyaltyGiftsListMinimalPagerAdapter(getSupportFragmentManager());
            // A new list is built on each response and keeps only GBGiftDetail entries; a null
            // response gives an empty list, which leads to the empty view below.
            listUpdated = new ArrayList<>();
            if (list!=null) {
                for (GBBaseModel model : list) {
                    if (model instanceof GBGiftDetail) {
                        listUpdated.add((GBGiftDetail) model);
                    }
                }
            }
            // The refresh listener re-runs the same request with this activity as listener, so
            // every refresh returns through this method and replaces the pager data.
            mMinimalPagerAdapter.setListGiftsData(mSectionId, listUpdated, mExtraGiftDetailOpenedType, new LoyaltyGiftDetailsFragment.OnGiftDetailListener() {
                @Override
                public void onRefreshList()
                {
                    LoyaltyManager.instance().getUserRewardList(getBaseContext(), LoyaltyGiftListActivity.this, true, true, true);
                }
            });
            // Opened from a list cell: the pager starts on the tapped gift, once.
            if (mViewPager!=null && mMinimalPagerAdapter.getGiftPosition(mExtraGiftIdOpened) >= 0) {
                mViewPager.setCurrentItem(mMinimalPagerAdapter.getGiftPosition(mExtraGiftIdOpened), false);
                // Reset to the same -1 that is used when no gift id was passed.
                mExtraGiftIdOpened = -1;
            }

            if (listUpdated==null || listUpdated.isEmpty()) {
                displayMinimalTemplatePager(false);
            }
            else {
                displayMinimalTemplatePager(true);
            }
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType type, String message)
   {
       // An error toast and the empty view appear only if no reward list has arrived yet; after a
       // success, a failed refresh leaves the current pager as it is.
       if (type==LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST)
       {
           if (listUpdated==null) {
               Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
               displayMinimalTemplatePager(false);
           }
       }
       // Checked for every failed request type: when the addon is deactivated, the gone-fishing
       // cell replaces the list container.
       if (LoyaltyManager.instance().isAddonDeactivated())
       {
           processGoneFishingLayout((GoneFishingCell) findViewById(com.obvizo.v2.R.id.viewGoneFishingCell), findViewById(com.obvizo.v2.R.id.frameLoyaltyGiftsListContainer));
       }

    }

    /**
     * Does nothing unless the addon is deactivated and both views were found.
     */
    protected void processGoneFishingLayout(GoneFishingCell goneFishingCell, View content)
    {
        // Check if the addon was deactivated
        if (LoyaltyManager.instance().isAddonDeactivated()
            && goneFishingCell != null
            && content != null)
        {
            // initiating and showing error screen
            goneFishingCell.initUI(getBaseContext(),
                                   0,
                                   0,
                                   mSectionId);

            // hiding content
            goneFishingCell.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed ends in finish(), which sets the same backward animation again.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every close, not only a back press, uses the backward lateral animation.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }


    // ---------- HELPERS ----------
    public static void startActivity(Context context)
    {
        // Without an explicit section, the punch-card loyalty section id from settings is used.
        String punchCardSectionId = Settings.getLoyaltyCardPunchSectionId();
        startActivity(context, punchCardSectionId);
    }

    public static void startActivity(Context context, String sectionId)
    {
        Intent intent = new Intent(context, LoyaltyGiftListActivity.class);
        intent.putExtra("sectionId", sectionId);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, and the forward
        // animation is applied only when the caller is an activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

}
