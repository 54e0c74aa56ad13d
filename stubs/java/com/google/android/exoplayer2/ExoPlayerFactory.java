// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
	public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
		// Track selector ignored, unlike ExoPlayer.
		return new SimpleExoPlayer(context);
	}
}
