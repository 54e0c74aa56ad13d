package com.obvizo.v2.core.commerce.data.requests.data;

/**
 * The answer of a commerce API request: the parsed data, or null when the request failed.
 */
public class CommerceAPIResponse<T> {

	private final T mDataResponse;

	public CommerceAPIResponse(T dataResponse) {
		mDataResponse = dataResponse;
	}

	public boolean isSuccess() {
		// Success means non-null data, so a body that parses to null counts as a failure too.
		return mDataResponse != null;
	}

	public T getDataResponse() {
		return mDataResponse;
	}
}
