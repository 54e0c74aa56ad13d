/*
 * Shows one coupon passed in through its intent. onCreate reads the section id and the serialized
 * GBCoupon, adds the banner detail fragment, and sets up a navbar with the coupon title, a back
 * button and, for unsaved coupons only, a save button. Saving goes through GBCouponingApiManager;
 * on success the coupon returned by the backend replaces the held one and the save button is
 * removed. The static starters build the intent and play the lateral forward transition, and back
 * navigation plays the matching backward one.
 */
package com.obvizo.v2.core.couponing.details.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.fragments.CouponingDetailBannerFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.zicabazac.R;

/**
 * Detail screen of one coupon: hosts the banner detail fragment, with a back button and a navbar
 * button that adds the coupon to the user's saved coupons.
 */
public class CouponingDetailsActivity extends GBNavbarActivity {

	public static final String EXTRA_SECTION_ID = "sectionId";
	/**
	 * The key is built from the class's simple name. The coupon is read back with
	 * getSerializableExtra, so it travels as a Serializable.
	 */
	public static final String EXTRA_GB_COUPON = CouponingDetailsActivity.class.getSimpleName() + ".EXTRA_GB_COUPON";

	private String mSectionId;
	private GBCoupon mGBCoupon;

	@Override
	public boolean isNavbarCollapsed() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
		mGBCoupon = (GBCoupon) getIntent().getSerializableExtra(EXTRA_GB_COUPON);

		CouponingDetailBannerFragment fragment = CouponingDetailBannerFragment.newInstance(this, mSectionId, mGBCoupon);
		// A null fragment ends the screen with an error toast, before any navbar setup that reads
		// the coupon.
		if (fragment == null) {
			Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// After a recreation the fragment manager restores the fragment it already holds, so
		// adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(com.obvizo.v2.R.id.main_content, fragment).commit();
		}

		mNavBar.setTitle(mGBCoupon.getTitle(), false);
		mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		if (!mGBCoupon.isSaved()) {
			addSaveButton();
		}
	}

	private void addSaveButton() {
		CommonNavbarButton saveButton = new CommonNavbarButton(this);
		saveButton.initUI(Languages.getSaveCoupon(), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
		mNavBar.addRightButton(saveButton, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GBCouponingApiManager.getInstance(CouponingDetailsActivity.this).saveCoupon(mSectionId, mGBCoupon, true,
						new GBCouponingApiManager.OnCouponingApiResponseListener() {
							@Override
							public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean fromLocal) {
								// The coupon from the response replaces the held one. Removing the
								// right buttons keeps the save from being sent again.
								mGBCoupon = (GBCoupon) response.getResponseObject();
								mNavBar.removeRightButtons();
								Toast.makeText(CouponingDetailsActivity.this, Languages.getCouponSaved(), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
								Toast.makeText(CouponingDetailsActivity.this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
	}

	/**
	 * Lets the detail fragments reach the navbar: CouponingDetailBaseFragment passes its scroll
	 * offset to refreshNavbarState through it.
	 */
	public CommonNavbar getNavBar() {
		return mNavBar;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the backward lateral animation replaces the default transition of
		// the finishing screen. The navbar back button also goes through here.
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}

	/** Opens the detail of a coupon tapped in a list. */
	public static void startActivity(Context context, String sectionId, GBCoupon coupon) {
		Intent intent = new Intent(context, CouponingDetailsActivity.class);
		intent.putExtra(EXTRA_SECTION_ID, sectionId);
		intent.putExtra(EXTRA_GB_COUPON, coupon);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context, such as the application.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);

		// overridePendingTransition exists only on Activity, so other contexts get the default
		// animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
		}
	}

	/** Opens the detail of a coupon reached through a link; the context may be the application's. */
	public static void startActivityFromLink(Context context, String sectionId, GBCoupon coupon) {
		// Same path as a tap; startActivity adds the new-task flag when the context is not an
		// Activity.
		startActivity(context, sectionId, coupon);
	}
}
