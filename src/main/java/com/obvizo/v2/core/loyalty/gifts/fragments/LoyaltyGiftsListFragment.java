/*
 * Shows the user's loyalty gifts for one section in a scrolling list under a collapsed navbar.
 * onCreate reads the section id from the arguments. onCreateView builds the view once and keeps
 * the content hidden until the first reward-list callback arrives. Every onResume requests the
 * reward list with this fragment as listener. A successful list response filters gift details into
 * the adapter and reveals the content. A failure can show a toast, reveals the content, and
 * switches to the gone-fishing adapter when the loyalty addon is deactivated. mApiRequestFinished
 * and the empty-state container connect these callbacks to the view built in onCreateView.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.adapters.GoneFishingRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsListRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyGiftsListFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener {

    private static final String TAG = LoyaltyGiftsListFragment.class.getSimpleName();

    /**
     * Section id taken from the arguments; every settings lookup and both adapters are keyed by
     * it.
     */
    private String mSectionId;
    private ViewGroup mRootView;
    /**
     * Cached view returned by onCreateView; because the build only runs while this is null, a
     * recreated view reuses the same hierarchy, adapter and navbar setup.
     */
    private ViewGroup mParentView;
    private ViewGroup mFrameBackground;

    private GBRecyclerView                  mRecyclerView;
    private LoyaltyGiftsListRecyclerAdapter mRecyclerAdapter;
    private ViewGroup                       mEmptyContainer;
    /**
     * Last filtered gift list; it stays null until a non-null list response arrives, and
     * onRequestFailed uses that to decide whether to show the error toast.
     */
    private List<GBGiftDetail>                  mListGifts;

    /**
     * Set by the success and failure callbacks; if a response lands before onCreateView runs, the
     * content is not hidden when the view is built.
     */
    private boolean mApiRequestFinished = false;
    /**
     * Fallback adapter shown in place of the gifts adapter when the failure callback finds the
     * loyalty addon deactivated.
     */
    private GoneFishingRecyclerAdapter mGoneFishingAdapter;

    /**
     * onCreate reads the "sectionId" key from getArguments() without a null check, so instances
     * are expected to come from this factory.
     */
    public static LoyaltyGiftsListFragment newInstance(String sectionId){
        LoyaltyGiftsListFragment fragment = new LoyaltyGiftsListFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);

        return fragment;
    }

    public LoyaltyGiftsListFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to a null section id when the key is absent.
        mSectionId = getArguments().getString("sectionId", null);
        mShowBackButton = true;
        mShowHomeButton = false;
        mShowMenuButton = false;

        // Built in onCreate rather than with the view, so it already exists whenever the failure
        // callback runs.
        mGoneFishingAdapter = new GoneFishingRecyclerAdapter(getActivity(), mSectionId);
    }

    @Override
    public void onResume() {
        // The request below is issued on every resume, so the gift list is fetched again each time
        // the fragment returns to the foreground.
        super.onResume();
        /**
         * get the list of gifts
         */
        LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, true, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Guards the whole build so that returning to this fragment does not inflate a second copy
        // of the layout into the content view.
        if (mParentView == null) {

            mParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            // With attachToRoot set to true, inflate returns the parent, so mRootView is the
            // content view itself and hiding it hides everything inside it.
            mRootView = (ViewGroup) inflater.inflate(R.layout.loyalty_gifts_list_fragment, getContentView(), true);

            mFrameBackground = (ViewGroup) mRootView.findViewById(com.obvizo.v2.R.id.frameLoyaltyGiftsListFragmentBackground);

            mRecyclerView = (GBRecyclerView) mRootView.findViewById(com.obvizo.v2.R.id.listLoyaltyGiftsRecyclerView);

            /**
             * the content is composed of potential transparent views,
             * that's why we need to apply the navbar height
             */
            mRecyclerView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
            // Colour and opacity come from the section's rewards settings and are applied to the
            // frame behind the list, not to the list items.
            mFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId));
            mFrameBackground.setAlpha(Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId));

            /**
             * Empty View
             */
            mEmptyContainer = (ViewGroup) mRootView.findViewById(com.obvizo.v2.R.id.layoutLoyaltyGiftsEmptyListContainer);
            ImageView iconEmptyList = (ImageView) mEmptyContainer.findViewById(com.obvizo.v2.R.id.ivLoyaltyGiftsEmptyListIcon);
            // MULTIPLY tints the empty-list icon with the section's icon colour.
            iconEmptyList.setColorFilter(Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);

            GBTextView tvEmptyList = (GBTextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListText);
            GBSettingsFont titleFont = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
            titleFont.setSize(0);
            tvEmptyList.setGBSettingsFont(titleFont);
            tvEmptyList.setText(Languages.getNothingToRedeem());

            GBSettingsFont subFont = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
            subFont.setSize(0);
            GBTextView tvEmptyListSub = (GBTextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListSubText);
            tvEmptyListSub.setGBSettingsFont(subFont);
            tvEmptyListSub.setText(Languages.getNoGiftsComeBackLater());

            // Created only when missing, so gifts already delivered to an existing adapter are
            // kept.
            if(mRecyclerAdapter == null){
                mRecyclerAdapter = new LoyaltyGiftsListRecyclerAdapter(getActivity(), mSectionId);
            }
            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // Keeps the content invisible until a callback arrives, so the empty-state message
            // does not flash while the request is pending.
            if( ! mApiRequestFinished){
                mRootView.setVisibility(View.INVISIBLE);
            }

            mNavbar.removeRightButtons();
            mNavbar.setTitle(Languages.getMyGifts(), false);
            attachNavbarToScroll(mRecyclerView);
        }

        return mParentView;
    }

    @Override
    protected boolean isNavbarCollapsed(){
        return true;
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType request, List<GBBaseModel> modelList, boolean isCachedResult) {
        // Other request types skip the list handling but still mark the request finished and
        // refresh the empty state.
        if (request == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST) {
            // A null list leaves the adapter, mListGifts and the root's visibility untouched.
            if(modelList != null){
                // Only GBGiftDetail instances are kept; for example, a response of three models
                // with two gift details gives the adapter two items.
                List<GBGiftDetail> listGiftDetail = new ArrayList<>();
                for (GBBaseModel model : modelList) {
                    if(model instanceof GBGiftDetail){
                        listGiftDetail.add((GBGiftDetail) model);
                    }
                }
                mListGifts = listGiftDetail;
                mRecyclerAdapter.addListData(mListGifts, true);
                if(mRootView != null){
                    mRootView.setVisibility(View.VISIBLE);
                }
            }
        }

        mApiRequestFinished = true;

        updateEmptyListInfo();
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType request, GBBaseModel model, boolean isCachedResult) {

    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType request, String error) {
        // The toast appears only if no list has ever loaded, so a failed refresh after an earlier
        // success stays silent.
        if (request == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST) {
            if (mListGifts == null) {
                Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            }
        }

        // Reveals the content even on failure so the screen is not left invisible.
        if( mRootView != null){
            mRootView.setVisibility(View.VISIBLE);
        }

        mApiRequestFinished = true;

        // When the addon is deactivated, the gone-fishing adapter replaces the gift list and the
        // empty-state message is hidden; otherwise the normal empty check runs.
        if(LoyaltyManager.instance().isAddonDeactivated() && mRecyclerView != null && mGoneFishingAdapter != null){
            mRecyclerView.setAdapter(mGoneFishingAdapter);
            mEmptyContainer.setVisibility(View.GONE);
        }else{
            updateEmptyListInfo();
        }
    }

    /**
     * Does nothing before the view is built; otherwise it shows the empty container when there is
     * no adapter or its item count is zero, and hides it when there is at least one item.
     */
    public void updateEmptyListInfo() {
        if(mEmptyContainer != null){
            if(mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0){
                mEmptyContainer.setVisibility(View.GONE);
            }else{
                mEmptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
