// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.util;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

	/** The stream type by the uri's extension (or the given one): mpd, m3u8, ism, else progressive. */
	public static int inferContentType(Uri uri, String overrideExtension) {
		String path = (overrideExtension != null ? "." + overrideExtension : String.valueOf(uri.getPath())).toLowerCase(Locale.US);
		if (path.endsWith(".mpd"))
			return C.TYPE_DASH;
		if (path.endsWith(".m3u8"))
			return C.TYPE_HLS;
		if (path.matches(".*\\.isml?(/manifest(\\(.+\\))?)?"))
			return C.TYPE_SS;
		return C.TYPE_OTHER;
	}
}
