package com.obvizo.v2.core.common.music.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The songs of a live plus stream, oldest first and the one now playing last; it keeps only the
 * newest maxItems.
 */
public class MetadataList extends ArrayList<MetadataList.Metadata> {

	private final int mMaxItems;

	/**
	 * A maxItems of 0 or less leaves the list empty after every add.
	 */
	public MetadataList(int maxItems) {
		mMaxItems = maxItems;
	}

	@Override
	public boolean add(Metadata metadata) {
		super.add(metadata);
		// For example with maxItems 3 holding a, b, c, adding d leaves b, c, d.
		while (size() > mMaxItems) {
			remove(0);
		}
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends Metadata> items) {
		for (Metadata metadata : items) {
			add(metadata);
		}
		// True for any non-empty input, even when trimming dropped every new item.
		return !items.isEmpty();
	}

	/** A song: title, artist, cover art url and duration in ms (0 when unknown). */
	public static class Metadata {

		private final String mTitle;
		private final String mArtist;
		private final String mCoverartUrl;
		private final long mDuration;

		public Metadata(String title, String artist, String coverartUrl, long duration) {
			mTitle = title;
			mArtist = artist;
			mCoverartUrl = coverartUrl;
			mDuration = duration;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getArtist() {
			return mArtist;
		}

		public String getCoverartUrl() {
			return mCoverartUrl;
		}

		public long getDuration() {
			return mDuration;
		}
	}
}
