/*
 * Wraps the login block of the swipe menu: each constructor inflates the login layout into this
 * view, and initUI then looks up the container, the profile image and two name labels so callers
 * can fill them through the getters. Those getters return null until initUI has run.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.zicabazac.R;

public class SwipeMenuELoginView extends RelativeLayout {

	private static final String TAG = "SwipeMenuELoginView";

	private RoundedImageView viewImageProfile;
	private GBTextView viewTextProfileNameDisplayed;
	private LinearLayout viewRootContainer;
	private GBTextView viewTextProfileNameBottom;
	private GBTextView viewTextProfileNameRight;

	public SwipeMenuELoginView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.browsing_swipe_login_layout, this, true);
	}

	public SwipeMenuELoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.browsing_swipe_login_layout, this, true);
	}

	public SwipeMenuELoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.browsing_swipe_login_layout, this, true);
	}

	public void initUI(SwipeBaseElementUIParams uiParams) {
		// Views are looked up here rather than in the constructors, so initUI must run once before
		// any getter is used.
		viewRootContainer = (LinearLayout) 	    findViewById(com.obvizo.v2.R.id.layout_browsing_element_container);
		viewImageProfile = (RoundedImageView)   findViewById(com.obvizo.v2.R.id.iv_browsing_element_user_photo);
		viewTextProfileNameBottom               = (GBTextView) findViewById(com.obvizo.v2.R.id.tv_browsing_element_bottom_title);
		viewTextProfileNameRight                = (GBTextView) findViewById(com.obvizo.v2.R.id.tv_browsing_element_right_title);

		viewImageProfile.setImageRadius(1);
	}

	public RoundedImageView getViewImageProfile() {
		return viewImageProfile;
	}

	/**
	 * Not looked up by initUI; this returns only what setViewTextProfileNameDisplayed last stored,
	 * or null.
	 */
	public GBTextView getViewTextProfileNameDisplayed() {
		return viewTextProfileNameDisplayed;
	}

	public LinearLayout getViewRootContainer(){
		return this.viewRootContainer;
	}

	public GBTextView getViewTextProfileNameBottom() {
		return viewTextProfileNameBottom;
	}

	public GBTextView getViewTextProfileNameRight() {
		return viewTextProfileNameRight;
	}

	/**
	 * Stores a label supplied by the caller; no view lookup or layout change happens here.
	 */
	public void setViewTextProfileNameDisplayed(GBTextView viewProfileName) {
		viewTextProfileNameDisplayed=viewProfileName;
	}

}
