package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.zicabazac.R;

/**
 * Base of the screens with a navbar: the section's background image (main_background), the
 * content (mContent, main_content) each screen inflates its layout into, and the navbar over it.
 * The section comes from the "sectionId" extra.
 */
public abstract class GBNavbarActivity extends FragmentActivity {

	protected String mSectionId;
	protected ViewGroup mContent;
	protected CommonNavbar mNavBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// mSectionId stays null without the extra.
			mSectionId = getIntent().getStringExtra("sectionId");
		}
		// The layout must be set before main_content and navbar_container can be found.
		setContentView(R.layout.gb_navbar_activity);
		mContent = (ViewGroup) findViewById(com.obvizo.v2.R.id.main_content);
		// This is called from onCreate, so a subclass's isNavbarCollapsed runs before the
		// subclass's own onCreate code.
		mNavBar = NavbarUtils.generateNavbar(this, mSectionId, -1, isNavbarCollapsed(), false,
				(ViewGroup) findViewById(com.obvizo.v2.R.id.navbar_container));
	}

	/**
	 * Full height navbar by default; screens with the compact one return true.
	 */
	public boolean isNavbarCollapsed() {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
