/*
 * Opens the extra's url, made absolute against the app's base url, in a JavaScript-enabled web
 * view, and on finish plays the back animation of the navigation animation type it was opened
 * with.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvizo.v2.core.common.utils.ui.NavigationAnimation;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * The in-app browser: a web view of the url (extra "url", relative to the app's base url or
 * absolute), whose links stay in it.
 */
public class CustomBrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links loading in this web view instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = GBLinksManager.buildAbsoluteUrl(getIntent().getStringExtra("url"), GBLinksManager.getAppBaseURL());
		// When no absolute url can be built, the web view stays blank.
		if (url != null)
			webView.loadUrl(url);
	}

	@Override
	public void finish() {
		super.finish();
		NavigationAnimationUtils.NavigationAnimationType type = (NavigationAnimationUtils.NavigationAnimationType) getIntent().getSerializableExtra("navigationAnimation");
		// Without a "navigationAnimation" extra the vertical back animation is used.
		NavigationAnimation back = NavigationAnimationUtils.getBackAnimation(type != null ? type : NavigationAnimationUtils.NavigationAnimationType.VERTICAL);
		// Called right after finish, where the platform applies it to this screen's closing
		// transition.
		overridePendingTransition(back.getEnterAnimation(), back.getExitAnimation());
	}
}
