// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2;

/** A playback failure, with the player's message. */
public class ExoPlaybackException extends Exception {
	public ExoPlaybackException(String message) {
		super(message);
	}
}
