// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** A SmoothStreaming stream (ism); the stand-in hands its uri to Android's MediaPlayer. */
public class SsMediaSource {
	public static class Factory extends MediaSource.Factory {
		public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
			// Manifest factory ignored, unlike ExoPlayer.
			super(chunkSourceFactory.dataSourceFactory);
		}
	}
}
