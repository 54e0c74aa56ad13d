/*
 * Copies an item's id, title, url, thumbnail and date, with its section, when built, then counts
 * the user's views, shares, favourites and comments on it through the add methods. The copied
 * fields are final, so later changes to the GBItem do not reach this record; only the four
 * counters change.
 */
package com.obvizo.v2.core.data.models.content;

import java.io.Serializable;

/**
 * An item seen by the user, with its counters, kept (DiskCache) until the stats ping sends it.
 */
public class GBItemForStats implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mItemId;
	private final String mItemTitle;
	private final String mItemUrl;
	private final String mItemThumbUrl;
	private final String mItemDate;
	private final String mSectionId;
	/**
	 * Counters start at 0 and grow by exactly one per matching add call.
	 */
	private int mNbViews;
	private int mNbSharings;
	private int mNbFavorites;
	private int mNbComments;

	/** The third argument is the thumbnail url, as every caller gives it. */
	public GBItemForStats(GBItem item, String sectionId, String thumbUrl) {
		mItemId = item.getId();
		mItemTitle = item.getTitle();
		mItemUrl = item.getUrl();
		// A null thumbUrl falls back to the item's own thumbnail.
		mItemThumbUrl = thumbUrl != null ? thumbUrl : item.getThumbnail();
		mItemDate = item.getDate();
		mSectionId = sectionId;
	}

	public String getGBItemId() {
		return mItemId;
	}

	public String getGBItemTitle() {
		return mItemTitle;
	}

	public String getGBItemUrl() {
		return mItemUrl;
	}

	public String getGBItemThumbUrl() {
		return mItemThumbUrl;
	}

	public String getGBItemDate() {
		return mItemDate;
	}

	public String getItemSectionId() {
		return mSectionId;
	}

	public int getItemNbViews() {
		return mNbViews;
	}

	public int getItemNbSharings() {
		return mNbSharings;
	}

	public int getItemNbFavorites() {
		return mNbFavorites;
	}

	public int getItemNbComments() {
		return mNbComments;
	}

	public void addItemNbViews() {
		mNbViews++;
	}

	public void addItemNbSharings() {
		mNbSharings++;
	}

	public void addItemNbFavorites() {
		mNbFavorites++;
	}

	public void addItemNbComments() {
		mNbComments++;
	}
}
