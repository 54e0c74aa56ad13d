/*
 * Static entry points that sort the settings' menu elements by location and turn each one into a
 * mode-specific cell through createIndicator. The tab bar ignores locations: it splits every link
 * or bag element between the body list and the extra list at one shared index. Nothing is cached.
 * Each call rereads BrowsingSettings.getElements() and builds new element wrappers and indicators,
 * so two calls return distinct objects. The body and extra lists of a tab bar must be read against
 * the same settings, or their split will not line up.
 */
package com.obvizo.v2.core.roots.indicators;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.common.CommonBrowsingESeparatorIndicator;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingEBagClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingEBagLinkIndicator;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingEShortcutsIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingETitleBreakIndicator;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBottomBagClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBottomClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarFullscreenBagClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarFullscreenClassicLinkIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a browsing mode's menu indicators from the settings' menu elements, by location. Each
 * mode shows the element types it has a cell for ("bag" links get the bag count) and skips the
 * others. The tab bar takes every link: at most TABBAR_MAX_TABS tabs; beyond that the last tab
 * gives way to a "more" tab, and the other links are the extra (fullscreen) indicators.
 */
public class BrowsingIndicatorsManager {

	/**
	 * Number of tab slots in the tab bar's body. With more links than this, only TABBAR_MAX_TABS -
	 * 1 links become body tabs.
	 */
	public static final int TABBAR_MAX_TABS = 5;

	/**
	 * Empty in tab bar mode, because getListIndicators returns nothing for it.
	 */
	public static List<GBBaseBrowsingElementIndicator> getHeaderListIndicators(BrowsingSettings.GBBrowsingModeType mode) {
		return getListIndicators(mode, GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER);
	}

	public static List<GBBaseBrowsingElementIndicator> getBodyListIndicators(BrowsingSettings.GBBrowsingModeType mode) {
		if (mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR) {
			List<JsonNode> links = getLinks();
			// With 7 links, 7 > 5, so the body gets links 0 to 3 (4 tabs) and
			// getExtraListIndicators takes links 4 to 6. With exactly 5 links, all 5 become tabs
			// and the extra list is empty. The split point TABBAR_MAX_TABS - 1 must match the one
			// in getExtraListIndicators, or a link is lost or shown twice.
			return getTabBarIndicators(links.subList(0, links.size() > TABBAR_MAX_TABS ? TABBAR_MAX_TABS - 1 : links.size()), false);
		}
		// Other modes take only the elements whose location is BODY.
		return getListIndicators(mode, GBBaseBrowsingElementItem.BrowsingElementLocation.BODY);
	}

	public static List<GBBaseBrowsingElementIndicator> getFooterListIndicators(BrowsingSettings.GBBrowsingModeType mode) {
		return getListIndicators(mode, GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER);
	}

	public static List<GBBaseBrowsingElementIndicator> getExtraListIndicators(BrowsingSettings.GBBrowsingModeType mode) {
		List<JsonNode> links = getLinks();
		// Non-tab-bar modes, and tab bars whose links all fit, get a fresh empty list rather than
		// null.
		if (mode != BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR || links.size() <= TABBAR_MAX_TABS)
			return new ArrayList<>();
		// Starts at the index where the body stops, so each link is in exactly one of the two
		// lists. These links become fullscreen cells.
		return getTabBarIndicators(links.subList(TABBAR_MAX_TABS - 1, links.size()), true);
	}

	/**
	 * Keeps the elements at the given location, in settings order. Elements whose type has no cell
	 * in this mode are dropped, so the list can be shorter than the number of matching elements.
	 */
	private static List<GBBaseBrowsingElementIndicator> getListIndicators(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		List<GBBaseBrowsingElementIndicator> indicators = new ArrayList<>();
		// The tab bar builds its cells only from links, so every location list is empty for it.
		if (mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR)
			return indicators;
		for (JsonNode node : BrowsingSettings.getElements()) {
			// A throwaway item wrapper is built just to read the element's location.
			if (new GBBaseBrowsingElementItem(node).getBrowsingElementLocation() == location) {
				GBBaseBrowsingElementIndicator indicator = createIndicator(mode, node);
				if (indicator != null)
					indicators.add(indicator);
			}
		}
		return indicators;
	}

	/**
	 * Collects link and bag elements in settings order, whatever their location. Every other type
	 * is left out of the tab bar.
	 */
	private static List<JsonNode> getLinks() {
		List<JsonNode> links = new ArrayList<>();
		for (JsonNode node : BrowsingSettings.getElements()) {
			String type = node.path("type").asText();
			if (type.equals("link") || type.equals("bag"))
				links.add(node);
		}
		return links;
	}

