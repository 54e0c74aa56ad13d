package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.views.CouponingConfirmationOverlayDialog;
import com.obvizo.v2.core.couponing.views.CouponingResponseOverlayDialog;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

/**
 * Base of the coupon detail fragments: holds the coupon, runs the redeem flow (confirmation
 * overlay, redeem request, response overlay) or copies the promo code, and slides the navbar
 * away as the content scrolls.
 */
public abstract class CouponingDetailBaseFragment extends Fragment implements ObservableWebView.OnScrollChangedCallback {

	private static final String TAG = "CouponingDetailBaseFragment";

	protected String mSectionId;
	protected GBCoupon mGBCoupon;
	protected View viewTopMargin;
	private Activity mParentActivity;

	public void setParentActivity(Activity parentActivity) {
		mParentActivity = parentActivity;
	}

	protected Activity getParentActivity() {
		// Uses the activity given through setParentActivity while the fragment is not attached and
		// getActivity() is null.
		return getActivity() != null ? getActivity() : mParentActivity;
	}

	/** Styling hook of the detail templates, which style their own views. */
	public void setupUISettings() {
	}

	public abstract void refreshUIContent(GBCoupon coupon);

	/**
	 * Promo code: copied to the clipboard, then the response overlay says so. Redeem: asks for a
	 * confirmation, and yes redeems the coupon on the backend.
	 */
	protected void onRedeemButtonClick() {
		final Activity activity = getParentActivity();
		// Without a coupon, or an activity to show dialogs in, a tap does nothing.
		if (mGBCoupon == null || activity == null) {
			return;
		}
		// Validation modes other than PROMO_CODE and REDEEM ignore the tap.
		switch (mGBCoupon.getValidationProcessModeType()) {
			case PROMO_CODE:
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(mGBCoupon.getTitle(), mGBCoupon.getPromoCode()));
				CouponingResponseOverlayDialog.showDialog(activity, mGBCoupon, mSectionId);
				break;

			case REDEEM:
				// A one-element array lets the listener, created before showDialog returns, reach
				// the dialog it has to dismiss.
				final android.app.Dialog[] confirmation = new android.app.Dialog[1];
				confirmation[0] = CouponingConfirmationOverlayDialog.showDialog(activity, mGBCoupon, mSectionId,
						new CouponingConfirmationOverlayDialog.OnCouponingConfirmationListener() {
							@Override
							public void onClickYes() {
								// The confirmation closes before the request starts, so the
								// response overlay never shows on top of it.
								confirmation[0].dismiss();
								redeem(activity);
							}

							@Override
							public void onCancelled() {
								GBLog.d(TAG, "Redeem confirmation closed");
							}
						});
				break;

			default:
				break;
		}
	}

	private void redeem(final Activity activity) {
		GBCouponingApiManager.getInstance(activity).redeemCoupon(mSectionId, mGBCoupon, new GBCouponingApiManager.OnCouponingApiResponseListener() {
			@Override
			public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean fromLocal) {
				mGBCoupon = (GBCoupon) response.getResponseObject();
				// The response may arrive after the fragment is detached. The coupon is still
				// updated and the overlay is still shown on the activity captured at the tap, but
				// the views refresh only while the fragment is added.
				if (isAdded()) {
					refreshUIContent(mGBCoupon);
				}
				CouponingResponseOverlayDialog.showDialog(activity, mGBCoupon, mSectionId);
			}

			@Override
			public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
				String message = response.getMessage();
				// Shows the backend's message when there is one, and the generic error text when
				// it is null.
				Toast.makeText(activity, message != null ? message : Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The detail screen's navbar slides away as the content scrolls down. */
	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		// t is the new vertical scroll offset. Only the detail activity's navbar follows it, and
		// other hosts ignore the scroll.
		if (getActivity() instanceof CouponingDetailsActivity) {
			((CouponingDetailsActivity) getActivity()).getNavBar().refreshNavbarState(t);
		}
	}
}
