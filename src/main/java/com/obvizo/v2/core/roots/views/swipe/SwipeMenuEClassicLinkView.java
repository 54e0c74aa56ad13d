/*
 * Inflates a link-row layout into itself and keeps its content container, background image, icon
 * and title so callers can fill them through the getters. initUI only sets how the row's content
 * is aligned.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.zicabazac.R;

/**
 * Swipe menu link row: a background image under a line of icon and title.
 */
public class SwipeMenuEClassicLinkView extends RelativeLayout {

	private ViewGroup viewLayoutContent;
	private ImageView viewImageBackground;
	private ImageView viewImageIcon;
	private GBTextView viewTextTitle;

	public SwipeMenuEClassicLinkView(Context context) {
		super(context);
		initLayout();
	}

	public SwipeMenuEClassicLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	/**
	 * Both constructors call this, so the four views are found before any getter runs. Inflating
	 * with attachToRoot true puts the layout's views directly under this RelativeLayout, where
	 * findViewById finds them.
	 */
	private void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_classic_link_layout, this, true);
		viewLayoutContent = findViewById(com.obvizo.v2.R.id.layout_browsing_element_container);
		viewImageBackground = findViewById(com.obvizo.v2.R.id.iv_browsing_element_bg);
		viewImageIcon = findViewById(com.obvizo.v2.R.id.iv_browsing_element_icon);
		viewTextTitle = findViewById(com.obvizo.v2.R.id.tv_browsing_element_title);
	}

	/**
	 * The container must be a LinearLayout or the cast throws. The params' horizontal gravity is
	 * OR-ed with CENTER_VERTICAL, so the content is always centred vertically.
	 */
	public void initUI(SwipeBaseElementUIParams uiParams) {
		((android.widget.LinearLayout) viewLayoutContent).setGravity(uiParams.mBodyHorizontalAlignGravity | Gravity.CENTER_VERTICAL);
	}

	public ViewGroup getViewLayoutContent() {
		return viewLayoutContent;
	}

	public ImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public ImageView getViewImageIcon() {
		return viewImageIcon;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
}
