/*
 * Shows the articles of the intent's "items" extra as ViewPager pages, one WebView per article
 * with html built by generateHtml. It answers the toolbar's favourite, share and comments buttons
 * for the page on screen. onCreate reads the intent and builds the pager adapter. Subclasses must
 * set mPager, and mNavbar or mAdView where used, before getCurrentArticle or the navbar helpers
 * run. onStart and onStop keep the app-wide activity counter in step with statistics tracking,
 * which stops once no activity is started, and banner ads arrive through the AdsManagerListener
 * callbacks into mAdView.
 */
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
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBVideo;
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

	/**
	 * Link on a video page's thumbnail; the page's web view client catches it and calls playVideo
	 * instead of loading it.
	 */
	private static final String PLAY_LINK = "gbvideo://play";

	protected ViewGroup mRootContainer;
	protected CommonNavbar mNavbar;
	protected String mSectionId;
	/** Room left under each page's text for what covers the bottom (toolbar, dots). */
	protected int mWebviewAdditionnalPaddingBottom;
	/**
	 * Set by subclasses; its current item is an index into mArticles.
	 */
	protected ViewPager mPager;
	protected PagerAdapter mPagerAdapter;
	/**
	 * From the "index" extra, 0 when the extra is absent.
	 */
	protected int mSelectedIndex;
	protected List<GBArticle> mArticles;
	protected AdsBannerManager bannerManager;
	/**
	 * Container the banner goes into; while it is null the ad callbacks do nothing.
	 */
	protected ViewGroup mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the pager adapter is built, because its getCount reads mArticles.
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
		// A missing extra gives an empty list, and any entry that isn't a GBArticle is skipped.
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
		// An empty list gives null, and the toolbar callbacks then return early.
		return mArticles.isEmpty() ? null : mArticles.get(mPager.getCurrentItem());
	}

	@Override
	public boolean onFavoriteClicked() {
		GBArticle article = getCurrentArticle();
		if (article == null) {
			return false;
		}
		// The new state is the opposite of the stored one; only adding a favourite is reported to
		// statistics.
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
			// Built once per activity, on its first resume; it reports back through onAdExists or
			// onAdFailed.
			bannerManager = new AdsBannerManager(this, this, false, mSectionId);
		}
	}

	@Override
	public void onStop() {
		GBApplication.decrementCounter();
		// A count of 0 means no activity of the app is started, so tracking stops.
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
			// A new ad replaces the one shown before.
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
		return generateHtml(article, mWebviewAdditionnalPaddingBottom);
	}

	/**
	 * The page of an article with paddingBottom px left under its text. A video's page (in a video
	 * reader or among the favourites) starts with its thumbnail, a link that plays it (playVideo),
	 * and gives its subtitle and length instead of the author and date.
	 */
	protected String generateHtml(GBArticle article, int paddingBottom) {
		// paddingBottom is in physical pixels and CSS px are density-independent, so it is divided
		// by the density: 96 px at density 2 gives 48px.
		float density = getResources().getDisplayMetrics().density;
		GBVideo video = article instanceof GBVideo ? (GBVideo) article : null;
		// A video shows its subtitle, plus " - " and its duration when the length is positive; an
		// article shows "author - date", or only the date when the author isn't valid.
		String infos = video != null ? video.formatSubtitle(mSectionId) + (video.getLength() > 0 ? " - " + video.getDuration() : "")
				: TextUtils.join(" - ", Utils.isStringValid(article.getAuthor()) ? new String[] {article.getAuthor(), String.valueOf(article.getDate())} : new String[] {String.valueOf(article.getDate())});
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
				+ "<body style=\"margin:12px;padding-bottom:" + (int) (paddingBottom / density) + "px\">"
				+ (video == null ? "" : "<a href=\"" + PLAY_LINK + "\" style=\"display:block;background:#000;color:#fff;text-align:center;min-height:120px\">"
						+ (Utils.isStringValid(video.getThumbnail()) ? "<img src=\"" + TextUtils.htmlEncode(video.getThumbnail()) + "\" style=\"width:100%\"/>" : "")
						+ "<p>&#9654;</p></a>")
				+ "<h2>" + TextUtils.htmlEncode(String.valueOf(article.getTitle())) + "</h2>"
				+ "<p><i>" + TextUtils.htmlEncode(infos) + "</i></p>"
				+ (article.getContent() == null ? "" : article.getContent()) + "</body></html>";
	}

	/** Plays the video's url in the full-screen player. */
	protected void playVideo(GBVideo video) {
		// Nothing opens when the url isn't valid; the exoplayer flag comes from the section's
		// settings.
		if (Utils.isStringValid(video.getUrl()))
			startActivity(new Intent(this, VideoPlayerActivity.class)
					.putExtra("player_url", video.getUrl())
					.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId)));
	}

	/** One web view per article, built when the pager shows it. */
	protected class ArticlePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mArticles.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final GBArticle article = mArticles.get(position);
			WebView page = new WebView(ArticleDetailActivity.this);
			// Transparent so the reader's own background shows through the page.
			page.setBackgroundColor(Color.TRANSPARENT);
			page.setTag(article.getId());
			if (article instanceof GBVideo) {
				// JavaScript and the play-link catching are set up only for video pages.
				page.getSettings().setJavaScriptEnabled(true);
				page.setWebViewClient(new CustomWebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Other links return false, leaving the WebView to load them itself.
						if (!PLAY_LINK.equals(url))
							return false;
						playVideo((GBVideo) article);
						return true;
					}
				});
			}
			// Relative links and images in the content resolve against the app's base URL.
			page.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), generateHtml(article), "text/html", "utf-8", null);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the WebView returned by instantiateItem, which isViewFromObject also
			// compares by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
