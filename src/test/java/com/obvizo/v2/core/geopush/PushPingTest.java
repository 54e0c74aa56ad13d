package com.obvizo.v2.core.geopush;

import android.app.Activity;
import android.os.Looper;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A launch from a push tells the backend that the push opened the app: the push ping, or the
 * geo-push ping for the geo-push types (101, 102).
 */
@RunWith(RobolectricTestRunner.class)
public class PushPingTest {

	/** Launches the app from a push and waits until the backend holds a ping named name for it. */
	private static Map<String, String> launchFromPush(String notifId, int notifType, String name) throws Exception {
		Backend.start();
		Activity splash = AppHost.start(AppHost.launcherIntent().putExtra("notif_id", notifId).putExtra("notifType", notifType));
		// The splash must start its next screen within 20 s.
		assertNotNull(AppHost.next(splash, 20000));
		// Poll for up to 10 s. Idle the main looper each round so the ping's callbacks run.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Map<String, String>> pings = Backend.posted(name);
			for (Map<String, String> ping : pings) {
				// Earlier pings stay on the backend, so match this launch by its notif_id.
				if (notifId.equals(ping.get("notif_id"))) {
					return ping;
				}
			}
			Thread.sleep(20);
		}
		// null on timeout; the callers assert it is not null.
		return null;
	}

	@Test
	public void pushLaunchPingsTheBackend() throws Exception {
		// Type 0 is no geo-push type, so the plain push ping is sent.
		Map<String, String> ping = launchFromPush("push-7", 0, "push/ping");
		assertNotNull(ping);
		assertNotNull(ping.get("udid"));
	}

	@Test
	public void geopushLaunchSendsTheOpenedStatus() throws Exception {
		Map<String, String> ping = launchFromPush("geo-9", 101, "geopush/ping");
		assertNotNull(ping);
		assertEquals("opened", ping.get("status"));
	}
}
