/*
 * Shows one gift and lets the user redeem it, driven by LoyaltyManager callbacks. onCreate reads
 * section, gift, id and opened type from the arguments newInstance built; if no gift came but an
 * id did, it requests the gift, and the answer may land before or after the view exists. refreshUI
 * is the one place that fills the view from mGift, and it returns early until both view and gift
 * exist, so onCreateView and the callbacks all call it. A successful redeem replaces mGift with
 * the returned gift and tells the listener to reload the list.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * One gift: image, title, validity, description, and a redeem button, or the redeem date once it
 * is redeemed. Given the gift itself, or only its id, in which case it asks LoyaltyManager for
 * it. A redeem tells the listener to refresh the gift list.
 */
public class LoyaltyGiftDetailsFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener
{
	/**
	 * Prefixed with the class name so the key does not clash with other entries in the same
	 * Bundle.
	 */
	public static final String EXTRA_GIFT_OPENED_TYPE = LoyaltyGiftDetailsFragment.class.getSimpleName() + ".EXTRA_GIFT_OPENED_TYPE";

	/** Where the detail is shown from: the list template's detail pages, or the minimal pager. */
	public enum LoyaltyGiftDetailOpenedType
	{
		GIFT_LIST_CLASSIC_DETAILS,
		GIFT_MINIMAL_DETAILS
	}

	public interface OnGiftDetailListener
	{
		void onRefreshList();
	}

	private String                      mSectionId;
	private GBGiftDetail                mGift;
	private String                      mGiftId;
	private boolean                     mOpenedFromNotif;
	private LoyaltyGiftDetailOpenedType mOpenedType;
	/**
	 * Kept out of the arguments, so a recreated fragment starts with no listener until the pager
	 * adapter sets it again in instantiateItem.
	 */
	private OnGiftDetailListener        mListener;
	private View                        mRootView;

	public static LoyaltyGiftDetailsFragment newInstance(String sectionId, GBGiftDetail gift, boolean openedFromNotif, String giftId, LoyaltyGiftDetailOpenedType type)
	{
		LoyaltyGiftDetailsFragment fragment = new LoyaltyGiftDetailsFragment();
		Bundle args = new Bundle();
		args.putString("sectionId", sectionId);
		args.putSerializable("gift", gift);
		args.putBoolean("isNotification", openedFromNotif);
		args.putString("giftId", giftId);
		args.putSerializable(EXTRA_GIFT_OPENED_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnGiftDetailListener(OnGiftDetailListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mSectionId = args.getString("sectionId");
		mGift = (GBGiftDetail) args.getSerializable("gift");
		mOpenedFromNotif = args.getBoolean("isNotification", false);
		mGiftId = args.getString("giftId");
		mOpenedType = (LoyaltyGiftDetailOpenedType) args.getSerializable(EXTRA_GIFT_OPENED_TYPE);

		// Fetches only when the gift is missing; with both gift and id null nothing is ever filled
		// in, since refreshUI returns early on a null gift.
		if (mGift == null && mGiftId != null) {
			LoyaltyManager.instance().getGiftDetail(getContext(), this, mGiftId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mRootView = inflater.inflate(R.layout.loyalty_gift_detail_fragment, container, false);
		// Shown under the screen's collapsed navbar.
		mRootView.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
		// Only classic detail pages paint the rewards list background; minimal pages keep the
		// layout's own.
		if (mOpenedType == LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS) {
			mRootView.setBackgroundColor(Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId));
		}
		((GBTextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftDetailTitle)).setGBSettingsFont(Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId));

		Button redeemButton = (Button) mRootView.findViewById(com.obvizo.v2.R.id.btnLoyaltyGiftDetailRedeem);
		// Removes the " [TITLE]" placeholder, leading space included, so "Redeem [TITLE]" becomes
		// "Redeem".
		redeemButton.setText(Languages.getRedeemNow().replace(" [TITLE]", ""));
		redeemButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Disabled at once so repeated taps do not send several redeem requests; refreshUI
				// re-enables it after a failure or hides it when the gift comes back redeemed.
				view.setEnabled(false);
				LoyaltyManager.instance().redeemGift(getContext(), LoyaltyGiftDetailsFragment.this, mGift.getId());
			}
		});
		refreshUI();
		return mRootView;
	}

	private void refreshUI()
	{
		// Either may still be missing: the fetch can answer before onCreateView, or the view can
		// exist before the fetch answers, so whichever comes last fills the view.
		if (mRootView == null || mGift == null) {
			return;
		}
		((TextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftDetailTitle)).setText(mGift.getTitle());
		((TextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftDetailDescription)).setText(mGift.getDescription());
		((TextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftDetailValidity)).setText(getString(R.string.loyalty_gift_valid_until, mGift.getValidUntil()));
		DataManager.instance().loadItemImage(mGift.getImageUrl(), (ImageView) mRootView.findViewById(com.obvizo.v2.R.id.ivLoyaltyGiftDetailImage), null);

		TextView redeemed = (TextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftDetailRedeemed);
		View redeemButton = mRootView.findViewById(com.obvizo.v2.R.id.btnLoyaltyGiftDetailRedeem);
		// A redeemed gift shows its date line instead of the button; otherwise the button is shown
		// and re-enabled, undoing the disable done on tap.
		if (mGift.isRedeemed()) {
			redeemed.setText(getString(R.string.loyalty_gift_redeemed_on, mGift.getRedeemedOn()));
			redeemed.setVisibility(View.VISIBLE);
			redeemButton.setVisibility(View.GONE);
		}
		else {
			redeemed.setVisibility(View.GONE);
			redeemButton.setVisibility(View.VISIBLE);
			redeemButton.setEnabled(true);
		}
	}

	@Override
	public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, GBBaseModel obj, boolean isCachedResult)
	{
		// Both the detail fetch and the redeem answer arrive here; only the redeem answer asks the
		// listener to reload the list, since only it changes the gift's state.
		if (obj instanceof GBGiftDetail) {
			mGift = (GBGiftDetail) obj;
			refreshUI();
			if (type == LoyaltyManager.GBLoyaltyApiRequestType.REDEEM_GIFT && mListener != null) {
				mListener.onRefreshList();
			}
		}
	}

	@Override
	public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List<GBBaseModel> list, boolean isCachedResult) { }

	@Override
	public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType type, String message)
	{
		// The fragment may be detached when the answer arrives, in which case getContext is null
		// and no toast is shown.
		if (getContext() != null) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
		// Re-enables the redeem button after a failed redeem, as long as the gift is known and not
		// redeemed.
		refreshUI();
	}
}
