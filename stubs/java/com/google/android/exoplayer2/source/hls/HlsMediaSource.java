// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** An HLS stream (m3u8), which Android's MediaPlayer plays too. */
public class HlsMediaSource {
	public static class Factory extends MediaSource.Factory {
		public Factory(DataSource.Factory dataSourceFactory) {
			super(dataSourceFactory);
		}
	}
}
