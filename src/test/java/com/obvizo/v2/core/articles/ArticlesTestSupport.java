package com.obvizo.v2.core.articles;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Helpers of the articles, comments and bookmarks tests: the backend's article feed, a section
 * setting changed for one test, a fragment shown in an activity, waiting while the main looper
 * runs, and finding views by text.
 */
public class ArticlesTestSupport extends AppHost {

	/** The first page of the "articles" feed, read from the stand-in backend. */
	public static ArrayList<GBItem> articles() {
		// The backend is started before the feed is read, so the download below gets an answer.
		Backend.start();
		// Only the first page (index 0) of the feed is read. It is copied into a new list so tests
		// can index and keep it.
		return new ArrayList<GBItem>(DataManager.instance().downloadItems(DataManager.instance().getSectionFeedUrl("articles", 0), "articles").items);
	}

	/** Sets a value of the section's settings; returns the former one (null if none). */
	public static String setSetting(String sectionId, String key, String value) {
		// The cast requires the section's settings to be a JSON object; anything else throws
		// ClassCastException.
		ObjectNode section = (ObjectNode) Settings.section(sectionId);
		String former = Settings.getString(section, key, null);
		// A null value removes the key, so passing back a null former value restores the key's
		// absence.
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

	/**
	 * Lays out the whole window from its decor view, not just the content, at the same 480x800
	 * that show uses.
	 */
	public static void layout(android.app.Activity activity) {
		layout(activity.getWindow().getDecorView(), 480, 800);
	}
}
