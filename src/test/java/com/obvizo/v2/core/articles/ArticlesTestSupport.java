package com.obvizo.v2.core.articles;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.backend.Backend;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the articles, comments and bookmarks tests: the backend's article feed, a section
 * setting changed for one test, a fragment shown in an activity, waiting while the main looper
 * runs, and finding views by text.
 */
public class ArticlesTestSupport {

	/** The first page of the "articles" feed, read from the stand-in backend. */
	public static ArrayList<GBItem> articles() {
		Backend.start();
		return new ArrayList<GBItem>(DataManager.instance().downloadItems(DataManager.instance().getSectionFeedUrl("articles", 0), "articles").items);
	}

	/** Sets a value of the section's settings; returns the former one (null if none). */
	public static String setSetting(String sectionId, String key, String value) {
		ObjectNode section = (ObjectNode) Settings.section(sectionId);
		String former = Settings.getString(section, key, null);
		if (value == null) {
			section.remove(key);
		} else {
			section.put(key, value);
		}
		return former;
	}

	/** Shows the fragment in an activity and lays the screen out at 480x800. */
	public static FragmentActivity show(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		layout(activity);
		return activity;
	}

	public static void layout(android.app.Activity activity) {
		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("Condition not met in time");
	}

	/** The view under root whose text is text, shown or not; null if none. */
	public static TextView withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
