/*
 * Builds the swipeable video detail screen on top of the inherited detail activity. It adds a
 * navbar with a back button and toolbar, a section background, and a pager over the inherited
 * adapter with indicator dots. Each page change updates the result, the inherited selected index,
 * the toolbar state, the navbar and any banner. setCurrentSelection syncs the toolbar's share,
 * favorite and comment controls with the shown video and records statistics.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class VideoDetailToolbarUpActivity extends VideoDetailActivity {

	private ArticleDetailToolbarUp mTb;
	private ViewPagerIndicatorDots mViewPagerIndicatorDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is attached to the inherited root container, so the findViewById lookups
		// below can reach its views.
		getLayoutInflater().inflate(
				R.layout.video_detail_toolbarup_activity, mRootContainer, true);

		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1,
				true, false, (ViewGroup) findViewById(com.obvizo.v2.R.id.navbar_container));
		addBackButtonToNavbar();		

		mTb = new ArticleDetailToolbarUp(this);
		mTb.initUI(this, mSectionId, this);
		// The same section setting is passed for both flag arguments.
		mNavbar.addToolbar(
				mTb,
				Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId),
				Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

		ImageView bg = (ImageView) findViewById(com.obvizo.v2.R.id.main_background);
		bg.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
		// The image comes from the section's background image URL, and the gradient-or-color
		// drawable is set behind it.
		bg.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
		

		mFullscreenVideo = (RelativeLayout) findViewById(com.obvizo.v2.R.id.fullscreen_video); 

		// This pager-height offset is stored in an inherited field for use elsewhere.
		mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
		
		mPager = (ViewPager) findViewById(com.obvizo.v2.R.id.viewpager);
		final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
		
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int index) {
				// the first page is reported as -555 instead of 0
				if (needToReturnPageNumber)
					setResult(index == 0 ? -555 : index);
				// The inherited selected index follows the pager, so later reads see the page now
				// shown.
				mSelectedIndex = index;
				setCurrentSelection(mSelectedIndex);
				mNavbar.refreshNavbarState(0);
				if (bannerManager != null)
					bannerManager.refreshBanner(VideoDetailToolbarUpActivity.this);
			}
		});

		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(mSelectedIndex);
		// A non-zero opening item has already gone through onPageSelected.
		if (mPager.getCurrentItem() == 0)
			setCurrentSelection(mSelectedIndex);
		// Refreshes the adapter after the opening page and selection are set.
		mPagerAdapter.notifyDataSetChanged();
		
		mAdView = (ViewGroup) findViewById(com.obvizo.v2.R.id.ad_view);

		mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(com.obvizo.v2.R.id.viewpager_indicator_dots);
		mViewPagerIndicatorDots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
		mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
		mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));
		// The dots stay visible unless the on color, off color and background color are all 0; for
		// example, a zero background alone does not hide them.
		if (Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0 && Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId) == 0 && Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == 0)
			mViewPagerIndicatorDots.setVisibility(View.GONE);
	}
	
	/**
	 * Returns without doing anything while the video list is null or empty, so no toolbar state or
	 * stats change before data exists.
	 */
	private void setCurrentSelection(int index)
	{
		if (mVideos == null || mVideos.size() == 0)
			return;
		
		// The video is taken from the pager's current item rather than the index argument.
		GBVideo video = mVideos.get(mPager.getCurrentItem());
		mTb.setShareEnabled(Utils.isStringNonNull(video.getUrl()));		
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(video));

		// The comment button is shown only when comments are enabled and the comments URL is
		// valid; otherwise it is gone, not just invisible.
		mTb.showCommentButtonUsingVisibilityGone((video.isCommentsEnabled() && Utils.isStringValid(video.getCommentsUrl())), video.getNbComments());
		
		// Each selection, including the one at startup, records a page view under the fixed name
		// and adds the video to the stats list.
		StatsManager.getInstance().trackPageView("VideoDetail");
		StatsManager.getInstance().checkListAndAddItemForStats(video, video.getThumbnail(), mSectionId);
	}


}
