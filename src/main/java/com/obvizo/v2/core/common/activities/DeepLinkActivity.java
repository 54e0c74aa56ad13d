package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.zicabazac.R;

/**
 * Opens a link that another app gave the splash screen (extra externalLinkIntentData): hands it
 * to GBLinksManager, or opens the home root when the app can't open it, then finishes.
 */
public class DeepLinkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = toCustomScheme(this, getIntent().getStringExtra("externalLinkIntentData"));
		if (link == null || !GBLinksManager.instance().processInternalLink(link, new GBLinkContextBundle.Builder(this, link).build()))
			GBLinksManager.instance().navigateToRoot(this);
		finish();
	}

	/** A link of the app's own scheme in the custom scheme that GBLinksManager reads. */
	public static String toCustomScheme(Context context, String link) {
		String appScheme = context.getString(R.string.deep_link_custom_scheme);
		return link != null && link.startsWith(appScheme) ? CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + link.substring(appScheme.length()) : link;
	}
}
