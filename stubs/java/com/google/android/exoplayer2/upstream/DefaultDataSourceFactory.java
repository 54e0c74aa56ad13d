// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Map;

/** Fetches local uris itself and the others through the base factory. */
public class DefaultDataSourceFactory implements DataSource.Factory {

	private final DataSource.Factory mBaseFactory;

	public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseFactory) {
		// Context and listener are ignored here.
		mBaseFactory = baseFactory;
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		return mBaseFactory.getRequestHeaders();
	}
}
