package com.obvizo.v2.data;

/**
 * The value sets of the app's settings (section module types, templates, styles...). Settings
 * parses the settings JSON's strings into these by name (case ignored).
 */
public class SettingsConstants {

	/** A section's module, from its "type". */
	public enum ModuleType {
		/**
		 * These names are the values a section's "type" is matched against, case ignored, so
		 * renaming a constant changes which settings string selects it.
		 */
		ARTICLE, EVENT, PHOTO, SOUND, TWITTER, VIDEO, MAPS, MAPS_DISTANT, NODES, WIDGETS, CUSTOM, HTML,
		CONTACT, SUBMIT, LIVE_RADIO, LIVE_VIDEO, LIVE_PLUS, COUPONING, LOYALTY, USERLIST, PROFILE,
		PROFILE_COMMERCE, CHAT, CLICKTO, COMMERCE, COMMERCE_COLLECTIONS, SETTINGS, BOOKMARKS, UNKNOWN
	}

	/** A section's or screen's template, from its "template". */
	public enum TemplateType {
		/**
		 * Each name is the "template" string that selects it, as in ARTICLE_LIST_GRID; renaming
		 * one changes that string.
		 */
		ARTICLE_LIST_CLASSIC, ARTICLE_LIST_CLASSIC_UNE, ARTICLE_LIST_GRID, ARTICLE_LIST_CHECKERBOARD, ARTICLE_LIST_SLIDESHOW, ARTICLE_LIST_VISUELS,
		ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBAR_ANDROID, ARTICLE_DETAIL_TOOLBAR_SWIPE, ARTICLE_DETAIL_TOOLBAR_UP,
		VIDEO_LIST_GRID, VIDEO_LIST_CLASSIC, VIDEO_LIST_CLASSIC_UNE, VIDEO_LIST_GRID_UNE, VIDEO_LIST_MINIMAL, VIDEO_DETAIL_TOOLBAR_UP,
		EVENT_LIST_CLASSIC, EVENT_LIST_CARD, EVENT_DETAIL_CLASSIC,
		MAPS_LIST_CLASSIC, MAPS_LIST_GRID, MAPS_DETAIL_CLASSIC,
		PHOTO_LIST_GRID, SOUND_LIST_CLASSIC, TWITTER_LIST_CLASSIC, TWITTER_LIST_PHOTO,
		NODE_LIST_VISUELS, NODE_LIST_UNE_GRID, WIDGETS, CUSTOM_HTML,
		CONTACT_LIST_CLASSIC, CONTACT_LIST_BUTTON, SUBMIT_LIST_CLASSIC,
		LIVE_RADIO_CLASSIC, LIVE_VIDEO_CLASSIC, LIVE_PLUS_CLASSIC,
		COUPONING_LIST_CLASSIC, COUPONING_LIST_VISUAL, LOYALTY_CLASSIC,
		CHAT_LIST_ROUNDED, CHAT_LIST_SQUARE, CHAT_LIST_NO_PIC,
		CHAT_DETAIL_ROUNDED, CHAT_DETAIL_SQUARE, CHAT_DETAIL_NO_PIC,
		USERLIST_CLASSIC, PROFILE_CLASSIC, SETTINGS_CLASSIC, BOOKMARK_LIST_CLASSIC,
		UNKNOWN
	}

	public enum ThumbFormat {
		SQUARE, WIDE
	}

	public enum ThumbPosition {
		LEFT, RIGHT
	}

	/** Style of the settings-styled buttons (first settings version). */
	public enum ButtonStyle {
		/**
		 * Each name pairs a shape with NORMAL or LIGHT; ButtonStyleV2 below has only the shape.
		 */
		SQUARE_NORMAL, SQUARE_LIGHT, ROUNDED_NORMAL, ROUNDED_LIGHT, SQUARE_ROUNDED_NORMAL, SQUARE_ROUNDED_LIGHT
	}

	/** Shape of a GBSettingsButton. */
	public enum ButtonStyleV2 {
		SQUARE, ROUNDED, SQUARE_ROUNDED
	}

	public enum SeparatorType {
		NONE, PLAIN, DASHED, POINT
	}

	/** The icon shown on video cells. Any other value shows the play icon. */
	public enum VideoItem {
		PLAY, CAMERA, DURATION
	}

	public enum EffectImage {
		NONE, OPACITY, GRADIENT, BLUR
	}

	public enum HorizontalAlign {
		LEFT, CENTER, RIGHT
	}

	public enum VerticalAlign {
		TOP, CENTER, BOTTOM
	}

	/** How event dates are shown as bullets. */
	public enum BulletDisplayType {
		NONE, DATE, DAY
	}

	/** One piece of information shown by the "minimal" cells. */
	public enum MinimalArticlesParams {
		TITLE, SUBTITLE, AUTHOR, DATE, INFOS
	}

	public enum LoyaltyRewardsTemplate {
		LIST, MINIMAL
	}

	public enum ProfileFieldType {
		NAME, FIRSTNAME, LASTNAME, EMAIL, PHONE, BIRTHDATE, GENDER, ADDRESS, ZIPCODE, CITY, COUNTRY, DESCRIPTION
	}

	public enum ProfileFieldState {
		VISIBLE, EDITABLE, HIDDEN
	}
}
