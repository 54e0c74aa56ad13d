package com.obvizo.v2.core.commerce.data.requests.interfaces;

import com.obvizo.v2.core.commerce.data.requests.data.CommerceAPIResponse;

/**
 * Receives a commerce API answer on the main thread.
 */
public interface CommerceAPIManagerListener<T> {
	/**
	 * Called once per request with a non-null response, whose data is null on failure.
	 */
	void onRequestResponse(CommerceAPIResponse<T> response);
}
