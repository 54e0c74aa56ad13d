/*
 * Shows the gifts a user has already redeemed in one section, sorted in descending order of their
 * redeemed-on value, under a collapsed navbar. It follows the same lifecycle as the gifts list:
 * onCreateView builds the view once and keeps it hidden, and every onResume requests the reward
 * list with this fragment as listener. A successful reward-list response keeps only gifts with a
 * redeemed-on value, sorts them with COMPARATOR_GIFTS_REDEEM_DATE, fills the adapter and reveals
 * the content. A failure can show a toast, reveals the content, and switches to the gone-fishing
 * adapter when the loyalty addon is deactivated. mApiRequestFinished and the empty-state container
 * tie the callbacks to the built view.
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
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyHistoricalGiftsRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoyaltyHistoricalListGiftsFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener{

    private static final String TAG = LoyaltyHistoricalListGiftsFragment.class.getSimpleName();

    /**
     * Section id from the arguments; it keys the history settings lookups and both adapters.
     */
    private String mSectionId;
    private ViewGroup mRootView;
    /**
     * Cached view; the layout is inflated only while this is null.
     */
    private ViewGroup mParentView;
    private GBRecyclerView                                  mRecyclerView;
    private LoyaltyHistoricalGiftsRecyclerAdapter           mRecyclerAdapter;
    private ViewGroup                                       mEmptyContainer;

    /**
     * Set by the callbacks; if a response arrives before onCreateView, the content is left visible
     * when the view is built.
     */
    private boolean mApiRequestFinished = false;
    private GoneFishingRecyclerAdapter mGoneFishingAdapter;

    /**
     * onCreate reads the "sectionId" key from getArguments() without a null check, so instances
     * are expected to come from this factory.
     */
    public static LoyaltyHistoricalListGiftsFragment newInstance(String sectionId){
        LoyaltyHistoricalListGiftsFragment fragment = new LoyaltyHistoricalListGiftsFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);

        return fragment;
    }

    public LoyaltyHistoricalListGiftsFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a default, getString yields null when the key is absent.
        mSectionId = getArguments().getString("sectionId");
        mShowBackButton = true;
        mShowHomeButton = false;
        mShowMenuButton = false;

        // Created early so the failure callback can use it even before the view exists.
        mGoneFishingAdapter = new GoneFishingRecyclerAdapter(getActivity(), mSectionId);
    }

    @Override
    public void onResume() {
        // The request passes false as its second flag, where the gifts list passes true, and is
        // repeated on every resume.
        super.onResume();
        /**
         * get the list of gifts
         */
        LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mParentView == null) {

            mParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // With attachToRoot set to true, inflate returns the content view, so mRootView is
            // that container and its visibility covers the whole screen content.
            mRootView = (ViewGroup) inflater.inflate(R.layout.loyalty_historical_list_gifts_fragment, getContentView(), true);

            mRecyclerView = (GBRecyclerView) mRootView.findViewById(com.obvizo.v2.R.id.listLoyaltyHistoricalGiftsRecyclerView);
            // The recycler view is reinitialised before its padding and adapter are set.
            UiUtils.reinitRecyclerView(mRecyclerView);
            /**
             * the content is composed of potential transparent views,
             * that's why we need to apply the navbar height
             */
            mRecyclerView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

            /**
             * Empty View
             */
            mEmptyContainer = (ViewGroup) mRootView.findViewById(com.obvizo.v2.R.id.layoutLoyaltyGiftsEmptyListContainer);
            ImageView iconEmptyList = (ImageView) mEmptyContainer.findViewById(com.obvizo.v2.R.id.ivLoyaltyGiftsEmptyListIcon);
            iconEmptyList.setColorFilter(Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);

            GBTextView tvEmptyList = (GBTextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListText);
            // The same font object styles both the title and the subtitle, so its size setting
            // applies to both texts.
            GBSettingsFont fontGBTitle = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            fontGBTitle.setSize(0);
            tvEmptyList.setGBSettingsFont(fontGBTitle);
            tvEmptyList.setText(Languages.getNoGiftsRedeemed());

            GBTextView tvEmptyListSub = (GBTextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftsEmptyListSubText);
            tvEmptyListSub.setGBSettingsFont(fontGBTitle);
            tvEmptyListSub.setText(Languages.getNoRedeemedForTheMoment());

            // Reuses an existing adapter so gifts already loaded survive a view rebuild.
            if(mRecyclerAdapter == null){
                mRecyclerAdapter = new LoyaltyHistoricalGiftsRecyclerAdapter(getActivity(), mSectionId);
            }

            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // Hidden until a callback arrives, so the empty-state message does not flash during
            // loading.
            if( ! mApiRequestFinished){
                mRootView.setVisibility(View.INVISIBLE);
            }

            mNavbar.setTitle(Languages.getHistorical(), false);
            mNavbar.removeRightButtons();
            attachNavbarToScroll(mRecyclerView);
        }

        return mParentView;
    }

    @Override
    protected boolean isNavbarCollapsed(){
        return true;
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType request, GBBaseModel model, boolean isCachedResult) {

    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType request, List<GBBaseModel> modelList, boolean isCachedResult) {
        // Unlike the gifts list, other request types return without touching visibility,
        // mApiRequestFinished or the empty state.
        if (request == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST) {
            // The list is built even when modelList is null, so an empty response still reaches
            // the adapter and shows the empty message.
            List<GBGiftDetail> giftDetailList = new ArrayList<>();
            if (modelList != null) {
                for (GBBaseModel model : modelList) {
                    if (model instanceof GBGiftDetail) {
                        GBGiftDetail gift = (GBGiftDetail) model;
                        // Only gifts with a non-null, non-empty redeemed-on value count as
                        // history; for redeemed-on values "b", "" and null, only the first gift is
                        // kept.
                        if (gift.getRedeemedOn() != null && !gift.getRedeemedOn().isEmpty()) {
                            giftDetailList.add(gift);
                        }
                    }
                }
            }

            // Sorted before it reaches the adapter, so the adapter receives the items already in
            // display order.
            Collections.sort(giftDetailList, COMPARATOR_GIFTS_REDEEM_DATE);
            mRecyclerAdapter.addListData(giftDetailList, true);
            mRootView.setVisibility(View.VISIBLE);
            mApiRequestFinished = true;
            updateEmptyListInfo();
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType request, String error) {
        if(request == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST){
            // The toast appears only while the adapter holds no items, so a failed refresh over
            // existing history stays silent.
            if(mRecyclerAdapter.getItemCount() == 0){
                Toast.makeText(getContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            }
        }

        // Reveals the content even on failure so the screen is not left invisible.
        mRootView.setVisibility(View.VISIBLE);
        mApiRequestFinished = true;

        // With the addon deactivated, the gone-fishing adapter replaces the history list and the
        // empty-state message is hidden; otherwise the normal empty check runs.
        if(LoyaltyManager.instance().isAddonDeactivated() && mRecyclerView != null && mGoneFishingAdapter != null){
            mRecyclerView.setGBAdapter(mGoneFishingAdapter);
            mEmptyContainer.setVisibility(View.GONE);
        }else{
            updateEmptyListInfo();
        }

    }

    /**
     * Does nothing before the view is built; otherwise it shows the empty container when there is
     * no adapter or its item count is zero.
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

    /**
     * Orders gifts by redeemed-on value in descending order, and a gift with a null value sorts
     * after one without. The filter in onRequestListSuccess removes null values before sorting, so
     * those null branches are not reached from there.
     */
    private static final Comparator<GBGiftDetail> COMPARATOR_GIFTS_REDEEM_DATE = new Comparator<GBGiftDetail>() {
        @Override
        public int compare(GBGiftDetail entry1, GBGiftDetail entry2) {
            if (entry1.getRedeemedOn() == null){
                return 1;
            }
            if (entry2.getRedeemedOn() == null){
                return -1;
            }
            // The arguments are swapped to give descending order, and the comparison is
            // lexicographic on the strings; for example, "b" sorts before "a".
            return entry2.getRedeemedOn().compareTo(entry1.getRedeemedOn());
        }
    };

}