	/**
	 * When fullscreen is set, the extra-list cell classes are used, otherwise the bottom tab
	 * classes. Each node is wrapped as a tab bar link, and its type decides between the bag and
	 * plain variant.
	 */
	private static List<GBBaseBrowsingElementIndicator> getTabBarIndicators(List<JsonNode> links, boolean fullscreen) {
		List<GBBaseBrowsingElementIndicator> indicators = new ArrayList<>();
		for (JsonNode node : links) {
			TabBarBrowsingElementClassicLink link = new TabBarBrowsingElementClassicLink(node);
			boolean bag = link.getType().equals("bag");
			if (fullscreen)
				indicators.add(bag ? new TabBarFullscreenBagClassicLinkIndicator(link) : new TabBarFullscreenClassicLinkIndicator(link));
			else
				indicators.add(bag ? new TabBarBottomBagClassicLinkIndicator(link) : new TabBarBottomClassicLinkIndicator(link));
		}
		return indicators;
	}

	/**
	 * The indicator of an element in a mode, or null when the mode has no cell for its type.
	 */
	static GBBaseBrowsingElementIndicator createIndicator(BrowsingSettings.GBBrowsingModeType mode, JsonNode node) {
		// When "type" is missing, the text read here matches no case below, so the element falls
		// to the default branch and yields null.
		String type = node.path("type").asText();
		boolean bag = type.equals("bag");
		// A bag goes through the "link" case so it shares the link handling. The bag flag then
		// picks a bag cell in slate and old grid, while swipe and little swipe use their plain
		// link cell for both.
		switch (bag ? "link" : type) {
			case "link":
				// Any mode not listed, such as the tab bar, drops out of this switch to the null
				// below.
				switch (mode) {
					case BROWSING_MODE_SWIPE:
						return new SwipeBrowsingEClassicLinkIndicator(new SwipeBrowsingElementClassicLink(node));
					case BROWSING_MODE_LITTLE_SWIPE:
						return new LittleSwipeBrowsingEClassicLinkIndicator(new GBBaseBrowsingElementClassicLink(node));
					case BROWSING_MODE_SLATE:
						return bag ? new SlateBrowsingEBagLinkIndicator(new SlateBrowsingElementClassicLink(node)) : new SlateBrowsingEClassicLinkIndicator(new SlateBrowsingElementClassicLink(node));
					case BROWSING_MODE_OLDGRID:
						return bag ? new OldGridBrowsingEBagClassicLinkIndicator(new OldGridBrowsingElementClassicLink(node)) : new OldGridBrowsingEClassicLinkIndicator(new OldGridBrowsingElementClassicLink(node));
				}
				return null;
			case "login":
				// The old grid wraps the login as its own element class. The other listed modes
				// take the base login element, and unlisted modes get null.
				switch (mode) {
					case BROWSING_MODE_SWIPE:
						return new SwipeBrowsingELoginIndicator(new GBBaseBrowsingElementLogin(node));
					case BROWSING_MODE_LITTLE_SWIPE:
						return new LittleSwipeBrowsingELoginIndicator(new GBBaseBrowsingElementLogin(node));
					case BROWSING_MODE_SLATE:
						return new SlateBrowsingELoginIndicator(new GBBaseBrowsingElementLogin(node));
					case BROWSING_MODE_OLDGRID:
						return new OldGridBrowsingELoginIndicator(new OldGridBrowsingElementLogin(node));
				}
				return null;
			case "logo":
				// Logo cells exist only in swipe, with the logo wrapper, and in little swipe, with
				// a plain item wrapper.
				if (mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE)
					return new SwipeBrowsingELogoIndicator(new SwipeBrowsingElementLogo(node));
				return mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE ? new LittleSwipeBrowsingELogoIndicator(new GBBaseBrowsingElementItem(node)) : null;
			case "titlebreak":
				// Title breaks are swipe-only.
				return mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE ? new SwipeBrowsingETitleBreakIndicator(new SwipeBrowsingElementTitleBreak(node)) : null;
			case "shortcuts":
				// Shortcut strips are swipe-only.
				return mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE ? new SwipeBrowsingEShortcutsIndicator(new GBBaseBrowsingElementShortcuts(node)) : null;
			case "separator":
				// Separators are built for every mode; the mode is passed along for their UI
				// parameters.
				return new CommonBrowsingESeparatorIndicator(new GBBaseBrowsingElementSeparator(node), mode);
			default:
				// Unknown types give null, which getListIndicators skips rather than adding.
				return null;
		}
	}
}
