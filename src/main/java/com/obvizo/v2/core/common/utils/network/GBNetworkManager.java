/*
 * Sends GET and POST requests over HttpURLConnection and returns the status code and whole body as
 * an HttpResult. Both requests pass through open, which sets the timeouts and the app's user
 * agent, and then through read, which drains the response and disconnects. encode builds the
 * url-encoded text used as the GET query and the POST body. A status of 400 or more is returned in
 * the result, not thrown.
 */
package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP GET/POST over HttpURLConnection. Throws IOException when the host can't be reached.
 */
public class GBNetworkManager {

	/**
	 * Applies separately to connecting and to each read wait, so a whole request can last longer
	 * than 15 s.
	 */
	private static final int TIMEOUT_MS = 15000;
	private static GBNetworkManager sInstance;

	/**
	 * Synchronized so that threads calling it at the same time still share one instance.
	 */
	public static synchronized GBNetworkManager instance() {
		if (sInstance == null) {
			sInstance = new GBNetworkManager();
		}
		return sInstance;
	}

	/** GET of the url, with the params (may be null) added to its query string. */
	public HttpResult get(String url, Map<String, String> params) throws IOException {
		String query = encode(params);
		if (query.length() > 0) {
			// Uses "&" when the url already has a query: "a?x=1" with y=2 gives "a?x=1&y=2".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return read(open(url));
	}

	/** POST of the params as a url-encoded form. */
	public HttpResult post(String url, Map<String, String> params) throws IOException {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(encode(params).getBytes("UTF-8"));
		}
		return read(connection);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestProperty("User-Agent", Utils.getUserAgent(GBApplication.getAppContext()));
		return connection;
	}

	private HttpResult read(HttpURLConnection connection) throws IOException {
		try {
			int code = connection.getResponseCode();
			// Error statuses carry their body on the error stream, where getInputStream would
			// throw; a null error stream leaves the body empty.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				int n;
				// The loop stops at the end of the stream, when read returns -1.
				while ((n = in.read(buffer)) > 0) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			return new HttpResult(code, body.toByteArray());
		} finally {
			// Runs even when reading throws, so the connection is always released.
			connection.disconnect();
		}
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as an empty one ("k="); URLEncoder writes spaces as "+".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
