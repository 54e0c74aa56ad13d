package com.obvizo.v2.core.common.routes;

import android.support.v4.app.Fragment;

import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Creates the fragment that shows a section in the root, by the section's module type and
 * template. A section with no screen in the app shows the not-found page.
 */
public class FragmentFactory {

	/**
	 * @param categoryIndex the category (subsection) a link opens, or null
	 * @param linkScheme the link that opens the section, or null
	 */
	public static Fragment getSectionFragment(String sectionId, String categoryIndex, GBLinkScheme linkScheme) {
		SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
		SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
		switch (type) {
			case PROFILE:
				return new com.obvizo.v2.core.users.v1.profile.fragments.ProfileClassicFragment(sectionId);
			case USERLIST:
				return new com.obvizo.v2.core.users.v1.list.fragments.UsersListSectionFragment(sectionId);
			case SETTINGS:
				return new com.obvizo.v2.core.settings.fragments.SettingsClassicFragment(sectionId);
			case COUPONING:
				return new CouponingListPagerFragment(sectionId, -1, template);
			case LOYALTY:
				return new com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment(sectionId);
			case ARTICLE:
				return template == SettingsConstants.TemplateType.ARTICLE_LIST_SLIDESHOW
						? new com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment(sectionId, -1)
						: new com.obvizo.v2.core.articles.list.fragments.ArticleListFragment(sectionId, -1);
			case BOOKMARKS:
				return new com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment(sectionId, -1);
			default:
				return new NotFoundFragment(sectionId);
		}
	}

	/** The login form; withSignup adds a link to the signup. */
	public static Fragment createLoginFragment(String origin, com.obvizo.v2.core.users.fragments.UserLoginFragment.GBUserApiLoginListener listener, boolean withSignup) {
		com.obvizo.v2.core.users.fragments.UserLoginFragment fragment = com.obvizo.v2.core.users.fragments.UserLoginFragment.newInstance(origin, withSignup);
		fragment.setLoginListener(listener);
		return fragment;
	}
}
