package com.obvizo.v2.core.articles.detail.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailBaseToolbar;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the article readers: a pager of web pages, one per article of the "items" extra,
 * opened at "index", for the section of "sectionId". Each variant inflates its layout into
 * mRootContainer, sets mPager and its toolbar, whose buttons land here.
 */
public abstract class ArticleDetailActivity extends FragmentActivity implements ArticleDetailBaseToolbar.ArticleDetailToolbarListener, AdsManagerListener {

	protected ViewGroup mRootContainer;
	protected CommonNavbar mNavbar;
	protected String mSectionId;
	/** Room left under each page's text for what covers the bottom (toolbar, dots). */
	protected int mWebviewAdditionnalPaddingBottom;
	protected ViewPager mPager;
	protected PagerAdapter mPagerAdapter;
	protected int mSelectedIndex;
	protected List<GBArticle> mArticles;
	protected AdsBannerManager bannerManager;
	protected ViewGroup mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readItems(getIntent());
		mRootContainer = new FrameLayout(this);
		setContentView(mRootContainer);
		mPagerAdapter = new ArticlePagerAdapter();
	}

	/** Reads the section, the articles and the opening index from the intent. */
	protected void readItems(Intent intent) {
		mSectionId = intent.getStringExtra("sectionId");
		mSelectedIndex = intent.getIntExtra("index", 0);
		mArticles = new ArrayList<GBArticle>();
		List<?> items = (List<?>) intent.getSerializableExtra("items");
		for (Object item : items == null ? new ArrayList<Object>() : items) {
			if (item instanceof GBArticle) {
				mArticles.add((GBArticle) item);
			}
		}
	}

	/** Closes the reader from the navbar, which shows the section's title. */
	protected void manageNavbarCustomization() {
		mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
		addBackButtonToNavbar();
	}

	protected void addBackButtonToNavbar() {
		mNavbar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected GBArticle getCurrentArticle() {
		return mArticles.isEmpty() ? null : mArticles.get(mPager.getCurrentItem());
	}

	@Override
	public boolean onFavoriteClicked() {
		GBArticle article = getCurrentArticle();
		if (article == null) {
			return false;
		}
		boolean favorite = !DataManager.instance().isFavorite(article);
		if (favorite) {
			DataManager.instance().addFavorite(article);
			StatsManager.getInstance().trackItemFavorite(article, mSectionId, Settings.getGbsettingsSectionsTitle(mSectionId));
		} else {
			DataManager.instance().removeFavorite(article);
		}
		return favorite;
	}

	@Override
	public void onShareClicked() {
		GBArticle article = getCurrentArticle();
		if (article == null) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, article.getTitle())
				.putExtra(Intent.EXTRA_TEXT, article.getTitle() + (Utils.isStringValid(article.getUrl()) ? " " + article.getUrl() : ""));
		StatsManager.SharedStatsItem item = new StatsManager.SharedStatsItem();
		item.itemId = article.getId();
		item.itemName = article.getTitle();
		item.method = "share";
		item.contentType = "article";
		item.sectionId = mSectionId;
		StatsManager.getInstance().trackItemShared(item);
		startActivity(Intent.createChooser(share, article.getTitle()));
	}

	@Override
	public void onCommentsClicked() {
		GBArticle article = getCurrentArticle();
		if (article != null && Utils.isStringValid(article.getCommentsUrl())) {
			startActivity(CommentListActivity.createIntent(this, mSectionId, article.getId(), article.getTitle(), article.getCommentsUrl()));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GBApplication.incrementCounter();
		if (!StatsManager.getInstance().getIfStatManagerIsTracking())
			StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerManager == null) {
			bannerManager = new AdsBannerManager(this, this, false, mSectionId);
		}
	}

	@Override
	public void onStop() {
		GBApplication.decrementCounter();
		if (GBApplication.getCounterStateForBackground() == 0)
			StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

	@Override
	public void onAdExists(GBNativeAd ad) {
	}

	@Override
	public void onAdExists(View view) {
		if (mAdView != null) {
			mAdView.removeAllViews();
			mAdView.addView(view);
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdFailed() {
		if (mAdView != null) {
			mAdView.setVisibility(View.GONE);
		}
	}

	/** The page of an article: its title, author and date, then its html content. */
	protected String generateHtml(GBArticle article) {
		float density = getResources().getDisplayMetrics().density;
		String infos = TextUtils.join(" - ", Utils.isStringValid(article.getAuthor()) ? new String[] {article.getAuthor(), String.valueOf(article.getDate())} : new String[] {String.valueOf(article.getDate())});
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
				+ "<body style=\"margin:12px;padding-bottom:" + (int) (mWebviewAdditionnalPaddingBottom / density) + "px\">"
				+ "<h2>" + TextUtils.htmlEncode(String.valueOf(article.getTitle())) + "</h2>"
				+ "<p><i>" + TextUtils.htmlEncode(infos) + "</i></p>"
				+ article.getContent() + "</body></html>";
	}

	/** One web view per article, built when the pager shows it. */
	protected class ArticlePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mArticles.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			WebView page = new WebView(ArticleDetailActivity.this);
			page.setBackgroundColor(Color.TRANSPARENT);
			page.setTag(mArticles.get(position).getId());
			page.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), generateHtml(mArticles.get(position)), "text/html", "utf-8", null);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
