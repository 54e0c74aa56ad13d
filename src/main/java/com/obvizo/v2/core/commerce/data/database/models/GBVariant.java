package com.obvizo.v2.core.commerce.data.database.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A buyable variant of a product (its options, e.g. size and colour, and its price).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GBVariant {

	public String id;
	public GBProduct product;
	public double price;
	/**
	 * A LinkedHashMap keeps the options in the JSON's order, so the stats text lists them in that
	 * order.
	 */
	public LinkedHashMap<String, String> options;

	public GBProduct getProduct() {
		return product;
	}

	/** The option values for the stats, e.g. "M / Blue". */
	public String getOptionsTextStats() {
		StringBuilder text = new StringBuilder();
		if (options != null) {
			for (Map.Entry<String, String> option : options.entrySet()) {
				// The separator goes only between values. {size: M, colour: Blue} gives "M /
				// Blue", and no options give "".
				if (text.length() > 0) {
					text.append(" / ");
				}
				text.append(option.getValue());
			}
		}
		return text.toString();
	}
}
