/*
 * Turns a widget's "type" and "template" settings into an int cell type code, then uses that code
 * to pick the loader that builds the widget's rows and the indicator that draws each row.
 * createLoader reads both strings through WidgetsSettings and passes them to getTypeCode. Four
 * codes get their own loader; the others are split by numeric range between WidgetLoaderStatic and
 * WidgetLoaderItems. isHalfWidth tells those loaders which codes span 2 instead of 1. Codes are
 * grouped in tens by content family, and the loader range test depends on that grouping, so a new
 * code must go in the right band.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticGridIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticUneGridIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetHeaderIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleIndicators;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventIndicators;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListSplit;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListUneClassic;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapIndicators;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastIndicators;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoIndicators;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;
import com.obvizo.v2.core.widgets.legal.GBWidgetLegalIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetNavigationIndicators;
import com.obvizo.v2.core.widgets.search.indicators.GBWidgetSearchIndicator;

/**
 * The widgets' rules: the loader that a widget's "type" and "template" pick, the cell type code of
 * its rows, and the indicator of each code.
 */
public class WidgetFactory {

	/**
	 * Article codes 10 to 15 fall below NAVIGATION_GRID, so createLoader always gives them a
	 * WidgetLoaderItems.
	 */
	public static final int ARTICLE_BANNER_CLASSIC = 10, ARTICLE_BANNER_MINIMAL = 11, ARTICLE_BANNER_POLAROID = 12,
			ARTICLE_BANNER_VISUAL = 13, ARTICLE_LIST_CARD = 14, ARTICLE_HIGHLIGHT_AVATAR_GRID = 15;
	/**
	 * Event codes 21 to 28. EVENT_LIST_CLASSIC, EVENT_LIST_UNE and EVENT_LIST_CARD have their own
	 * loaders in createLoader; the rest go to WidgetLoaderItems.
	 */
	public static final int EVENT_BANNER_MINIMAL = 21, EVENT_BANNER_POLAROID = 22, EVENT_BANNER_VISUAL = 23,
			EVENT_HIGHLIGHT_GRID = 24, EVENT_LIST_CLASSIC = 25, EVENT_LIST_UNE = 26, EVENT_LIST_CARD = 28;
	/**
	 * Podcast codes 30 to 33 sit below the static band and are loaded by WidgetLoaderItems.
	 */
	public static final int PODCAST_BANNER_MINIMAL = 30, PODCAST_BANNER_POLAROID = 31, PODCAST_BANNER_VISUAL = 32, PODCAST_HIGHLIGHT_GRID = 33;
	/**
	 * Video codes 40 to 42 also sit below NAVIGATION_GRID and are loaded by WidgetLoaderItems.
	 */
	public static final int VIDEO_LIST_CLASSIC = 40, VIDEO_LIST_VISUAL = 41, VIDEO_LIST_CARD = 42;
	/**
	 * Navigation codes 50 to 55 lie in the range NAVIGATION_GRID to MAP_LIST_CLASSIC, which
	 * createLoader sends to WidgetLoaderStatic. That loader builds one tile per target for 50 to
	 * 54 and a single row for NAVIGATION_REMOTE_GRID.
	 */
	public static final int NAVIGATION_GRID = 50, NAVIGATION_GRID_ICON = 51, NAVIGATION_VISUAL = 52, NAVIGATION_VISUAL_ICON = 53,
			NAVIGATION_SHORTCUTS = 54, NAVIGATION_REMOTE_GRID = 55;
	/**
	 * Static highlight codes 60 and 61 are also in the static band below MAP_LIST_CLASSIC.
	 */
	public static final int HIGHLIGHT_GRID = 60, HIGHLIGHT_UNE_GRID = 61;
	/**
	 * Map codes 70 to 78. MAP_VIEW has its own loader, and the others fetch items through
	 * WidgetLoaderItems.
	 */
	public static final int MAP_LIST_CLASSIC = 70, MAP_LIST_VISUAL = 71, MAP_LIST_CARD = 72, MAP_VIEW = 74,
			MAP_BANNER_MINIMAL = 75, MAP_BANNER_POLAROID = 76, MAP_BANNER_VISUAL = 77, MAP_HIGHLIGHT_GRID = 78;
	/**
	 * Codes from SEARCH upward are all static. HEADER is never returned by getTypeCode:
	 * WidgetLoader.getWidgetItems uses it for the header row, and createIndicator reaches it only
	 * through its default branch.
	 */
	public static final int SEARCH = 80, HTML = 81, LEGAL = 82, HEADER = 83;

