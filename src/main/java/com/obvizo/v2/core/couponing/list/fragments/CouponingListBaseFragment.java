/*
 * Loads a list of coupons through GBCouponingApiManager and feeds it to a
 * CouponingListCouponsRecyclerAdapter; the request type chooses between one tab's coupons, the
 * saved ones and the redeemed ones. The constructor stores list type, tab index and request type
 * in the arguments, and onCreate reads them back into fields before the adapter is generated.
 * Responses arrive with this fragment as the listener; they update the adapter and toggle an empty
 * view added over the content. The list reloads on pull-to-refresh and on each resume after a
 * pause, and a tap opens the coupon's detail screen.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of coupons: those of one tab of a couponing section, or the user's saved or redeemed
 * (history) coupons. It loads them from the couponing API on creation and on each return to it,
 * shows the empty view when there are none, and opens a coupon's detail on a tap.
 */
public abstract class CouponingListBaseFragment extends AbsBaseListFragment implements GBCouponingApiManager.OnCouponingApiResponseListener {

	private static final String ARG_LIST_TYPE = "couponingListType";
	private static final String ARG_SUBSCREEN_INDEX = "couponingSubscreenIndex";
	private static final String ARG_REQUEST_TYPE = "couponingRequestType";

	/**
	 * Defaults used when the arguments carry no request type, for example after the no-argument
	 * constructor.
	 */
	protected CouponingListCouponsRecyclerAdapter.CouponingListType mListType = CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_CLASSIC;
	protected int mSubscreenIndex;
	protected GBCouponingApiManager.RequestType mRequestType = GBCouponingApiManager.RequestType.COUPONS_LIST;
	private CouponingListEmptyView mEmptyView;
	/**
	 * False until the first pause, so the first resume after creation does not reload.
	 */
	private boolean mPaused;

	public CouponingListBaseFragment() {
		super();
	}

	public CouponingListBaseFragment(CouponingListCouponsRecyclerAdapter.CouponingListType listType, String sectionId, int subscreenIndex) {
		this(listType, sectionId, subscreenIndex, GBCouponingApiManager.RequestType.COUPONS_LIST);
	}

	/** requestType: COUPONS_LIST (the tab's coupons), COUPONS_SAVED or COUPONS_HISTORY. */
	protected CouponingListBaseFragment(CouponingListCouponsRecyclerAdapter.CouponingListType listType, String sectionId, int subscreenIndex, GBCouponingApiManager.RequestType requestType) {
		super(sectionId, -1);
		// Kept in the arguments so the values survive when the framework recreates the fragment
		// through the no-argument constructor.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		args.putSerializable(ARG_LIST_TYPE, listType);
		args.putInt(ARG_SUBSCREEN_INDEX, subscreenIndex);
		args.putSerializable(ARG_REQUEST_TYPE, requestType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The request type key marks a bundle written by the constructor; without it, the field
		// defaults stay.
		if (args != null && args.containsKey(ARG_REQUEST_TYPE)) {
			mListType = (CouponingListCouponsRecyclerAdapter.CouponingListType) args.getSerializable(ARG_LIST_TYPE);
			mSubscreenIndex = args.getInt(ARG_SUBSCREEN_INDEX);
			mRequestType = (GBCouponingApiManager.RequestType) args.getSerializable(ARG_REQUEST_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built before super.onCreateView and added to the content view at full size after it. It
		// stays hidden until a response shows the list is empty.
		mEmptyView = new CouponingListEmptyView(inflater.getContext());
		mEmptyView.setVisibility(View.GONE);
		mEmptyView.setupUI(Settings.getGbsettingsSectionsTitlefont(mSectionId), Settings.getGbsettingsSectionsSubtitlefont(mSectionId),
				Settings.getGbsettingsSectionsTitlefontColor(mSectionId), Color.TRANSPARENT);
		mEmptyView.setTitleText(getEmptyTitle());

		View view = super.onCreateView(inflater, container, savedInstanceState);
		getContentView().addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	private String getEmptyTitle() {
		switch (mRequestType) {
			case COUPONS_HISTORY:
				return Languages.getNoRedeemedForTheMoment();
			case COUPONS_SAVED:
				return Languages.getNoSavedCoupons();
			// COUPONS_LIST and any other type use the nothing-to-redeem text.
			default:
				return Languages.getNothingToRedeem();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A coupon may have been redeemed or saved in its detail meanwhile
		if (mPaused) {
			mPaused = false;
			loadData();
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	protected void loadData() {
		GBCouponingApiManager apiManager = GBCouponingApiManager.getInstance(getActivity());
		// The default branch covers COUPONS_LIST, the only case that uses the tab index.
		switch (mRequestType) {
			case COUPONS_HISTORY:
				apiManager.getHistoricalCoupons(mSectionId, this);
				break;
			case COUPONS_SAVED:
				apiManager.getSavedCoupons(mSectionId, this);
				break;
			default:
				apiManager.getCouponsList(mSectionId, mSubscreenIndex, this);
				break;
		}
	}

	@Override
	public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean fromLocal) {
		// Responses may arrive after the fragment has left its activity; in that case touching the
		// views is skipped.
		if (!isAdded()) {
			return;
		}
		hideProgressBar();
		if (mSwipeLayout != null) {
			mSwipeLayout.setRefreshing(false);
			// Load-more is switched off, so the list is not paged any further.
			mSwipeLayout.setLoadMoreEnabled(false);
		}
		// The response object must be a non-null List. It is copied into a List<Object> for the
		// adapter; for example, two coupons give two cells, and an empty list shows the empty
		// view.
		List<Object> coupons = new ArrayList<Object>((List<?>) response.getResponseObject());
		onUpdateAdapterData(coupons);
		mEmptyView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
		if (!isAdded()) {
			return;
		}
		itemsNotRetrieved();
		// Items already shown stay. After a failed refresh of three coupons the empty view stays
		// hidden; it shows only when the adapter holds none.
		mEmptyView.setVisibility(getRecyclerAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String pSectionId) {
		// Uses the mListType set in onCreate, so the adapter must be generated after onCreate has
		// read the arguments.
		return new CouponingListCouponsRecyclerAdapter(context, pSectionId, mListType);
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		// The cast holds because addListData only builds indicators for GBCoupon objects.
		CouponingDetailsActivity.startActivity(getActivity(), mSectionId, (GBCoupon) recyclerViewIndicator.getObjectData());
	}
}
