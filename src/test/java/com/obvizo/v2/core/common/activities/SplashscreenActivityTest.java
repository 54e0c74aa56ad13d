/*
 * Starts SplashscreenActivity with different intents and follows the screens it opens. launch
 * returns the next started intent, and root checks that the intent targets HomeRootActivity before
 * starting it. Deep links and pushes go through one more screen, DeepLinkActivity or
 * NotificationActivity, and that screen's next intent is followed the same way. Two tests call
 * onInitDone directly to reach the inactive-app and failed-load branches. Both leave the shared
 * Settings as they found them: the first reloads the settings asset, and the second lets the
 * pending init finish.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: the launcher, a shortcut's section, deep links, a push, an inactive
 * app and settings that can't load, each through SplashscreenActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Starts the splash with the intent and returns the intent of the screen it opens. */
	private static Intent launch(Intent intent) throws Exception {
		// The 5000 passed to AppHost.next bounds the wait for the splash to start its next screen.
		return AppHost.next(AppHost.start(intent), 5000);
	}

	private static AbsRootBrowsingActivity root(Intent intent) throws Exception {
		assertEquals(HomeRootActivity.class.getName(), intent.getComponent().getClassName());
		return (AbsRootBrowsingActivity) AppHost.start(intent);
	}

	@Test
	public void launchOpensTheHomeRootOnItsFirstSection() throws Exception {
		// With no extras, the home root opens on the first section id in the settings.
		assertEquals(Settings.getSectionIds().get(0), root(launch(AppHost.launcherIntent())).getCurrentMenuEntry());
	}

	@Test
	public void launchWithASectionIdOpensThatSection() throws Exception {
		assertEquals("events", root(launch(AppHost.launcherIntent().putExtra("sectionId", "events"))).getCurrentMenuEntry());
	}

	@Test
	public void customSchemeLinkOpensTheSectionOnItsCategoryThroughDeepLinkActivity() throws Exception {
		// A custom-scheme link goes to DeepLinkActivity first, which then opens the home root on
		// the videos section with its pager at category index 1.
		Intent deepLink = launch(AppHost.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("zicabazac://section/videos/1")));
		assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
		AbsRootBrowsingActivity root = root(AppHost.next(AppHost.start(deepLink), 5000));
		assertEquals("videos", root.getCurrentMenuEntry());
		assertEquals(1, AppHost.find(root.getWindow().getDecorView(), ViewPager.class).get(0).getCurrentItem());
	}

	@Test
	public void httpsLinkOpensItsItem() throws Exception {
		// An https link to an article's page resolves to the item with id a1, which opens in
		// ArticleDetailClassicActivity.
		Intent deepLink = launch(AppHost.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://127.0.0.1:18080/articles/welcome")));
		Intent detail = AppHost.next(AppHost.start(deepLink), 5000);
		assertEquals(ArticleDetailClassicActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a1", ((List<GBItem>) detail.getSerializableExtra("items")).get(0).getId());
	}

	@Test
	public void pushPingsTheBackendAndOpensItsUrl() throws Exception {
		// An intent with a notification id and a relative URL goes through NotificationActivity,
		// which opens the videos section.
		Intent push = launch(AppHost.launcherIntent().putExtra("notif_id", "n42").putExtra("url", "/videos"));
		assertEquals(NotificationActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("videos", root(AppHost.next(AppHost.start(push), 5000)).getCurrentMenuEntry());
		// The ping is posted in the background, so the recorded posts are checked every 50 ms, up
		// to 100 times or about five seconds, for one with notif_id n42.
		boolean pinged = false;
		for (int i = 0; i < 100 && !pinged; i++) {
			for (Map<String, String> ping : Backend.posted("push/ping"))
				pinged |= "n42".equals(ping.get("notif_id"));
			Thread.sleep(50);
		}
		assertTrue(pinged);
	}

	@Test
	public void inactiveAppOpensGoneFishing() throws Exception {
		SplashscreenActivity splash = (SplashscreenActivity) AppHost.start(AppHost.launcherIntent());
		// Waits for the splash's first next screen, so its own start is over before the settings
		// are swapped.
		AppHost.next(splash, 5000);
		// The settings, once loaded, say the app is off.
		String inactive = Settings.root().toString().replace("\"appactive\":true", "\"appactive\":false");
		// Settings.load replaces the shared settings for every later test, so the finally block
		// reloads the shipped asset even when the assert fails.
		Settings.load(new ByteArrayInputStream(inactive.getBytes("UTF-8")));
		try {
			splash.onInitDone(true);
			assertEquals(GoneFishingActivity.class.getName(), AppHost.next(splash, 5000).getComponent().getClassName());
		} finally {
			try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(Settings.SETTINGS_ASSET)) {
				Settings.load(in);
			}
		}
	}

	@Test
	public void settingsThatCantLoadShowAToastAndFinish() throws Exception {
		SplashscreenActivity splash = (SplashscreenActivity) AppHost.start(AppHost.launcherIntent());
		// Reporting a failed init shows the retry toast and finishes the splash.
		splash.onInitDone(false);
		assertEquals("A problem occured on the first launch. Please retry.", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		// The init that the start began reloads the settings: let it end here, not in the next test.
		AppHost.next(splash, 5000);
	}
}
