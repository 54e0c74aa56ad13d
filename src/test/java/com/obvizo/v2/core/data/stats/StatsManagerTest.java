/*
 * Drives StatsManager under Robolectric, then checks what it writes to the stats SharedPreferences
 * file and what pings the Backend records. Before each test, setUp clears the static singleton and
 * fields through reflection. It also makes AsyncTask work run inline, so initStats and its ping
 * finish before the main looper is idled. The tests cover the counters saved on stopTracking and
 * the ping, which carries the token and events and clears the counters it sent. They also cover
 * first-run push registration and how the ping's answer is parsed.
 */
package com.obvizo.v2.core.data.stats;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.AppHost;
import com.obvizo.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * StatsManager's session counters, its ping to the stand-in backend and the reading of the ping's
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

	/**
	 * The file StatsManager writes its counters and flags to; tests seed it before the calls under
	 * test and read it afterwards.
	 */
	private SharedPreferences mPrefs;

	@Before
	public void setUp() throws Exception {
		// The singleton and its lists are static: start each test from a new process' state.
		setStatic("singleStatsManager", null);
		setStatic("mItems", new ArrayList<>());
		// A boxed Long is unboxed by Field.set when the field is a primitive long.
		setStatic("mTimeInBackground", 0L);
		// The ping runs at once, so its result is in when initStats returns and the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Robolectric gives each test a new application, so this file starts empty unless the test
		// seeds it.
		mPrefs = RuntimeEnvironment.getApplication().getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Writes a private static field of StatsManager by name; a renamed field throws
	 * NoSuchFieldException and fails setUp, so no reset is silently skipped.
	 */
	private static void setStatic(String name, Object value) throws Exception {
		Field field = StatsManager.class.getDeclaredField(name);
		field.setAccessible(true);
		// A null target in Field.set is what addresses a static field.
		field.set(null, value);
	}

	/**
	 * One session with two page views and one comment: stopTracking must write both totals, count
	 * one session and turn the tracking flag off.
	 */
	@Test
	public void sessionCountsPageViewsAndSavesThemOnStop() {
		StatsManager stats = StatsManager.getInstance();
		stats.startTracking();
		stats.trackPageView("Home");
		stats.trackPageView("Article");
		stats.trackComments("Nice");
		stats.stopTracking();

		assertEquals(2, mPrefs.getInt("nbPageViews", -1));
		assertEquals(1, mPrefs.getInt("nbComments", -1));
		assertEquals(1, mPrefs.getInt("nbSessions", -1));
		assertFalse(mPrefs.getBoolean("isTracking", true));
		assertTrue(mPrefs.getBoolean("AppWasKilled", false));
	}

	@Test
	public void pingReachesTheBackendAndClearsTheCounters() {
		// Started before initStats, so the ping has a server that records it.
		Backend.start();
		// A known token and no upgrade: initStats pings at once (no location permission here).
		mPrefs.edit().putInt("nbPageViews", 5).putString("deviceToken", "token-1").putInt("pingType", 0).putInt("AppVersionCode", 10).commit();
		StatsManager stats = StatsManager.getInstance();
		stats.startTracking();
		stats.initStats(RuntimeEnvironment.getApplication());
		ShadowLooper.idleMainLooper();
		stats.stopTracking();

		// posted returns every ping recorded under that path; the last one is the ping from this
		// test.
		List<Map<String, String>> pings = Backend.posted("stats/ping");
		Map<String, String> ping = pings.get(pings.size() - 1);
		assertEquals("token-1", ping.get("token"));
		// events is checked as raw text containing the quoted key, not parsed as JSON.
		assertTrue(ping.get("events").contains("\"page_views\""));
		// The 5 seeded page views are gone once the ping's answer was handled.
		assertEquals(0, mPrefs.getInt("nbPageViews", -1));
	}

	/**
	 * Calls the post-ping step directly, without any request: the 5 page views and 2 comments
	 * seeded before are taken as sent and cleared, while the view tracked afterwards survives,
	 * leaving 1 and 0.
	 */
	@Test
	public void successfulPingClearsTheSentCounters() {
		mPrefs.edit().putInt("nbPageViews", 5).putInt("nbComments", 2).commit();
		StatsManager stats = StatsManager.getInstance();
		stats.startTracking();
		stats.trackPageView("Counted while the ping was sent");
		stats.initAfterSendingRequest();

		assertEquals(1, mPrefs.getInt("nbPageViews", -1));
		assertEquals(0, mPrefs.getInt("nbComments", -1));
		assertEquals(1, mPrefs.getInt("nbSessions", -1));
		assertTrue(mPrefs.contains("lastPingRequestDate"));
	}

	/**
	 * With no deviceToken seeded, initStats sets pingType to 1 and starts a service whose intent
	 * carries register=true.
	 */
	@Test
	public void firstRunRegistersForPushAndThePingSendsTheToken() {
		Backend.start();
		StatsManager stats = StatsManager.getInstance();
		stats.initStats(RuntimeEnvironment.getApplication());
		assertEquals(1, mPrefs.getInt("pingType", -1));
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue(register.getBooleanExtra("register", false));

		// Robolectric only records started services; runService runs this one so that a token is
		// saved and the ping sends it.
		AppHost.runService(register);
		ShadowLooper.idleMainLooper();

		String token = mPrefs.getString("deviceToken", "");
		assertTrue(token.length() > 0);
		List<Map<String, String>> pings = Backend.posted("stats/ping");
		assertEquals(token, pings.get(pings.size() - 1).get("token"));
	}

	@Test
	public void pingAnswerIsReadFromItsFirstLine() throws Exception {
		StatsManager.getInstance();
		// Seeded to 2 so the test can see which answers reset it.
		mPrefs.edit().putInt("pingType", 2).commit();
		Method read = StatsManager.class.getDeclaredMethod("getResponseStatusBoolean", String.class);
		read.setAccessible(true);

		// The cast passes null as the one argument; uncast, invoke would take it as a null
		// argument array.
		assertFalse((Boolean) read.invoke(null, (Object) null));
		assertFalse((Boolean) read.invoke(null, "{\"stat\":\"fail\"}"));
		assertFalse((Boolean) read.invoke(null, "{\"pingType\":\"ok\"}"));
		assertEquals(2, mPrefs.getInt("pingType", -1));
		// Not JSON counts as a success.
		assertTrue((Boolean) read.invoke(null, "OK"));
		// Only after the answer with stat ok and pingType ok does pingType read 0.
		assertTrue((Boolean) read.invoke(null, "{\"stat\":\"ok\",\"pingType\":\"ok\"}"));
		assertEquals(0, mPrefs.getInt("pingType", -1));
	}
}
