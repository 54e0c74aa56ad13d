/*
 * Base for vertical list screens that load section items into a recycler view with pull-to-refresh
 * and paging. onCreateView builds the layout, binds an adapter built by the subclass, borrows the
 * navbar from a parent pager when needed, wires the swipe layout and starts the first load.
 * DataManager answers through itemsRetrieved or itemsNotRetrieved, which reset the swipe spinners,
 * store the next-page cursor and push a copy of the accumulated items to the adapter.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseListFragment extends SimpleMulticatListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private static final String TAG = "AbsBaseListFragment";
    private static int LAYOUT_ID = R.layout.root_base_list_fragment_layout;

    protected SwipeRefreshLayout mSwipeLayout;
    protected GBRecyclerView mRecyclerView;
    private GBBaseRecyclerAdapter mRecyclerAdapter;

    public AbsBaseListFragment() {
        super();
    }

    public AbsBaseListFragment(String pSectionId, int pSectionTemplate) {
        super(pSectionId,pSectionTemplate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // The list layout is attached inside the content container the superclass provides, so the
        // id lookups below search the whole root and find views from both layouts.
        inflater.inflate(getLayoutId(), getContentView(), true);

        mRecyclerView = (GBRecyclerView) root.findViewById(com.obvizo.v2.R.id.list);
        if (mRecyclerView != null) {
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            UiUtils.reinitRecyclerView(mRecyclerView);
        } else {
            GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
        }

        //We need to verify if the mNavbar is null to force the setup of the navBar
        if(mNavbar == null && getParentFragment() instanceof SimpleNavbarPagerFragment){
            // When no navbar is set and the parent is a navbar pager, the pager's navbar is
            // reused; any other parent leaves it null and only an error is logged.
            mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        }else if (mNavbar == null){
            GBLog.e(TAG, "Was not possible to find the NavBar");
        }

        //We should attach the scroll to the content, after we verify if the RecyclerView was found
        attachNavbarToScroll(mRecyclerView);

        mSwipeLayout = (SwipeRefreshLayout) root.findViewById(com.obvizo.v2.R.id.swipe_layout);
        if (mSwipeLayout != null) {
            mSwipeLayout.initUI(mSectionId, mCategoryTemplate,
                    NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                    Settings.getGbsettingsLoadmoreTextcolor());

            mSwipeLayout.setCallbacks(this);
        } else {
            GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
        }

        // The progress bar shown here is hidden again by either result callback.
        showProgressBar();
        // Calling refresh
        loadData();
        return root;
    }

    protected void loadData() {
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        hideProgressBar();
        // A refresh replaces the list, a load-more appends to it, and a plain load with neither
        // flag set also replaces it; with no swipe layout nothing is cleared, so new items are
        // appended to whatever the list already holds.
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
            // Load-more stays on only while the result carries a next-page cursor; a null cursor
            // turns it off.
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        getmItemsList().addAll(itemsContainer.items);
        // The adapter gets a snapshot copy, so later clears of the items list do not change the
        // data already handed over.
        onUpdateAdapterData(new ArrayList<Object>(getmItemsList()));
    }

    @Override
    public void itemsNotRetrieved() {
        hideProgressBar();
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    protected void setTemplateMargins(int left, int top, int right, int bottom, boolean applyNavbarSpace){
        // Example: top 10 with applyNavbarSpace and an under-navbar height of 56 gives a top
        // padding of 66, keeping the first row clear of the navbar.
        getRecyclerView().setPadding(left, (applyNavbarSpace) ? top + mUnderNavbarHeight : top, right, bottom);
    }


    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    @Override
    public void onItemClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
        processOnCellClick(v, recyclerViewIndicator, position);
    }

    protected abstract void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position);

    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String pSectionId);

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        // Created once per fragment instance and kept in the field, so a later onCreateView binds
        // the same adapter again.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(getActivity(), mSectionId);
        }
        return mRecyclerAdapter;
    }

    protected void onUpdateAdapterData(List<Object> data) {
        getRecyclerAdapter().addListData(data, true);
    }

    protected int getLayoutId(){
        return LAYOUT_ID;
    }
}
