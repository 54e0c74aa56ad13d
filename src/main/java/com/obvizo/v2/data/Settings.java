/*
 * Holds one parsed JSON tree in a static field, set by load or read lazily from the bundled asset
 * by root(). Every getter walks that tree with Jackson's path(), which returns a missing node
 * instead of null. An absent key or section therefore ends at each getter's own default rather
 * than failing. Small helpers convert one JSON kind each (text, color, font, enum, dp size). The
 * order and module types of the "sections" object drive the section lookups.
 */
package com.obvizo.v2.data;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.SettingsConstants.BulletDisplayType;
import com.obvizo.v2.data.SettingsConstants.ButtonStyle;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.LoyaltyRewardsTemplate;
import com.obvizo.v2.data.SettingsConstants.MinimalArticlesParams;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ProfileFieldState;
import com.obvizo.v2.data.SettingsConstants.ProfileFieldType;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.data.SettingsConstants.VideoItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static getters over the app's settings JSON (assets/settings.json, or the copy DataManager.init
 * loaded). Global values sit at the root or in a group ("notfound", "login"...); a section's
 * values sit in "sections" under its id, each key being the getter's name in lower case.
 */
public class Settings {

	/**
	 * Log tag for the read failure in root().
	 */
	private static final String TAG = "Settings";
	public static final String SETTINGS_ASSET = "settings.json";

	/**
	 * Shared by all getters; null until load runs or root() reads the asset. Both methods that
	 * touch it are synchronized on the class.
	 */
	private static JsonNode sSettings;

	/** Reads and keeps the settings JSON. */
	public static synchronized void load(InputStream in) throws java.io.IOException {
		sSettings = new ObjectMapper().readTree(in);
	}

	/** The settings' root, read from the assets on first use. */
	public static synchronized JsonNode root() {
		// Reads the asset only while no tree is held. A tree passed to load earlier is used as is
		// and the asset is never opened. Calling load from inside this synchronized method reuses
		// the class lock it already holds.
		if (sSettings == null) {
			try (InputStream in = GBApplication.getAppContext().getAssets().open(SETTINGS_ASSET)) {
				load(in);
			} catch (Exception e) {
				GBLog.e(TAG, "Settings can't be read", e);
				// On any failure the field stays null and a missing node is returned, so every
				// getter gets its default and the next call tries the asset again.
				return MissingNode.getInstance();
			}
		}
		return sSettings;
	}

	/** The section's node (a missing node for an unknown id). */
	public static JsonNode section(String sectionId) {
		// A null id or an id absent from "sections" gives a missing node. Every section getter
		// then returns its default instead of throwing.
		return sectionId == null ? MissingNode.getInstance() : root().path("sections").path(sectionId);
	}

	// ---- Helpers, one per JSON kind ----

	public static String getString(JsonNode node, String key, String defaultValue) {
		// get returns null for an absent key, and isNull catches an explicit JSON null; both give
		// defaultValue. Other values go through asText, so a number 12 gives "12" and true gives
		// "true".
		JsonNode value = node == null ? null : node.get(key);
		return value == null || value.isNull() ? defaultValue : value.asText();
	}

	public static int parseColor(String color, int defaultColor) {
		try {
			// Null and empty strings skip parsing. Color.parseColor takes forms such as "#RRGGBB"
			// or "#AARRGGBB": "#80FF0000" gives red at half alpha. Text it rejects, such as "#12"
			// or "#", throws an IllegalArgumentException (NumberFormatException included), and the
			// default is returned.
			return color == null || color.isEmpty() ? defaultColor : Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}

	public static int color(JsonNode node, String key, int defaultColor) {
		// Reads the key as text with a null fallback, so an absent key, a JSON null or bad color
		// text all end at defaultColor.
		return parseColor(getString(node, key, null), defaultColor);
	}

	public static GBSettingsFont font(JsonNode node, String key) {
		// path never returns null, so an absent key still yields a font object, built from a
		// missing node with 14 and Color.BLACK as its other arguments. Each call builds a new
		// object.
		return new GBSettingsFont(node.path(key), 14, Color.BLACK);
	}

	/**
	 * Walks the constants in declaration order and returns the first whose name equals the text
	 * ignoring case, so "list" matches LIST. The getters pass asText of a path, which is "" for an
	 * absent key and never matches a name, so defaultValue is returned. A null name also never
	 * matches.
	 */
	public static <E extends Enum<E>> E toEnum(Class<E> type, String name, E defaultValue) {
		for (E value : type.getEnumConstants()) {
			if (value.name().equalsIgnoreCase(name)) {
				return value;
			}
		}
		return defaultValue;
	}

	/** A size in dp, converted to px if asked. */
	private static int dimen(int dp, boolean inPixels) {
		// Rounds dp times the display density: 10 dp at density 2.625 gives 26.25, rounded to 26
		// px. With inPixels false the dp value is returned unchanged.
		return inPixels ? Math.round(dp * GBApplication.getAppResources().getDisplayMetrics().density) : dp;
	}

	// ---- App ----

	public static String getBaseUrl() {
		return getString(root(), "baseUrl", null);
	}

	public static String getMobileUrl() {
		return getString(root(), "mobileUrl", null);
	}

	public static String getWhiteLabelCDN() {
		return getString(root(), "whiteLabelCDN", null);
	}

	public static long getTimestamp() {
		// An absent timestamp reads as 0.
		return root().path("timestamp").asLong(0);
	}

	public static BrowsingSettings.GBBrowsingModeType getGbsettingsRootType() {
		// An absent or unknown roottype falls back to the enum's first declared constant.
		return toEnum(BrowsingSettings.GBBrowsingModeType.class, root().path("roottype").asText(),
				BrowsingSettings.GBBrowsingModeType.values()[0]);
	}

	/** The buttons' style of the level (1, 2 or 3) from "buttons": {"level1": {...}}. */
	public static GBSettingsButton getGbsettingsButtonLevelObject(int level) {
		// Builds the key from the level, so level 2 reads "buttons" → "level2". A level with no
		// entry gives a missing node to GBSettingsButton.
		return new GBSettingsButton(root().path("buttons").path("level" + level));
	}

	// ---- Sections ----

	/** The sections, an object keyed by section id, in the app's order. */
	public static JsonNode getGbsettingsSections() {
		return root().path("sections");
	}

	/** The ids of the sections, in order. */
	public static List<String> getSectionIds() {
		List<String> ids = new ArrayList<>();
		// Jackson keeps an object's fields in the order they were read, so the list follows the
		// JSON's order. A missing "sections" gives an empty list.
		Iterator<String> names = getGbsettingsSections().fieldNames();
		while (names.hasNext()) {
			ids.add(names.next());
		}
		return ids;
	}

	/** The first section of the module type, or null. */
	public static String getSectionIdForModule(ModuleType type) {
		// The first section in order with the type wins. Each call rebuilds the id list and reads
		// every section's type, so the cost grows with the number of sections.
		for (String id : getSectionIds()) {
			if (getGbsettingsSectionsType(id) == type) {
				return id;
			}
		}
		return null;
	}

	public static boolean isModulePresent(ModuleType type) {
		return getSectionIdForModule(type) != null;
	}

	/** The user profile section (classic or commerce), or null. */
	public static String getProfileSectionId() {
		String id = getSectionIdForModule(ModuleType.PROFILE);
		// A classic profile section is preferred even when a commerce profile section comes
		// earlier in the order.
		return id != null ? id : getSectionIdForModule(ModuleType.PROFILE_COMMERCE);
	}

	public static String getLoyaltyCardPunchSectionId() {
		return getSectionIdForModule(ModuleType.LOYALTY);
	}

	/** The commerce-collection section that shows the collection, or null. */
	public static String getCommerceSectionId(String collectionId) {
		for (String id : getSectionIds()) {
			// Both sides are compared as text. A numeric collectionid 12 matches "12", and a null
			// collectionId becomes "null", so it matches only a section whose collectionid reads
			// "null".
			if (getGbsettingsSectionsType(id) == ModuleType.COMMERCE_COLLECTIONS && String.valueOf(collectionId).equals(getString(section(id), "collectionid", null))) {
				return id;
			}
		}
		return null;
	}

	public static String[] getGbsettingsSectionsTargets(String sectionId) {
		JsonNode targets = section(sectionId).path("targets");
		// An absent "targets" has size 0, so the result is an empty array, not null.
		String[] ids = new String[targets.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = targets.get(i).asText();
		}
		return ids;
	}

	public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId) {
		List<Integer> indexes = new ArrayList<>();
		// Iterating a missing node yields nothing, so an absent key gives an empty list. Each
		// entry goes through asInt, which gives 0 for text that is not a number.
		for (JsonNode index : section(sectionId).path("detailtoolbarbuttonsenabledindexes")) {
			indexes.add(index.asInt());
		}
		return indexes;
	}

