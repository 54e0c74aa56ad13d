package com.obvizo.v2.core.commerce.data.requests;

/**
 * Bag (cart) requests of the commerce API; the stats name the action of each change.
 */
public class BagAPIManager {

	/**
	 * Kind of change made to a bag line, as named in the stats.
	 */
	public enum BagActionType {
		ADD,
		UPDATE_QUANTITY,
		REMOVE
	}
}
