/*
 * Base for horizontally paged list screens: a horizontal recycler view with a pager swipe effect,
 * an optional dot indicator, and a swipe layout offering refresh and load-more. The view tree is
 * built on the first onCreateView and cached, while every onCreateView still starts a load through
 * DataManager. Results arrive in itemsRetrieved, which resets the swipe state, stores the
 * next-page cursor and passes a copy of the accumulated items to the subclass-built adapter;
 * onRefresh and onLoadMore issue the follow-up requests.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.common.views.swiperefresh.HorizontalSwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseListHorizontalFragment extends SimpleNavbarListFragment
        implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, HorizontalSwipeRefreshLayout.Callbacks{

    private static final String TAG = "AbsBaseListHorizontalFragment";
    private static int LAYOUT_ID = R.layout.root_base_horizontal_list_fragment_layout;

    protected HorizontalSwipeRefreshLayout mSwipeLayout;
    protected GBRecyclerView mRecyclerView;
    private GBBaseRecyclerAdapter mRecyclerAdapter;
    /**
     * Cursor for the next page, set by itemsRetrieved and passed on by onLoadMore; null means
     * there is nothing more to load.
     */
    protected String mNextPage;
    /**
     * Root view kept across onCreateView calls, so the layout, adapter binding and listeners are
     * set up only once per fragment instance.
     */
    private ViewGroup viewMainContainer;
    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;

    public AbsBaseListHorizontalFragment() {
        super();
    }

    public AbsBaseListHorizontalFragment(String pSectionId, int pSectionTemplate) {
        super(pSectionId,pSectionTemplate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the views; later calls go straight to loadData and return the
        // cached root.
        if(viewMainContainer == null){
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            inflater.inflate(getLayoutId(), getContentView(), true);

            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(com.obvizo.v2.R.id.list);
            if (mRecyclerView != null) {
                mRecyclerAdapter = getRecyclerAdapter();
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
                mRecyclerView.setGBAdapter(mRecyclerAdapter);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
            } else {
                GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
            }

            mSwipeLayout = (HorizontalSwipeRefreshLayout) viewMainContainer.findViewById(com.obvizo.v2.R.id.swipe_layout);
            if (mSwipeLayout != null) {
                mSwipeLayout.initUI(mSectionId, mCategoryTemplate,
                        NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                        Settings.getGbsettingsLoadmoreTextcolor());

                mSwipeLayout.setCallbacks(this);
            } else {
                GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
            }

            mRecyclerPagerIndicatorDots = (RecyclerPagerIndicatorDots) viewMainContainer.findViewById(com.obvizo.v2.R.id.pager_indicator);
            // Extra top padding is added only when the navbar is transparent and the section has
            // subsections enabled with a count above one; a count of 2 sets the top padding to
            // mUnderNavbarHeight, while a count of 1 keeps the layout's own padding.
            if(NavbarUtils.isNavbarTransparent(mSectionId)
                    && Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)
                    && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1){
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mUnderNavbarHeight, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
            }
        }
        // Calling refresh
        loadData();
        return viewMainContainer;
    }

    protected void loadData() {
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // Refreshes and plain loads replace the list, load-more appends to it, and without a swipe
        // layout the items keep accumulating.
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
                getmItemsList().clear();
            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            } else {
                getmItemsList().clear();
            }
        }

        mNextPage = itemsContainer.nextPage;

        if (mSwipeLayout != null) {
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        getmItemsList().addAll(itemsContainer.items);
        onUpdateAdapterData(new ArrayList<Object>(getmItemsList()));
    }

    @Override
    public void itemsNotRetrieved() {
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * Unbinds before binding again, so a repeated call with new colors rebinds mRecyclerView with
     * the ring-and-dot design and then shows the indicator; this relies on the layout containing a
     * pager_indicator view.
     */
    public void enablePagerIndicator(int colorSelected, int colorBase) {
        mRecyclerPagerIndicatorDots.removeRecyclerView();
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView,
                PagerBaseIndicatorDots.IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT,
                colorSelected, colorBase);
        mRecyclerPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the indicator first, then unbinds it; enablePagerIndicator can restore it later.
     */
    public void disablePagerIndicator() {
        mRecyclerPagerIndicatorDots.setVisibility(View.GONE);
        mRecyclerPagerIndicatorDots.removeRecyclerView();
    }


    protected void setTemplateMargins(int left, int top, int right, int bottom, boolean applyNavbarSpace){
        // Example: top 8 with applyNavbarSpace and an mUnderNavbarHeight of 48 sets the top
        // padding to 56.
        getRecyclerView().setPadding(left, (applyNavbarSpace) ? top + mUnderNavbarHeight : top, right, bottom);
    }


    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onItemClick(View v, GBRecyclerViewIndicator gbRecyclerViewIndicator, int position) {
        processOnCellClick(v, gbRecyclerViewIndicator, position);
    }

    protected abstract void processOnCellClick(View v, GBRecyclerViewIndicator gbRecyclerViewIndicator, int position);

    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs pAdapterConfigs, String sectionId);

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        // The horizontal orientation reaches the subclass through the configs built here; the
        // adapter is cached, so later calls return the same instance.
        if (mRecyclerAdapter == null) {
            // 0 is the horizontal orientation
            GBBaseAdapterConfigs adapterConfigs = new GBBaseAdapterConfigs.Builder()
                    .setLayoutManagerOrientation(RecyclerView.HORIZONTAL)
                    .build();

            mRecyclerAdapter = generateAdapter(getActivity(), adapterConfigs, mSectionId);
        }
        return mRecyclerAdapter;
    }

    protected void onUpdateAdapterData(List<Object> data) {
        getRecyclerAdapter().addListData(data, true);
    }

    protected int getLayoutId(){
        return LAYOUT_ID;
    }

    @Override
    public void onRefresh() {
        // A refresh logs a stats event carrying the section title, then requests items with the
        // last flag false, unlike loadData; itemsRetrieved clears the list because the swipe
        // layout is refreshing.
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page at mNextPage for the current section, subsection and sorting;
        // itemsRetrieved appends the result because the swipe layout is loading more.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }
}
