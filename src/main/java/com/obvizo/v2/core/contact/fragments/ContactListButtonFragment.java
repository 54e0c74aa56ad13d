/*
 * Builds a section's contact screen. Below the navbar it shows an optional logo with rounded
 * corners, a styled title and subtitle, and then one button cell per configured link, inside a
 * scroll area framed by colored borders. onCreateView reads every color, size, font and text from
 * Settings keyed by mSectionId and styles the header. It then calls createButton once per link
 * index, in order, so the cells appear in settings order. Each cell takes its style from the
 * "typebutton" template token and hands its link to GBLinksManager when tapped.
 */
package com.obvizo.v2.core.contact.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.contact.views.ContactBaseCell;
import com.obvizo.v2.core.contact.views.ContactButtonCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ContactListButtonFragment extends SimpleNavbarFragment {
    
	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must stay
	 * even though it sets no section.
	 */
	public ContactListButtonFragment() { super(); }

	public ContactListButtonFragment(String sectionId) {
        super(sectionId, -1);
    }

    /**
     * Header text styles for the title and subtitle, filled in onCreateView just before the header
     * views are styled with them.
     */
    private int mTitleColor;
    private int mTitleSize;
    private int mSubtitleColor;
    private int mSubtitleSize;
    private Typeface mTitleTypeface;
    private Typeface mSubtitleTypeface;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// With attachToRoot true, inflate returns the root passed in, so contactView is the
		// getContentView() container itself and the padding lands on it; the top padding adds the
		// navbar height so content starts below the navbar.
		View contactView = inflater.inflate(R.layout.contact_fragment, getContentView(), true);
		
		//set content padding
		contactView.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId,true), 
								Settings.getGbsettingsSectionsMarginTop(mSectionId,true) + NavbarUtils.getNavbarHeight(mSectionId), 
								Settings.getGbsettingsSectionsMarginRight(mSectionId,true), 
								Settings.getGbsettingsSectionsMarginBottom(mSectionId,true));
		
		//get data
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
		mTitleSize	= Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		mTitleColor  = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		
		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		mSubtitleColor  = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
		
		// The scroll area's background is the list color with the separately configured list
		// opacity folded in; the four border strips below all share one border color.
		int bgColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
		
		ScrollView container_scroll = (ScrollView) view.findViewById(com.obvizo.v2.R.id.contact_scroll_container);
		container_scroll.setBackgroundColor(bgColorWithOpacity);
		
		int bordercolor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		view.findViewById(com.obvizo.v2.R.id.cell_border_top).setBackgroundColor(bordercolor);
		view.findViewById(com.obvizo.v2.R.id.cell_border_left).setBackgroundColor(bordercolor);
		view.findViewById(com.obvizo.v2.R.id.cell_border_right).setBackgroundColor(bordercolor);
		view.findViewById(com.obvizo.v2.R.id.cell_border_bottom).setBackgroundColor(bordercolor);
		
		// Top part
		Bitmap imgLogo = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));

		// A missing logo bitmap falls back to the app icon; the rounding below is computed even
		// when the logo ends up hidden.
		if(imgLogo == null)
			imgLogo = GBApplication.getAppIcon();
		
		// cornerRadius is a fraction of the logo width: a 200 px wide logo with 0.1 gives a 20 px
		// radius, and the int cast truncates, so 0.004 on 200 px gives 0.
		float cornerRadius = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
		// Round the logo corners, radius relative to the logo width
		Bitmap bitmapCornerRounded = ImageUtils.getRoundedCornerBitmap(imgLogo, (int) (imgLogo.getWidth() * cornerRadius));
		
		ImageView logoImage = (ImageView) contactView.findViewById(com.obvizo.v2.R.id.contact_icon);
		
		// GONE removes the logo from layout entirely, so the title moves up instead of leaving an
		// empty gap.
		if(Settings.getGbsettingsSectionShowLogo(mSectionId))
			logoImage.setImageBitmap(bitmapCornerRounded);
		else
			logoImage.setVisibility(View.GONE);
		
		String info = Settings.getGbsettingsSectionsContenttitle(mSectionId);
		TextView infoText = (TextView) contactView.findViewById(com.obvizo.v2.R.id.contact_title);
		// setTextSize with a bare number uses TextView's default unit, scaled pixels.
		infoText.setTextSize(mTitleSize);
		infoText.setTypeface(mTitleTypeface);
		infoText.setTextColor(mTitleColor);
		infoText.setText(info);
		
		info = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
		infoText = (TextView) contactView.findViewById(com.obvizo.v2.R.id.contact_subtitle);
		infoText.setTextSize(mSubtitleSize);
		infoText.setTypeface(mSubtitleTypeface);
		infoText.setTextColor(mSubtitleColor);
		infoText.setText(info);
		
		//create list
		LinearLayout buttonsContainer = (LinearLayout)contactView.findViewById(com.obvizo.v2.R.id.contact_buttons_container);
		// The link count is re-read on each pass, and index i selects that link's title, URL, icon
		// and template-token style inside createButton; a count of 0 adds no cells.
		for(int i =0; i<Settings.getGbsettingsSectionsLinksCount(mSectionId); i++){
			ContactBaseCell cell = createButton(mSectionId, i);
			buttonsContainer.addView(cell);
		}
		
		return view;
	}
	
	/**
	 * Builds one tappable cell for link i. The background color, text color, font, size and tinted
	 * icon come from the "typebutton" template token, and the title and URL come from the link
	 * entry itself.
	 */
	private ContactBaseCell createButton(final String sectionId, int i) {
	
		ContactButtonCell contactLink = new ContactButtonCell(getActivity());

		int bgcolor = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(mSectionId,"typebutton", i);
		int textcolor = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(mSectionId,"typebutton", i);
		contactLink.setStyledBackground(bgcolor, null, textcolor);
		
		Typeface textfont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(mSectionId, "typebutton", i));
		contactLink.setTypeface(textfont);
		
		int textSize = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontSize(mSectionId,"typebutton", i);
		// A stored size of 0 counts as unset and becomes 16; any other value is used as is.
		textSize = textSize == 0 ? 16 : textSize;
		contactLink.setTextSize(textSize);
		
		//image
		Bitmap icon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, i));
		int iconColor = Settings.getGbsettingsSectionsTemplatetokenButtonsIconcolor(mSectionId, "typebutton", i);
		
		// light button styles tint the icon with the cell background color
		SettingsConstants.ButtonStyle buttonStyle = Settings.getGbsettingsButtonstyle();
		// For the three light styles the icon takes the cell background color instead of its
		// configured icon color; every other style keeps the configured iconColor.
		if(buttonStyle == SettingsConstants.ButtonStyle.SQUARE_LIGHT ||
				buttonStyle == SettingsConstants.ButtonStyle.ROUNDED_LIGHT ||
				buttonStyle == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT)
			iconColor = bgcolor;
		
		// The icon bitmap is recolored with iconColor and wrapped using the app resources, so the
		// drawable is scaled for the screen density.
		Drawable iconDrawable = new BitmapDrawable(GBApplication.getAppResources(), UiUtils.createColoredBitmap(icon, iconColor));
		contactLink.setIcon(iconDrawable);

		//link
		String link = Settings.getGbsettingsSectionsLinksLink(mSectionId, i);
		contactLink.setTitle(Settings.getGbsettingsSectionsLinksTitle(mSectionId, i));
		
		contactLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap hands the link string read when the cell was built to GBLinksManager along
				// with the hosting activity.
				GBLinksManager.instance().manageContactLink(getActivity(), link);
			}
		});
		
		return contactLink;
	}
}
