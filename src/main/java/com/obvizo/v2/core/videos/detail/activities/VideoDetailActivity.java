package com.obvizo.v2.core.videos.detail.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video readers: the article reader (toolbar, favourite, sharing, comments, stats,
 * banner) over the videos of the "items" extra. Each page is the article reader's video page
 * (thumbnail, whose tap plays the video's url full screen in VideoPlayerActivity, then its title,
 * infos and content); a video the content plays full screen goes into mFullscreenVideo.
 */
public abstract class VideoDetailActivity extends ArticleDetailActivity {

	/** Room left under each page's text for what covers the bottom (the dots). */
	protected int mWebviewAdditionnalPadding;
	protected List<GBVideo> mVideos;
	protected RelativeLayout mFullscreenVideo;
	/**
	 * Set exactly while a page's video is full screen. onBackPressed relies on it being null
	 * otherwise.
	 */
	private WebChromeClient.CustomViewCallback mFullscreenCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideos = new ArrayList<GBVideo>();
		// Runs after super.onCreate, which fills mArticles. Only GBVideo items are kept, in their
		// order.
		for (GBArticle item : mArticles) {
			if (item instanceof GBVideo)
				mVideos.add((GBVideo) item);
		}
		// The toolbar's buttons act on mArticles, by the pager's page.
		mArticles = new ArrayList<GBArticle>(mVideos);
		// The adapter is swapped after mArticles is narrowed, so pages and toolbar agree on
		// positions.
		mPagerAdapter = new VideoPagerAdapter();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves a page's full-screen video.
		WebChromeClient.CustomViewCallback callback = mFullscreenCallback;
		if (callback == null) {
			super.onBackPressed();
			return;
		}
		// Clearing the field happens here, which is why the callback was copied first. The WebView
		// is told only after the views are gone.
		hideFullscreenVideo();
		callback.onCustomViewHidden();
	}

	/**
	 * Shared by Back and the page's own exit from full screen.
	 */
	private void hideFullscreenVideo() {
		mFullscreenCallback = null;
		mFullscreenVideo.removeAllViews();
		mFullscreenVideo.setVisibility(View.GONE);
	}

	@Override
	protected String generateHtml(GBArticle article) {
		// Every page's HTML gets the same bottom room.
		return generateHtml(article, mWebviewAdditionnalPadding);
	}

	/** The article pager's video pages, whose content can play a video full screen. */
	private class VideoPagerAdapter extends ArticlePagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			WebView page = (WebView) super.instantiateItem(container, position);
			page.setWebChromeClient(new CustomWebChromeClient() {
				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {
					// Only the latest callback is kept. The video view fills the whole container.
					mFullscreenCallback = callback;
					mFullscreenVideo.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					mFullscreenVideo.setVisibility(View.VISIBLE);
				}

				@Override
				public void onHideCustomView() {
					hideFullscreenVideo();
				}
			});
			return page;
		}
	}
}
