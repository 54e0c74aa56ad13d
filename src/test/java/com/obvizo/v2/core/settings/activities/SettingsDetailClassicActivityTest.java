/*
 * Robolectric test that hosts the settings section fragment in a plain FragmentActivity and taps
 * its credits entry, found by the localized label from Languages. It captures the started intent,
 * launches the credits activity with AppHost.start, and checks the HTML that the web view was last
 * given.
 */
package com.obvizo.v2.core.settings.activities;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.UsersTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Credits page (SettingsDetailClassicActivity), opened from the settings section: the section's
 * credits as HTML, line breaks made HTML breaks.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDetailClassicActivityTest {

	@Test
	public void settingsSectionOpensTheCredits() throws Exception {
		// Resets the user session before the section is built, as the other sections' tests do.
		UsersTestSupport.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its views exist for the click.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentFactory.getSectionFragment("settings", null, null)).commitNow();
		UsersTestSupport.click(host.getWindow().getDecorView(), Languages.getCredits());
		// The activity is started from the application context, so the intent is read from the
		// application's shadow.
		Intent credits = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingsDetailClassicActivity.class.getName(), credits.getComponent().getClassName());

		WebView web = (WebView) AppHost.start(credits).findViewById(com.obvizo.v2.R.id.settings_detail_classic_webview);
		// ShadowWebView records the last loadDataWithBaseURL call, and its data holds the
		// generated page.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		// The credits' line breaks must come out as br tags after the heading.
		assertTrue(page.data.contains("<h2>Zicabazac</h2><br>The app of the town.<br>Made with care."));
	}
}
