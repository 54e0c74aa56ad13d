// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.upstream;

import java.util.Collections;
import java.util.Map;

/** Fetches over http with the user agent; the MediaPlayer keeps its own timeouts and redirects. */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

	private final String mUserAgent;

	public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
		// Timeouts and redirect flag are ignored.
		mUserAgent = userAgent;
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		return Collections.singletonMap("User-Agent", mUserAgent);
	}
}
