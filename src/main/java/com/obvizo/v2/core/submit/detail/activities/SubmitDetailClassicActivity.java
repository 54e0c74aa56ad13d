/*
 * Shows a form where the user enters an email, used as the post author, and a message, plus a
 * picture for any type but article, all styled from per-section settings, and submits it through
 * the base submit activity. onCreate builds the navbar, background, padding and fields. The right
 * navbar button runs prepareAndCheckFieldsForSubmission, which fills mPostAuthor and mPostContent,
 * and calls doSubmission only when that returns true. takeBitmapAndSetItInImageView decodes the
 * chosen image once, downsampled to the image view's size, and keeps it in mSelectedImage so later
 * calls just redisplay it.
 */
package com.obvizo.v2.core.submit.detail.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class SubmitDetailClassicActivity extends AbstractSubmitDetailActivity {

	private ImageView mediaImageView;
	private EditText emailEditText, messageEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so this layout's views already exist if the
		// base activity looks them up during its own setup; mSectionId, mServiceIndex and
		// mSubmitType used below are inherited fields.
		setContentView(R.layout.submit_classic_detail_activity);
		super.onCreate(savedInstanceState);

		CommonNavbar navbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(com.obvizo.v2.R.id.navbar_container)); 
		final boolean isRTL = Settings.getGbsettingsSectionsIsrtl(mSectionId);

		// LEFT BUTTON : back
		CommonNavbarButton backButton = CommonNavbarButton.createBackButton(this, mSectionId);
		navbar.addLeftButton(backButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// RIGHT BUTTON
		CommonNavbarButton rightBtn = new CommonNavbarButton(this);
		rightBtn.initUI(Settings.getGbsettingsSectionsPostbuttontitle(mSectionId), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
		navbar.addRightButton(rightBtn, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submission goes ahead only when the author field validates; on failure the form
				// stays open with that field flagged.
				if (prepareAndCheckFieldsForSubmission())
					doSubmission();
			}
		});

		// BACKGROUND
		ImageView background = (ImageView) findViewById(com.obvizo.v2.R.id.main_background);		

		// The section image is the foreground drawable and the gradient or plain color is set as
		// background, so transparent parts of the image show the color.
		background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
		background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

		// PADDING
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		LinearLayout detailContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.submit_detail_classic_container_2);
		detailContainer.setPadding(marginLeft, marginTop, marginRight, marginBottom);
		
		//BACKGROUND COLOR
		float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		// The form container gets the section's list color with its opacity applied, drawn behind
		// the white rounded fields.
		detailContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), opacity));
		
		final int grayColor = Color.parseColor("#DADADA");

		// EMAIL EDIT TEXT
		emailEditText = (EditText) findViewById(com.obvizo.v2.R.id.submit_detail_classic_email_edittext);
		emailEditText.setBackground(UiUtils.createRoundedBackground(Color.WHITE, grayColor, false));
		emailEditText.setHint(Settings.getGbsettingsSectionsServicesAuthorplaceholder(mSectionId, mServiceIndex));

		// Try to automatically complete email address for connected user if logged in
		if (GBAppUser.instance().isValid())
			emailEditText.setText(GBAppUser.instance().getEmail());

		// CONTENT EDIT TEXT
		messageEditText = (EditText) findViewById(com.obvizo.v2.R.id.submit_detail_classic_text_edittext);
		messageEditText.setBackground(UiUtils.createRoundedBackground(Color.WHITE, grayColor, false));
		messageEditText.setHint(Settings.getGbsettingsSectionsServicesYourtextplaceholder(mSectionId, mServiceIndex));
		
		// In right-to-left sections both text fields are right-aligned; otherwise the layout's
		// gravity is kept.
		if (isRTL) {
			emailEditText.setGravity(Gravity.RIGHT);
			messageEditText.setGravity(Gravity.RIGHT); 
		} 

		// MEDIA
		mediaImageView = (ImageView) findViewById(com.obvizo.v2.R.id.submit_detail_classic_media);

		// For articles, hide the image selection
		if (mSubmitType.contentEquals("article")) {
			// Articles take no picture, so the image view is removed from layout; if the
			// configured hint mentions adding a description, it is replaced by a generic
			// enter-text hint.
			mediaImageView.setVisibility(View.GONE);
			if (messageEditText.getHint().toString().contains(Languages.getAddDescription())) {
				messageEditText.setHint(Languages.getEnterText());
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected boolean prepareAndCheckFieldsForSubmission() {
		mPostAuthor = emailEditText.getText().toString();
		// Fails when the author text is not a valid string per Utils.isStringValid, or when the
		// section turns on email checking and the text does not match the address pattern; either
		// case flags the field with the same gray used for its border and returns false.
		if (!Utils.isStringValid(mPostAuthor) || (Settings.getGbsettingsSectionsEmailregex(mSectionId) && !Utils.isRegexValid(mPostAuthor, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"))) {
			animateFieldError(emailEditText, Color.parseColor("#DADADA"));
			return false;
		}
		else {
			// The message is read only after the author passes and is not checked itself, so an
			// empty message still submits.
			mPostContent = messageEditText.getText().toString();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void takeBitmapAndSetItInImageView() {
		if (mSelectedImage == null) {
			int imageViewWidth = mediaImageView.getWidth();
			int imageViewHeight = mediaImageView.getHeight();
			// A zero size means the view is not laid out yet; returning leaves mSelectedImage null
			// so a later call can decode, and it avoids dividing by zero below.
			if (imageViewWidth == 0 || imageViewHeight == 0) {
				return;
			}

			// Get original dimensions
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mOutputFileUri.getPath(), options);
			int originalWidth = options.outWidth;
			int originalHeight = options.outHeight;
			
			// Get the ratio between the current dimensions and the target
			int scaleFactor = Math.min(originalWidth / imageViewWidth, originalHeight / imageViewHeight);

			// Decode the bitmap file
			options.inJustDecodeBounds = false;
			// Example: a 4000x3000 photo for a 1000x800 view gives ratios 4 and 3, so the factor
			// is 3 and the result (1333x1000) still covers the view on both sides; a photo smaller
			// than the view gives 0, which the decoder treats as full size.
			options.inSampleSize = scaleFactor;
			options.inPurgeable = true;

			if (mFilePath == null)
				mFilePath = mOutputFileUri.getPath();

			// mFilePath falls back to the camera output path when no file path was set.
			mSelectedImage = BitmapFactory.decodeFile(mFilePath, options);
			
			// Fix the rotation if needed
			mSelectedImage = UiUtils.imageFileRotationFix(mFilePath, mSelectedImage);
			// The corrected bitmap is cached, so the else branch below reuses it without decoding
			// again.
			mediaImageView.setImageBitmap(mSelectedImage);
		}
		else
			mediaImageView.setImageBitmap(mSelectedImage);
	}
}
