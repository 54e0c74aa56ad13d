/*
 * Order data parsed from JSON, with unknown fields skipped at both levels.
 */
package com.obvizo.v2.core.commerce.data.database.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A customer's order: its number, total, pricing details and promo code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GBOrder {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class PricingDetails {
		public double taxAmount;
		public double shippingCost;
	}

	public String orderNumber;
	public double total;
	/**
	 * Starts as an empty PricingDetails, so getShippingCost gives 0 rather than failing when the
	 * JSON has no pricing details field.
	 */
	public PricingDetails pricingDetails = new PricingDetails();
	public String promoCode;

	public double getShippingCost() {
		return pricingDetails.shippingCost;
	}
}
