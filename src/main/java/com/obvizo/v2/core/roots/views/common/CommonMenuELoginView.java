/*
 * Login cell for the slate and old grid menus. The constructor inflates the shared login layout
 * and finds its container, photo and title views. initUI then aligns the container by the
 * location's design.
 */
package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;
import com.obvizo.zicabazac.R;

/**
 * Login cell of the slate and old grid menus: photo and name in a line, aligned as the location's
 * design says.
 */
public class CommonMenuELoginView extends FrameLayout {

	/**
	 * Found once after inflation; they are null if the layout lacks these ids.
	 */
	private LinearLayout viewContainer;
	private ImageView viewImagePhoto;
	private GBTextView viewTextTitle;

	public CommonMenuELoginView(Context context) {
		super(context);
		// The layout is attached to this FrameLayout, so the lookups below search its children.
		LayoutInflater.from(context).inflate(R.layout.browsing_common_login_layout, this, true);
		viewContainer = findViewById(com.obvizo.v2.R.id.layout_browsing_element_container);
		viewImagePhoto = findViewById(com.obvizo.v2.R.id.iv_browsing_element_user_photo);
		viewTextTitle = findViewById(com.obvizo.v2.R.id.tv_browsing_element_title);
	}

	public void initUI(BrowsingBaseElementUIParams uiParams) {
		// The location's horizontal alignment is combined with vertical centring. For example,
		// RIGHT becomes RIGHT | CENTER_VERTICAL.
		viewContainer.setGravity(uiParams.horizontalAlignGravity | Gravity.CENTER_VERTICAL);
	}

	public LinearLayout getViewContainer() {
		return viewContainer;
	}

	public ImageView getViewImagePhoto() {
		return viewImagePhoto;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
}
