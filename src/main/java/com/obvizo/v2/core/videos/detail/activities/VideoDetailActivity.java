package com.obvizo.v2.core.videos.detail.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video readers: the article reader (toolbar, favourite, sharing, comments, stats,
 * banner) over the videos of the "items" extra. Each page shows the video's thumbnail, whose tap
 * plays the video's url full screen in VideoPlayerActivity, then its title, infos and content; a
 * video the content plays full screen goes into mFullscreenVideo.
 */
public abstract class VideoDetailActivity extends ArticleDetailActivity {

	private static final String PLAY_LINK = "gbvideo://play";

	/** Room left under each page's text for what covers the bottom (the dots). */
	protected int mWebviewAdditionnalPadding;
	protected List<GBVideo> mVideos;
	protected RelativeLayout mFullscreenVideo;
	private WebChromeClient.CustomViewCallback mFullscreenCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideos = new ArrayList<GBVideo>();
		for (GBArticle item : mArticles) {
			if (item instanceof GBVideo)
				mVideos.add((GBVideo) item);
		}
		// The toolbar's buttons act on mArticles, by the pager's page.
		mArticles = new ArrayList<GBArticle>(mVideos);
		mPagerAdapter = new VideoPagerAdapter();
	}

	/** Plays the video's url in the full-screen player. */
	protected void playVideo(GBVideo video) {
		if (Utils.isStringValid(video.getUrl()))
			startActivity(new Intent(this, VideoPlayerActivity.class)
					.putExtra("player_url", video.getUrl())
					.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId)));
	}

	@Override
	public void onBackPressed() {
		// Back first leaves a page's full-screen video.
		WebChromeClient.CustomViewCallback callback = mFullscreenCallback;
		if (callback == null) {
			super.onBackPressed();
			return;
		}
		hideFullscreenVideo();
		callback.onCustomViewHidden();
	}

	private void hideFullscreenVideo() {
		mFullscreenCallback = null;
		mFullscreenVideo.removeAllViews();
		mFullscreenVideo.setVisibility(View.GONE);
	}

	private String generateHtml(GBVideo video) {
		float density = getResources().getDisplayMetrics().density;
		String infos = String.valueOf(video.formatSubtitle(mSectionId)) + (video.getLength() > 0 ? " - " + video.getDuration() : "");
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
				+ "<body style=\"margin:12px;padding-bottom:" + (int) (mWebviewAdditionnalPadding / density) + "px\">"
				+ "<a href=\"" + PLAY_LINK + "\" style=\"display:block;background:#000;color:#fff;text-align:center;min-height:120px\">"
				+ (Utils.isStringValid(video.getThumbnail()) ? "<img src=\"" + TextUtils.htmlEncode(video.getThumbnail()) + "\" style=\"width:100%\"/>" : "")
				+ "<p>&#9654;</p></a>"
				+ "<h2>" + TextUtils.htmlEncode(String.valueOf(video.getTitle())) + "</h2>"
				+ "<p><i>" + TextUtils.htmlEncode(infos) + "</i></p>"
				+ (video.getContent() == null ? "" : video.getContent()) + "</body></html>";
	}

	/** One web view per video, built when the pager shows it. */
	private class VideoPagerAdapter extends ArticlePagerAdapter {

		@Override
		public int getCount() {
			return mVideos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final GBVideo video = mVideos.get(position);
			WebView page = new WebView(VideoDetailActivity.this);
			page.setBackgroundColor(Color.TRANSPARENT);
			page.getSettings().setJavaScriptEnabled(true);
			page.setTag(video.getId());
			page.setWebViewClient(new CustomWebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (!PLAY_LINK.equals(url))
						return false;
					playVideo(video);
					return true;
				}
			});
			page.setWebChromeClient(new CustomWebChromeClient() {
				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {
					mFullscreenCallback = callback;
					mFullscreenVideo.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					mFullscreenVideo.setVisibility(View.VISIBLE);
				}

				@Override
				public void onHideCustomView() {
					hideFullscreenVideo();
				}
			});
			page.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), generateHtml(video), "text/html", "utf-8", null);
			container.addView(page);
			return page;
		}
	}
}
