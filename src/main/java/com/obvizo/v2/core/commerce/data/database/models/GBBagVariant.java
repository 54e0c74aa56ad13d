package com.obvizo.v2.core.commerce.data.database.models;

/**
 * A line of the customer's bag: a variant and its quantity.
 */
public class GBBagVariant {

	public GBVariant variant;
	/**
	 * Number of articles of this variant; getListBagCount sums it over the lines.
	 */
	public int quantity;
}
