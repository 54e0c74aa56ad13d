/*
 * Shows a section's articles in a swipeable pager whose article toolbar sits in a SlidingMenu on
 * the right, opened from a navbar overflow button. onCreate builds the navbar, creates the toolbar
 * view in code, registers the page listener and attaches the shared adapter at mSelectedIndex. It
 * then wraps the activity in the sliding menu and styles the indicator dots from section settings.
 * Each page change sets the optional result code, stores the index and refreshes the toolbar,
 * navbar and any banner.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class ArticleDetailToolbarSwipeActivity extends ArticleDetailActivity {
	
	private static final String TAG = ArticleDetailToolbarSwipeActivity.class.getSimpleName();
	
	private ArticleDetailToolbarSwipe mTb;
	private SlidingMenu mToolbarSwipeSliding;
	private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        getLayoutInflater().inflate(R.layout.article_detail_toolbar_swipe_activity, mRootContainer, true);

		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, ((ViewGroup)findViewById(com.obvizo.v2.R.id.navbar_container)));			
		manageNavbarCustomization();
        
		// No overflow button is added when the section enables no toolbar buttons, which leaves
		// the sliding toolbar without a navbar opener.
		if(!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()){
			CommonNavbarButton overFlowButton = CommonNavbarButton.createOverflowButton(this, mSectionId);
			mNavbar.addRightButton(overFlowButton, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// mToolbarSwipeSliding is read at click time; it is created later in this same
					// onCreate, before any click can be delivered on the main thread.
					mToolbarSwipeSliding.showMenu();
				}
			});
		}
        
		// Built in code instead of being looked up in the layout; it becomes the sliding menu's
		// content through setMenu below.
		mTb = new ArticleDetailToolbarSwipe(this);
		mTb.initUI(this, mSectionId, this);
		        
		ImageView mainBackground = (ImageView)findViewById(com.obvizo.v2.R.id.main_background);
		mainBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
		mainBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), 
    			Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

		// Bottom padding uses the pager height, the same as the Android-toolbar variant and unlike
		// the classic toolbar height.
		mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
		
		mPager = (ViewPager) findViewById(com.obvizo.v2.R.id.viewpager);
		final boolean needToReturnPageNumber  = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 5 yields result code 5; the log line records the raw position, so page 0
				// logs 0 while the result code is -555.
				if(needToReturnPageNumber){
					// the first page is reported as -555
					ArticleDetailToolbarSwipeActivity.this.setResult(position == 0 ? -555 : position);
					GBLog.v(TAG, "need to return number with position == " + position);
				}
				mSelectedIndex = position;				
				setCurrentSelection(mSelectedIndex);
				mNavbar.refreshNavbarState(0);
				if (bannerManager != null) {
					bannerManager.refreshBanner(ArticleDetailToolbarSwipeActivity.this);
				}
			}
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageScrollStateChanged(int arg0) {}
		});

        // With the listener already registered, a non-zero mSelectedIndex makes setCurrentItem
        // fire onPageSelected, which refreshes that page's toolbar state.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);        

		// Page 0 dispatches no onPageSelected, so its selection is refreshed here.
		if (mPager.getCurrentItem() == 0) {
			setCurrentSelection(mPager.getCurrentItem());
		}
		// Notified after the selection is set, so the pager rebuilds its pages from the current
		// article list.
		mPagerAdapter.notifyDataSetChanged();

		
		// Created only after the pager is set up; mode RIGHT puts the menu on the right edge, and
		// its width and shadow come from dimension resources.
		mToolbarSwipeSliding = new SlidingMenu(this);
		mToolbarSwipeSliding.setMode(SlidingMenu.RIGHT);
		mToolbarSwipeSliding.setTouchModeAbove(0);
		mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
		mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
		mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
		mToolbarSwipeSliding.setFadeDegree(0.35f);
		mToolbarSwipeSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// The toolbar created above is installed as the menu's content, so its buttons appear
		// inside the sliding panel.
		mToolbarSwipeSliding.setMenu(mTb);
		mAdView = (ViewGroup)findViewById(com.obvizo.v2.R.id.ad_view);
		
		// The dots follow mPager with the section's on and off colors, and their background uses
		// the pager background color with the toolbar opacity.
		mViewPagerIndicatorDots = (ViewPagerIndicatorDots)findViewById(com.obvizo.v2.R.id.viewpager_indicator_dots);
		mViewPagerIndicatorDots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE,
				Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId),
				Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
		mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
		mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), 
				Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));
		
		// If the on, off and background colors are all 0 the dots are hidden; any one non-zero
		// color keeps them visible.
		if (Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0 &&
				Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId) == 0 &&
				Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == 0){
			mViewPagerIndicatorDots.setVisibility(View.GONE);
		}
		
    } 

	
	@Override public void onStart() {
        super.onStart();
    }

	@Override public void onStop() {
        super.onStop();
    }

	
    /**
     * Takes the article from the pager's current item, not from pos, and returns early on a null
     * or empty list so the get call below always has an element.
     */
    private void setCurrentSelection(int pos) {
        // do nothing if list is empty 
        if (mArticles == null || mArticles.size() == 0) {
            return ;
        }
        
        final GBArticle article = mArticles.get(mPager.getCurrentItem());
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(article)); 
        
        // comments button ...
        mTb.showCommentButtonUsingVisibilityGone(article.isCommentsEnabled() && Utils.isStringValid(article.getCommentsUrl()), 
                              article.getNbComments());              

        // A page view is tracked on every call, so each page change adds one, and the article is
        // passed with its thumbnail and section to the stats list check.
        StatsManager.getInstance().trackPageView("ArticleDetail");
        StatsManager.getInstance().checkListAndAddItemForStats(article, article.getThumbnail(), mSectionId);
    }

}
