// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.upstream;

/** Measures the bandwidth: the stand-in leaves it to the MediaPlayer. */
public class DefaultBandwidthMeter {
}
