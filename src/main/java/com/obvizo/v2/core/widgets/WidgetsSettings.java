/*
 * Provides static reads of the widget entries in the settings JSON. Every getter goes through
 * widget(id), which walks the tree with Jackson path(). A missing "widgets" object, widget or key
 * therefore gives a missing node, and the getter returns its default instead of throwing. Private
 * helpers do the shared lookup for fonts, colors, strings, booleans, opacities and margins; each
 * public getter pairs one key with its default. Values are read fresh from the tree on every call,
 * with no cache in this class.
 */
package com.obvizo.v2.core.widgets;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Static getters over the widgets of the settings JSON: "widgets" holds each widget by id (its
 * "type", "template", source "sectionid", "nbitems"...), each key being the getter's name in lower
 * case; a widget section lists its widget ids in "widgets".
 */
public class WidgetsSettings {

	/** The widget's node (a missing node for an unknown id). */
	public static JsonNode widget(String widgetId) {
		// Jackson path() never returns null, so an unknown id yields a missing node, and later
		// path() calls on it stay missing. A null id is swapped for a key so that path() is not
		// called with null.
		return Settings.root().path("widgets").path(widgetId == null ? "" : widgetId);
	}

	private static GBSettingsFont font(String widgetId, String key) {
		// Font parsing is done by Settings.font on the widget's node; this helper only picks the
		// node and key.
		return Settings.font(widget(widgetId), key);
	}

	private static int color(String widgetId, String key, int defaultColor) {
		// The caller's default is passed on to Settings.color, so each color getter below carries
		// its own fallback color.
		return Settings.color(widget(widgetId), key, defaultColor);
	}

	private static String string(String widgetId, String key) {
		// Null is the fallback given to Settings.getString, so every string getter here can return
		// null.
		return Settings.getString(widget(widgetId), key, null);
	}

	private static boolean bool(String widgetId, String key, boolean defaultValue) {
		// A missing key returns defaultValue. A present value goes through Jackson's asBoolean,
		// which also converts text and numbers.
		return widget(widgetId).path(key).asBoolean(defaultValue);
	}

	private static float opacity(String widgetId, String key) {
		// A missing opacity reads as 1, meaning fully opaque. The double is narrowed to float.
		return (float) widget(widgetId).path(key).asDouble(1);
	}

	private static int margin(String widgetId, String key, boolean inPixels) {
		// Margins are stored in dp and default to 0.
		int dp = widget(widgetId).path(key).asInt(0);
		// The pixel value is rounded using the display density. For example, 12 dp at density 2.75
		// gives 33 px, and 5 dp at 1.5 gives 7.5, which rounds to 8.
		return inPixels ? Math.round(dp * com.obvizo.v2.GBApplication.getAppResources().getDisplayMetrics().density) : dp;
	}

	/** The widget ids of a widget section, in order. */
	public static List<String> getGbsettingsSectionsWidgets(String sectionId) {
		// A section with no "widgets" array gives an empty list, because iterating a missing node
		// yields nothing. asText also turns numeric ids into strings.
		List<String> ids = new ArrayList<>();
		for (JsonNode id : Settings.section(sectionId).path("widgets")) {
			ids.add(id.asText());
		}
		return ids;
	}

	public static String getGbsettingsWidgetsType(String widgetId) { return string(widgetId, "type"); }
	public static String getGbsettingsWidgetsTemplate(String widgetId) { return string(widgetId, "template"); }
	/**
	 * Defaults to 5. WidgetLoaderItems keeps at most this many items.
	 */
	public static int getGbsettingsWidgetsNbitems(String widgetId) { return widget(widgetId).path("nbitems").asInt(5); }
	/** The target section ids of a navigation widget. */
	public static List<String> getGbsettingsWidgetsTargets(String widgetId) {
		// Uses the same pattern as the section list. WidgetLoaderStatic makes one navigation tile
		// per entry, in this order.
		List<String> ids = new ArrayList<>();
		for (JsonNode id : widget(widgetId).path("targets")) {
			ids.add(id.asText());
		}
		return ids;
	}

