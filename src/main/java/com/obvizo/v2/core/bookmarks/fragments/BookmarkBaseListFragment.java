package com.obvizo.v2.core.bookmarks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the favourites screens: the favourites DataManager keeps (mFavoritesMap, in the order
 * they were saved, each with its section), shown by the subclass's adapter, a bookmark deleted
 * from both, and an ad container at the bottom.
 */
public abstract class BookmarkBaseListFragment extends SimpleNavbarFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

	protected GBRecyclerView mRecyclerView;
	protected GBBaseRecyclerAdapter mRecyclerAdapter;
	/**
	 * Keeps the order in which the favourites come from DataManager. Items are keys, so GBItem's
	 * equals and hashCode decide what counts as a duplicate.
	 */
	protected Map<GBItem, String> mFavoritesMap = new LinkedHashMap<GBItem, String>();
	/** True while a swiped bookmark is being deleted. */
	protected boolean mIsDeleting;
	protected ViewGroup mAdView;

	public BookmarkBaseListFragment() {
		super();
	}

	public BookmarkBaseListFragment(String sectionId, int position) {
		super(sectionId, position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		mAdView = new FrameLayout(getActivity());
		// Hidden until something fills it.
		mAdView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Bottom alignment only takes effect if the root built by super is a RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(mAdView, params);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A favourite may have been removed in the reader meanwhile.
		if (mRecyclerView != null) {
			refreshScreen();
		}
	}

	/** Reloads the favourites into the list. */
	protected void refreshScreen() {
		// A new map rather than clear(), so no favourite removed elsewhere survives the reload.
		mFavoritesMap = new LinkedHashMap<GBItem, String>();
		for (GBItem item : DataManager.instance().getFavoriteItems()) {
			mFavoritesMap.put(item, item.getSectionId());
		}
		// Rows follow the map's order. true replaces the rows already shown.
		getRecyclerAdapter().addListData(new ArrayList<GBItem>(mFavoritesMap.keySet()), true);
		refreshLayoutComponents();
	}

	/** Removes the bookmark from the favourites and its row (at listPos) from the list. */
	protected void deleteBookmark(GBItem item, int listPos) {
		// Store, map, then row, so all three agree before mIsDeleting is reset. After the reset
		// another swipe may start a delete.
		DataManager.instance().removeFavorite(item);
		mFavoritesMap.remove(item);
		getRecyclerAdapter().removeGBListIndicator(listPos);
		mIsDeleting = false;
		refreshLayoutComponents();
	}

	/** Called once the favourites shown changed. */
	protected void refreshLayoutComponents() {
	}

	protected void setTemplateMargins(int left, int top, int right, int bottom, boolean applyNavbarSpace) {
		// Only the top padding gets the navbar height, and only when applyNavbarSpace is true.
		mRecyclerView.setPadding(left, applyNavbarSpace ? top + mUnderNavbarHeight : top, right, bottom);
	}

	public GBBaseRecyclerAdapter getRecyclerAdapter() {
		// Created on first use, so it also works before onCreateView.
		if (mRecyclerAdapter == null) {
			mRecyclerAdapter = generateAdapter(mSectionId);
		}
		return mRecyclerAdapter;
	}

	public GBRecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	@Override
	public void onItemClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		processOnCellClick(v, recyclerViewIndicator, position);
	}

	protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position);

	protected abstract GBBaseRecyclerAdapter generateAdapter(String sectionId);
}