	/** The cell type code of a widget's rows, by its "type/template"; -1 when unknown. */
	public static int getTypeCode(String type, String template) {
		// String concatenation turns a null type or template into the text "null". For example,
		// type null with template "grid" gives "null/grid", which matches no case and returns -1.
		switch (type + "/" + template) {
			case "article/banner_classic": return ARTICLE_BANNER_CLASSIC;
			case "article/banner_minimal": return ARTICLE_BANNER_MINIMAL;
			case "article/banner_polaroid": return ARTICLE_BANNER_POLAROID;
			case "article/banner_visual": return ARTICLE_BANNER_VISUAL;
			// list_card and list_split map to one code, so both templates share the same
			// indicator.
			case "article/list_card": case "article/list_split": return ARTICLE_LIST_CARD;
			case "article/highlight_avatar_grid": return ARTICLE_HIGHLIGHT_AVATAR_GRID;
			case "event/banner_minimal": return EVENT_BANNER_MINIMAL;
			case "event/banner_polaroid": return EVENT_BANNER_POLAROID;
			case "event/banner_visual": return EVENT_BANNER_VISUAL;
			case "event/highlight_grid": return EVENT_HIGHLIGHT_GRID;
			case "event/list_classic": return EVENT_LIST_CLASSIC;
			case "event/list_une": return EVENT_LIST_UNE;
			// Both event card templates end up in WidgetLoaderEventListSplit through createLoader.
			case "event/list_card": case "event/list_split": return EVENT_LIST_CARD;
			case "podcast/banner_minimal": return PODCAST_BANNER_MINIMAL;
			case "podcast/banner_polaroid": return PODCAST_BANNER_POLAROID;
			case "podcast/banner_visual": return PODCAST_BANNER_VISUAL;
			case "podcast/highlight_grid": return PODCAST_HIGHLIGHT_GRID;
			case "video/list_classic": return VIDEO_LIST_CLASSIC;
			case "video/list_visual": return VIDEO_LIST_VISUAL;
			case "video/list_card": case "video/list_split": return VIDEO_LIST_CARD;
			case "navigation/grid": return NAVIGATION_GRID;
			case "navigation/grid_icon": return NAVIGATION_GRID_ICON;
			case "navigation/visual": return NAVIGATION_VISUAL;
			case "navigation/visual_icon": return NAVIGATION_VISUAL_ICON;
			case "navigation/shortcuts": return NAVIGATION_SHORTCUTS;
			case "navigation/remote_grid": return NAVIGATION_REMOTE_GRID;
			case "highlight/grid": return HIGHLIGHT_GRID;
			case "highlight/une_grid": return HIGHLIGHT_UNE_GRID;
			// The type string for maps is the plural "maps", even though the constants are named
			// MAP_.
			case "maps/list_classic": return MAP_LIST_CLASSIC;
			case "maps/list_visual": return MAP_LIST_VISUAL;
			case "maps/list_card": case "maps/list_split": return MAP_LIST_CARD;
			case "maps/map_view": return MAP_VIEW;
			case "maps/banner_minimal": return MAP_BANNER_MINIMAL;
			case "maps/banner_polaroid": return MAP_BANNER_POLAROID;
			case "maps/banner_visual": return MAP_BANNER_VISUAL;
			case "maps/highlight_grid": return MAP_HIGHLIGHT_GRID;
			case "search/classic": return SEARCH;
			case "html/classic": return HTML;
			case "legal/classic": return LEGAL;
			// An unknown pair yields -1, and createLoader turns that into a null loader.
			default: return -1;
		}
	}

	/** Codes whose cells go two on a line. */
	public static boolean isHalfWidth(int code) {
		// These codes get a span width of 2 from both loaders. NAVIGATION_VISUAL,
		// NAVIGATION_SHORTCUTS, NAVIGATION_REMOTE_GRID and HIGHLIGHT_UNE_GRID are not listed, so
		// they keep a span of 1.
		return code == ARTICLE_HIGHLIGHT_AVATAR_GRID || code == EVENT_HIGHLIGHT_GRID || code == PODCAST_HIGHLIGHT_GRID || code == MAP_HIGHLIGHT_GRID
				|| code == NAVIGATION_GRID || code == NAVIGATION_GRID_ICON || code == HIGHLIGHT_GRID;
	}

