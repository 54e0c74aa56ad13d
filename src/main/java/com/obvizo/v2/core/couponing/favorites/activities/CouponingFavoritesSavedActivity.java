/*
 * Screen listing the coupons the user saved in one section, reusing CouponingListActivity with the
 * COUPONS_SAVED request type.
 */
package com.obvizo.v2.core.couponing.favorites.activities;

import android.content.Context;

import com.obvizo.v2.core.couponing.CouponingListActivity;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;

/**
 * The coupons the user has saved in a couponing section.
 */
public class CouponingFavoritesSavedActivity extends CouponingListActivity {

	public CouponingFavoritesSavedActivity() {
		super(GBCouponingApiManager.RequestType.COUPONS_SAVED);
	}

	public static void startActivity(Context context, String sectionId) {
		// Passes this class so the shared starter opens this screen for the given section.
		startActivity(context, CouponingFavoritesSavedActivity.class, sectionId);
	}
}
