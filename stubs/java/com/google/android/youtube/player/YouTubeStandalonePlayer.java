package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the YouTube Android Player API (not served by any registry): the intent that asks
 * the YouTube app to play a video on its own.
 */
public final class YouTubeStandalonePlayer {

	public static final String ACTION = "com.google.android.youtube.api.StandalonePlayerActivity.START_VIDEO";

	private YouTubeStandalonePlayer() {
	}

	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
		return new Intent(ACTION).setPackage("com.google.android.youtube")
				.putExtra("developer_key", developerKey).putExtra("video_id", videoId);
	}
}
