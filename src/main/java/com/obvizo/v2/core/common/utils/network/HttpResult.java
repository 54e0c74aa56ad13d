/*
 * Holds a response's status code and body bytes and gives the body back as a stream or as UTF-8
 * text.
 */
package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The answer of an HTTP request: status code and body.
 */
public class HttpResult {

	private final int mStatusCode;
	private final byte[] mBody;

	public HttpResult(int statusCode, byte[] body) {
		mStatusCode = statusCode;
		// A null body becomes an empty array, so the getters never meet null.
		mBody = body == null ? new byte[0] : body;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public boolean is2XX() {
		return mStatusCode >= 200 && mStatusCode < 300;
	}

	public InputStream getDownloadStream() {
		// Each call makes a new stream over the same bytes, so the body can be read again.
		return new ByteArrayInputStream(mBody);
	}

	public String getBodyAsString() {
		return new String(mBody, java.nio.charset.StandardCharsets.UTF_8);
	}
}
