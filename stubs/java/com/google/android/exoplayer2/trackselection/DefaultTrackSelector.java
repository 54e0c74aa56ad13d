// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
	public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
	}
}
