// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.trackselection;

/** The tracks picked: the stand-in lets the MediaPlayer pick them. */
public class TrackSelectionArray {
}
