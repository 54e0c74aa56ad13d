package com.obvizo.v2.core.couponing.data;

/**
 * The answer of a couponing request: its HTTP status, the backend's message and the object it
 * carries (a GBCoupon, or a list of them).
 */
public class GBCouponingResponse {

	private final int mStatusCode;
	private final String mMessage;
	private final Object mResponseObject;

	public GBCouponingResponse(int statusCode, String message, Object responseObject) {
		mStatusCode = statusCode;
		mMessage = message;
		mResponseObject = responseObject;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * Callers cast this by request type: a GBCoupon after a save or a redeem, and a list for the
	 * list requests.
	 */
	public Object getResponseObject() {
		return mResponseObject;
	}
}
