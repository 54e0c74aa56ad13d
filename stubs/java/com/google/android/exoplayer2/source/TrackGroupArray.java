// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.source;

/** The media's tracks: the stand-in lets the MediaPlayer pick them. */
public class TrackGroupArray {
}
