/*
 * Builds the pop-up that asks the user to confirm redeeming a coupon and reports the answer
 * through OnCouponingConfirmationListener. showDialog creates the dialog, initUI stores the
 * section id, coupon and listener, and show() makes Android run onCreate. onCreate then reads
 * those fields to fill in the text, the thumbnail and the Yes and No buttons from the section
 * settings. Yes calls onClickYes, while No dismisses the dialog, which leads to onCancelled
 * through onDismiss.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * Passes itself to the base initUI as the animation-finish callback, so base animation events
 * arrive in onDialogAnimFinished.
 */
public class CouponingConfirmationOverlayDialog extends BaseLoyaltyOverlayDialog implements BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish{
private static final String TAG = "CouponingConfirmationOverlayDialog";

	/**
	 * Read by onCreate for every settings lookup, so initUI must set it before the dialog is
	 * created.
	 */
	private String sectionId;
	/**
	 * A null coupon hides the text and thumbnail, and leaves both buttons without a click
	 * listener.
	 */
	private GBCoupon gbCoupon;
	
	/**
	 * May be null; every callback site checks it before calling.
	 */
	private OnCouponingConfirmationListener listener;


	
	public CouponingConfirmationOverlayDialog(Context context) {
		super(context);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Inflated with no parent; setCenterContent hands it to the base dialog for placement.
		ViewGroup mainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.couponing_popup_confirmation_overlay, null);
		setCenterContent(mainLayout);
		
		ImageView thumbnailImage = (ImageView) mainLayout.findViewById(com.obvizo.v2.R.id.ivCouponingOverlayConfirmationThumbnail);
		ViewGroup textLayout = (ViewGroup) mainLayout.findViewById(com.obvizo.v2.R.id.layoutCouponingOverlayConfirmationTextContainer);
		GBTextView messageLine1TV = (GBTextView) mainLayout.findViewById(com.obvizo.v2.R.id.tvCouponingOverlayConfirmationMessageLine1);
		GBTextView messageLine2TV = (GBTextView) mainLayout.findViewById(com.obvizo.v2.R.id.tvCouponingOverlayConfirmationMessageLine2);
		GBButton yesBT = (GBButton) mainLayout.findViewById(com.obvizo.v2.R.id.btnCouponingOverlayConfirmationYes);
		GBButton noBT = (GBButton) mainLayout.findViewById(com.obvizo.v2.R.id.btnCouponingOverlayConfirmationNo);

		
		// Set font
		GBSettingsFont confirmationFont = Settings.getGbsettingsSectionsActionScreensConfirmationTextFont(sectionId);
		messageLine1TV.setGBSettingsFont(confirmationFont);
		messageLine2TV.setGBSettingsFont(confirmationFont);
		
		
		if (gbCoupon!=null){
			// The section's default thumbnail bitmap; it is null when the settings have none.
			Bitmap defaultBmp =  DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
			// The thumbnail stays visible if either the coupon has a thumbnail URL or a default
			// bitmap exists, and both are passed to the loader.
			if (Utils.isStringNonNull(gbCoupon.getThumbnail()) || defaultBmp != null){
				thumbnailImage.setVisibility(View.VISIBLE);
				DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), thumbnailImage, defaultBmp);
			}
			else{
				thumbnailImage.setVisibility(View.GONE);
			}
			


		    String redeemNow = Languages.getRedeemNow();
		    
			int indexOfTagReplace = redeemNow.indexOf(" [TITLE]");
			// Text 1
			if (indexOfTagReplace>-1){
				redeemNow = redeemNow.substring(0, indexOfTagReplace);
			}
			else{
				// Without the " [TITLE]" tag the first line is left blank rather than showing the
				// raw template.
				redeemNow ="";
			}
			messageLine1TV.setText(redeemNow);
			// Text 2
			messageLine2TV.setText(gbCoupon.getTitle());

			// Set Typeface
			messageLine1TV.setTypeface(messageLine1TV.getTypeface(), Typeface.NORMAL);
			// Keeps the configured font family but makes the coupon title bold.
			messageLine2TV.setTypeface(messageLine2TV.getTypeface(), Typeface.BOLD);

			
			// Set buttons style
			int buttonTextColor = Settings.getGbsettingsSectionsActionScreensConfirmationButtonColor(sectionId);
			// Both buttons share the same background, gradient and text colours from the section's
			// confirmation settings.
			yesBT.styleButton(
					Settings.getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColor(sectionId), 
					Settings.getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColorGradient(sectionId), 
					buttonTextColor);
			noBT.styleButton(
					Settings.getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColor(sectionId), 
					Settings.getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColorGradient(sectionId), 
					buttonTextColor
			);
			
			yesBT.setText(Languages.getYes());
			noBT.setText(Languages.getNo());

			// Click listeners are only attached in the non-null-coupon branch.
			yesBT.setOnClickListener(this);
			noBT.setOnClickListener(this);
		}
		else{
			// Without a coupon, the buttons keep the layout's own text and style.
			textLayout.setVisibility(View.GONE);
			thumbnailImage.setVisibility(View.GONE);
		}
		
		
		
	}

	
	
	public interface OnCouponingConfirmationListener{
		public void onClickYes();
		public void onCancelled();
	}
	

	/**
	 * Stores the arguments after calling the base initUI; these fields feed onCreate, which runs
	 * when the dialog is shown. The background colour comes from the section's result-screen
	 * setting.
	 */
	public Dialog initUI(Activity fromActivity, GBCoupon gbCoupon, String sectionId, OnCouponingConfirmationListener listener){
		
		int backgroudColor = Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId);
		 
		initUI(fromActivity, sectionId, backgroudColor, this);
		
		this.sectionId = sectionId;
		this.gbCoupon = gbCoupon;
		this.listener = listener;
		return this;
	}

	
	/**
	 * Returns null after logging when there is no activity; otherwise the dialog is returned
	 * already shown.
	 */
	public static Dialog showDialog(Activity fromActivity, GBCoupon gbCoupon, String sectionId, OnCouponingConfirmationListener listener){
		if (fromActivity == null){
			GBLog.e(TAG, "Impossible to show dialog: no activity attached");
			return null;
		}
		
		CouponingConfirmationOverlayDialog popup = new CouponingConfirmationOverlayDialog(fromActivity);
		popup.initUI(fromActivity, gbCoupon, sectionId, listener);
		popup.show();
		return popup;
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Yes only notifies the listener and does not dismiss the dialog itself.
		case com.obvizo.v2.R.id.btnCouponingOverlayConfirmationYes:
			if (listener != null){
				listener.onClickYes();
			}
			break;
		case com.obvizo.v2.R.id.btnCouponingOverlayConfirmationNo:
			// Dismissing triggers onDismiss, which reports onCancelled.
			dismiss();
			break;
		}
	}
	
	
	/**
	 * The end of the opening animation is no cancel; a cancel is reported by onDismiss.
	 */
	@Override
	public void onDialogAnimFinished(boolean isStart) {
		if (!isStart && listener != null){
			listener.onCancelled();
		}
	}
	

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal, whether from No or from elsewhere, reports onCancelled to a non-null
		// listener.
		super.onDismiss(dialog);
		if (listener != null){
			listener.onCancelled();
		}
	}
	
}
