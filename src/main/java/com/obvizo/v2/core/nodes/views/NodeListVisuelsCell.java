/*
 * Renders a full-width list cell with a background picture, an optional gradient, an optional
 * translucent band behind the title, and either an icon with a title or a plain title. initUI must
 * be called first. It looks up the views, sizes the band from the title size and decides which
 * overlays stay visible; for blur, it also positions the band and records its fractional geometry.
 * refresh then sizes the picture and container for each item's height and overlap, applies
 * padding, and fills in the title, picture and icon.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;
import com.obvizo.zicabazac.R;

public class NodeListVisuelsCell extends RelativeLayout {
	private TextView mTitle;
	private ImageView mIcon;
	private ImageView mBackground;
	private RelativeLayout mContainer;
	private RelativeLayout mContainerWithIcon;
	private View mGradient;
	private View mBandOverlay;
	
	private boolean mShowIcon;
	private boolean mShowTitle;
	
	private int mImageViewWidth;
	private EffectImage mEffectImage;
	
	/**
	 * These hold fractions of the cell describing the band area set in setBlurParams (start x and
	 * y, width and height), alongside a radius of 20.
	 */
	private double blurYInitPerc;
	private double blurXInitPerc;
	private double blurWidthPerc;
	private double blurHeightPerc;
	private int radiusBlur;
	
	public NodeListVisuelsCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.node_list_visuels_cell, this, true);
	}

	public NodeListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.node_list_visuels_cell, this, true);
	}

	public NodeListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.node_list_visuels_cell, this, true);
	}
	
	public void initUI(Typeface typeface, int titleSize, EffectImage effectImage, boolean isTitleDisplayedWithIcon, boolean showTitle, VerticalAlign verticalAlign, HorizontalAlign horizontalAlign, boolean showLineWithShadow) {
		int uiTitle = isTitleDisplayedWithIcon ? com.obvizo.v2.R.id.node_visuel_titlewithicon : com.obvizo.v2.R.id.node_visuel_title;
		mTitle = (TextView)findViewById(uiTitle);
		mBackground = (ImageView)findViewById(com.obvizo.v2.R.id.node_visuel_picture);
		mGradient = findViewById(com.obvizo.v2.R.id.node_visuel_gradient);
		mIcon = (ImageView)findViewById(com.obvizo.v2.R.id.node_visuel_icon);
		mBandOverlay = findViewById(com.obvizo.v2.R.id.node_visuel_band);
		mContainer = (RelativeLayout)findViewById(com.obvizo.v2.R.id.node_visuel_container);
		mContainerWithIcon = (RelativeLayout)findViewById(com.obvizo.v2.R.id.node_visuel_containerwithicon);
		mEffectImage = effectImage;
		mShowIcon = isTitleDisplayedWithIcon;
		mShowTitle = showTitle;
		mTitle.setTypeface(typeface);
		mTitle.setTextSize(titleSize);
		
		// Band height is 1.8 times the title size in dp, converted to pixels; e.g. titleSize 20
		// gives 36 dp. These new params must be set before setBlurParams, which reads them back
		// and adds its alignment rule.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(1.8f*titleSize));
		mBandOverlay.setLayoutParams(params);
		
		if (!isTitleDisplayedWithIcon) {
			mIcon.setVisibility(View.GONE);
			mTitle.setGravity(getTitleAlign(verticalAlign, horizontalAlign));
		}
		// The band stays visible only when the title is shown and the effect is BLUR, since either
		// check can set it GONE.
		if (!showTitle) {
			mTitle.setVisibility(View.INVISIBLE);
			mBandOverlay.setVisibility(View.GONE);
		}
		if (mEffectImage != EffectImage.GRADIENT) {
			mGradient.setVisibility(View.GONE);
		}
		if (mEffectImage != EffectImage.BLUR) {
			mBandOverlay.setVisibility(View.GONE);
		} else {
			setBlurParams(verticalAlign, Color.WHITE, 0.2f);
		}
		Point size = UiUtils.getScreenDimensions(mTitle.getContext());
		// Pictures are requested at the full screen width; their height comes per item in refresh.
		mImageViewWidth = size.x;
	}
	
	public void refresh(String title, int color, String imagePath, Drawable icon, int paddingTop, int viewHeight, int overlappingSize) {
		// This one params object sets the picture height. In gradient mode it is also given to the
		// gradient, so both cover the same viewHeight.
		LayoutParams layParams = (RelativeLayout.LayoutParams)mBackground.getLayoutParams();
		layParams.height = viewHeight;
		// Without an icon, the container is pushed down by the overlap and shortened by the same
		// amount, so its bottom stays at viewHeight. For example, viewHeight 300 with overlap 40
		// gives a margin of 40 and a height of 260.
		if (!mShowIcon) {
			LayoutParams containerLayParams = (RelativeLayout.LayoutParams)mContainer.getLayoutParams();
			containerLayParams.height = viewHeight - overlappingSize;
			containerLayParams.topMargin = overlappingSize;
			mContainer.setLayoutParams(containerLayParams);
		}
		// Top padding goes on this cell in both cases and, with an icon, on both inner containers
		// too.
		setPadding(0, paddingTop, 0, 0);
		if (mShowIcon) {
			mContainer.setPadding(0, paddingTop, 0, 0);
			mContainerWithIcon.setPadding(0, paddingTop, 0, 0);
		}		
		if (mShowTitle) {
			mTitle.setText(title);
			mTitle.setTextColor(color);
		}
		// A null or empty path hides the picture but keeps its space; the new height is set on the
		// picture only when one is shown.
		if (imagePath == null || "".equals(imagePath)) {
			mBackground.setVisibility(View.INVISIBLE);
		} else {
			mBackground.setLayoutParams(layParams);
			Drawable image = DataManager.instance().getSettingsDrawable(imagePath, mImageViewWidth, viewHeight);
			mBackground.setImageDrawable(image);
			mBackground.setVisibility(View.VISIBLE);
		}
		if (mEffectImage == EffectImage.GRADIENT) {
			mGradient.setLayoutParams(layParams);
		}
		if (mShowIcon) {
			// A null icon keeps the previous drawable.
			if (icon != null) {
				mIcon.setImageDrawable(icon);
			}
		}
	}
	
	/**
	 * Aligns the band to the top, center or bottom and tints it via UiUtils.addOpacity. The y
	 * fractions fit a band 0.25 high: center starts at (1 − 0.25)/2 = 0.375 and bottom at 1 − 0.25
	 * = 0.75.
	 */
	private void setBlurParams(VerticalAlign verticalAlign, int color, float opacity) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mBandOverlay.getLayoutParams();
		
		switch (verticalAlign) {
		case TOP:
			blurYInitPerc = 0;
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case CENTER:
			blurYInitPerc = 0.375;
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			break;
		default: // bottom
			blurYInitPerc = 0.75;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		}
		
		blurXInitPerc = 0.0;
		blurWidthPerc = 1.0;
		blurHeightPerc = 0.25; 
		radiusBlur = 20;
		
		mBandOverlay.setLayoutParams(params);
		mBandOverlay.setBackgroundColor(UiUtils.addOpacity(color, opacity));
		
	}

	

	/**
	 * Builds the title Gravity from one vertical and one horizontal flag; e.g. TOP with LEFT gives
	 * 48 | 3 = 51. Unmatched values fall to BOTTOM and LEFT.
	 */
	private int getTitleAlign(VerticalAlign verticalAlign, HorizontalAlign horizontalAlign) {
		int gravity = 0;
		switch (verticalAlign) {
		case TOP:
			gravity |= Gravity.TOP;
			break;
		case CENTER:
			gravity |= Gravity.CENTER_VERTICAL;
			break;
		default: //BOTTOM
			gravity |= Gravity.BOTTOM;
			break;
		}
		switch (horizontalAlign) {
		case RIGHT:
			gravity |= Gravity.RIGHT;
			break;
		case CENTER:
			gravity |= Gravity.CENTER_HORIZONTAL;
			break;
		default: //LEFT
			gravity |= Gravity.LEFT;
			break;
		}
		return gravity;
	}
}
