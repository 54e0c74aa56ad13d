/*
 * Shows one section's articles as swipeable pages under a navbar that hosts a toolbar with
 * favorite and comment controls. onCreate inflates the layout into the inherited root container,
 * builds the navbar and toolbar, styles the background from section settings, then wires the
 * inherited ViewPager and its adapter. A page-change listener keeps the toolbar, navbar, banner
 * and stats in step with the visible article and, when the intent asks, reports the page back as
 * the activity result. Indicator dots follow the pager and are hidden when all three of their
 * colors are zero.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class ArticleDetailToolbarUpActivity extends ArticleDetailActivity {
    /**
     * Created in onCreate before any setCurrentSelection call, which dereferences it for every
     * non-empty article list.
     */
    ArticleDetailToolbarUp mTb;

    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.article_detail_toolbarup_activity, mRootContainer, true);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(com.obvizo.v2.R.id.navbar_container));

        manageNavbarCustomization();

        mTb = new ArticleDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

        ImageView mainBackground = (ImageView)findViewById(com.obvizo.v2.R.id.main_background);
        // The image drawable sits over a background built from the section's gradient or plain
        // color, so both layers come from section settings.
        mainBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        mainBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

        mPager = (ViewPager)findViewById(com.obvizo.v2.R.id.viewpager);

        /**
         * Check if we have the information to return the page number to the caller
         */
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);

        // Registered before the adapter is attached so that the setCurrentItem call below can
        // reach onPageSelected.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(needToReturnPageNumber) {
                    //We need to specifically check if the page is 0 because the activity result
                    //is considered cancelled when the return result is 0.
                    //In that case, we need to return -555.
                    setResult(position == 0 ? -555 : position);
                }
                // The new index is stored before the toolbar refresh so later reads of
                // mSelectedIndex match the visible page.
                mSelectedIndex = position;
                // The article shown is read from the pager's current item, which by this point is
                // the newly selected page.
                setCurrentSelection(mSelectedIndex);
                mNavbar.refreshNavbarState(0);
                if (bannerManager != null)
                    bannerManager.refreshBanner(ArticleDetailToolbarUpActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is registered before the adapter and the initial setCurrentItem, so a jump
        // to a non-zero mSelectedIndex goes through onPageSelected and refreshes the toolbar for
        // that article. This first call runs before the adapter is set, so the pager still reports
        // item 0: it is made only when the screen opens on item 0.
        if (mSelectedIndex == 0)
            setCurrentSelection(mPager.getCurrentItem());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Runs after the adapter and starting item are set, so the pager rebuilds its pages from
        // the current article list.
        mPagerAdapter.notifyDataSetChanged();

        mAdView = (ViewGroup)findViewById(com.obvizo.v2.R.id.ad_view);

        mViewPagerIndicatorDots = (ViewPagerIndicatorDots)findViewById(com.obvizo.v2.R.id.viewpager_indicator_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
        mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
        mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));

        // The dots stay visible if any one of the on, off or background colors is non-zero; for
        // example, an on color set with the other two at zero keeps them shown.
        if(Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0 && Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId) == 0 && Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == 0)
            mViewPagerIndicatorDots.setVisibility(View.GONE);
    }

    /**
     * Only delegates to the parent; no extra start work happens here.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only delegates to the parent; no extra stop work happens here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    private void setCurrentSelection(int selectedIndex) {
        // A null or empty list returns before the index lookup, so the toolbar and stats are left
        // untouched.
        if (mArticles == null || mArticles.size() == 0)
            return;

        // The lookup uses the pager's position, so this must run only once the pager points inside
        // mArticles.
        GBArticle article = mArticles.get(mPager.getCurrentItem());
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(article));
        // The comment button is shown only when comments are enabled and the comments URL is
        // valid, and it is given the article's comment count.
        mTb.showCommentButton(article.isCommentsEnabled() && Utils.isStringValid(article.getCommentsUrl()), true, article.getNbComments());
        // Each selection, including the first one in onCreate, counts as one page view and one
        // article entry for the section's stats.
        StatsManager.getInstance().trackPageView("ArticleDetail");
        StatsManager.getInstance().checkListAndAddItemForStats(article, article.getThumbnail(), mSectionId);
    }
}
