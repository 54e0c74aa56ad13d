/*
 * Hosts NotFoundFragment for the "sectionId" extra in a frame container created in code; when its
 * intent marks it as opened from an external deep link, back first opens the home root.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * The not-found page of a link (NotFoundFragment). Opened from another app's link, going back
 * leads to the home root.
 */
public class NotFoundActivity extends FragmentActivity {

	public static void startActivity(Context context, String sectionId) {
		Intent intent = new Intent(context, NotFoundActivity.class);
		intent.putExtra("sectionId", sectionId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// The container needs an id for the fragment transaction to add into it.
		container.setId(com.obvizo.v2.R.id.not_found_activity_container);
		setContentView(container);
		// After a recreation the fragment manager restores the fragment itself, so adding it only
		// on a first creation avoids a second copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(container.getId(), new NotFoundFragment(getIntent().getStringExtra("sectionId"))).commit();
	}

	@Override
	public void onBackPressed() {
		// The root is opened before the default back handling closes this screen.
		if (getIntent().getBooleanExtra("isExternalDeepLink", false))
			GBLinksManager.instance().navigateToRoot(this);
		super.onBackPressed();
	}
}
