// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.upstream;

import java.util.Map;

public interface DataSource {

	/** How a stream is fetched: the stand-in's MediaPlayer sends these headers. */
	interface Factory {
		Map<String, String> getRequestHeaders();
	}
}
