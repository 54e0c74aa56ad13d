// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** How the stream's chunks are fetched. */
public class DefaultDashChunkSource {
	public static class Factory extends MediaSource.Factory {
		public Factory(DataSource.Factory dataSourceFactory) {
			super(dataSourceFactory);
		}
	}
}
