package com.obvizo.v2.core.data.links;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An app link as GBLinksManager routes it, in the form of the custom scheme
 * obvizo://type/sectionId/param/param?query: the type names a GBLinkType (any case), the params
 * are the extra path params. The item id is the first param, or the last one in a profile
 * section (profile/orders/id). Serializable so it travels as an intent extra.
 */
public class GBLinkScheme implements Serializable {

	public enum GBLinkType {
		SECTION, ITEM_BY_ID, ITEM_BY_URL, HOME, ACTION_LOGIN, ACTION_LOGOUT, ACTION_SMS, ACTION_SHARE, ACTION_SMSTO,
		ACTION_MAILTO, ACTION_CALL, EXTERN_BROWSER, INTERN_BROWSER, STORE, SCREEN_SAVED_COUPONS, SCREEN_COUPON_HISTORY,
		SCREEN_PUSH_HISTORY, SCREEN_PUSH_SETTINGS, SCREEN_MYGIFTS, SCREEN_CLUBCARD, SCREEN_CHAT_NEW_MESSAGE,
		SCREEN_CHAT_MESSAGE, COMMERCE_PRODUCT_DETAIL, CUSTOM_TYPELINK, UNKNOWN;

		/**
		 * Matching ignores case, so "section" and "SECTION" both give SECTION. Any unmatched name,
		 * null included, gives UNKNOWN.
		 */
		static GBLinkType fromName(String name) {
			for (GBLinkType type : values()) {
				if (type.name().equalsIgnoreCase(name))
					return type;
			}
			return UNKNOWN;
		}
	}

	private GBLinkType type;
	private final String sectionId;
	private final String itemId;
	private final ArrayList<String> extraPathParams;
	private final HashMap<String, String> qparams;
	private String url;

	/**
	 * The lists are copied, so later changes to the caller's lists do not reach the scheme.
	 */
	GBLinkScheme(GBLinkType type, String sectionId, List<String> extraPathParams, Map<String, String> qparams) {
		this.type = type;
		this.sectionId = sectionId;
		this.extraPathParams = new ArrayList<>(extraPathParams);
		this.qparams = new HashMap<>(qparams);
		String id = null;
		// With no extra params the item id stays null.
		if (!extraPathParams.isEmpty()) {
			boolean profile = Utils.isStringValid(sectionId) && Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.PROFILE_COMMERCE;
			// Example: params [orders, 42] give "42" in a PROFILE_COMMERCE section and "orders"
			// anywhere else.
			id = extraPathParams.get(profile ? extraPathParams.size() - 1 : 0);
		}
		this.itemId = id;
	}

	/** The link in its custom-scheme form. */
	public String getScheme() {
		// The type is written lowercase. The query params are not written back.
		StringBuilder scheme = new StringBuilder(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME).append(type.name().toLowerCase());
		// A null section is left out, so the first param follows the type directly.
		if (sectionId != null)
			scheme.append('/').append(sectionId);
		for (String param : extraPathParams)
			scheme.append('/').append(param);
		return scheme.toString();
	}

	public GBLinkType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	/** A custom-scheme link names its web page, if any, in its url param: obvizo://extern_browser?url=... */
	public void setUrl(String url) {
		// Only a custom-scheme link that has a url param is replaced by that param. Any other link
		// is kept as given.
		this.url = (url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || url.startsWith("obvizo://")) && qparams.containsKey("url") ? qparams.get("url") : url;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getItemId() {
		return itemId;
	}

	/** The category (subsection) index of a section link. */
	public String getCategoryIndexString() {
		// Null for any other type, even when params exist.
		return type == GBLinkType.SECTION && hasExtraPathParams() ? extraPathParams.get(0) : null;
	}

	/** The screen named by a custom type link, e.g. "orders". */
	public String getTypeLink() {
		return hasExtraPathParams() ? extraPathParams.get(0) : null;
	}

	public String getLastPathParam() {
		return hasExtraPathParams() ? extraPathParams.get(extraPathParams.size() - 1) : null;
	}

	public boolean hasExtraPathParams() {
		return !extraPathParams.isEmpty();
	}

	public List<String> getExtraPathParams() {
		return extraPathParams;
	}

	public Map<String, String> getQparams() {
		return qparams;
	}

	/** Turns the link into a login link, which keeps its params. */
	public void generateLoginScheme() {
		// Only the type changes. The section, params, query params and url are kept.
		type = GBLinkType.ACTION_LOGIN;
	}
}
