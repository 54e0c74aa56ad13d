package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;

import com.obvizo.v2.core.common.views.CommonPhotoSlideshowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo slideshow: shows the CommonPhotoSlideshowView for the PhotoSlideshowInfos of
 * its intent (EXTRA_INFOS).
 */
public class PhotoSlideshowActivity extends Activity {

	/**
	 * Key of the serialized PhotoSlideshowInfos in the intent.
	 */
	public static final String EXTRA_INFOS = "photoSlideshowInfos";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonPhotoSlideshowView slideshow = new CommonPhotoSlideshowView(this);
		setContentView(slideshow);
		// Runs after setContentView, so the view is attached when it is set up.
		slideshow.initUI((PhotoSlideshowInfos) getIntent().getSerializableExtra(EXTRA_INFOS));
	}

	/**
	 * What the slideshow shows: the photos' urls and the selected one, its colours and dots, and
	 * where the selected photo was on screen (y, height in px), from where it slides into place.
	 */
	public static class PhotoSlideshowInfos implements Serializable {

		private final String mSectionId;
		private final int mBackgroundColor, mDotSize, mPagerOnColor, mPagerOffColor;
		private final ArrayList<String> mListUrls;
		private final String mSelectedUrl;
		/**
		 * On-screen height and y of the selected photo, in px, where its animation starts.
		 */
		private final int mImageOriginalHeight, mImageYStarterPos;

		public PhotoSlideshowInfos(String sectionId, int backgroundColor, int dotSize, int pagerOnColor, int pagerOffColor,
				List<String> listUrls, String selectedUrl, int imageOriginalHeight, int imageYStarterPos) {
			mSectionId = sectionId;
			mBackgroundColor = backgroundColor;
			mDotSize = dotSize;
			mPagerOnColor = pagerOnColor;
			mPagerOffColor = pagerOffColor;
			// A copy in an ArrayList keeps the infos serializable and unaffected by later changes
			// to the caller's list. listUrls must not be null.
			mListUrls = new ArrayList<String>(listUrls);
			mSelectedUrl = selectedUrl;
			mImageOriginalHeight = imageOriginalHeight;
			mImageYStarterPos = imageYStarterPos;
		}

		public String getSectionId() {
			return mSectionId;
		}

		public int getBackgroundColor() {
			return mBackgroundColor;
		}

		public int getDotSize() {
			return mDotSize;
		}

		public int getPagerOnColor() {
			return mPagerOnColor;
		}

		public int getPagerOffColor() {
			return mPagerOffColor;
		}

		public List<String> getListUrls() {
			return mListUrls;
		}

		public String getSelectedUrl() {
			return mSelectedUrl;
		}

		public int getImageOriginalHeight() {
			return mImageOriginalHeight;
		}

		public int getImageYStarterPos() {
			return mImageYStarterPos;
		}
	}
}
