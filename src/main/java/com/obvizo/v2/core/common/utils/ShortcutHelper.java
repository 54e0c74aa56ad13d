package com.obvizo.v2.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-screen shortcuts (Android 7.1+): one per section, in the settings' order, as many as the
 * launcher takes. A shortcut starts the app with the section's "sectionId", which the splash
 * opens.
 */
public class ShortcutHelper {

	public static void addShortcuts(Context context) {
		// ShortcutManager exists only from API 25 (7.1); older versions get no shortcuts.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
			return;
		}
		ShortcutManager manager = context.getSystemService(ShortcutManager.class);
		List<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();
		for (String sectionId : Settings.getSectionIds()) {
			String title = Settings.getGbsettingsSectionsTitle(sectionId);
			// Sections without a valid title are skipped and don't count toward the launcher's
			// limit; once the limit is reached, the remaining sections are left out.
			if (shortcuts.size() < manager.getMaxShortcutCountPerActivity() && Utils.isStringValid(title)) {
				Intent intent = new Intent(context, SplashscreenActivity.class).setAction(Intent.ACTION_VIEW).putExtra("sectionId", sectionId);
				// The shortcut id is the section id, so a section keeps the same shortcut across
				// calls.
				shortcuts.add(new ShortcutInfo.Builder(context, sectionId).setShortLabel(title).setIntent(intent).build());
			}
		}
		// This replaces all dynamic shortcuts; with no sections, it clears them.
		manager.setDynamicShortcuts(shortcuts);
	}
}
