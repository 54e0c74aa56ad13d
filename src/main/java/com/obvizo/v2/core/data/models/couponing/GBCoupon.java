package com.obvizo.v2.core.data.models.couponing;

import com.obvizo.v2.core.data.languages.Languages;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A coupon of a couponing section as the backend sends it, with the current user's state
 * (saved, redeemed). Serializable so that it travels in intents and fragment arguments.
 */
public class GBCoupon implements Serializable {

	/** How the coupon is used: redeemed at the shop, or a promo code copied to the clipboard. */
	public enum ValidationProcessModeType {
		/**
		 * NONE is also what a missing or unknown mode turns into.
		 */
		REDEEM, PROMO_CODE, NONE;

		/**
		 * Matching ignores case, and a null value matches nothing, so it gives NONE.
		 */
		public static ValidationProcessModeType fromString(String value) {
			for (ValidationProcessModeType type : values()) {
				if (type.name().equalsIgnoreCase(value)) {
					return type;
				}
			}
			return NONE;
		}
	}

	/** Coordinates of the coupon's shop. */
	public static class GBCouponLocation implements Serializable {
		private final double lat;
		private final double lng;

		public GBCouponLocation(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}

	private String id;
	private String title;
	private String shopName;
	private String address;
	private GBCouponLocation location;
	/**
	 * -1 means the distance is unknown; it stays -1 when the JSON has none.
	 */
	private int distanceMeters = -1;
	private String thumbnail;
	private String description;
	private String validFrom;
	private String validTo;
	private ValidationProcessModeType validationProcessModeType = ValidationProcessModeType.NONE;
	private String promoCode;
	private String promoCodeLabel;
	private String redeemButtonLabel;
	private boolean validToUse;
	private boolean validDisplayredeem;
	private boolean saved;
	private boolean redeemed;
	private String redeemedOn;

	/** Reads a coupon from the backend's JSON object. */
	public static GBCoupon fromJson(JSONObject json) {
		GBCoupon coupon = new GBCoupon();
		// An absent id reads as "", while the other texts below read as null.
		coupon.id = json.optString("id");
		coupon.title = json.optString("title", null);
		coupon.shopName = json.optString("shopName", null);
		coupon.address = json.optString("address", null);
		// The location is set only when both coordinates are present; otherwise it stays null and
		// callers must check for that.
		if (json.has("lat") && json.has("lng")) {
			coupon.location = new GBCouponLocation(json.optDouble("lat"), json.optDouble("lng"));
		}
		coupon.distanceMeters = json.optInt("distanceMeters", -1);
		coupon.thumbnail = json.optString("thumbnail", null);
		coupon.description = json.optString("description", null);
		coupon.validFrom = json.optString("validFrom", null);
		coupon.validTo = json.optString("validTo", null);
		// A missing mode reads as "", which gives NONE.
		coupon.validationProcessModeType = ValidationProcessModeType.fromString(json.optString("validationProcessMode"));
		coupon.promoCode = json.optString("promoCode", null);
		coupon.promoCodeLabel = json.optString("promoCodeLabel", null);
		coupon.redeemButtonLabel = json.optString("redeemButtonLabel", null);
		// The flags read as false when absent.
		coupon.validToUse = json.optBoolean("validToUse");
		coupon.validDisplayredeem = json.optBoolean("validDisplayredeem");
		coupon.saved = json.optBoolean("saved");
		coupon.redeemed = json.optBoolean("redeemed");
		coupon.redeemedOn = json.optString("redeemedOn", null);
		return coupon;
	}

	/**
	 * The validity text: "valid until" the end date for a list cell (isShort), the whole period for
	 * the detail. Empty when the coupon has no end date.
	 */
	public String generateDetailInfos(boolean isShort) {
		if (validTo == null || validTo.isEmpty()) {
			return "";
		}
		// Without a start date, even the long form says "valid until". For example, validTo
		// "31/12" gives the until-text with [END] replaced by "31/12".
		if (isShort || validFrom == null || validFrom.isEmpty()) {
			return Languages.getCouponValidUntil().replace("[END]", validTo);
		}
		return Languages.getCouponValidFromTo().replace("[START]", validFrom).replace("[END]", validTo);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public GBCouponLocation getLocation() {
		return location;
	}

	public int getDistanceMeters() {
		return distanceMeters;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getDescription() {
		return description;
	}

	public ValidationProcessModeType getValidationProcessModeType() {
		return validationProcessModeType;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public String getPromoCodeLabel() {
		return promoCodeLabel;
	}

	public String getRedeemButtonLabel() {
		return redeemButtonLabel;
	}

	public boolean isValidToUse() {
		return validToUse;
	}

	public boolean isValidDisplayredeem() {
		return validDisplayredeem;
	}

	public boolean isSaved() {
		return saved;
	}

	public boolean isRedeemed() {
		return redeemed;
	}

	public String getRedeemedOn() {
		return redeemedOn;
	}
}
