/*
 * Draws a screen's top bar as a FrameLayout holding a left button row, a title and a logo in the
 * same centred spot, and a right button row. initUI must run before the height is used. It picks
 * the full or collapsed height, sets the background and title font from the section's navbar
 * settings, and swaps the title for the logo when the logo bitmap is available. Screens then add
 * buttons or a toolbar, and move the bar with refreshNavbarState as their content scrolls.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;

/**
 * The bar on top of the screens: left and right button rows, the title or the section logo in
 * the middle, and an optional toolbar. It slides away as the content under it scrolls.
 */
public class CommonNavbar extends FrameLayout {

	private LinearLayout mLeftButtons;
	private LinearLayout mRightButtons;
	private GBTextView mTitle;
	private ImageView mLogo;
	/**
	 * Zero until initUI runs. NavbarUtils reads it right after initUI to size the navbar in its
	 * container.
	 */
	private int mHeight;

	public CommonNavbar(Context context) {
		super(context);
		mLeftButtons = new LinearLayout(context);
		mLeftButtons.setGravity(Gravity.CENTER_VERTICAL);
		addView(mLeftButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		mTitle = new GBTextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setSingleLine(true);
		// The title and the logo share the centre, and each method here leaves at most one of them
		// visible.
		addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mLogo = new ImageView(context);
		mLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mLogo.setVisibility(GONE);
		addView(mLogo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mRightButtons = new LinearLayout(context);
		mRightButtons.setGravity(Gravity.CENTER_VERTICAL);
		addView(mRightButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void initUI(String sectionId, boolean collapsed, boolean transparent) {
		mHeight = collapsed ? NavbarUtils.getCollapsedNavbarHeight(sectionId) : NavbarUtils.getNavbarHeight(sectionId);
		// This is only a minimum height. The container that NavbarUtils fills also gives the
		// navbar this exact height.
		setMinimumHeight(mHeight);
		setBackgroundColor(transparent ? Color.TRANSPARENT : NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId));
		mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId));
		String logoUrl = NavbarSettings.getGbsettingsSectionsNavbarLogoImageurl(sectionId);
		// A url that fails Utils.isStringValid skips the load. A null bitmap leaves the title
		// showing.
		Bitmap logo = Utils.isStringValid(logoUrl) ? DataManager.instance().getSettingsBitmap(logoUrl) : null;
		if (logo != null) {
			mLogo.setImageBitmap(logo);
			mLogo.setVisibility(VISIBLE);
			mTitle.setVisibility(GONE);
		}
	}

	/**
	 * @param forceTitle shows the title even where the section has a logo
	 */
	public void setTitle(String title, boolean forceTitle) {
		mTitle.setText(title);
		// When a logo is in place, the text is set but stays hidden unless forceTitle is true.
		if (forceTitle || mLogo.getDrawable() == null) {
			mTitle.setVisibility(VISIBLE);
			mLogo.setVisibility(GONE);
		}
	}

	public String getTitle() {
		return mTitle.getText().toString();
	}

	public void addLeftButton(View button, OnClickListener listener) {
		button.setOnClickListener(listener);
		mLeftButtons.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void addRightButton(View button, OnClickListener listener) {
		button.setOnClickListener(listener);
		mRightButtons.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void removeLeftButtons() {
		mLeftButtons.removeAllViews();
	}

	public void removeRightButtons() {
		mRightButtons.removeAllViews();
	}

	/**
	 * Puts a toolbar in the navbar, before the right buttons.
	 */
	public void addToolbar(View toolbar, boolean showTitle, boolean showLogo) {
		mRightButtons.addView(toolbar, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// This method never undoes the hiding; only setTitle or initUI show the title or logo
		// again.
		if (!showTitle) {
			mTitle.setVisibility(GONE);
		}
		if (!showLogo) {
			mLogo.setVisibility(GONE);
		}
	}

	public void cleanLogoClickListeners() {
		// Both views are cleared because either may have a click listener. setClickable(false) is
		// needed because setOnClickListener(null) leaves a view clickable.
		mLogo.setOnClickListener(null);
		mLogo.setClickable(false);
		mTitle.setOnClickListener(null);
		mTitle.setClickable(false);
	}

	public int getNavBarHeight() {
		return mHeight;
	}

	/**
	 * Slides the navbar up by the content's scroll offset, at most its own height; 0 shows it
	 * whole.
	 */
	public void refreshNavbarState(int scrollOffset) {
		// The offset is clamped to 0..mHeight. With a height of 56, an offset of -10 gives 0, 30
		// gives -30 and 200 gives -56, so the bar never moves further than fully out of sight.
		setTranslationY(-Math.min(Math.max(scrollOffset, 0), mHeight));
	}
}
