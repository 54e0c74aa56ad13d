/*
 * Shows a section's articles in a swipeable pager with an Android-style toolbar that a navbar
 * overflow button can toggle, plus indicator dots for the pager. onCreate builds the navbar,
 * toolbar and background, registers the page listener, then attaches the shared adapter at
 * mSelectedIndex and styles the dots from section settings. Each page change sets the optional
 * result code, stores the index, refreshes the toolbar's favorite and comment state, the navbar
 * and any banner. The toolbar state is always taken from the pager's current item.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarAndroid;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class ArticleDetailToolbarAndroidActivity extends ArticleDetailActivity {

	private ArticleDetailToolbarAndroid mTb;
	private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	getLayoutInflater().inflate(R.layout.article_detail_toolbar_android_activity, mRootContainer, true);



		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, ((ViewGroup)findViewById(com.obvizo.v2.R.id.navbar_container)));			
		manageNavbarCustomization();
        
		// The overflow button is created only when the section enables at least one toolbar
		// button; otherwise the navbar offers no way to toggle the toolbar.
		if(!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()){
			CommonNavbarButton overFlowButton = CommonNavbarButton.createOverflowButton(this, mSectionId);
			final int paddingRight = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_android_overflow_button_padding);
			overFlowButton.setPadding(0, 0, paddingRight, 0);
			// mTb is read when the button is clicked, so it does not matter that it is only looked
			// up further down in onCreate.
			mNavbar.addRightButton(overFlowButton, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mTb.toggleToolbar(ArticleDetailToolbarAndroidActivity.this);
				}
			});
			// Raises the navbar above its sibling views in the parent's drawing order.
			mNavbar.bringToFront();
		}
        
		mTb = (ArticleDetailToolbarAndroid)findViewById(com.obvizo.v2.R.id.toolbar_android);
		mTb.initUI(this, mSectionId, this);
		        
		ImageView mainBackground = (ImageView)findViewById(com.obvizo.v2.R.id.main_background);
		mainBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
		mainBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), 
    			Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

		// Extra bottom padding here is the pager height, unlike the toolbar height used by the
		// classic layout.
		mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

		mPager = (ViewPager) findViewById(com.obvizo.v2.R.id.viewpager);
		final boolean needToReturnPageNumber  = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each selection overwrites the previous result code; selecting page 2 yields 2.
				if(needToReturnPageNumber){
					// the first page is reported as -555
					ArticleDetailToolbarAndroidActivity.this.setResult(position == 0 ? -555 : position);
				}
					
				mSelectedIndex = position;
				setCurrentSelection(mSelectedIndex);
				mNavbar.refreshNavbarState(0);
				if (bannerManager != null) {
					bannerManager.refreshBanner(ArticleDetailToolbarAndroidActivity.this);
				}
			}
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageScrollStateChanged(int arg0) {}
		});

        // This runs before the adapter is attached, while the pager still reports item 0.
        // A non-zero opening page is handled by onPageSelected instead.
        if (mSelectedIndex == 0) {
            setCurrentSelection(mPager.getCurrentItem());
        }
        // The listener is registered before this, so a non-zero mSelectedIndex passed to
        // setCurrentItem reaches onPageSelected and refreshes that page.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);

		mPagerAdapter.notifyDataSetChanged();
		mAdView = (ViewGroup)findViewById(com.obvizo.v2.R.id.ad_view);
		
		mViewPagerIndicatorDots = (ViewPagerIndicatorDots)findViewById(com.obvizo.v2.R.id.viewpager_indicator_dots);
		// The dots follow mPager and use the section's on and off colors; their background takes
		// the pager background color together with the toolbar opacity setting.
		mViewPagerIndicatorDots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE,
				Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId),
				Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
		mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
		mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), 
				Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));
		
		// When the on, off and background colors are all 0, the dots are hidden entirely; if any
		// one of the three is set, they stay visible.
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
     * Called on creation and when a page is selected
     */
    private void setCurrentSelection(int pos) {
        // do nothing if list is empty 
        if (mArticles.size() == 0) {
            return ;
        }
        
        // The article comes from the pager's current item, not from pos; during the call before
        // setAdapter that item is 0, so the first article is used.
        final GBArticle article = mArticles.get(mPager.getCurrentItem());
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(article)); 
        // The button is shown only if comments are enabled and the comments URL passes
        // Utils.isStringValid; the count shown is the article's comment count.
        mTb.showCommentButtonUsingVisibilityGone(
        		article.isCommentsEnabled() && Utils.isStringValid(article.getCommentsUrl()),
        		article.getNbComments());
        // A page view is tracked on every call, including the initial one from onCreate.
        StatsManager.getInstance().trackPageView("ArticleDetail");
        StatsManager.getInstance().checkListAndAddItemForStats(article, article.getThumbnail(), mSectionId);
        
	}

}
