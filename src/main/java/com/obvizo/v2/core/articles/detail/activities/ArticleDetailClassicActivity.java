/*
 * Shows the articles of a section as swipeable pages in the classic layout, with a toolbar whose
 * favorite and comment buttons follow the visible article. onCreate inflates the layout into the
 * base activity's root container, builds the navbar, toolbar and section background, then attaches
 * the shared pager adapter at mSelectedIndex. setCurrentSelection reads the pager's current item,
 * so it has to run after setCurrentItem. It is called once directly and then from onPageSelected
 * on every page change, which also keeps mSelectedIndex, the navbar and any banner in step.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailClassicToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class ArticleDetailClassicActivity extends ArticleDetailActivity {
	
	private static final String TAG = ArticleDetailClassicActivity.class.getSimpleName();
	
	private ArticleDetailClassicToolbar mTb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        GBLog.i(TAG, "onCreate ");

		getLayoutInflater().inflate(R.layout.article_detail_classic_activity, mRootContainer, true);
		
		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, ((ViewGroup)findViewById(com.obvizo.v2.R.id.navbar_container)));			
		manageNavbarCustomization();
		
		mTb = (ArticleDetailClassicToolbar)findViewById(com.obvizo.v2.R.id.toolbar);
		mTb.initUI(this, mSectionId, this);
		
		ImageView mainBackground = (ImageView)findViewById(com.obvizo.v2.R.id.main_background);
		mainBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
		mainBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), 
                                                                      Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

		// Classic pages get extra bottom padding equal to the toolbar height, whereas the other
		// two detail activities use the pager height.
		mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
		
		mPager = (ViewPager) findViewById(com.obvizo.v2.R.id.viewpager);		
        mPager.setAdapter(mPagerAdapter);        
        mPager.setCurrentItem(mSelectedIndex);
        
        // The page listener is only added below, so the opening page never reaches onPageSelected;
        // this call gives it its toolbar state and its stats.
        setCurrentSelection();
        
    	// Read once from the extras; when the key is absent the flag is false and the result code
    	// is never touched.
    	final boolean needToReturnPageNumber  = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each selection overwrites the previous result code, so only the last page viewed
				// counts; page 4 yields result code 4.
				if(needToReturnPageNumber){
					// the first page is reported as -555
					ArticleDetailClassicActivity.this.setResult((position == 0 ? -555 : position));
				}
				mSelectedIndex = position;
				setCurrentSelection();
				mNavbar.refreshNavbarState(0);
				if (bannerManager != null) {
					bannerManager.refreshBanner(ArticleDetailClassicActivity.this);
				}
			}
			
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageScrollStateChanged(int arg0) {}
		});        
        
		// Called after the adapter is attached and the listener is in place, so the pager rebuilds
		// its pages from the current article list.
		mPagerAdapter.notifyDataSetChanged();
		mAdView = (ViewGroup)findViewById(com.obvizo.v2.R.id.ad_view);
		
	} 

	
	@Override public void onStart() {
        super.onStart();
    }

	@Override public void onStop() {
        super.onStop();
    }

	
   /**
    * Reads the article at the pager's current item rather than mSelectedIndex, and does nothing
    * for a null or empty list. A page view is tracked on every call, so the count grows with each
    * page change and not once per activity.
    */
   private void setCurrentSelection(){

        // do nothing if list is empty 
        if (mArticles == null || mArticles.size() == 0) {
            return ;
        }
        
        final GBArticle article = mArticles.get(mPager.getCurrentItem());
        
        // favorite heart ...
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(article)); 
        
        // comments button ...
        mTb.showCommentButton(article.isCommentsEnabled() && Utils.isStringValid(article.getCommentsUrl()), 
                              false, 
                              article.getNbComments());              
                                   
        StatsManager.getInstance().trackPageView("ArticleDetail");
        StatsManager.getInstance().checkListAndAddItemForStats(article, article.getThumbnail(), mSectionId);
        
    }

}
