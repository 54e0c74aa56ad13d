package com.obvizo.v2.core.notifications.activities;

import android.app.Activity;
import android.os.Bundle;

import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Opens the url of a push (extra "url") as the app routes links: its own links in the app, any
 * other url with the view action. Then finishes.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		// Only a url the app does not route itself falls through to the view action. A missing or
		// empty url opens nothing, and the activity finishes either way.
		if (Utils.isStringValid(url) && !GBLinksManager.instance().processInternalLink(url, new GBLinkContextBundle.Builder(this, url).build()))
			IntentUtils.doActionView(this, url);
		finish();
	}
}
