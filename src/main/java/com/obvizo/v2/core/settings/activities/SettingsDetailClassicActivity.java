/*
 * Shows the detail page of one settings section, as either styled HTML in a WebView or plain text
 * in a TextView, picked by the section's credits-html setting. The static startActivity opens the
 * screen with the section id and a forward slide, and finish plays the matching backward slide.
 * onCreate reads every style value through the mSectionId field; for the HTML path it calls
 * formatHtml, which fills a raw template with margins, fonts, colours and the section's content.
 * onStart, onStop and onResume keep an app-wide visible counter and stats tracking in step, so
 * tracking stops only when that counter reaches zero.
 */
package com.obvizo.v2.core.settings.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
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

public class SettingsDetailClassicActivity extends GBNavbarActivity
{
	/**
	 * Puts the section id in the intent under "sectionId", starts the screen, then sets the
	 * forward slide transition, which must come straight after startActivity to apply to this
	 * launch.
	 */
	public static void startActivity(Activity activity, String sectionId)
	{
		Intent intent = new Intent(activity, SettingsDetailClassicActivity.class);

		intent.putExtra("sectionId", sectionId);
		activity.startActivity(intent);
		activity.overridePendingTransition(com.obvizo.zicabazac.R.anim.activity_forward_enter_lateral_animation,
										   com.obvizo.zicabazac.R.anim.activity_forward_exit_lateral_animation);


	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Inflates into the parent's mContent container, so the ids looked up below exist only
		// after this call.
		getLayoutInflater().inflate(R.layout.settings_detail_classic_activity, mContent, true);

		CommonNavbarButton leftBack = CommonNavbarButton.createBackButton(this, mSectionId);
		mNavBar.addLeftButton(leftBack, new View.OnClickListener() { @Override public void onClick(View v) { finish(); } });

		// These margins are read with true and become container padding; formatHtml reads the same
		// margins with false for CSS.
		int marginleft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int margintop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		int marginright = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginbottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);


		FrameLayout layout = ((FrameLayout) findViewById(com.obvizo.v2.R.id.settings_detail_classic_container));
		layout.setPadding(marginleft, margintop, marginright, marginbottom);


