// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2;

/** The stream types Util.inferContentType tells apart. */
public final class C {
	public static final int TYPE_DASH = 0;
	public static final int TYPE_SS = 1;
	public static final int TYPE_HLS = 2;
	public static final int TYPE_OTHER = 3;
}
