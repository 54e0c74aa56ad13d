/*
 * Renders a list cell whose background is a solid colour with opacity instead of a picture,
 * showing a title and optionally an icon. initUI looks up the title and icon and applies font,
 * size, alignment and visibility. refresh needs initUI first, then sets the top padding, text,
 * icon and background colour for each item.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;
import com.obvizo.zicabazac.R;

public class NodeListVisuelsColorCell extends FrameLayout {
	private TextView mTitle;
	private ImageView mIcon;
	private boolean mShowIcon;
	private boolean mShowTitle;

	public NodeListVisuelsColorCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.node_list_visuels_color_cell, this, true);
	}

	public NodeListVisuelsColorCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.node_list_visuels_color_cell, this, true);
	}

	public NodeListVisuelsColorCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.node_list_visuels_color_cell, this, true);
	}
	
	public void initUI(Typeface typeface, int titleSize, boolean isTitleDisplayedWithIcon, boolean showTitle, VerticalAlign verticalAlign, HorizontalAlign horizontalAlign, boolean showLineWithShadow) {
		int uiTitle = isTitleDisplayedWithIcon ? com.obvizo.v2.R.id.node_visuel_titlewithicon : com.obvizo.v2.R.id.node_visuel_title;
		mTitle = (TextView)findViewById(uiTitle);
		mIcon = (ImageView)findViewById(com.obvizo.v2.R.id.node_visuel_icon);
		
		mShowIcon = isTitleDisplayedWithIcon;
		mShowTitle = showTitle;
		
		mTitle.setTypeface(typeface);
		mTitle.setTextSize(titleSize);
		if (!isTitleDisplayedWithIcon) {
			mIcon.setVisibility(View.GONE);
			mTitle.setGravity(getTitleAlign(verticalAlign, horizontalAlign));
		}
		// Unlike the picture cells, a hidden title is GONE here, so it takes no space.
		if (!showTitle) {
			mTitle.setVisibility(View.GONE);
		}

	}
	
	/**
	 * The background colour is recomputed on every call from bgColor and opacity through
	 * UiUtils.addOpacity, so each item can differ.
	 */
	public void refresh(String title, int textColor, int bgColor, float opacity, Drawable icon, int paddingTop) {
		setPadding(0, paddingTop, 0, 0);
		if (mShowTitle) {
			mTitle.setText(title);
			mTitle.setTextColor(textColor);
		}
		if (mShowIcon) {
			// A null icon keeps the previous drawable.
			if (icon != null) {
				mIcon.setImageDrawable(icon);
			}
		}
		int color = UiUtils.addOpacity(bgColor, opacity);
		setBackgroundColor(color);
	}

	/**
	 * Combines a vertical and a horizontal Gravity flag; e.g. BOTTOM with CENTER gives 80 | 1 =
	 * 81. Unmatched values fall to BOTTOM and LEFT.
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
	
	/**
	 * Always targets the plain title id, even when initUI chose the icon variant. It replaces that
	 * view's params with full width and the given pixel height, dropping any earlier params. It
	 * does its own lookup, so it works before initUI.
	 */
	public void setCustomCellHeight(int height) {
		findViewById(com.obvizo.v2.R.id.node_visuel_title).setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
	}
}
