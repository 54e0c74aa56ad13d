/*
 * Screen listing the coupons the user redeemed in one section, reusing CouponingListActivity with
 * the COUPONS_HISTORY request type.
 */
package com.obvizo.v2.core.couponing.historical.activities;

import android.content.Context;

import com.obvizo.v2.core.couponing.CouponingListActivity;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;

/**
 * The coupons the user has redeemed in a couponing section.
 */
public class CouponingHistoricalActivity extends CouponingListActivity {

	public CouponingHistoricalActivity() {
		super(GBCouponingApiManager.RequestType.COUPONS_HISTORY);
	}

	public static void startActivity(Context context, String sectionId) {
		// Passes this class so the shared starter opens this screen for the given section.
		startActivity(context, CouponingHistoricalActivity.class, sectionId);
	}
}
