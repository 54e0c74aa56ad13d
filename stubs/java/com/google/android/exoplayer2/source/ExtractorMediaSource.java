// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

/** A progressive stream (mp4, webm...). */
public class ExtractorMediaSource {
	public static class Factory extends MediaSource.Factory {
		public Factory(DataSource.Factory dataSourceFactory) {
			super(dataSourceFactory);
		}
	}
}
