/*
 * Renders a widget's stored HTML section inside a list cell's web view and routes taps on links
 * inside that HTML. getViewCell creates the cell and initCell styles it. refreshCell then sizes
 * the web view from per-widget settings, applies the script, iframe and scroll flags, and loads
 * the HTML. Two static fields are shared by every instance and remember the widget id and web view
 * of the last load, so a refresh of the same widget in the same view skips reloading.
 * resetLastWebviewLoaded clears the remembered id to force the next refresh to load again.
 */
package com.obvizo.v2.core.widgets.custom.indicators;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.custom.views.WHtmlClassicCell;
import com.obvizo.v2.core.widgets.custom.views.WHtmlClassicCell.WCustomUIParameters;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GBWidgetHtmlClassicIndicator extends WidgetBaseIndicator {

	private static final String TAG = "GBWidgetHtmlClassicIndicator";

	/**
	 * Widget id of the last HTML load; an empty string matches no real id, so the first refresh
	 * always loads.
	 */
	private static String mWidgetIdLastLoad = "";
	/**
	 * Held weakly so that remembering the last web view does not keep a discarded cell alive; a
	 * collected view reads back as null and forces a reload.
	 */
	private static WeakReference<WebView> mWebViewLastLoad = new WeakReference<WebView>(null);

	public GBWidgetHtmlClassicIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WHtmlClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<View> holder,	CommonListCellBaseUIParameters parameters) {
		((WHtmlClassicCell) holder.itemView).initUI((WCustomUIParameters) parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int adapterPosition, int colPos) {
		super.refreshCell(holder, adapter, parameters, adapterPosition, colPos);
		final WHtmlClassicCell cell = (WHtmlClassicCell) holder.itemView;
		final WCustomUIParameters uiParameters = (WCustomUIParameters) parameters;
		
		manageMargins(cell, uiParameters);
		
		// A stored height below 1 (for example 0 when unset) falls back to 120 dp before
		// conversion to pixels.
		int height = WidgetsSettings.getGbsettingsWidgetsHeight(uiParameters.mWidgetId);
		if (height < 1) {
			height = 120;
		}
		final int convertedHeight = UiUtils.convertDpToPixel(height);
		
		final boolean iframeDisabled = WidgetsSettings.getGbsettingsWidgetsiframeDisabled(uiParameters.mWidgetId);
		final boolean scriptDisabled = WidgetsSettings.getGbsettingsWidgetsScriptDisabled(uiParameters.mWidgetId);
		final boolean isScrollEnabled = WidgetsSettings.getGbsettingsWidgetsScrollEnabled(uiParameters.mWidgetId);
		
		final WidgetHtmlWebview webView = cell.getWebView();
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		layoutParams.height = convertedHeight;
		webView.setLayoutParams(layoutParams);
		webView.setScrollEnabled(isScrollEnabled);
		
		final String idsection = WidgetsSettings.getGbsettingsSectionsSectionurl(uiParameters.mWidgetId);
		// A null result leaves the web view untouched: nothing is loaded and the remembered last
		// load is not updated.
		String html = DataManager.instance().getHTML(idsection);

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(!scriptDisabled);
        // The mixed-content setting only exists from API 21, hence the version check.
        if (Utils.hasLollipop_API21())
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		webView.setWebChromeClient(new CustomWebChromeClient());
		// Every link tap is handled here and never by the web view itself: a YouTube id opens the
		// player, then internal app links, then the custom browser when the section allows it,
		// then the bare app base URL is ignored, and anything else goes to a view intent.
		webView.setWebViewClient(new CustomWebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.length() > 0) {
					GBLog.d(TAG, "shouldOverrideUrlLoading = " + url);
					// Any exception from the handlers is only logged, and the tap still counts as
					// handled.
					try{
						String YoutubeID = getYoutubeUrl(url);
						if (YoutubeID != null)
							startYoutubeStandAlonePlayer(cell.getContext(), YoutubeID, url);
						else if(GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(cell.getContext(), url, widgetItem.getParentWidgetSectionId())) == true)
							return true;
						else if (URLUtil.isValidUrl(url) && Settings.getGbsettingsSectionsOpenlinkoncustombrowser(widgetItem.getParentWidgetSectionId()) && cell.getContext() instanceof Activity)
							IntentUtils.startCustomBrowser((Activity) cell.getContext(), url, widgetItem.getParentWidgetSectionId());
						else if(url.contentEquals(GBLinksManager.getAppBaseURL() + "/"))
							return true;
						else
							IntentUtils.doActionView(cell.getContext(), url);
					}catch (Exception e){
						GBLog.w(TAG, e.getMessage());	
					}
				}
				// Returning true in every path, the YouTube case included, keeps the widget's own
				// page in place.
				return true;
			}
		});
		if(html != null){
			if (iframeDisabled) {
				html = removeIframeFromHtml(html);
			}
			// Reloads only when the widget id or the web view instance differs from the last load,
			// so rebinding the same row does not restart the page.
			if (!mWidgetIdLastLoad.contentEquals(uiParameters.mWidgetId) || mWebViewLastLoad.get() != webView) {
				// The app base URL lets relative links in the HTML resolve and makes taps arrive
				// at shouldOverrideUrlLoading as absolute URLs.
				webView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), html, "text/html", "UTF-8", null);
				mWidgetIdLastLoad = uiParameters.mWidgetId;
				mWebViewLastLoad = new WeakReference<WebView>(webView);
			}
		}
	}

	@Override
	public WCustomUIParameters getUIParameters(String sectionId) {
		WCustomUIParameters uiParameters = new WCustomUIParameters();
		uiParameters.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
		return uiParameters;
	}

	private String removeIframeFromHtml(String iframeString){

		// Non-greedy match from "<iframe " up to the first "/>" or "</iframe>". Without DOTALL, a
		// tag spanning lines is not matched. Each found text is removed everywhere it appears:
		// "<p>a</p><iframe src=x></iframe>" becomes "<p>a</p>".
		final Pattern p = Pattern.compile("<iframe .+?((/>)|(</iframe>))");
		final Matcher m = p.matcher(iframeString);

		while(m.find()){
			iframeString = iframeString.replace(m.group(), "");
		}
		return iframeString;
	}

	private String getYoutubeUrl(String url){
		// Returns the value of the query parameter up to the next "?" or "&":
		// "...?goodbarberyoutube=abc&x=1" gives "abc".
		final Pattern p = Pattern.compile("goodbarberyoutube=([^?&]+)");
		final Matcher m = p.matcher(url);
		if(m.find())
			return m.group(1);
		return null;
	}	

	private void startYoutubeStandAlonePlayer(Context context,String vidId, String url) {
		Activity activity = null;
		if (context instanceof Activity) activity = (Activity) context;
		// Needs an Activity context and a non-empty id; otherwise nothing happens.
		if(activity != null && vidId != null && vidId.length() > 0) {
			Intent intent =	YouTubeStandalonePlayer.createVideoIntent(activity,	activity.getString(R.string.maps_api_key), vidId);
			if (intent != null){
				// When no app can handle the player intent, the YouTube library's service-missing
				// error dialog is shown instead.
				if (Utils.canResolveIntent(intent)){
					Utils.stopMusicService();
					activity.startActivityForResult(intent, 101);
				} else {
					final YouTubeInitializationResult result = YouTubeInitializationResult.SERVICE_MISSING;
					int REQUEST_CODE = 102;
					Dialog errorDialog = result.getErrorDialog(activity, REQUEST_CODE);		    	
					errorDialog.show();
				}
			}
		}
	}
	/**
	 * Only the id is cleared; that alone makes the next refresh's comparison fail and reload.
	 */
	public static void resetLastWebviewLoaded() {
		mWidgetIdLastLoad = "";
	}
}
