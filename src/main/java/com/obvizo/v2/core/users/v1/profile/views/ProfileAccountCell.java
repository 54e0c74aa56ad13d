/*
 * Draws one row of the profile account list: an icon, a title, a separator and an optional count
 * badge drawn as a circle or a rounded rectangle. initUI styles everything from the section's
 * Settings and must run first, because it looks up the views that the refresh methods use and
 * records the badge shape they follow. refreshBulletUIText and refreshUIWithBullet set the badge
 * text and choose which of the two badge views shows. refreshBulletUIColores recolours both badge
 * views from colour strings. The placement of icon, badge and title is mirrored for RTL sections.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class ProfileAccountCell extends CommonCell2 {

	private String mSectionId = null;
	private ViewGroup mBulletContainer = null;
	private ImageView mThumbnailView = null;
	private TextView mTitleView = null;
	private TextView mBulletCircle = null;
	private TextView mBulletRectangle = null;
	/**
	 * Chosen in initUI and read by every later badge refresh; it stays CIRCLE until then.
	 */
	private BulletBgType mBulletType = BulletBgType.CIRCLE;
	
	private static final String TAG = ProfileAccountCell.class.getSimpleName();

	public enum BulletBgType {
		CIRCLE,
		RECTANGLE_ROUNDED
	}
	
	public ProfileAccountCell(Context context) {
		super(context);
		inflate(context, R.layout.profile_account_cell, mContent);
	}

	public ProfileAccountCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.profile_account_cell, mContent);
	}

	public ProfileAccountCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.profile_account_cell, mContent);
	}
	
	/**
	 * The shorter overloads default the badge to CIRCLE and take the badge colours from the
	 * section's edit button colour settings.
	 */
	public void initUI(Context context, String id,String title, int iconResId){
		initUI(context, id, title, iconResId, BulletBgType.CIRCLE);
	}

	public void initUI(Context context, String id,String title, int iconResId, BulletBgType bulletType){
		initUI(context, id, title, iconResId, bulletType, Settings.getGbsettingsSectionsEditbuttonbackgroundcolor(id), Settings.getGbsettingsSectionsEditbuttontextcolor(id));
	}

	public void initUI(Context context, String id,String title, int iconResId, BulletBgType bulletType, int bulletBgColor, int bulletTextColor){
		mSectionId = id;
		mBulletType = bulletType;
		int textColor = Settings.getGbsettingsSectionsInfosfontColor(id);
		int textSize = Settings.getGbsettingsSectionsInfosfontSize(id);

		//Set the cell background
		int colorInt = Settings.getGbsettingsSectionsListbackgroundcolor(id);
		float opacity =  Settings.getGbsettingsSectionsListbackgroundopacity(id);
		// Only the pressed state gets a drawable, built from the section's list background colour
		// and opacity. A StateListDrawable with no matching entry draws nothing, so an unpressed
		// cell has no background of its own.
		Integer color = UiUtils.addOpacity(colorInt, opacity);
		Integer darkColor = UiUtils.getDarkenColor(color);
		final ColorDrawable darkDrawable = new ColorDrawable();
		darkDrawable.setColor(darkColor);
		final StateListDrawable backgroundButton = new StateListDrawable();
		backgroundButton.addState(new int[]{ android.R.attr.state_pressed }, darkDrawable);
		setBackground(backgroundButton);

		mTitleView = (TextView) findViewById(com.obvizo.v2.R.id.profile_account_cell_title);
		mTitleView.setTextColor(textColor);
		mTitleView.setTextSize(textSize);
		mTitleView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(id)));
		mTitleView.setText(title);
		
		mThumbnailView = (ImageView) findViewById(com.obvizo.v2.R.id.profile_account_cell_thumb);
		// The icon resource becomes a bitmap coloured with the title's text colour.
		Bitmap thumbBitmap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(iconResId));
		Bitmap coloredBitmap = UiUtils.createColoredBitmap(thumbBitmap, textColor);
		mThumbnailView.setImageBitmap(coloredBitmap);

		View separatorView = findViewById(com.obvizo.v2.R.id.profile_account_cell_separator);
		int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(id);
		separatorView.setBackgroundColor(separatorColor);

		mBulletContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.profile_account_cell_bullet_container);
		mBulletCircle = (TextView) findViewById(com.obvizo.v2.R.id.profile_account_cell_bullet_circle);
		mBulletRectangle = (TextView) findViewById(com.obvizo.v2.R.id.profile_account_cell_bullet_rectangle);

		//Set text colors
		mBulletCircle.setTextColor(bulletTextColor);
		mBulletRectangle.setTextColor(bulletTextColor);

		GradientDrawable bulletBackground = null;

		//Set the bullet background, depending if we have a rectangle or a circle
		switch (mBulletType){
			case RECTANGLE_ROUNDED:
				bulletBackground = UiUtils.createRoundedBackground(bulletBgColor, bulletBgColor, true);
				// Only the rectangle badge gets the section font in bold; the circle keeps
				// whatever typeface it already had.
				mBulletRectangle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(id)), Typeface.BOLD);
				break;
			case CIRCLE:
			default:
				bulletBackground = UiUtils.createOvalBackground(bulletBgColor);
				break;
		}

		// Both badge views share one background whatever the shape, so whichever one later becomes
		// visible already has it.
		if(bulletBackground != null){
			mBulletCircle.setBackground(bulletBackground);
			mBulletRectangle.setBackground(bulletBackground);
		}

		//Set the layout direction
		boolean isRTL = Settings.getGbsettingsSectionsIsrtl(mSectionId);
		setLayoutDirection(isRTL);
	}
	
	/**
	 * Any int, including 0, becomes visible text such as "0". Only a null passed to
	 * refreshBulletUIText hides the badge.
	 */
	public void refreshUIWithBullet(int bullet){
		refreshBulletUIText(String.valueOf(bullet));
	}

	/**
	 * Method called to change the bullet background and text to the Hex color string passed.
	 * Ex : bulletBgColorString = "#FF4D667D";
	 * @param bulletBgColor
	 * @param bulletTextColor
	 */
	public void refreshBulletUIColores(String bulletBgColor, String bulletTextColor) {
		try {
			// The views are looked up again here, so this method works even before initUI. The
			// shape still follows mBulletType, which is CIRCLE until initUI sets it.
			mBulletCircle = (TextView) findViewById(com.obvizo.v2.R.id.profile_account_cell_bullet_circle);
			mBulletRectangle = (TextView) findViewById(com.obvizo.v2.R.id.profile_account_cell_bullet_rectangle);

			if (Utils.isStringValid(bulletTextColor)) {
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// and the catch below logs it. A text colour already applied stays in place when
				// only the background string fails.
				int color = Color.parseColor(Utils.getFinalColorString(bulletTextColor));
				mBulletCircle.setTextColor(color);
				mBulletRectangle.setTextColor(color);
			}

			if(Utils.isStringValid(bulletBgColor)){
				int c = Color.parseColor(Utils.getFinalColorString(bulletBgColor));

				GradientDrawable bulletBackground = null;

				switch (mBulletType) {
					case RECTANGLE_ROUNDED:
						bulletBackground = UiUtils.createRoundedBackground(c, c, true);
						break;
					case CIRCLE:
					default:
						bulletBackground = UiUtils.createOvalBackground(c);
						break;
				}

				if(bulletBackground != null) {
					mBulletCircle.setBackground(bulletBackground);
					mBulletRectangle.setBackground(bulletBackground);
				}
			}
		} catch(Exception e){
			GBLog.e(TAG, e.getMessage(), e);
		}
	}
	
	public void refreshBulletUIText(String nb){
		// A non-null value shows the badge view that matches mBulletType and hides the other; null
		// hides the whole container. The container is only found in initUI, so this method needs
		// initUI first.
		if(nb != null){
			switch (mBulletType) {
				case RECTANGLE_ROUNDED:
					mBulletRectangle.setText(nb);
					mBulletRectangle.setVisibility(View.VISIBLE);
					mBulletCircle.setVisibility(View.GONE);
					break;
				case CIRCLE:
				default:
					mBulletCircle.setText(nb);
					mBulletCircle.setVisibility(View.VISIBLE);
					mBulletRectangle.setVisibility(View.GONE);
					break;
			}
			mBulletContainer.setVisibility(View.VISIBLE);
		}
		else{
			mBulletContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * In RTL the icon is pinned to the parent's end and the badge to its start; otherwise the two
	 * swap. Calling addRule with 0 clears the opposite alignment so it cannot linger from the
	 * layout file. The title sits between them, anchored to the badge on one side and to the icon
	 * on the other.
	 */
	private void setLayoutDirection(boolean isRTL) {
		RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) mThumbnailView.getLayoutParams();
		thumbParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START);
		thumbParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END, 0);
		mThumbnailView.setLayoutParams(thumbParams);

		RelativeLayout.LayoutParams bulletParams = (RelativeLayout.LayoutParams) mBulletContainer.getLayoutParams();
		bulletParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END);
		bulletParams.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START, 0);
		mBulletContainer.setLayoutParams(bulletParams);

		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
		titleParams.addRule(isRTL ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, com.obvizo.v2.R.id.profile_account_cell_bullet_container);
		titleParams.addRule(isRTL ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, com.obvizo.v2.R.id.profile_account_cell_thumb);
		mTitleView.setLayoutParams(titleParams);

		mTitleView.setGravity(isRTL ? Gravity.RIGHT : Gravity.LEFT);

		// request a layout update
		invalidate();
		// The alignment rules change after the views may already have been measured, so a new
		// layout pass and a redraw are requested.
		requestLayout();
	}
	
}
