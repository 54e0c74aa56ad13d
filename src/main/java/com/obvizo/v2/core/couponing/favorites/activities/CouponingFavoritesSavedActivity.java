package com.obvizo.v2.core.couponing.favorites.activities;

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
 * The coupons the user has saved in a couponing section.
 */
public class CouponingFavoritesSavedActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sectionId = getIntent().getStringExtra("sectionId");

		setContentView(R.layout.couponing_list_activity);
		findViewById(com.obvizo.v2.R.id.frameCouponingListActivityBackground).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId));

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(com.obvizo.v2.R.id.frameCouponingListActivityContainer,
					new CouponingListClassicFragment(sectionId, GBCouponingApiManager.RequestType.COUPONS_SAVED)).commit();
		}
	}

	public static void startActivity(Context context, String sectionId) {
		Intent intent = new Intent(context, CouponingFavoritesSavedActivity.class);
		intent.putExtra("sectionId", sectionId);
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
		super.finish();
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}
}
