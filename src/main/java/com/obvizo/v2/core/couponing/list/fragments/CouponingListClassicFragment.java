package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * List fragment for the classic couponing template; also the list of the saved and historical
 * coupons screens, where it shows its own navbar with a back button.
 */
public class CouponingListClassicFragment extends CouponingListBaseFragment {

	public CouponingListClassicFragment() {
		super();
	}

	public CouponingListClassicFragment(final String sectionId, final int subscreenIndex) {
		super(CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_CLASSIC, sectionId, subscreenIndex);
	}

	/** The user's saved (COUPONS_SAVED) or redeemed (COUPONS_HISTORY) coupons. */
	public CouponingListClassicFragment(final String sectionId, final GBCouponingApiManager.RequestType requestType) {
		// The subscreen index is 0 because only COUPONS_LIST uses it when loading.
		super(CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_CLASSIC, sectionId, 0, requestType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved and history lists open as screens of their own, so they show a back button
		// instead of home and menu.
		if (mRequestType != GBCouponingApiManager.RequestType.COUPONS_LIST) {
			mShowBackButton = true;
			mShowHomeButton = false;
			mShowMenuButton = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		if (mRequestType == GBCouponingApiManager.RequestType.COUPONS_LIST) {
			// Room under the last cell for the floating button of the pager
			setTemplateMargins(0, Settings.getGbsettingsSectionsMarginTop(mSectionId, true), 0,
					getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding), true);
		} else {
			// Outside the tabbed list there is no top margin and no floating button to leave room
			// for. Any request type other than COUPONS_SAVED gets the history title.
			setTemplateMargins(0, 0, 0, 0, true);
			mNavbar.setTitle(mRequestType == GBCouponingApiManager.RequestType.COUPONS_SAVED ? Languages.getSavedCoupons() : Languages.getHistoricalCoupons(), false);
		}
		return view;
	}
}
