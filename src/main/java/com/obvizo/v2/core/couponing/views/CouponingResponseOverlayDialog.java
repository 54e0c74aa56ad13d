/*
 * Shows the result overlay after a coupon action: the coupon thumbnail, a message chosen by the
 * coupon's validation mode, and a check icon, then closes itself after four seconds. showDialog
 * creates the dialog and calls initUI to store the section and coupon, then shows it either at
 * once or after a delay. onCreate fills the views from those fields and starts the auto-dismiss
 * timer. onStop cancels that timer if it is still pending.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class CouponingResponseOverlayDialog extends BaseLoyaltyOverlayDialog{
	private static final String TAG = "CouponingResponseOverlayDialog";

	
	private String sectionId;
	private GBCoupon gbCoupon;
	/**
	 * Both timer fields are nulled after the timer fires or is cancelled. The runnable checks for
	 * null fields, so a dismissal only happens once.
	 */
	private Handler mAutoDismissHandler;
	private Runnable mAutoDismissRunnable;
	private ImageView viewIVThumbnail;
	private ImageView viewIVIcon;
	private ViewGroup viewTextContainer;
	private GBTextView viewTVFirstLine, viewTVSecondLine, viewTVThirdLine;

	
	
	public CouponingResponseOverlayDialog(Context context) {
		super(context);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final ViewGroup mainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.couponing_popup_response_overlay, null);
		setCenterContent(mainLayout);
		
		viewIVThumbnail = (ImageView) mainLayout.findViewById(com.obvizo.v2.R.id.ivCouponingOverlayResponseThumbnail);
		viewIVIcon = (ImageView) mainLayout.findViewById(com.obvizo.v2.R.id.ivCouponingOverlayResponseIcon);
		viewTextContainer = (ViewGroup) mainLayout.findViewById(com.obvizo.v2.R.id.layoutCouponingOverlayResponseTextContainer);
		viewTVFirstLine = (GBTextView) mainLayout.findViewById(com.obvizo.v2.R.id.tvCouponingOverlayResponseMessageLine1);
		viewTVSecondLine = (GBTextView) mainLayout.findViewById(com.obvizo.v2.R.id.tvCouponingOverlayResponseMessageLine2);
		viewTVThirdLine = (GBTextView) mainLayout.findViewById(com.obvizo.v2.R.id.tvCouponingOverlayResponseMessageLine3);

		
		// Set font
		GBSettingsFont confirmationFont = Settings.getGbsettingsSectionsActionScreensResultTextFont(sectionId);
		viewTVFirstLine.setGBSettingsFont(confirmationFont);
		viewTVSecondLine.setGBSettingsFont(confirmationFont);
		viewTVThirdLine.setGBSettingsFont(confirmationFont);
		
		// Set Typeface
		viewTVFirstLine.setTypeface(viewTVFirstLine.getTypeface(), Typeface.NORMAL);
		viewTVSecondLine.setTypeface(viewTVSecondLine.getTypeface(), Typeface.BOLD);
		viewTVThirdLine.setTypeface(viewTVThirdLine.getTypeface(), Typeface.NORMAL);
		
		
		// Initializing CouponInfos
		if (gbCoupon!=null){
			// Unlike the confirmation dialog, no default thumbnail is used, so a coupon without a
			// thumbnail URL shows none.
			if (Utils.isStringNonNull(gbCoupon.getThumbnail())){
				viewIVThumbnail.setVisibility(View.VISIBLE);
				DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), viewIVThumbnail, null);
			}
			else{
				viewIVThumbnail.setVisibility(View.GONE);
			}

			// Any mode type not handled here leaves the three lines as the layout defines them.
			switch (gbCoupon.getValidationProcessModeType()) {
			case PROMO_CODE:
				viewTVFirstLine.setVisibility(View.GONE);
				viewTVSecondLine.setVisibility(View.VISIBLE);
				viewTVThirdLine.setVisibility(View.GONE);
				// In promo-code mode only the middle line shows, with the clipboard message
				// instead of the coupon title.
				viewTVSecondLine.setText(Languages.getCodeAddedToClipboard());
				break;

			case REDEEM:
				viewTVFirstLine.setVisibility(View.VISIBLE);
				viewTVSecondLine.setVisibility(View.VISIBLE);
				viewTVThirdLine.setVisibility(View.VISIBLE);

				String redeemedText = Languages.getTheCouponHadBeenRedeemed();
				// With "The coupon [TITLE] has been redeemed", the tag is found at 10. The text
				// before it becomes "The coupon", and the text after it starts at 10 + 9 = 19,
				// giving "has been redeemed".
				int indexOfTag = redeemedText.indexOf(" [TITLE] ");
				// Without the tag, the surrounding lines are hidden
				String textBefore = indexOfTag > -1 ? redeemedText.substring(0, indexOfTag) : "";
				String textAfter = indexOfTag > -1 ? redeemedText.substring(indexOfTag+" [TITLE] ".length()) : "";
				
				// Both parts must be non-empty; if the tag sits at the very start or end, both
				// outer lines are hidden and only the title remains.
				if (Utils.isStringNonNull(textBefore) && Utils.isStringNonNull(textAfter)){
					viewTVFirstLine.setText(textBefore);
					viewTVThirdLine.setText(textAfter);
				}
				else{
					viewTVFirstLine.setVisibility(View.GONE);
					viewTVThirdLine.setVisibility(View.GONE);
				}
				viewTVSecondLine.setText(gbCoupon.getTitle());
				break;
			}
		}
		else{
			// Without a coupon, only the icon is left visible.
			viewTextContainer.setVisibility(View.GONE);
			viewIVThumbnail.setVisibility(View.GONE);
		}
		
		// icon
		viewIVIcon.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
		viewIVIcon.setColorFilter(Settings.getGbsettingsSectionsActionscreensResultIconcolor(getSectionId()), PorterDuff.Mode.MULTIPLY);
		
		
		// Set autodismiss
		mAutoDismissHandler = new Handler();
		mAutoDismissRunnable = new Runnable() {
			 public void run() {
				 // Clearing both fields before calling dismiss stops onStop from trying to cancel
				 // a runnable that has already run.
				 if (isShowing() && mAutoDismissHandler != null && mAutoDismissRunnable!=null){
					 mAutoDismissRunnable = null;
					 mAutoDismissHandler = null;
					 dismiss();
				 }
			 }
		 	};
		 	
		// The 4000 ms countdown starts when onCreate runs, that is, on the dialog's first show.
		mAutoDismissHandler.postDelayed(mAutoDismissRunnable, 4000);
	}

	
	
	public Dialog initUI(Activity fromActivity, GBCoupon gbCoupon, String sectionId,
			BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish customListener){
		
		int backgroudColor = Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId);
		 
		// customListener goes to the base dialog; this class never calls it itself.
		initUI(fromActivity, sectionId, backgroudColor, customListener);
		
		this.sectionId = sectionId;
		this.gbCoupon = gbCoupon;
		return this;
	}

	
	
	
	public static Dialog showDialog(Activity fromActivity, GBCoupon gbCoupon, String sectionId){
		// A delay of 0 means the dialog is shown at once, with no finish listener.
		return showDialog(fromActivity,  gbCoupon,  sectionId,  0, null);
	}
	
	public static Dialog showDialog(Activity fromActivity, GBCoupon gbCoupon, String sectionId,
			BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish customListener){
		return showDialog(fromActivity,  gbCoupon,  sectionId,  0, customListener);
	}

	
	public static Dialog showDialog(final Activity fromActivity, GBCoupon gbCoupon, String sectionId, long delay,
			BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish customListener){
		// Returns null after logging when there is no activity; in that case nothing is created or
		// scheduled.
		if (fromActivity == null){
			GBLog.e(TAG, "Impossible to show dialog: no activity attached");
			return null;
		}
		
		final CouponingResponseOverlayDialog popup = new CouponingResponseOverlayDialog(fromActivity);
		popup.initUI(fromActivity, gbCoupon, sectionId, customListener);
		
		if(delay <= 0){
			popup.show();
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			    public void run() {
			    	// The delayed show is skipped if the dialog is already showing or the activity
			    	// is finishing. The dialog is returned at once, so callers may get one that is
			    	// not yet visible.
			    	if(popup != null && !popup.isShowing() && !fromActivity.isFinishing()){
			    		popup.show();
			    	}
			    }
			}, delay);
		}
		
		return popup;
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Dialog.onStop runs on dismissal, so closing the dialog early cancels the pending
		// auto-dismiss instead of leaving it queued.
		if (mAutoDismissHandler != null && mAutoDismissRunnable != null){
			mAutoDismissHandler.removeCallbacks(mAutoDismissRunnable);
			mAutoDismissHandler = null;
			mAutoDismissRunnable = null;
		}
		
	}
}
