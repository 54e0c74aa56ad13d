/*
 * onCreateView builds a ListView under the navbar, binds an adapter over mUsers and starts the
 * first search with erasing on. Every request goes through searchUsers, which sets mLoading and
 * asks for page 1 on a fresh search or mNextPage otherwise. The reply appends users and stores
 * next_page, then showUsers clears mLoading, refreshes the list and hands the users to the base
 * class. The scroll listener asks for the next page once the last row is visible, no request is in
 * flight and the last reply gave a page above zero.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Member search results as a list (and on the map, through the base class), loaded page by page
 * from the user API as the list is scrolled to its end.
 */
public class UsersListClassicResultFragment extends UsersListBaseResultFragment {

	private final List<GBUser> mUsers = new ArrayList<>();
	private BaseAdapter mAdapter;
	/**
	 * Zero means no further page: it comes from next_page, defaulting to 0, and is set to 0 on
	 * failure, which stops the scroll listener.
	 */
	private int mNextPage;
	/**
	 * True from searchUsers until showUsers; onScroll fires many times while the end stays
	 * visible, and this keeps it from asking for the same page again.
	 */
	private boolean mLoading;

	public UsersListClassicResultFragment() {
		super(null, -1);
	}

	public static UsersListClassicResultFragment newInstance(String sectionId, String search) {
		UsersListClassicResultFragment fragment = new UsersListClassicResultFragment();
		Bundle args = new Bundle();
		args.putString(ARG_SECTION_ID, sectionId);
		args.putString("search", search);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		getContentView().setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		ListView list = new ListView(getActivity());
		// Top padding with clipping off lets the first row start below the navbar while rows still
		// scroll up behind it.
		list.setPadding(0, mUnderNavbarHeight, 0, 0);
		list.setClipToPadding(false);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mUsers.size();
			}

			@Override
			public GBUser getItem(int position) {
				return mUsers.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				UsersListClassicCell cell = convertView != null ? (UsersListClassicCell) convertView : new UsersListClassicCell(parent.getContext(), mSectionId);
				cell.refresh(getItem(position));
				return cell;
			}
		};
		list.setAdapter(mAdapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With 20 rows and rows 12 to 19 visible, 12 + 8 >= 20 asks for more;
				// totalItemCount > 0 keeps an empty list from triggering it.
				if (!mLoading && mNextPage > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
					searchUsers(false, getFilters());
			}
		});
		mLayoutListContainer.addView(list);
		searchUsers(true, getFilters());
		return view;
	}

	@Override
	protected void searchUsers(final boolean erasePreviousData, String jsonFilters) {
		mLoading = true;
		showProgressBar();
		// A fresh search asks for page 1; paging asks for the page the last reply named, e.g. 3
		// after next_page 3.
		GBApiUserManager.instance().searchUsers(mSearch, jsonFilters, erasePreviousData ? 1 : mNextPage, new GBApiUserManager.GBApiResponseListener() {
			@Override
			public void onResponse(JsonNode response) {
				// Only a fresh search drops the old rows; paging appends to them.
				if (erasePreviousData)
					mUsers.clear();
				for (JsonNode user : response.path("users"))
					mUsers.add(new GBUser(user));
				// asInt(0) turns a missing or non-numeric next_page into 0, which ends paging.
				mNextPage = response.path("next_page").asInt(0);
				showUsers();
			}

			@Override
			public void onFailure(String error) {
				if (erasePreviousData)
					mUsers.clear();
				// Zero stops paging after a failed page, so scrolling does not retry it.
				mNextPage = 0;
				showUsers();
			}
		});
	}

	private void showUsers() {
		// Cleared before the view check, so mLoading is false again even when the reply comes
		// after the view is destroyed.
		mLoading = false;
		if (getView() == null)
			return;
		hideProgressBar();
		mAdapter.notifyDataSetChanged();
		// The base class receives the same list the adapter shows.
		setUsersResult(mUsers);
	}
}
