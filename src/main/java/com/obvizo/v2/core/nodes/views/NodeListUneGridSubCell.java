/*
 * Renders one sub-cell of a grid list: an inflated layout with a background picture, an optional
 * gradient, an icon and a title. initUI must run first. It picks the title view, stores the
 * display flags and effect, sets alignment and visibility, and records the size at which pictures
 * are requested. refresh then fills in the text, colour, picture and icon for each item. It uses
 * the views and sizes that initUI stored, so before initUI those fields are still null.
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

public class NodeListUneGridSubCell extends RelativeLayout {
	private TextView mTitle;
	private ImageView mIcon;
	private ImageView mBackgroundImage;
	private View mGradient;
	
	private boolean mShowTitle;
	private boolean mShowIcon;
	
	private int mImageViewWidth;
	private int mImageViewHeight;
	
	private EffectImage mEffectImage;
	
    public NodeListUneGridSubCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.node_list_une_grid_sub_cell, this, true);
    }

    public NodeListUneGridSubCell(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater.from(context).inflate(R.layout.node_list_une_grid_sub_cell, this, true);
    }

	public NodeListUneGridSubCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.node_list_une_grid_sub_cell, this, true);
    }
	
	public void initUI(Typeface typeface, int titleSize, EffectImage effectImage, boolean isTitleDisplayedWithIcon, boolean showTitle, VerticalAlign verticalAlign, HorizontalAlign horizontalAlign, boolean showLineWithShadow) {
		// The layout holds two title views. The icon variant is used when the title sits beside an
		// icon, and every later call on mTitle goes to the chosen view.
		int uiTitle = isTitleDisplayedWithIcon ? com.obvizo.v2.R.id.node_une_grid_titlewithicon : com.obvizo.v2.R.id.node_une_grid_title;
		mTitle = (TextView)findViewById(uiTitle);
		mIcon = (ImageView)findViewById(com.obvizo.v2.R.id.node_une_grid_icon);
		mBackgroundImage = (ImageView)findViewById(com.obvizo.v2.R.id.node_une_grid_picture);
		mGradient = findViewById(com.obvizo.v2.R.id.node_une_grid_gradient);
		
		mShowTitle = showTitle;
		mShowIcon = isTitleDisplayedWithIcon;
		mEffectImage = effectImage;
		if (mShowTitle) {
			mTitle.setTypeface(typeface);
			mTitle.setTextSize(titleSize);		
		} else {
			// INVISIBLE rather than GONE keeps the title's space in the layout, and refresh never
			// writes text into it.
			mTitle.setVisibility(View.INVISIBLE);
		}
		// Alignment is applied only to the plain title; the title beside an icon keeps the
		// layout's own placement.
		if (!isTitleDisplayedWithIcon) {
			mIcon.setVisibility(View.GONE);
			
			setTitleLayoutGravity(verticalAlign);		
			mTitle.setGravity(getTitleAlign(verticalAlign, horizontalAlign));
		}
		
		if (mEffectImage != EffectImage.GRADIENT) {
			mGradient.setVisibility(View.GONE);
		}
		
		// With the blur effect, the title gets a white background passed through
		// UiUtils.addOpacity with 0.3f.
		if (mEffectImage == EffectImage.BLUR) {
			
			int color = Color.WHITE;
			mTitle.setBackgroundColor(UiUtils.addOpacity(color, 0.3f));
			
		}
		
		// Pictures are requested at half of the x value from UiUtils.getScreenDimensions (e.g.
		// 1080 gives 540), and at the height the inflated layout declares for the picture view.
		Point size = UiUtils.getScreenDimensions(mTitle.getContext());
		mImageViewWidth = size.x/2;
		mImageViewHeight = mBackgroundImage.getLayoutParams().height;
	}
	
	public void refresh(String title, int color, String imagePath, Drawable icon) {
		if (mShowTitle) {
			mTitle.setText(title);
			mTitle.setTextColor(color);
		}
		
		// A null or empty path hides the picture but keeps its space; otherwise the drawable is
		// fetched at the size stored by initUI.
		if (imagePath == null || "".equals(imagePath)) {
			mBackgroundImage.setVisibility(View.INVISIBLE);
		} else {	
			Drawable image = DataManager.instance().getSettingsDrawable(imagePath, mImageViewWidth, mImageViewHeight);
			mBackgroundImage.setImageDrawable(image);
			mBackgroundImage.setVisibility(View.VISIBLE);
		}
		if (mShowIcon) {
			// A null icon leaves whatever drawable the icon view already holds.
			if (icon != null) {
				mIcon.setImageDrawable(icon);
			}
		}
	}

	/**
	 * Places the title inside this RelativeLayout with one parent-alignment rule; any value other
	 * than TOP or CENTER falls to bottom.
	 */
	private void setTitleLayoutGravity(VerticalAlign verticalAlign) {
		LayoutParams params = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
		switch (verticalAlign) {
		case TOP:
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case CENTER:
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			break;
		default: //BOTTOM
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		}
		mTitle.setLayoutParams(params);
	}

	/**
	 * Combines one vertical and one horizontal Gravity flag for the title text. For example,
	 * CENTER with RIGHT gives CENTER_VERTICAL (16) | RIGHT (5) = 21. Values other than TOP/CENTER
	 * and RIGHT/CENTER fall to BOTTOM and LEFT.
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
