/*
 * Base activity for coupon list screens. Each subclass fixes a request type in its constructor,
 * and startActivity passes the section id as an extra. onCreate colours the background from that
 * section's settings and adds one CouponingListClassicFragment for the id and type. Opening and
 * closing both use lateral animations.
 */
package com.obvizo.v2.core.couponing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * A screen of one list of the user's coupons in a couponing section, the coupons of the request
 * type that the subclass gives.
 */
public abstract class CouponingListActivity extends FragmentActivity {

	private final GBCouponingApiManager.RequestType mRequestType;

	protected CouponingListActivity(GBCouponingApiManager.RequestType requestType) {
		mRequestType = requestType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sectionId = getIntent().getStringExtra("sectionId");

		setContentView(R.layout.couponing_list_activity);
		findViewById(com.obvizo.v2.R.id.frameCouponingListActivityBackground).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId));

		// On recreation the fragment manager restores the fragment itself, so adding it only on
		// first creation avoids a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(com.obvizo.v2.R.id.frameCouponingListActivityContainer,
					new CouponingListClassicFragment(sectionId, mRequestType)).commit();
		}
	}

	protected static void startActivity(Context context, Class<? extends CouponingListActivity> activity, String sectionId) {
		Intent intent = new Intent(context, activity);
		intent.putExtra("sectionId", sectionId);
		// A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
		// an activity, and only an Activity can override the transition.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);

		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
		}
	}

	@Override
	public void finish() {
		// Called after finish so the back animation applies to this close.
		super.finish();
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}
}
