package com.obvizo.v2.core.roots;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

/**
 * Delivers the root menu's actions to the root activity: open a section inside the root, and
 * select a menu element. Outside a root, a section opens in a new home root.
 */
public class BrowsingMenuControllerHelper {

	public static void sendOpenSectionAction(Context context, String sectionId, String originKey) {
		// Inside a root, the section replaces the content in place. Otherwise a new home root
		// opens it through its "sectionId" extra, and the origin key is not passed on.
		if (context instanceof AbsRootBrowsingActivity) {
			((AbsRootBrowsingActivity) context).openSection(sectionId, originKey);
		} else {
			Intent intent = new Intent(context, HomeRootActivity.class);
			intent.putExtra("sectionId", sectionId);
			// Needed because the context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * @param keepMenuOpened false closes the menu once the element is selected
	 */
	public static void sendSelectElementAction(Context context, String elementId, boolean keepMenuOpened) {
		// Outside a root there is no menu, so this does nothing.
		if (context instanceof AbsRootBrowsingActivity) {
			((AbsRootBrowsingActivity) context).selectElement(elementId, keepMenuOpened);
		}
	}
}
