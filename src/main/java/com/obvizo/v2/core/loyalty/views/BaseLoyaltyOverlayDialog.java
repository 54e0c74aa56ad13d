/*
 * A translucent, title-less full-screen dialog whose root is a FrameLayout painted in a given
 * colour. initUI must run before the dialog is first shown, because onCreate reads the colour it
 * stores, and setCenterContent needs the root layout that onCreate builds. setCenterContent
 * replaces the centre view, runs a 300 ms fade-and-scale from 0.8 to full size, then reports
 * isStart true to the listener. A click that reaches the backdrop dismisses the dialog.
 */
package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen overlay on a coloured backdrop: the subclass's centre content fades and grows in,
 * and the listener hears when that opening animation ends. A tap on the backdrop closes it.
 */
public class BaseLoyaltyOverlayDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

	private static final long ANIM_DURATION_MS = 300;

	public interface OnLoyaltyOverlayDialogFinish {
		void onDialogAnimFinished(boolean isStart);
	}

	private String mSectionId;
	private int mBackgroundColor;
	private OnLoyaltyOverlayDialogFinish mFinishListener;
	private FrameLayout mRootLayout;

	public BaseLoyaltyOverlayDialog(Context context) {
		// The translucent theme lets the activity show through wherever the backdrop colour has
		// transparency.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setOnDismissListener(this);
	}

	public BaseLoyaltyOverlayDialog initUI(Activity fromActivity, String sectionId, int backgroundColor, OnLoyaltyOverlayDialogFinish listener) {
		setOwnerActivity(fromActivity);
		mSectionId = sectionId;
		mBackgroundColor = backgroundColor;
		mFinishListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootLayout = new FrameLayout(getContext());
		mRootLayout.setBackgroundColor(mBackgroundColor);
		mRootLayout.setOnClickListener(this);
		setContentView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Puts the content in the middle of the backdrop and animates it in. */
	public void setCenterContent(ViewGroup content) {
		// Clears earlier content, so repeated calls show only the newest view.
		mRootLayout.removeAllViews();
		mRootLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Starts invisible at 80% size; the animation brings it to full opacity and size.
		content.setAlpha(0f);
		content.setScaleX(0.8f);
		content.setScaleY(0.8f);
		content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION_MS).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (mFinishListener != null) {
					mFinishListener.onDialogAnimFinished(true);
				}
			}
		});
	}

	public String getSectionId() {
		return mSectionId;
	}

	@Override
	public void onClick(View v) {
		// Only clicks handled by the backdrop close the dialog; clicks taken by clickable views in
		// the content never reach it.
		if (v == mRootLayout) {
			dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
