package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Opens a link that another app gave the splash screen (extra externalLinkIntentData): hands it
 * to GBLinksManager, or opens the home root when the app can't open it, then finishes.
 */
public class DeepLinkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = getIntent().getStringExtra("externalLinkIntentData");
		// A missing link, or one that processInternalLink does not open, leads to the home root.
		if (link == null || !GBLinksManager.instance().processInternalLink(link, new GBLinkContextBundle.Builder(this, link).build()))
			GBLinksManager.instance().navigateToRoot(this);
		// Finishes in every case, since this screen has no UI of its own.
		finish();
	}
}
