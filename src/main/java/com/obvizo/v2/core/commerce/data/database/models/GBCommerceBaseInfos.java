package com.obvizo.v2.core.commerce.data.database.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The shop's base information from the commerce API.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GBCommerceBaseInfos {

	/**
	 * Printed after prices. The product screen uses "$" when it is null.
	 */
	public String currency;
}
