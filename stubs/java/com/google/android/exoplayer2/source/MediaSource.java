// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** A stream to play: its uri and how it is fetched. */
public class MediaSource {

	public final Uri uri;
	public final DataSource.Factory dataSourceFactory;

	public MediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
		this.uri = uri;
		this.dataSourceFactory = dataSourceFactory;
	}

	/** Makes the MediaSource of a uri, fetched through the data source factory. */
	public static class Factory {

		public final DataSource.Factory dataSourceFactory;

		public Factory(DataSource.Factory dataSourceFactory) {
			this.dataSourceFactory = dataSourceFactory;
		}

		public MediaSource createMediaSource(Uri uri) {
			return new MediaSource(uri, dataSourceFactory);
		}
	}
}
