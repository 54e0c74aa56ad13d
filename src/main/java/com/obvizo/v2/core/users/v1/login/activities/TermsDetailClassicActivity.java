/*
 * Shows the login terms in a screen under a collapsed navbar. When the terms setting holds a valid
 * string, formatHtml fills a raw HTML template with the terms, margins, fonts and colours. The
 * result is loaded into a WebView that sends clicked links to an external view action. In the
 * other case the WebView is hidden and a plain TextView styled with the login text settings is
 * used instead. Lifecycle callbacks keep the shared activity counter and stats tracking in step
 * with visibility.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.regex.Pattern;

public class TermsDetailClassicActivity  extends GBNavbarActivity{

	@Override
	public boolean isNavbarCollapsed() {
		return true;
	}

	/**
	 * Creates the TermDetailClassicActivity and open it
	 * 
	 * @param activity - the launcher activity
	 */
	public static void startActivity(Activity activity)
	{
		final Intent intent = new Intent(activity, TermsDetailClassicActivity.class);
		intent.putExtra("sectionId", "none");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the screen layout into mContent and attaches it there, so the views found below
		// come from this layout.
		final LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.settings_detail_classic_activity, mContent, true);

		// Configurer la navbar
		final CommonNavbarButton navBarBack = CommonNavbarButton.createCloseButton(this, mSectionId);
		mNavBar.addLeftButton(navBarBack, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ImageView imgBackground = (ImageView) findViewById(com.obvizo.v2.R.id.main_background);

		// Color background
		Drawable background = DataManager.getDefaultDrawable(null, -1);
		imgBackground.setImageDrawable(background);

		// The global margins are applied as padding on the outer container, which insets both the
		// WebView and the scroll view.
		int moveLeft = Settings.getGbsettingsMarginLeft(true);
		int moveTop = Settings.getGbsettingsMarginTop(true);
		int moveRight = Settings.getGbsettingsMarginRight(true);
		int moveBottom = Settings.getGbsettingsMarginBottom(true);

		FrameLayout frameLayout = (FrameLayout) findViewById(com.obvizo.v2.R.id.settings_detail_classic_container);
		frameLayout.setPadding(moveLeft, moveTop, moveRight, moveBottom);

		final WebView webview = (WebView) findViewById(com.obvizo.v2.R.id.settings_detail_classic_webview);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
		// Pushes the WebView below the navbar by its height so the navbar does not cover the top
		// of the terms; the scroll view gets the same margin below.
		layoutParams.topMargin = mNavBar.getNavBarHeight();
		webview.setLayoutParams(layoutParams);

		final TextView textView = (TextView) findViewById(com.obvizo.v2.R.id.settings_detail_classic_textview);
		final RelativeLayout.LayoutParams layoutScrollParams = (RelativeLayout.LayoutParams) findViewById(com.obvizo.v2.R.id.settings_detail_classic_scrollview).getLayoutParams();
		layoutScrollParams.topMargin = mNavBar.getNavBarHeight();
		findViewById(com.obvizo.v2.R.id.settings_detail_classic_scrollview).setLayoutParams(layoutScrollParams);

		boolean rtlMode = Settings.getGbsettingsIsrtl();
		if(rtlMode)
		{
			textView.setGravity(Gravity.RIGHT);
		}

		if (Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
			final String html = formatHtml();
			
			findViewById(com.obvizo.v2.R.id.settings_detail_classic_scrollview).setVisibility(View.GONE);
			GBLog.bigString("html", new StringBuilder(html));

			webview.setWebChromeClient(new CustomWebChromeClient());
			// Overrides link loading so clicked URLs open through IntentUtils. Returning true
			// keeps the WebView itself from navigating away from the terms.
			webview.setWebViewClient(new CustomWebViewClient() {
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// open links in native browser
					IntentUtils.doActionView(TermsDetailClassicActivity.this, url);
					
					return true;
				}
			});
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// The app base URL lets relative links and resources in the template resolve against
			// it instead of a blank origin.
			webview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), html, "text/html", "UTF-8", null);
			webview.setBackgroundColor(Color.TRANSPARENT);

			if (Utils.hasLollipop_API21()) {
				// Mixed HTTP/HTTPS content is allowed only on API 21 and later, where this setting
				// exists.
				webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}

			webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}else
		{
			webview.setVisibility(View.GONE);

			// Fallback path: the WebView is hidden and the terms setting is shown as plain text
			// with the login text font, colour and size.
			textView.setText(Settings.getGbsettingsLoginTerms());
			textView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
			textView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontFonttype()));
			textView.setTextSize(Settings.getGbsettingsLoginTextfontSize());
		}
	}

	/**
	 * Unlike the login screen, the counter and tracking start here before super.onStart; stop
	 * mirrors it by decrementing and stopping tracking when the count reaches zero.
	 */
	@Override
	public void onStart() {
		GBApplication.incrementCounter();
		if(!StatsManager.getInstance().getIfStatManagerIsTracking())
			StatsManager.getInstance().startTracking();	
		StatsManager.getInstance().startTrackingExternStats(this);
		super.onStart();		
	}

	@Override
	public void onStop() {
		GBApplication.decrementCounter();
		if(GBApplication.getCounterStateForBackground() == 0)
			StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();		
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsManager.getInstance().trackPageView("Credits");
		StatsManager.getInstance().trackEvent("Settings detail view", "Did Appear", "");
		FacebookManager.getInstance().activateInstallTracker(this);
	}

	/**
	 * Builds the page by turning line breaks in the terms into HTML breaks and capping image and
	 * iframe width. It then fills each bracketed placeholder of the raw template. Margins come
	 * from the section settings in px, and padding is fixed at 10px on all sides. For example, the
	 * terms "A\r\nB\nC" become "A <br />B<br>C", because CRLF pairs are handled first and lone
	 * newlines after.
	 */
	private String formatHtml() {
		final int spacing = 10;

		final int top = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		final int bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
		final int left = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
		final int right = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);

		final String  ln     = "\r\n";
		final String lnDest = " <br />";
		final String lnDest2  = "<br>";
		final String clr = "(\r\n|\n)";

		String txt = Settings.getGbsettingsLoginTerms();
		txt = txt.replace(ln, lnDest);
		txt = txt.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
		txt = txt.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");
		txt = txt.replaceAll(clr, lnDest2);

		final String viewportContent    = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width");

		String html = DataManager.instance().getStringFromResources(R.raw.settings_credits_html);
		// Pattern.quote is needed because square brackets are regex metacharacters; unquoted,
		// "[MARGINLEFT]" would match single letters instead of the placeholder.
		html = html.replace("[VIEWPORT]", viewportContent)
				.replaceAll(Pattern.quote("[MARGINLEFT]"), left+"px")
				.replaceAll(Pattern.quote("[MARGINRIGHT]"), right+"px")
				.replaceAll(Pattern.quote("[MARGINTOP]"), top+"px")
				.replaceAll(Pattern.quote("[MARGINBOTTOM]"), bottom+"px")
				.replaceAll(Pattern.quote("[PADDINGLEFT]"), spacing+"px")
				.replaceAll(Pattern.quote("[PADDINGRIGHT]"), spacing+"px")
				.replaceAll(Pattern.quote("[PADDINGTOP]"), spacing+"px")
				.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), spacing+"px")
				;


		final String fontFile = Settings.getGbsettingsLoginTextfontFonttype();
		final float fontSize = Settings.getGbsettingsLoginTextfontSize();
		
		String cssTextFont = Utils.fontCss(fontFile, fontSize, Color.BLACK);
		// In RTL mode the font CSS is rebuilt with right alignment, replacing the default one.
		if (Settings.getGbsettingsIsrtl())
			cssTextFont = Utils.fontCss(fontFile, fontSize, Color.BLACK, "right");
		
		final String url = Settings.getGbsettingsLoginTextfontUrl();
		final String fontUrl = DataManager.instance().getItemsAbsoluteUrl(url);
		html = html.replace("[FONT-FACE]", String.format("%s", Utils.fontFaceCss(fontFile, fontUrl)))
				.replaceAll(Pattern.quote("[TEXTFONT]"), cssTextFont)				
				;

		String bgColor = UiUtils.colorForCss(Color.WHITE);
		html = html.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), bgColor);


		final int border = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		final String borderColor = UiUtils.colorForCss(border);		
		String borderHtml = html.replaceAll(Pattern.quote("[BORDERCOLOR]"), borderColor);
		borderHtml = borderHtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"), "1px");

		// The content goes in last with literal replace, so characters such as $ or backslash in
		// the terms are not read as regex replacement syntax.
		return borderHtml.replace("[CONTENT]", txt);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}
}
