package com.obvizo.v2.core.users.v2.profile.activities;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Detail of one order of the customer, loaded from the user API by its id: number, date, status,
 * each product and the total, one row each.
 */
public class ProfileOrderDetailActivity extends ProfileCustomerActivity {

	/**
	 * There is no "screenType" extra. load() and onRowClick() are overridden, so the base class
	 * never reads it.
	 */
	public static void startActivity(Context context, String sectionId, String orderId, boolean fromOtherApp) {
		Intent intent = new Intent(context, ProfileOrderDetailActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("fromOtherApp", fromOtherApp);
		context.startActivity(intent);
	}

	@Override
	protected String getScreenTitle() {
		// The title is the order id, e.g. "12" gives "#12".
		return "#" + getIntent().getStringExtra("orderId");
	}

	@Override
	protected void load() {
		loadRows("order", getIntent().getStringExtra("orderId"));
	}

	/**
	 * The rows are detail lines, so a tap does nothing.
	 */
	@Override
	protected void onRowClick(Map<String, String> row) {
	}
}