	/** "left", "center" or "right" as a Gravity, else the given default. */
	public static int getGbsettingsSectionMinimalContentAlignGravity(String sectionId, int defaultGravity) {
		// asText of a path is never null, so the string switch cannot hit a null. The match is
		// exact and case-sensitive, unlike toEnum: "Left" or an absent key returns defaultGravity.
		switch (section(sectionId).path("minimalcontentalign").asText()) {
			case "left": return Gravity.LEFT;
			case "center": return Gravity.CENTER_HORIZONTAL;
			case "right": return Gravity.RIGHT;
			default: return defaultGravity;
		}
	}

	// ---- Getters of one JSON key each ----

	public static boolean getGbsettingsAppActive() { return root().path("appactive").asBoolean(true); }
	/**
	 * Root-level text keys like these return null when absent or JSON null, so callers must handle
	 * a missing id or host.
	 */
	public static String getGbsettingsAttaginfositeid() { return getString(root(), "attaginfositeid", null); }
	public static String getGbsettingsAttaginfosubdomain() { return getString(root(), "attaginfosubdomain", null); }
	/**
	 * The style name matches case-insensitively; an absent or unknown name gives
	 * SQUARE_ROUNDED_NORMAL.
	 */
	public static ButtonStyle getGbsettingsButtonstyle() { return toEnum(ButtonStyle.class, root().path("buttonstyle").asText(), ButtonStyle.SQUARE_ROUNDED_NORMAL); }
	public static String getGbsettingsCountlyapihost() { return getString(root(), "countlyapihost", null); }
	public static String getGbsettingsCountlyappkey() { return getString(root(), "countlyappkey", null); }
	/**
	 * Grouped keys are read under their group node; if "datelocalisation" is absent, both formats
	 * are null.
	 */
	public static String getGbsettingsDatelocalisationFormathour() { return getString(root().path("datelocalisation"), "formathour", null); }
	public static String getGbsettingsDatelocalisationFormattxt4() { return getString(root().path("datelocalisation"), "formattxt4", null); }
	public static String getGbsettingsFlurry() { return getString(root(), "flurry", null); }
	/**
	 * Both path steps tolerate absence, so geofencing counts as enabled unless "disabled" is true.
	 */
	public static boolean getGbsettingsGeofenceDisabled() { return root().path("geofence").path("disabled").asBoolean(false); }
	public static String getGbsettingsGoogleconversionid() { return getString(root(), "googleconversionid", null); }
	public static String getGbsettingsGoogleconversionpagesviewsandroid() { return getString(root(), "googleconversionpagesviewsandroid", null); }
	public static boolean getGbsettingsIsrtl() { return root().path("isrtl").asBoolean(false); }
	/**
	 * Color keys inside a group use the same color helper. A missing group or unparsable text
	 * gives the getter's own default color, here black.
	 */
	public static int getGbsettingsLoadmoreTextcolor() { return color(root().path("loadmore"), "textcolor", Color.BLACK); }
	public static int getGbsettingsLoginBackgroundcolor() { return color(root().path("login"), "backgroundcolor", Color.WHITE); }
	public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() { return new GBSettingsGradient(root().path("login").path("backgroundcolorgradient")); }
	public static String getGbsettingsLoginEffectbackgroundimageImageurl() { return getString(root().path("login"), "effectbackgroundimageimageurl", null); }
	public static String getGbsettingsLoginTerms() { return getString(root().path("login"), "terms", null); }
	/**
	 * Each of these font getters builds a fresh GBSettingsFont from root on every call; reading
	 * color, size and url separately parses the same node three times.
	 */
	public static int getGbsettingsLoginTextfontColor() { return font(root().path("login"), "textfont").getColor(); }
	public static String getGbsettingsLoginTextfontFonttype() { return font(root().path("login"), "textfont").getUrlFont(); }
	public static int getGbsettingsLoginTextfontSize() { return font(root().path("login"), "textfont").getSize(); }
	public static String getGbsettingsLoginTextfontUrl() { return font(root().path("login"), "textfont").getUrlFont(); }
	public static int getGbsettingsLoginTitlefontColor() { return font(root().path("login"), "titlefont").getColor(); }
	/**
	 * Margins are stored as whole dp. An absent key gives 0, which stays 0 after conversion, so a
	 * missing margin never adds space.
	 */
	public static int getGbsettingsMarginBottom(boolean inPixels) { return dimen(root().path("marginbottom").asInt(0), inPixels); }
	public static int getGbsettingsMarginLeft(boolean inPixels) { return dimen(root().path("marginleft").asInt(0), inPixels); }
	public static int getGbsettingsMarginRight(boolean inPixels) { return dimen(root().path("marginright").asInt(0), inPixels); }
	public static int getGbsettingsMarginTop(boolean inPixels) { return dimen(root().path("margintop").asInt(0), inPixels); }
	public static int getGbsettingsNotfoundBackgroundcolor() { return color(root().path("notfound"), "backgroundcolor", Color.WHITE); }
	public static String getGbsettingsNotfoundBaseline() { return getString(root().path("notfound"), "baseline", null); }
	public static String getGbsettingsNotfoundImage404Imageurl() { return getString(root().path("notfound"), "image404imageurl", null); }
	/**
	 * Unlike most booleans here, the 404 image shows unless the key is explicitly false.
	 */
	public static boolean getGbsettingsNotfoundShowimage404() { return root().path("notfound").path("showimage404").asBoolean(true); }
	public static String getGbsettingsNotfoundText() { return getString(root().path("notfound"), "text", null); }
	public static GBSettingsFont getGbsettingsNotfoundTextFont() { return font(root().path("notfound"), "textfont"); }
	public static String getGbsettingsNotfoundTitle() { return getString(root().path("notfound"), "title", null); }
	public static int getGbsettingsNotfoundTitlecolor() { return color(root().path("notfound"), "titlecolor", Color.BLACK); }
	public static boolean getGbsettingsRatingpopupEnabled() { return root().path("ratingpopup").path("enabled").asBoolean(false); }
	/**
	 * An absent launch rate reads as 0.
	 */
	public static int getGbsettingsRatingpopupLaunchingrate() { return root().path("ratingpopup").path("launchingrate").asInt(0); }
	/**
	 * Section getters take the id and read a lowercase key inside that section. An unknown id
	 * reaches the same defaults as an absent key.
	 */
	public static String getGbsettingsSectionBaseUrl(String sectionId) { return getString(section(sectionId), "baseurl", null); }
	public static GBSettingsFont getGbsettingsSectionCommentsAuthorfont(String sectionId) { return font(section(sectionId), "commentsauthorfont"); }
	public static String getGbsettingsSectionCommentsDate(String sectionId) { return getString(section(sectionId), "commentsdate", null); }
	public static GBSettingsFont getGbsettingsSectionCommentsDatefont(String sectionId) { return font(section(sectionId), "commentsdatefont"); }
	public static int getGbsettingsSectionCommentsListbackgroundcolor(String sectionId) { return color(section(sectionId), "commentslistbackgroundcolor", Color.WHITE); }
	/**
	 * Opacities are read as doubles and narrowed to float. An absent key gives 1.0f, so a missing
	 * opacity leaves the color unchanged where UiUtils.addOpacity applies it.
	 */
	public static float getGbsettingsSectionCommentsListbackgroundopacity(String sectionId) { return (float) section(sectionId).path("commentslistbackgroundopacity").asDouble(1); }
	public static int getGbsettingsSectionCommentsPostbarbackgroundcolor(String sectionId) { return color(section(sectionId), "commentspostbarbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionCommentsPostbariconcolor(String sectionId) { return color(section(sectionId), "commentspostbariconcolor", Color.BLACK); }
	public static boolean getGbsettingsSectionCommentsShowthumb(String sectionId) { return section(sectionId).path("commentsshowthumb").asBoolean(false); }
	public static GBSettingsFont getGbsettingsSectionCommentsTextfont(String sectionId) { return font(section(sectionId), "commentstextfont"); }
	public static int getGbsettingsSectionDetailBackgroundcolor(String sectionId) { return color(section(sectionId), "detailbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionDetailBackgroundopacity(String sectionId) { return (float) section(sectionId).path("detailbackgroundopacity").asDouble(1); }
	public static int getGbsettingsSectionDetailDatefontColor(String sectionId) { return font(section(sectionId), "detaildatefont").getColor(); }
	public static int getGbsettingsSectionDetailDatefontSize(String sectionId) { return font(section(sectionId), "detaildatefont").getSize(); }
	public static String getGbsettingsSectionDetailDatefontUrl(String sectionId) { return font(section(sectionId), "detaildatefont").getUrlFont(); }
	public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionId) { return color(section(sectionId), "detaillistbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionId) { return (float) section(sectionId).path("detaillistbackgroundopacity").asDouble(1); }
	public static int getGbsettingsSectionDetailPostBarBackgroundcolor(String sectionId) { return color(section(sectionId), "detailpostbarbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionDetailPostBarBackgroundopacity(String sectionId) { return (float) section(sectionId).path("detailpostbarbackgroundopacity").asDouble(1); }
	public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionId) { return section(sectionId).path("detailshownavbartitle").asBoolean(false); }
	/**
	 * An absent or unknown detail template gives TemplateType.UNKNOWN, the same default as the
	 * list template getter.
	 */
	public static TemplateType getGbsettingsSectionDetailTemplate(String sectionId) { return toEnum(TemplateType.class, section(sectionId).path("detailtemplate").asText(), TemplateType.UNKNOWN); }
	public static String getGbsettingsSectionDetailTextfontUrl(String sectionId) { return font(section(sectionId), "detailtextfont").getUrlFont(); }
	public static float getGbsettingsSectionDetailToolbarOpacity(String sectionId) { return (float) section(sectionId).path("detailtoolbaropacity").asDouble(1); }
	public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionId) { return color(section(sectionId), "detailtoolbarpagerbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionDetailToolbarPagerOffcolor(String sectionId) { return color(section(sectionId), "detailtoolbarpageroffcolor", Color.LTGRAY); }
	public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionId) { return color(section(sectionId), "detailtoolbarpageroncolor", Color.BLACK); }
	/**
	 * Corner radii default to -1 when absent, so a 0 read here came from the JSON itself.
	 */
	public static float getGbsettingsSectionLogoCornerRadius(String sectionId) { return (float) section(sectionId).path("logocornerradius").asDouble(-1); }
	public static String getGbsettingsSectionNavigationLink(String sectionId) { return getString(section(sectionId), "navigationlink", null); }
	public static String getGbsettingsSectionRewritedurl(String sectionId) { return getString(section(sectionId), "rewritedurl", null); }
	/**
	 * The logo shows unless the section sets showlogo to false.
	 */
	public static boolean getGbsettingsSectionShowLogo(String sectionId) { return section(sectionId).path("showlogo").asBoolean(true); }
	public static int getGbsettingsSectionsActionButtonbackgroundcolor(String sectionId) { return color(section(sectionId), "actionbuttonbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColor(String sectionId) { return color(section(sectionId), "actionscreensconfirmationbuttonbackgroundcolor", Color.WHITE); }
	public static GBSettingsGradient getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColorGradient(String sectionId) { return new GBSettingsGradient(section(sectionId).path("actionscreensconfirmationbuttonbackgroundcolorgradient")); }
	public static int getGbsettingsSectionsActionScreensConfirmationButtonColor(String sectionId) { return color(section(sectionId), "actionscreensconfirmationbuttoncolor", Color.BLACK); }
	public static GBSettingsFont getGbsettingsSectionsActionScreensConfirmationTextFont(String sectionId) { return font(section(sectionId), "actionscreensconfirmationtextfont"); }
	public static GBSettingsFont getGbsettingsSectionsActionScreensResultTextFont(String sectionId) { return font(section(sectionId), "actionscreensresulttextfont"); }
	public static GBSettingsGradient getGbsettingsSectionsActionbuttonbackgroundcolorgradient(String sectionId) { return new GBSettingsGradient(section(sectionId).path("actionbuttonbackgroundcolorgradient")); }
	public static int getGbsettingsSectionsActionbuttoncolor(String sectionId) { return color(section(sectionId), "actionbuttoncolor", Color.BLACK); }
	public static int getGbsettingsSectionsActionscreensResultBackgroundcolor(String sectionId) { return color(section(sectionId), "actionscreensresultbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsActionscreensResultIconcolor(String sectionId) { return color(section(sectionId), "actionscreensresulticoncolor", Color.BLACK); }
	public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) { return font(section(sectionId), "authorfont"); }
	public static boolean getGbsettingsSectionsAutoplay(String sectionId) { return section(sectionId).path("autoplay").asBoolean(false); }
	public static int getGbsettingsSectionsBackgroundcolor(String sectionId) { return color(section(sectionId), "backgroundcolor", Color.WHITE); }
	public static GBSettingsGradient getGbsettingsSectionsBackgroundcolorgradient(String sectionId) { return new GBSettingsGradient(section(sectionId).path("backgroundcolorgradient")); }
	public static String getGbsettingsSectionsBackgroundimageImageurl(String sectionId) { return getString(section(sectionId), "backgroundimageimageurl", null); }
	public static int getGbsettingsSectionsBannerBackgroundColor(String sectionId) { return color(section(sectionId), "bannerbackgroundcolor", Color.WHITE); }
	public static boolean getGbsettingsSectionsBlurEnabled(String sectionId) { return section(sectionId).path("blurenabled").asBoolean(false); }
	public static int getGbsettingsSectionsBordercolor(String sectionId) { return color(section(sectionId), "bordercolor", Color.LTGRAY); }
	/**
	 * An absent or unknown bullet display falls back to DATE.
	 */
	public static BulletDisplayType getGbsettingsSectionsBulletDisplay(String sectionId) { return toEnum(BulletDisplayType.class, section(sectionId).path("bulletdisplay").asText(), BulletDisplayType.DATE); }
	/**
	 * Read as an int with 0 when absent; a text value that is not a number also gives 0.
	 */
	public static int getGbsettingsSectionsCesuresummary(String sectionId) { return section(sectionId).path("cesuresummary").asInt(0); }
	public static boolean getGbsettingsSectionsClosesectionsnsinishingstreaming(String sectionId) { return section(sectionId).path("closesectionsnsinishingstreaming").asBoolean(false); }
	public static String getGbsettingsSectionsContentsubtitle(String sectionId) { return getString(section(sectionId), "contentsubtitle", null); }
	public static String getGbsettingsSectionsContenttitle(String sectionId) { return getString(section(sectionId), "contenttitle", null); }
	public static float getGbsettingsSectionsCornerRadius(String sectionId) { return (float) section(sectionId).path("cornerradius").asDouble(-1); }
	public static String getGbsettingsSectionsCreditscontent(String sectionId) { return getString(section(sectionId), "creditscontent", null); }
	public static int getGbsettingsSectionsCreditshtml(String sectionId) { return section(sectionId).path("creditshtml").asInt(0); }
	public static int getGbsettingsSectionsDateBackgroundColor(String sectionId) { return color(section(sectionId), "datebackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsDateColor(String sectionId) { return color(section(sectionId), "datecolor", Color.BLACK); }
	public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) { return getString(section(sectionId), "defaultthumbimageurl", null); }
	public static GBSettingsFont getGbsettingsSectionsDetailInfosFont(String sectionId) { return font(section(sectionId), "detailinfosfont"); }
	public static int getGbsettingsSectionsDetailLinkcolor(String sectionId) { return color(section(sectionId), "detaillinkcolor", Color.BLACK); }
	public static int getGbsettingsSectionsDetailListbackgroundColor(String sectionId) { return color(section(sectionId), "detaillistbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionsDetailListbackgroundOpacity(String sectionId) { return (float) section(sectionId).path("detaillistbackgroundopacity").asDouble(1); }
	public static GBSettingsFont getGbsettingsSectionsDetailPlaceSubtitleFont(String sectionId) { return font(section(sectionId), "detailplacesubtitlefont"); }
	public static GBSettingsFont getGbsettingsSectionsDetailPlaceTitleFont(String sectionId) { return font(section(sectionId), "detailplacetitlefont"); }
	public static int getGbsettingsSectionsDetailPostBarFieldBackgroundcolor(String sectionId) { return color(section(sectionId), "detailpostbarfieldbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsDetailPostbarButtonFontColor(String sectionId) { return font(section(sectionId), "detailpostbarbuttonfont").getColor(); }
	public static int getGbsettingsSectionsDetailPostbarButtonFontSize(String sectionId) { return font(section(sectionId), "detailpostbarbuttonfont").getSize(); }
	public static String getGbsettingsSectionsDetailPostbarButtonFontUrl(String sectionId) { return font(section(sectionId), "detailpostbarbuttonfont").getUrlFont(); }
	public static int getGbsettingsSectionsDetailPostbarTextfontColor(String sectionId) { return font(section(sectionId), "detailpostbartextfont").getColor(); }
	public static int getGbsettingsSectionsDetailPostbarTextfontSize(String sectionId) { return font(section(sectionId), "detailpostbartextfont").getSize(); }
	public static String getGbsettingsSectionsDetailPostbarTextfontUrl(String sectionId) { return font(section(sectionId), "detailpostbartextfont").getUrlFont(); }
	public static int getGbsettingsSectionsDetailRecipientBackgroundcolor(String sectionId) { return color(section(sectionId), "detailrecipientbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionsDetailRecipientBackgroundopacity(String sectionId) { return (float) section(sectionId).path("detailrecipientbackgroundopacity").asDouble(1); }
	public static int getGbsettingsSectionsDetailRecipientInfosfontcolor(String sectionId) { return font(section(sectionId), "detailrecipientinfosfont").getColor(); }
	public static int getGbsettingsSectionsDetailRecipientTextFontColor(String sectionId) { return font(section(sectionId), "detailrecipienttextfont").getColor(); }
	public static int getGbsettingsSectionsDetailRecipientTextFontSize(String sectionId) { return font(section(sectionId), "detailrecipienttextfont").getSize(); }
	public static String getGbsettingsSectionsDetailRecipientTextFontfontUrl(String sectionId) { return font(section(sectionId), "detailrecipienttextfont").getUrlFont(); }
	public static int getGbsettingsSectionsDetailSenderBackgroundcolor(String sectionId) { return color(section(sectionId), "detailsenderbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionsDetailSenderBackgroundopacity(String sectionId) { return (float) section(sectionId).path("detailsenderbackgroundopacity").asDouble(1); }
	public static int getGbsettingsSectionsDetailSenderInfosfontcolor(String sectionId) { return font(section(sectionId), "detailsenderinfosfont").getColor(); }
	public static int getGbsettingsSectionsDetailSenderTextFontColor(String sectionId) { return font(section(sectionId), "detailsendertextfont").getColor(); }
	public static int getGbsettingsSectionsDetailSenderTextFontSize(String sectionId) { return font(section(sectionId), "detailsendertextfont").getSize(); }
	public static String getGbsettingsSectionsDetailSenderTextFontfontUrl(String sectionId) { return font(section(sectionId), "detailsendertextfont").getUrlFont(); }
	public static GBSettingsFont getGbsettingsSectionsDetailSubtitleFont(String sectionId) { return font(section(sectionId), "detailsubtitlefont"); }
	public static GBSettingsFont getGbsettingsSectionsDetailTitleFont(String sectionId) { return font(section(sectionId), "detailtitlefont"); }
	public static int getGbsettingsSectionsDetailValidationButtonBackgroundColor(String sectionId) { return color(section(sectionId), "detailvalidationbuttonbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsDetailValidationButtonColor(String sectionId) { return color(section(sectionId), "detailvalidationbuttoncolor", Color.BLACK); }
	public static GBSettingsGradient getGbsettingsSectionsDetailValidationbuttonBackgroundcolorgradient(String sectionId) { return new GBSettingsGradient(section(sectionId).path("detailvalidationbuttonbackgroundcolorgradient")); }
	public static boolean getGbsettingsSectionsDisableunsubscribe(String sectionId) { return section(sectionId).path("disableunsubscribe").asBoolean(false); }
	public static boolean getGbsettingsSectionsDisplaylist(String sectionId) { return section(sectionId).path("displaylist").asBoolean(true); }
	public static boolean getGbsettingsSectionsDisplaylistfirst(String sectionId) { return section(sectionId).path("displaylistfirst").asBoolean(false); }
	public static int getGbsettingsSectionsEditbuttonbackgroundcolor(String sectionId) { return color(section(sectionId), "editbuttonbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsEditbuttontextcolor(String sectionId) { return color(section(sectionId), "editbuttontextcolor", Color.BLACK); }
	public static EffectImage getGbsettingsSectionsEffectImage(String sectionId) { return toEnum(EffectImage.class, section(sectionId).path("effectimage").asText(), EffectImage.NONE); }
	public static boolean getGbsettingsSectionsEmailregex(String sectionId) { return section(sectionId).path("emailregex").asBoolean(false); }
	public static String getGbsettingsSectionsEmptytext(String sectionId) { return getString(section(sectionId), "emptytext", null); }
	public static boolean getGbsettingsSectionsEnableexoplayervideo(String sectionId) { return section(sectionId).path("enableexoplayervideo").asBoolean(false); }
	public static int getGbsettingsSectionsEqualizerColor(String sectionId) { return color(section(sectionId), "equalizercolor", Color.BLACK); }
	public static boolean getGbsettingsSectionsEqualizerEnabled(String sectionId) { return section(sectionId).path("equalizerenabled").asBoolean(false); }
	public static float getGbsettingsSectionsEqualizerOpacity(String sectionId) { return (float) section(sectionId).path("equalizeropacity").asDouble(1); }
	/**
	 * The count is the size of the "fields" array, 0 when absent. The indexed getters below use
	 * the same array, so indexes from 0 to count - 1 hit real entries.
	 */
	public static int getGbsettingsSectionsFieldsCount(String sectionId) { return section(sectionId).path("fields").size(); }
	/**
	 * path(index) past the end gives a missing node, so an out-of-range index yields false here,
	 * VISIBLE for the state and NAME for the field type instead of an exception.
	 */
	public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int index) { return section(sectionId).path("fields").path(index).path("required").asBoolean(false); }
	/**
	 * State names match case-insensitively, with VISIBLE when absent.
	 */
	public static ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int index) { return toEnum(ProfileFieldState.class, section(sectionId).path("fields").path(index).path("state").asText(), ProfileFieldState.VISIBLE); }
	public static boolean getGbsettingsSectionsHasCategories(String sectionId) { return section(sectionId).path("hascategories").asBoolean(false); }
	public static String getGbsettingsSectionsInfosContentType(String sectionId) { return getString(section(sectionId), "infoscontenttype", null); }
	public static GBSettingsFont getGbsettingsSectionsInfosfont(String sectionId) { return font(section(sectionId), "infosfont"); }
	public static int getGbsettingsSectionsInfosfontColor(String sectionId) { return font(section(sectionId), "infosfont").getColor(); }
	public static int getGbsettingsSectionsInfosfontSize(String sectionId) { return font(section(sectionId), "infosfont").getSize(); }
	public static String getGbsettingsSectionsInfosfontUrl(String sectionId) { return font(section(sectionId), "infosfont").getUrlFont(); }
	public static boolean getGbsettingsSectionsIsrtl(String sectionId) { return section(sectionId).path("isrtl").asBoolean(false); }
	public static int getGbsettingsSectionsLinksCount(String sectionId) { return section(sectionId).path("links").size(); }
	/**
	 * Links are read by position in the "links" array. Past its end, icon, link and title are each
	 * null rather than throwing.
	 */
	public static String getGbsettingsSectionsLinksIconImageurl(String sectionId, int index) { return getString(section(sectionId).path("links").path(index), "iconimageurl", null); }
	public static String getGbsettingsSectionsLinksLink(String sectionId, int index) { return getString(section(sectionId).path("links").path(index), "link", null); }
	public static String getGbsettingsSectionsLinksTitle(String sectionId, int index) { return getString(section(sectionId).path("links").path(index), "title", null); }
	public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) { return color(section(sectionId), "listbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) { return (float) section(sectionId).path("listbackgroundopacity").asDouble(1); }
	public static String getGbsettingsSectionsLiveoffBackgroundimageImageurl(String sectionId) { return getString(section(sectionId), "liveoffbackgroundimageimageurl", null); }
	public static String getGbsettingsSectionsLiveoffdescription(String sectionId) { return getString(section(sectionId), "liveoffdescription", null); }
	public static String getGbsettingsSectionsLivetitle(String sectionId) { return getString(section(sectionId), "livetitle", null); }
	public static String getGbsettingsSectionsLogoImageurl(String sectionId) { return getString(section(sectionId), "logoimageurl", null); }
	public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId) { return color(section(sectionId), "mapbuttonbackgroundcolor", Color.WHITE); }
	public static GBSettingsGradient getGbsettingsSectionsMapbuttonbackgroundcolorgradient(String sectionId) { return new GBSettingsGradient(section(sectionId).path("mapbuttonbackgroundcolorgradient")); }
	public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId) { return color(section(sectionId), "mapbuttoniconcolor", Color.BLACK); }
	public static boolean getGbsettingsSectionsMapenabled(String sectionId) { return section(sectionId).path("mapenabled").asBoolean(false); }
	public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) { return dimen(section(sectionId).path("marginbottom").asInt(0), inPixels); }
	public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) { return dimen(section(sectionId).path("marginleft").asInt(0), inPixels); }
	public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) { return dimen(section(sectionId).path("marginright").asInt(0), inPixels); }
	public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) { return dimen(section(sectionId).path("margintop").asInt(0), inPixels); }
	/**
	 * An absent entry or class gives TITLE. The count getter below gives the array's size, 0 when
	 * absent.
	 */
	public static MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(String sectionId, int index) { return toEnum(MinimalArticlesParams.class, section(sectionId).path("minimalarticleparams").path(index).path("class").asText(), MinimalArticlesParams.TITLE); }
	public static int getGbsettingsSectionsMinimalArticleparamsCount(String sectionId) { return section(sectionId).path("minimalarticleparams").size(); }
	public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId) { return font(section(sectionId), "minimalauthorfont"); }
	public static int getGbsettingsSectionsMinimalEffectimage(String sectionId) { return section(sectionId).path("minimaleffectimage").asInt(0); }
	public static boolean getGbsettingsSectionsMinimalShowinfos(String sectionId) { return section(sectionId).path("minimalshowinfos").asBoolean(false); }
	public static boolean getGbsettingsSectionsMinimalShowuppercase(String sectionId) { return section(sectionId).path("minimalshowuppercase").asBoolean(false); }
	public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId) { return font(section(sectionId), "minimalsubtitlefont"); }
	public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId) { return font(section(sectionId), "minimaltitlefont"); }
	public static boolean getGbsettingsSectionsOpenexternal(String sectionId) { return section(sectionId).path("openexternal").asBoolean(false); }
	public static boolean getGbsettingsSectionsOpenlinkoncustombrowser(String sectionId) { return section(sectionId).path("openlinkoncustombrowser").asBoolean(false); }
	public static int getGbsettingsSectionsOverlaycolor(String sectionId) { return color(section(sectionId), "overlaycolor", Color.BLACK); }
	public static int getGbsettingsSectionsPlayertintcolor(String sectionId) { return color(section(sectionId), "playertintcolor", Color.BLACK); }
	public static String getGbsettingsSectionsPostbuttontitle(String sectionId) { return getString(section(sectionId), "postbuttontitle", null); }
	public static ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int index) { return toEnum(ProfileFieldType.class, section(sectionId).path("fields").path(index).path("fieldtype").asText(), ProfileFieldType.NAME); }
	public static int getGbsettingsSectionsRewardsDetailPagerBackgroundColor(String sectionId) { return color(section(sectionId), "rewardsdetailpagerbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsRewardsDetailPagerOffcolor(String sectionId) { return color(section(sectionId), "rewardsdetailpageroffcolor", Color.LTGRAY); }
	public static int getGbsettingsSectionsRewardsDetailPagerOncolor(String sectionId) { return color(section(sectionId), "rewardsdetailpageroncolor", Color.BLACK); }
	public static int getGbsettingsSectionsRewardsHistoryIconcolor(String sectionId) { return color(section(sectionId), "rewardshistoryiconcolor", Color.BLACK); }
	public static GBSettingsFont getGbsettingsSectionsRewardsHistoryTitlefont(String sectionId) { return font(section(sectionId), "rewardshistorytitlefont"); }
	public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) { return color(section(sectionId), "rewardsiconcolor", Color.BLACK); }
	public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) { return color(section(sectionId), "rewardslistbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) { return (float) section(sectionId).path("rewardslistbackgroundopacity").asDouble(1); }
	public static int getGbsettingsSectionsRewardsPagerBackgroundColor(String sectionId) { return color(section(sectionId), "rewardspagerbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsRewardsPagerOffcolor(String sectionId) { return color(section(sectionId), "rewardspageroffcolor", Color.LTGRAY); }
	public static int getGbsettingsSectionsRewardsPagerOncolor(String sectionId) { return color(section(sectionId), "rewardspageroncolor", Color.BLACK); }
	public static LoyaltyRewardsTemplate getGbsettingsSectionsRewardsTemplate(String sectionId) { return toEnum(LoyaltyRewardsTemplate.class, section(sectionId).path("rewardstemplate").asText(), LoyaltyRewardsTemplate.LIST); }
	public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) { return font(section(sectionId), "rewardstitlefont"); }
	public static int getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(String sectionId) { return color(section(sectionId), "searchadvancedsearchbackgroundcolor", Color.WHITE); }
	public static float getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(String sectionId) { return (float) section(sectionId).path("searchadvancedsearchbackgroundopacity").asDouble(1); }
	public static int getGbsettingsSectionsSearchEmptyscreenIconcolor(String sectionId) { return color(section(sectionId), "searchemptyscreeniconcolor", Color.BLACK); }
	public static int getGbsettingsSectionsSearchEmptyscreenTextcolor(String sectionId) { return color(section(sectionId), "searchemptyscreentextcolor", Color.BLACK); }
	public static int getGbsettingsSectionsSeparatorcolor(String sectionId) { return color(section(sectionId), "separatorcolor", Color.LTGRAY); }
	public static SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) { return toEnum(SeparatorType.class, section(sectionId).path("separatortype").asText(), SeparatorType.PLAIN); }
	/**
	 * Unlike the other text getters this one defaults to an empty string, so callers never get
	 * null here.
	 */
	public static String getGbsettingsSectionsServiceName(String sectionId) { return getString(section(sectionId), "servicename", ""); }
	public static String getGbsettingsSectionsServicesAuthorplaceholder(String sectionId, int index) { return getString(section(sectionId).path("services").path(index), "authorplaceholder", null); }
	public static int getGbsettingsSectionsServicesCount(String sectionId) { return section(sectionId).path("services").size(); }
	public static String getGbsettingsSectionsServicesSubtitle(String sectionId, int index) { return getString(section(sectionId).path("services").path(index), "subtitle", null); }
	public static String getGbsettingsSectionsServicesTitle(String sectionId, int index) { return getString(section(sectionId).path("services").path(index), "title", null); }
	public static String getGbsettingsSectionsServicesType(String sectionId, int index) { return getString(section(sectionId).path("services").path(index), "type", null); }
	public static String getGbsettingsSectionsServicesYourtextplaceholder(String sectionId, int index) { return getString(section(sectionId).path("services").path(index), "yourtextplaceholder", null); }
	public static boolean getGbsettingsSectionsShowBannerBackgroundImage(String sectionId) { return section(sectionId).path("showbannerbackgroundimage").asBoolean(true); }
	public static boolean getGbsettingsSectionsShowDistance(String sectionId) { return section(sectionId).path("showdistance").asBoolean(true); }
	public static boolean getGbsettingsSectionsShowauthor(String sectionId) { return section(sectionId).path("showauthor").asBoolean(true); }
	public static boolean getGbsettingsSectionsShowinfos(String sectionId) { return section(sectionId).path("showinfos").asBoolean(true); }
	public static boolean getGbsettingsSectionsShowprofilepic(String sectionId) { return section(sectionId).path("showprofilepic").asBoolean(true); }
	public static boolean getGbsettingsSectionsShowthumb(String sectionId) { return section(sectionId).path("showthumb").asBoolean(true); }
	public static String getGbsettingsSectionsStreamurlandroid(String sectionId) { return getString(section(sectionId), "streamurlandroid", null); }
	public static int getGbsettingsSectionsSubmiticonNormalcolor(String sectionId) { return color(section(sectionId), "submiticonnormalcolor", Color.BLACK); }
	public static String getGbsettingsSectionsSubmiticonNormaltextureImageurl(String sectionId) { return getString(section(sectionId), "submiticonnormaltextureimageurl", null); }
	public static int getGbsettingsSectionsSubsectionsCount(String sectionId) { return section(sectionId).path("subsections").size(); }
	public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) { return section(sectionId).path("subsectionsenabled").asBoolean(false); }
	public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int index) { return getString(section(sectionId).path("subsections").path(index), "title", null); }
	/**
	 * Scans "subsections" in order and returns the title of the first entry whose id text equals
	 * the given id. A null subsectionId becomes "null", and with no match the result is null.
	 */
	public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, String subsectionId) { for (JsonNode sub : section(sectionId).path("subsections")) { if (String.valueOf(subsectionId).equals(getString(sub, "id", null))) return getString(sub, "title", null); } return null; }
	public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) { return font(section(sectionId), "subtitlefont"); }
	public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) { return font(section(sectionId), "subtitlefont").getColor(); }
	public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) { return font(section(sectionId), "subtitlefont").getSize(); }
	public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) { return font(section(sectionId), "subtitlefont").getUrlFont(); }
	public static TemplateType getGbsettingsSectionsTemplate(String sectionId) { return toEnum(TemplateType.class, section(sectionId).path("template").asText(), TemplateType.UNKNOWN); }
	/**
	 * The path is section → "templatetoken" → listType → "buttons" → index. A missing step at any
	 * level ends in a missing node, and the default color is returned.
	 */
	public static int getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(String sectionId, String listType, int index) { return color(section(sectionId).path("templatetoken").path(listType).path("buttons").path(index), "cellbackgroundcolor", Color.WHITE); }
	public static int getGbsettingsSectionsTemplatetokenButtonsIconcolor(String sectionId, String listType, int index) { return color(section(sectionId).path("templatetoken").path(listType).path("buttons").path(index), "iconcolor", Color.BLACK); }
	public static int getGbsettingsSectionsTemplatetokenButtonsTextfontColor(String sectionId, String listType, int index) { return font(section(sectionId).path("templatetoken").path(listType).path("buttons").path(index), "textfont").getColor(); }
	public static int getGbsettingsSectionsTemplatetokenButtonsTextfontSize(String sectionId, String listType, int index) { return font(section(sectionId).path("templatetoken").path(listType).path("buttons").path(index), "textfont").getSize(); }
	public static String getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(String sectionId, String listType, int index) { return font(section(sectionId).path("templatetoken").path(listType).path("buttons").path(index), "textfont").getUrlFont(); }
	public static int getGbsettingsSectionsTemplatetokenSeparatorcolor(String sectionId, String listType) { return color(section(sectionId).path("templatetoken").path(listType), "separatorcolor", Color.LTGRAY); }
	public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) { return font(section(sectionId), "textfont"); }
	public static int getGbsettingsSectionsTextfontColor(String sectionId) { return font(section(sectionId), "textfont").getColor(); }
	public static String getGbsettingsSectionsTextfontFonttype(String sectionId) { return font(section(sectionId), "textfont").getUrlFont(); }
	public static int getGbsettingsSectionsTextfontSize(String sectionId) { return font(section(sectionId), "textfont").getSize(); }
	public static String getGbsettingsSectionsTitle(String sectionId) { return getString(section(sectionId), "title", null); }
	public static int getGbsettingsSectionsTitlefontColor(String sectionId) { return font(section(sectionId), "titlefont").getColor(); }
	public static String getGbsettingsSectionsTitlefontFonttype(String sectionId) { return font(section(sectionId), "titlefont").getUrlFont(); }
	public static int getGbsettingsSectionsTitlefontSize(String sectionId) { return font(section(sectionId), "titlefont").getSize(); }
	public static String getGbsettingsSectionsTitlefontUrl(String sectionId) { return font(section(sectionId), "titlefont").getUrlFont(); }
	public static String getGbsettingsSectionsTwittericonImageImageUrl(String sectionId) { return getString(section(sectionId), "twittericonimageimageurl", null); }
	public static int getGbsettingsSectionsTwittericonNormalcolor(String sectionId) { return color(section(sectionId), "twittericonnormalcolor", Color.BLACK); }
	/**
	 * The module type drives getSectionIdForModule and getCommerceSectionId. A section without a
	 * known type reads as UNKNOWN, so lookups by a real module type skip it.
	 */
	public static ModuleType getGbsettingsSectionsType(String sectionId) { return toEnum(ModuleType.class, section(sectionId).path("type").asText(), ModuleType.UNKNOWN); }
	public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String sectionId) { return font(section(sectionId), "unesubtitlefont"); }
	public static GBSettingsFont getGbsettingsSectionsUnefont(String sectionId) { return font(section(sectionId), "unefont"); }
	public static VideoItem getGbsettingsSectionsVideoitem(String sectionId) { return toEnum(VideoItem.class, section(sectionId).path("videoitem").asText(), VideoItem.PLAY); }
	// ---- List cells (ui) ----
	public static int getGbsettingsSectionsCellbackgroundcolor(String sectionId) { return color(section(sectionId), "cellbackgroundcolor", Color.TRANSPARENT); }
	/**
	 * The summary shows unless the section sets it to false.
	 */
	public static boolean getGbsettingsSectionsShowsummary(String sectionId) { return section(sectionId).path("showsummary").asBoolean(true); }
	public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) { return font(section(sectionId), "titlefont"); }
	/**
	 * Absent or unknown values give LEFT for the thumb position and SQUARE for its format.
	 */
	public static SettingsConstants.ThumbPosition getGbsettingsSectionsThumbposition(String sectionId) { return toEnum(SettingsConstants.ThumbPosition.class, section(sectionId).path("thumbposition").asText(), SettingsConstants.ThumbPosition.LEFT); }
	public static SettingsConstants.ThumbFormat getGbsettingsSectionsThumbformat(String sectionId) { return toEnum(SettingsConstants.ThumbFormat.class, section(sectionId).path("thumbformat").asText(), SettingsConstants.ThumbFormat.SQUARE); }
	// ---- Live ----
	public static boolean getGbsettingsSectionsIslive(String sectionId) { return section(sectionId).path("islive").asBoolean(true); }
	/**
	 * Both live flags default to true when absent.
	 */
	public static boolean getGbsettingsSectionsLiveoffdescriptionenabled(String sectionId) { return section(sectionId).path("liveoffdescriptionenabled").asBoolean(true); }
	public static String getGbsettingsSectionsMetadataurl(String sectionId) { return getString(section(sectionId), "metadataurl", null); }
	public static boolean getGbsettingsSectionsHistoryenabled(String sectionId) { return section(sectionId).path("historyenabled").asBoolean(false); }
	/**
	 * An absent history size gives 10 items.
	 */
	public static int getGbsettingsSectionsHistorymaxitems(String sectionId) { return section(sectionId).path("historymaxitems").asInt(10); }
}