		WebView web = (WebView) findViewById(com.obvizo.v2.R.id.settings_detail_classic_webview);
		// Both the WebView and the scroll view get a top margin equal to the nav bar height so
		// their content starts below the bar; only one of them stays visible.
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) web.getLayoutParams();
		parms.topMargin = mNavBar.getNavBarHeight();
		web.setLayoutParams(parms);


		TextView descriptionTextView = ((TextView) findViewById(com.obvizo.v2.R.id.settings_detail_classic_textview));


		parms = (RelativeLayout.LayoutParams) findViewById(com.obvizo.v2.R.id.settings_detail_classic_scrollview).getLayoutParams();
		parms.topMargin = mNavBar.getNavBarHeight();
		findViewById(com.obvizo.v2.R.id.settings_detail_classic_scrollview).setLayoutParams(parms);

		boolean isrtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
		// Right-aligns only the plain-text path; the HTML path handles RTL through the CSS that
		// formatHtml builds.
		if(isrtl)
		{
			descriptionTextView.setGravity(Gravity.RIGHT);
		}
		
		int html = Settings.getGbsettingsSectionsCreditshtml(mSectionId);
		// Only the value 1 picks the WebView; every other value falls through to the TextView
		// path.
		if(html == 1)
		{
			String creditsHtml = formatHtml();
			findViewById(com.obvizo.v2.R.id.settings_detail_classic_scrollview).setVisibility(View.GONE);
			GBLog.bigString("html", new StringBuilder(creditsHtml));
			web.setWebChromeClient(new CustomWebChromeClient());

			web.setWebViewClient(new CustomWebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					IntentUtils.doActionView(SettingsDetailClassicActivity.this, url);

					return true;
				}
			});

			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setDomStorageEnabled(true);

			web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// The app base URL lets relative links and resources in the template resolve against
			// it.
			web.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), creditsHtml, "text/html", "UTF-8", null);
			web.setBackgroundColor(0x01000000);

			// setMixedContentMode exists only from API 21, so older devices keep their default
			// mixed-content behaviour.
			if (Utils.hasLollipop_API21())
			{
				web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
		}
		else
		{
			// Plain-text path: the raw section content is shown as is, with colour, typeface and
			// size taken from the same section settings that formatHtml turns into CSS.
			web.setVisibility(View.GONE);
			String content = Settings.getGbsettingsSectionsCreditscontent(mSectionId);
			descriptionTextView.setText(content);

			int color = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
			descriptionTextView.setTextColor(color);

			String fonttype = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
			Typeface descriptionTypeface = DataManager.instance().getTypeface(fonttype);
			descriptionTextView.setTypeface(descriptionTypeface);

			float fontsize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);
			descriptionTextView.setTextSize(fontsize);

		}
	}

	@Override
	public void onStart()
	{
		// Increments the app-wide counter before checking tracking; onStop decrements it, and the
		// pair must stay balanced or tracking never stops.
		GBApplication.incrementCounter();
		if(!StatsManager.getInstance().getIfStatManagerIsTracking())
		{
			StatsManager.getInstance().startTracking();
		}
		StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
	}
	
	@Override
	public void onStop()
	{
		GBApplication.decrementCounter();
		// Tracking stops only when no counted screen is still started, e.g. counter 1 to 0 when
		// this is the last one.
		if(GBApplication.getCounterStateForBackground() == 0)
		{
			StatsManager.getInstance().stopTracking();
		}
		StatsManager.getInstance().stopTrackingExternStats(this);
		
		super.onStop();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Always records the page as "Credits", whatever section id is shown.
		StatsManager.getInstance().trackPageView("Credits");
		StatsManager.getInstance().trackEvent("Settings detail view", "Did Appear", "Credits");
		FacebookManager.getInstance().activateInstallTracker(this);
	}


	/*************************************************************************************************************************************
	 * String formatting
	 *************************************************************************************************************************************/

	private String formatHtml()
	{
		// Margins are read with false here, unlike onCreate, and are written into the template as
		// px values.
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
		int marginleft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
		int marginright = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);

		// Each "<img " and "<iframe " tag gets width-limiting attributes, and each newline becomes
		// a break tag; the alternation takes CRLF first, so "a\r\nb" gives "a<br>b" with one
		// break, not two.
		String content = Settings.getGbsettingsSectionsCreditscontent(mSectionId)
				.replaceAll("<img ", "<img max-width=\"100%\" height=auto ")
				.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ")
				.replaceAll("(\r\n|\n)", "<br>");

		// Pattern.quote is needed because the brackets would otherwise form a regex character
		// class, e.g. "[MARGINLEFT]" would match any single one of those letters. Padding
		// placeholders are always set to 0px.
		String html = DataManager.instance().getStringFromResources(R.raw.settings_credits_html)
				.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"))
				.replaceAll(Pattern.quote("[MARGINLEFT]"), marginleft + "px")
				.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginright + "px")
				.replaceAll(Pattern.quote("[MARGINTOP]"), marginTop + "px")
				.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom + "px")
				.replaceAll(Pattern.quote("[PADDINGLEFT]"), 0 + "px")
				.replaceAll(Pattern.quote("[PADDINGRIGHT]"), 0 + "px")
				.replaceAll(Pattern.quote("[PADDINGTOP]"), 0 + "px")
				.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), 0 + "px");


		String fonttype = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
		int textcolor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
		float fontSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);

		String fontDefault = Utils.fontCss(fonttype, fontSize, textcolor);

		boolean isrtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
		String font = fontDefault;
		// RTL swaps in the same font CSS with a "right" alignment argument; otherwise the default
		// from fontDefault is kept.
		if (isrtl)
		{
			font = Utils.fontCss(fonttype, fontSize, textcolor, "right");
		}


		// The font-face rule points at the absolute URL of the section's font file, so the WebView
		// can load that font.
		html = html.replace("[FONT-FACE]", String.format("%s", Utils.fontFaceCss(fonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)))))
				.replaceAll(Pattern.quote("[TEXTFONT]"), font);

		int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		// Opacity is merged into the colour before conversion, so one CSS colour carries both
		// values.
		backgroundColor = UiUtils.addOpacity(backgroundColor, opacity);
		html = html.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(backgroundColor));

		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		html = html.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
		html = html.replaceAll(Pattern.quote("[BORDER_WIDTH]"), "1px");

		// Content goes in last with the literal replace, so placeholder-like text inside the
		// section content is never substituted.
		return html.replace("[CONTENT]", content);
	}

	@Override
	public boolean isNavbarCollapsed()
	{
		return true;
	}

	@Override
	public void finish()
	{
		// Sets the backward slide after super.finish so it applies to this close; the nav bar back
		// button also ends here.
		super.finish();
		overridePendingTransition(com.obvizo.zicabazac.R.anim.activity_back_enter_lateral_animation,
				com.obvizo.zicabazac.R.anim.activity_back_exit_lateral_animation);

	}
}
