/*
 * Maps a section id to the fragment that shows it. getSectionFragment reads the section's module
 * type and template from Settings, turns the category into a tab index, and picks a fragment class
 * with a switch on the type. For articles and contacts the template chooses between two variants.
 * createLoginFragment builds the login form and attaches its listener before returning it.
 */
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
	 * @param categoryIndex the category (subsection) a link opens, or null; a number is the index
	 *                      of the pager's tab that the section opens on
	 * @param linkScheme the link that opens the section, or null
	 */
	public static Fragment getSectionFragment(String sectionId, String categoryIndex, GBLinkScheme linkScheme) {
		// The switch below needs a non-null type, because switching on a null enum throws
		// NullPointerException; only non-null types without a case reach the not-found fragment.
		SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
		SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
		// Only a string of ASCII digits counts as an index, so "2" gives 2 while null, "", "-1" or
		// "news" give -1. A digit string beyond int range, such as "99999999999", passes the regex
		// but makes parseInt throw NumberFormatException.
		int index = categoryIndex != null && categoryIndex.matches("\\d+") ? Integer.parseInt(categoryIndex) : -1;
		switch (type) {
			case PROFILE:
				return new com.obvizo.v2.core.users.v1.profile.fragments.ProfileClassicFragment(sectionId);
			case USERLIST:
				return new com.obvizo.v2.core.users.v1.list.fragments.UsersListSectionFragment(sectionId);
			case SETTINGS:
				return new com.obvizo.v2.core.settings.fragments.SettingsClassicFragment(sectionId);
			case COUPONING:
				// The couponing, video and maps pagers take the template as well as the id and
				// index; most other cases get the id alone.
				return new CouponingListPagerFragment(sectionId, index, template);
			case LOYALTY:
				return new com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment(sectionId);
			case ARTICLE:
				// Only ARTICLE_LIST_SLIDESHOW picks the slideshow; any other template, null
				// included, falls to the plain list.
				return template == SettingsConstants.TemplateType.ARTICLE_LIST_SLIDESHOW
						? new com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment(sectionId, index)
						: new com.obvizo.v2.core.articles.list.fragments.ArticleListFragment(sectionId, index);
			case CONTACT:
				// Only CONTACT_LIST_BUTTON picks the button layout; every other template gets the
				// classic list.
				return template == SettingsConstants.TemplateType.CONTACT_LIST_BUTTON
						? new com.obvizo.v2.core.contact.fragments.ContactListButtonFragment(sectionId)
						: new com.obvizo.v2.core.contact.fragments.ContactListClassicFragment(sectionId);
			case SUBMIT:
				return new com.obvizo.v2.core.submit.list.fragments.SubmitListClassic(sectionId);
			case VIDEO:
				return new com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment(sectionId, index, template);
			case CHAT:
				return new com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment(sectionId);
			case BOOKMARKS:
				return new com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment(sectionId, index);
			case EVENT:
				return new com.obvizo.v2.core.events.list.fragments.EventListFragment(sectionId, index);
			case MAPS:
			// MAPS_DISTANT falls through to the same pager as MAPS.
			case MAPS_DISTANT:
				return new com.obvizo.v2.core.maps.list.fragments.MapsListPagerFragment(sectionId, index, template);
			case TWITTER:
				return new com.obvizo.v2.core.twitter.list.fragments.TwitterListFragment(sectionId, index);
			case NODES:
				return new com.obvizo.v2.core.nodes.fragments.NodeListFragment(sectionId, index);
			case LIVE_RADIO:
				return new com.obvizo.v2.core.live.fragments.LiveRadioClassic(sectionId);
			case LIVE_VIDEO:
				return new com.obvizo.v2.core.live.fragments.LiveVideoClassic(sectionId);
			case LIVE_PLUS:
				return new com.obvizo.v2.core.live.fragments.LivePlusRadioClassic(sectionId);
			case WIDGETS:
				return new com.obvizo.v2.core.widgets.fragments.WidgetsHomeFragment(sectionId);
			// Every type without a case here, PHOTO and SOUND included, shows the not-found page
			// for the section.
			default:
				return new NotFoundFragment(sectionId);
		}
	}

	/** The login form; withSignup adds a link to the signup. */
	public static Fragment createLoginFragment(String origin, com.obvizo.v2.core.users.fragments.UserLoginFragment.GBUserApiLoginListener listener, boolean withSignup) {
		// The listener is not among newInstance's arguments, so it is attached to this instance
		// directly before it is returned.
		com.obvizo.v2.core.users.fragments.UserLoginFragment fragment = com.obvizo.v2.core.users.fragments.UserLoginFragment.newInstance(origin, withSignup);
		fragment.setLoginListener(listener);
		return fragment;
	}
}
