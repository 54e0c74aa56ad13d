/*
 * Renders one settings row with a text label and a Switch that stands for the push setting of a
 * section or subsection. The constructor inflates the row into the inherited content container and
 * stores the target ids. initUI must run next, because it looks up the label and switch and then
 * applies padding, text, checked state and RTL placement. isChecked, setChecked and toggle go
 * straight to the switch, so calling them before initUI fails on a null field. The target ids also
 * choose the label text, and together with the push id they are exposed through getters.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class GBProfilePushSwitch extends CommonCell2 {
	private static final String TAG = GBProfilePushSwitch.class.getSimpleName();

	protected TextView mLabel;
	protected Switch mSwitch;
	private boolean mIsHeader;
	private String mTargetSectionId;
	private String mTargetSubsectionId; // Can be null
	private String mPushId; // Can be null

	public GBProfilePushSwitch(Context context, boolean isHeader, String targetSectionId, String targetSubsectionId, String pushId) {
		super(context);

		inflate(context, R.layout.profile_push_switch, mContent);

		mIsHeader = isHeader;
		mTargetSectionId = targetSectionId;
		mTargetSubsectionId = targetSubsectionId;
		mPushId = pushId;
	}

	public void initUI(String sectionId, OnClickListener onClickListener, boolean isEdited, boolean isOnline, boolean isLastItem, boolean useCustomMargins, boolean useOverriddenStringsInPushSwitch) {
		super.initUI(Color.parseColor("#DDDDDD"), Settings.getGbsettingsSectionsSeparatortype(sectionId), Color.TRANSPARENT, sectionId, -1);

		// Configure the title
		int infosSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);

		Resources res = getResources();
		int padding = res.getDimensionPixelOffset(R.dimen.common_padding);
		int leftMargin = padding;
		int rightMargin = padding;
		// Subsections are indented on the side the text starts from
		if (mTargetSubsectionId != null) {
			int subsectionPadding = res.getDimensionPixelOffset(R.dimen.userprofile_push_settings_subsection_padding);
			if (Settings.getGbsettingsSectionsIsrtl(sectionId)) {
				rightMargin = subsectionPadding;
			} else {
				leftMargin = subsectionPadding;
			}
		}
		setCustomPadding(leftMargin, padding, rightMargin, padding);
		// Only the bottom border can appear, and only when this row is the last item.
		showBorders(false, false, false, isLastItem);

		// Indent the bottom border
		if (useCustomMargins) {
			// The cast assumes the border's parent gives it margin-capable layout params. The 16dp
			// offset is converted to pixels for the device density.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mBottomBorder.getLayoutParams();
			mlp.leftMargin = UiUtils.convertDpToPixel(16.0F, GBApplication.getAppContext());
		}

		mLabel = (TextView) findViewById(com.obvizo.v2.R.id.setting_label);
		mSwitch = (Switch) findViewById(com.obvizo.v2.R.id.setting_switch);

		// Set the style of the title and the default values
		mLabel.setTextColor(Color.BLACK);
		mLabel.setTextSize(infosSize);

		// If not using the overridden strings, then get them from the settings.
		if (!useOverriddenStringsInPushSwitch) {
			if (mTargetSubsectionId == null) {
				mLabel.setText(Settings.getGbsettingsSectionsTitle(mTargetSectionId));
			} else {
				mLabel.setText(Settings.getGbsettingsSectionsSubsectionsTitle(mTargetSectionId, mTargetSubsectionId));
			}
		}
		// If using the overridden strings, set the ids passed for the title.
		else {
			if (mTargetSubsectionId == null) {
				mLabel.setText(mTargetSectionId);
			} else {
				mLabel.setText(mTargetSubsectionId);
			}
		}

		// The listener goes on the whole row rather than on the switch, so a tap elsewhere on the
		// row reaches it without flipping the switch. Callers change the state through toggle or
		// setChecked. When offline the row has no listener and isEdited is ignored.
		if (isOnline) {
			setOnClickListener(onClickListener);
			mSwitch.setChecked(isEdited);
		} else {
			mSwitch.setVisibility(View.GONE);
		}

		// Update the layout direction
		boolean isRTL = Settings.getGbsettingsSectionsIsrtl(sectionId);
		setupLayoutDirection(isRTL);
	}

	/**
	 * Mirrors the row. In RTL the label sits right of the switch, pinned to the parent's right
	 * edge with right gravity, and the switch is pinned left; LTR is the reverse. Passing 0 as the
	 * anchor to addRule clears that rule, which drops the opposite alignment left over from the
	 * layout file.
	 */
	private void setupLayoutDirection(boolean isRTL) {
		RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
		labelParams.addRule(isRTL ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, com.obvizo.v2.R.id.setting_switch);
		labelParams.addRule(isRTL ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, 0);
		labelParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		mLabel.setLayoutParams(labelParams);
		mLabel.setGravity(isRTL ? Gravity.RIGHT : Gravity.LEFT);

		RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) mSwitch.getLayoutParams();
		switchParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		switchParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT, 0);
		mSwitch.setLayoutParams(switchParams);
	}

	public void putCustomLabelFont(GBSettingsFont font) {
		// Does nothing until initUI has found the label. It also clears the row background to
		// transparent.
		if (mLabel != null) {
			mLabel.setTypeface(font.getTypeFace());
			mLabel.setTextSize(font.getSize());
			mLabel.setTextColor(font.getColor());
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public boolean isChecked() {
		return mSwitch.isChecked();
	}

	public void setChecked(boolean checked) {
		mSwitch.setChecked(checked);
	}

	public String getTargetSectionId() {
		return mTargetSectionId;
	}

	public String getTargetSubsectionId() {
		return mTargetSubsectionId;
	}

	public String getPushId() {
		return mPushId;
	}
	
	public void toggle(){
		mSwitch.toggle();
	}
}
