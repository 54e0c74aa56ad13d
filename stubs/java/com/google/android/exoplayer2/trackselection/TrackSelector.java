// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.trackselection;

/** Picks the tracks to play: the stand-in lets the MediaPlayer pick them. */
public abstract class TrackSelector {
}
