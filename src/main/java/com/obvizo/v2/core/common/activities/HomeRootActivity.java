package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

/**
 * The home root: the root of the settings' browsing mode, showing a section (extra "sectionId",
 * with its "EXTRA_CATEGORY_SUBSECTION" and "EXTRA_LINK_SCHEME"), by default the menu's first one.
 */
public class HomeRootActivity extends AbsRootBrowsingActivity {

	@Override
	protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
		// The browsing mode comes from the app-wide settings, not from the intent.
		return Settings.getGbsettingsRootType();
	}

	@Override
	protected Fragment createSectionFragment(String sectionId, Intent intent) {
		// The category and link only belong to the section the intent names.
		boolean fromIntent = sectionId.equals(intent.getStringExtra("sectionId"));
		// Sections other than the intent's get a null category and link.
		return FragmentFactory.getSectionFragment(sectionId,
				fromIntent ? intent.getStringExtra("EXTRA_CATEGORY_SUBSECTION") : null,
				fromIntent ? (GBLinkScheme) intent.getSerializableExtra("EXTRA_LINK_SCHEME") : null);
	}
}
