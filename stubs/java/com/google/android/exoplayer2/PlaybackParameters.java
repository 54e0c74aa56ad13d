// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2;

/** Playback speed and pitch: the stand-in plays at the normal ones only. */
public class PlaybackParameters {
}
