package com.obvizo.v2.core.commerce.data.database.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A commerce product, as the commerce API gives it: its ids, title and the ids of the
 * collections it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GBProduct {

	public String id;
	public String title;
	public List<String> collections;

	public String getId() {
		return id;
	}

	/** Id of the product's collection at index, null when it has none there. */
	public String getCollectionIdFromIndex(int index) {
		// For example, collections ["c1"] give "c1" at index 0 and null at index 1.
		return collections != null && index < collections.size() ? collections.get(index) : null;
	}
}