	/** The loader of the widget, or null for a widget of unknown type or template. */
	public static WidgetLoader createLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		// A missing type or template yields -1 here through the "null/..." key built in
		// getTypeCode.
		int code = getTypeCode(WidgetsSettings.getGbsettingsWidgetsType(widgetId), WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId));
		switch (code) {
			// Callers must expect null for a widget whose type and template match no known pair.
			case -1: return null;
			// The dedicated loaders are matched before the range test, so codes 25, 26, 28 and 74
			// never reach the default branch.
			case EVENT_LIST_CLASSIC: return new WidgetLoaderEventListClassic(context, widgetId, listener);
			case EVENT_LIST_UNE: return new WidgetLoaderEventListUneClassic(context, widgetId, listener);
			case EVENT_LIST_CARD: return new WidgetLoaderEventListSplit(context, widgetId, listener);
			case MAP_VIEW: return new WidgetLoaderMapView(context, widgetId, listener);
			default:
				// && binds tighter than ||, so this reads as (50 <= code < 70) or code >= 80.
				// Tracing it: 54 and 81 give WidgetLoaderStatic, while 13 and 72 give
				// WidgetLoaderItems.
				return code >= NAVIGATION_GRID && code < MAP_LIST_CLASSIC || code >= SEARCH
						? new WidgetLoaderStatic(context, widgetId, listener, code)
						: new WidgetLoaderItems(context, widgetId, listener, code);
		}
	}

	/** The indicator of a row, by its type code. */
	public static WidgetBaseIndicator createIndicator(GBWidgetItem item) {
		// The code comes from the row itself, so a header row built with HEADER and a content row
		// of the same widget can get different indicators.
		switch (item.getTypeCode()) {
			case ARTICLE_BANNER_CLASSIC: return new GBWidgetArticleIndicators.BannerClassic(item);
			case ARTICLE_BANNER_MINIMAL: return new GBWidgetArticleIndicators.BannerMinimal(item);
			case ARTICLE_BANNER_POLAROID: return new GBWidgetArticleIndicators.BannerPolaroid(item);
			case ARTICLE_BANNER_VISUAL: return new GBWidgetArticleIndicators.BannerVisual(item);
			case ARTICLE_LIST_CARD: return new GBWidgetArticleIndicators.ListCard(item);
			case ARTICLE_HIGHLIGHT_AVATAR_GRID: return new GBWidgetArticleIndicators.AvatarHighlightGrid(item);
			case EVENT_BANNER_MINIMAL: return new GBWidgetEventIndicators.BannerMinimal(item);
			case EVENT_BANNER_POLAROID: return new GBWidgetEventIndicators.BannerPolaroid(item);
			case EVENT_BANNER_VISUAL: return new GBWidgetEventIndicators.BannerVisual(item);
			case EVENT_HIGHLIGHT_GRID: return new GBWidgetEventIndicators.HighlightGrid(item);
			case EVENT_LIST_CLASSIC: return new GBWidgetEventIndicators.ListClassic(item);
			case EVENT_LIST_UNE: return new GBWidgetEventIndicators.ListUne(item);
			case EVENT_LIST_CARD: return new GBWidgetEventIndicators.ListCard(item);
			case PODCAST_BANNER_MINIMAL: return new GBWidgetPodcastIndicators.BannerMinimal(item);
			case PODCAST_BANNER_POLAROID: return new GBWidgetPodcastIndicators.BannerPolaroid(item);
			case PODCAST_BANNER_VISUAL: return new GBWidgetPodcastIndicators.BannerVisual(item);
			case PODCAST_HIGHLIGHT_GRID: return new GBWidgetPodcastIndicators.HighlightGrid(item);
			case VIDEO_LIST_CLASSIC: return new GBWidgetVideoIndicators.ListClassic(item);
			case VIDEO_LIST_VISUAL: return new GBWidgetVideoIndicators.ListVisual(item);
			case VIDEO_LIST_CARD: return new GBWidgetVideoIndicators.ListCard(item);
			case NAVIGATION_GRID: return new GBWidgetNavigationIndicators.Grid(item);
			case NAVIGATION_GRID_ICON: return new GBWidgetNavigationIndicators.GridIcon(item);
			case NAVIGATION_VISUAL: return new GBWidgetNavigationIndicators.Visual(item);
			case NAVIGATION_VISUAL_ICON: return new GBWidgetNavigationIndicators.VisualIcon(item);
			case NAVIGATION_SHORTCUTS: return new GBWidgetNavigationIndicators.Shortcuts(item);
			case NAVIGATION_REMOTE_GRID: return new GBWidgetNavigationIndicators.RemoteGrid(item);
			case HIGHLIGHT_GRID: return new GBWidgetCommonHighlightStaticGridIndicator(item);
			case HIGHLIGHT_UNE_GRID: return new GBWidgetCommonHighlightStaticUneGridIndicator(item);
			case MAP_LIST_CLASSIC: return new GBWidgetMapIndicators.ListClassic(item);
			case MAP_LIST_VISUAL: return new GBWidgetMapIndicators.ListVisual(item);
			case MAP_LIST_CARD: return new GBWidgetMapIndicators.ListCard(item);
			case MAP_VIEW: return new GBWidgetMapIndicators.MapView(item);
			case MAP_BANNER_MINIMAL: return new GBWidgetMapIndicators.BannerMinimal(item);
			case MAP_BANNER_POLAROID: return new GBWidgetMapIndicators.BannerPolaroid(item);
			case MAP_BANNER_VISUAL: return new GBWidgetMapIndicators.BannerVisual(item);
			case MAP_HIGHLIGHT_GRID: return new GBWidgetMapIndicators.HighlightGrid(item);
			case SEARCH: return new GBWidgetSearchIndicator(item);
			case HTML: return new GBWidgetHtmlClassicIndicator(item);
			case LEGAL: return new GBWidgetLegalIndicator(item);
			// HEADER (83) has no case of its own, so header rows land here, as does any unlisted
			// code.
			default: return new GBWidgetHeaderIndicator(item);
		}
	}
}
