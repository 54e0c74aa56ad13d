// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** Switches qualities by bandwidth: the stand-in lets the MediaPlayer do it. */
public class AdaptiveTrackSelection {
	public static class Factory {
		public Factory(DefaultBandwidthMeter bandwidthMeter) {
		}
	}
}