	/**
	 * Each font getter reads only its own key; none of them falls back to another font key here.
	 */
	public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) { return font(widgetId, "titlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) { return font(widgetId, "subtitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsTextfont(String widgetId) { return font(widgetId, "textfont"); }
	public static GBSettingsFont getGbsettingsWidgetsDistancefont(String widgetId) { return font(widgetId, "distancefont"); }
	public static GBSettingsFont getGbsettingsWidgetsUnetitlefont(String widgetId) { return font(widgetId, "unetitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsUnesubtitlefont(String widgetId) { return font(widgetId, "unesubtitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsUnetextfont(String widgetId) { return font(widgetId, "unetextfont"); }
	public static GBSettingsFont getGbsettingsWidgetsUnedistancefont(String widgetId) { return font(widgetId, "unedistancefont"); }
	public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetitlefont(String widgetId) { return font(widgetId, "bannerminimalunetitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnesubtitlefont(String widgetId) { return font(widgetId, "bannerminimalunesubtitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetextfont(String widgetId) { return font(widgetId, "bannerminimalunetextfont"); }
	public static GBSettingsFont getGbsettingsWidgetsHighlightTitlefont(String widgetId) { return font(widgetId, "highlighttitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsHighlightSubtitlefont(String widgetId) { return font(widgetId, "highlightsubtitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsHighlightUnetitlefont(String widgetId) { return font(widgetId, "highlightunetitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsHighlightUnesubtitlefont(String widgetId) { return font(widgetId, "highlightunesubtitlefont"); }
	public static GBSettingsFont getGbsettingsWidgetsHeaderFont(String widgetId) { return font(widgetId, "headerfont"); }

	/**
	 * Each color getter passes its own fallback, which applies when the key is absent.
	 */
	public static int getGbsettingsWidgetsActionButtonColor(String widgetId) { return color(widgetId, "actionbuttoncolor", Color.WHITE); }
	public static int getGbsettingsWidgetsActionButtonBackgroundColor(String widgetId) { return color(widgetId, "actionbuttonbackgroundcolor", Color.DKGRAY); }
	public static int getGbsettingsWidgetsBordercolor(String widgetId) { return color(widgetId, "bordercolor", Color.LTGRAY); }
	public static int getGbsettingsWidgetsDateColor(String widgetId) { return color(widgetId, "datecolor", Color.BLACK); }
	public static int getGbsettingsWidgetsDateBackgroundColor(String widgetId) { return color(widgetId, "datebackgroundcolor", Color.TRANSPARENT); }
	public static int getGbsettingsWidgetsUneDateColor(String widgetId) { return color(widgetId, "unedatecolor", Color.WHITE); }
	public static int getGbsettingsWidgetsUneDateBackgroundColor(String widgetId) { return color(widgetId, "unedatebackgroundcolor", Color.TRANSPARENT); }
	public static int getGbsettingsWidgetsFieldbordercolor(String widgetId) { return color(widgetId, "fieldbordercolor", Color.GRAY); }
	public static int getGbsettingsWidgetsHeaderBackgroundcolor(String widgetId) { return color(widgetId, "headerbackgroundcolor", Color.TRANSPARENT); }
	public static int getGbsettingsWidgetsHeaderSeparatorcolor(String widgetId) { return color(widgetId, "headerseparatorcolor", Color.LTGRAY); }
	public static int getGbsettingsWidgetsIconColor(String widgetId) { return color(widgetId, "iconcolor", Color.DKGRAY); }
	public static int getGbsettingsWidgetsOverlayColor(String widgetId) { return color(widgetId, "overlaycolor", Color.BLACK); }
	public static int getGbsettingsWidgetsPlayColor(String widgetId) { return color(widgetId, "playcolor", Color.WHITE); }
	public static int getGbsettingsWidgetsSeparatorcolor(String widgetId) { return color(widgetId, "separatorcolor", Color.LTGRAY); }
	/**
	 * WidgetCommonBaseUIParameters merges this color with widgetbackgroundopacity through
	 * UiUtils.addOpacity.
	 */
	public static int getGbsettingsWidgetsWidgetbackgroundcolor(String widgetId) { return color(widgetId, "widgetbackgroundcolor", Color.WHITE); }
	/** 0 none, 1 gradient, 2 darken (UiUtils.generateEffectImageOverlay). */
	public static int getGbsettingsWidgetsEffectimage(String widgetId) { return widget(widgetId).path("effectimage").asInt(0); }
	/** Height in dp, 0 when not set. */
	public static int getGbsettingsWidgetsHeight(String widgetId) { return widget(widgetId).path("height").asInt(0); }

	public static int getGbsettingsWidgetsContentAlignGravity(String widgetId, int defaultGravity) {
		// A missing or unrecognised value returns the caller's defaultGravity.
		switch (widget(widgetId).path("contentalign").asText("")) {
			// Left and right alignment also include TOP, so content stays at the top; center
			// centers on both axes.
			case "left": return Gravity.TOP | Gravity.LEFT;
			case "center": return Gravity.CENTER;
			case "right": return Gravity.TOP | Gravity.RIGHT;
			default: return defaultGravity;
		}
	}

	/**
	 * WidgetCommonBaseUIParameters passes true for all four margins, so it stores pixels.
	 */
	public static int getGbsettingsWidgetsMarginTop(String widgetId, boolean inPixels) { return margin(widgetId, "margintop", inPixels); }
	public static int getGbsettingsWidgetsMarginBottom(String widgetId, boolean inPixels) { return margin(widgetId, "marginbottom", inPixels); }
	public static int getGbsettingsWidgetsMarginLeft(String widgetId, boolean inPixels) { return margin(widgetId, "marginleft", inPixels); }
	public static int getGbsettingsWidgetsMarginRight(String widgetId, boolean inPixels) { return margin(widgetId, "marginright", inPixels); }

	/**
	 * All three opacities default to 1 when the key is absent.
	 */
	public static float getGbsettingsWidgetsActionButtonBackgroundOpacity(String widgetId) { return opacity(widgetId, "actionbuttonbackgroundopacity"); }
	public static float getGbsettingsWidgetsEffectimageopacity(String widgetId) { return opacity(widgetId, "effectimageopacity"); }
	public static float getGbsettingsWidgetsWidgetbackgroundopacity(String widgetId) { return opacity(widgetId, "widgetbackgroundopacity"); }

	/**
	 * Defaults differ by key: showinfos, showtext and spacingenabled default to true, and the
	 * others to false.
	 */
	public static boolean getGbsettingsWidgetsShowinfos(String widgetId) { return bool(widgetId, "showinfos", true); }
	public static boolean getGbsettingsWidgetsShowtext(String widgetId) { return bool(widgetId, "showtext", true); }
	public static boolean getGbsettingsWidgetsEnableauthoravatar(String widgetId) { return bool(widgetId, "enableauthoravatar", false); }
	/**
	 * WidgetLoader reads this flag both when placing the first row's top border and when adding
	 * the header row. Both reads use this same key, so the two decisions agree.
	 */
	public static boolean getGbsettingsWidgetsHeaderEnabled(String widgetId) { return bool(widgetId, "headerenabled", false); }
	public static boolean getGbsettingsWidgetsSpacingenabled(String widgetId) { return bool(widgetId, "spacingenabled", true); }
	public static boolean getGbsettingsWidgetsScrollEnabled(String widgetId) { return bool(widgetId, "scrollenabled", false); }
	public static boolean getGbsettingsWidgetsScriptDisabled(String widgetId) { return bool(widgetId, "scriptdisabled", false); }
	public static boolean getGbsettingsWidgetsiframeDisabled(String widgetId) { return bool(widgetId, "iframedisabled", false); }
	public static boolean getGbsettingsWidgetsUndernavbar(String widgetId) { return bool(widgetId, "undernavbar", false); }

	/** The widget's source section (its items, or the section a search or tile opens). */
	public static String getGbsettingsWidgetsSectionid(String widgetId) { return string(widgetId, "sectionid"); }
	/**
	 * These string getters return null when the key is absent, because string() passes null as the
	 * fallback.
	 */
	public static String getGbsettingsWidgetsPlaceholder(String widgetId) { return string(widgetId, "placeholder"); }
	public static String getGbsettingsWidgetsHeaderTitle(String widgetId) { return string(widgetId, "headertitle"); }
	public static String getGbsettingsWidgetsCellBackgroundImageUrl(String widgetId) { return string(widgetId, "cellbackgroundimageurl"); }
	public static String getGbsettingsWidgetsHighlightCellBackgroundImageUrl(String widgetId) { return string(widgetId, "highlightcellbackgroundimageurl"); }
	public static String getGbsettingsWidgetsHighlightTitle(String widgetId) { return string(widgetId, "highlighttitle"); }
	public static String getGbsettingsWidgetsHighlightDescription(String widgetId) { return string(widgetId, "highlightdescription"); }
	/** The section whose html the html widget shows (DataManager.getHTML). */
	public static String getGbsettingsSectionsSectionurl(String widgetId) { return string(widgetId, "sectionurl"); }

	/** The action button's style, null when the widget has none. */
	public static GBSettingsButton getGbsettingsWidgetsActionbutton(String widgetId) {
		// Only an absent key counts as missing. An explicit JSON null is a NullNode rather than a
		// missing node, so a GBSettingsButton is still built from it.
		JsonNode node = widget(widgetId).path("actionbutton");
		return node.isMissingNode() ? null : new GBSettingsButton(node);
	}

	public static GBSettingsGradient getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(String widgetId) {
		// Unlike the action button, the gradient is always constructed, even from a missing node.
		return new GBSettingsGradient(widget(widgetId).path("actionbuttonbackgroundcolorgradient"));
	}

	public static SettingsConstants.BulletDisplayType getGbsettingsWidgetsBulletdisplay(String widgetId) {
		// Settings.toEnum gets DATE as its fallback, so this getter is given a non-null default.
		return Settings.toEnum(SettingsConstants.BulletDisplayType.class, widget(widgetId).path("bulletdisplay").asText(), SettingsConstants.BulletDisplayType.DATE);
	}

	/** The header's alignment, null when not set. */
	public static WidgetsSettingsConstants.HorizontalAlign getGbsettingsWidgetsHeaderAlign(String widgetId) {
		// The fallback is null here, so callers must handle a header with no alignment set.
		return Settings.toEnum(WidgetsSettingsConstants.HorizontalAlign.class, widget(widgetId).path("headeralign").asText(), null);
	}
}
