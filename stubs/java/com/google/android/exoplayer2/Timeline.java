// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2;

/** The media's structure: the stand-in plays a single item. */
public class Timeline {
}
