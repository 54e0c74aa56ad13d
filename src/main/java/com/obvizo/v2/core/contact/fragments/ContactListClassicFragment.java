/*
 * Builds a section's contact screen as a classic list. It shows an optional rounded logo, a styled
 * title and subtitle, and then one list cell per configured link, separated by dividers.
 * onCreateView reads all styling from Settings keyed by mSectionId and reads the "typelist"
 * separator color once. For each link index it calls createButton and then sets that cell's
 * dividers before adding it. Cells are styled from the "typelist" template token and open their
 * link through GBLinksManager on tap.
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
import com.obvizo.v2.core.contact.views.ContactClassicCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class ContactListClassicFragment extends SimpleNavbarFragment {

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must stay
	 * even though it sets no section.
	 */
	public ContactListClassicFragment() {super(); }

	public ContactListClassicFragment(String sectionId) {
		super(sectionId, -1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// With attachToRoot true, inflate returns the root passed in, so contactView is the
		// getContentView() container and receives the padding; the navbar height is added to the
		// top padding so the list starts below the navbar.
		View contactView = inflater.inflate(R.layout.contact_fragment, getContentView(), true);
		
		//set content padding
		contactView.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId,true), 
								Settings.getGbsettingsSectionsMarginTop(mSectionId,true) + NavbarUtils.getNavbarHeight(mSectionId), 
								Settings.getGbsettingsSectionsMarginRight(mSectionId,true), 
								Settings.getGbsettingsSectionsMarginBottom(mSectionId,true));
		
		//get data
		Typeface titleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
		int titleSize	= Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		int titleColor  = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		
		Typeface subtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
		int subtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		int subtitleColor  = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
		
		// The list color and the separately configured list opacity are combined into one
		// background for the scroll area; the border strips below share a single border color.
		int bgColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
		
		ScrollView container_scroll = (ScrollView) view.findViewById(com.obvizo.v2.R.id.contact_scroll_container);
		container_scroll.setBackgroundColor(bgColorWithOpacity);
		
		int bordercolor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		view.findViewById(com.obvizo.v2.R.id.cell_border_top).setBackgroundColor(bordercolor);
		view.findViewById(com.obvizo.v2.R.id.cell_border_left).setBackgroundColor(bordercolor);
		view.findViewById(com.obvizo.v2.R.id.cell_border_right).setBackgroundColor(bordercolor);
		view.findViewById(com.obvizo.v2.R.id.cell_border_bottom).setBackgroundColor(bordercolor);
		
		// List settings -- separator
		int separatorColor = Settings.getGbsettingsSectionsTemplatetokenSeparatorcolor(mSectionId, "typelist");
		
		// Top part
		Bitmap imgLogo = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));

		// A missing logo bitmap falls back to the app icon; rounding is done even if the logo is
		// then hidden.
		if(imgLogo == null)
			imgLogo = GBApplication.getAppIcon();
		
		// The radius is a fraction of the logo width: 0.1 on a 200 px logo gives 20 px, and the
		// int cast truncates small results to 0.
		float cornerRadius = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
		// Round the logo corners, radius relative to the logo width
		Bitmap bitmapCornerRounded = ImageUtils.getRoundedCornerBitmap(imgLogo, (int) (imgLogo.getWidth() * cornerRadius));
		
		ImageView logoImage = (ImageView) contactView.findViewById(com.obvizo.v2.R.id.contact_icon);

		// GONE takes the logo out of layout, so the title moves up rather than leaving a blank
		// space.
		if(Settings.getGbsettingsSectionShowLogo(mSectionId))
			logoImage.setImageBitmap(bitmapCornerRounded);
		else
			logoImage.setVisibility(View.GONE);
		
		String info = Settings.getGbsettingsSectionsContenttitle(mSectionId);
		TextView infoText = (TextView) contactView.findViewById(com.obvizo.v2.R.id.contact_title);
		infoText.setTextSize(titleSize);
		infoText.setTypeface(titleTypeface);
		infoText.setTextColor(titleColor);
		infoText.setText(info);
		
		info = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
		infoText = (TextView) contactView.findViewById(com.obvizo.v2.R.id.contact_subtitle);
		infoText.setTextSize(subtitleSize);
		infoText.setTypeface(subtitleTypeface);
		infoText.setTextColor(subtitleColor);
		infoText.setText(info);
		
		//create list
		LinearLayout buttonsContainer = (LinearLayout)contactView.findViewById(com.obvizo.v2.R.id.contact_buttons_container);
		// The link count is re-read each pass; a count of 0 leaves the list empty and no dividers
		// are drawn.
		for(int i =0; i<Settings.getGbsettingsSectionsLinksCount(mSectionId); i++){
			//Apply dividers on top and bottom of the last element and divider on the top of all first elements
			ContactClassicCell.DividerPosition divider = i == Settings.getGbsettingsSectionsLinksCount(mSectionId)-1? ContactClassicCell.DividerPosition.BOTH:ContactClassicCell.DividerPosition.TOP;

			ContactBaseCell cell = createButton(mSectionId, i);
			// Every cell uses the same "typelist" separator color read once before the loop.
			cell.setDividers(divider, separatorColor);
			buttonsContainer.addView(cell);
		}
		
		return view;
	}


	/**
	 * Builds one list cell for link i. Background, font, icon tint, text color and size come from
	 * the "typelist" template token, and the title and URL come from the link entry; it is
	 * protected so subclasses can supply their own cell.
	 */
	protected ContactBaseCell createButton(final String sectionId, int i) {
	
		ContactClassicCell contactLink = new ContactClassicCell(getActivity());
		
		int bgcolor = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(sectionId,"typelist", i);
		contactLink.setBackgroundColor( bgcolor, bgcolor, R.dimen.contacts_button_border_width);
		
		Typeface textfont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(mSectionId, "typelist", i));
		contactLink.setTypeface(textfont);		

		//image
		Bitmap icon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, i));
		int iconColor = Settings.getGbsettingsSectionsTemplatetokenButtonsIconcolor(mSectionId, "typelist", i);
		Drawable iconDrawable = new BitmapDrawable(GBApplication.getAppResources(),
				UiUtils.createColoredBitmap(icon, iconColor) );
		contactLink.setIcon(iconDrawable);
		
		int textcolor = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(mSectionId, "typelist", i);
		contactLink.setTextColor(textcolor);
		
		int textSize = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontSize(mSectionId,"typelist", i);
		// A stored size of 0 counts as unset and falls back to 16; any other value is applied
		// unchanged.
		textSize = textSize == 0 ? 16 : textSize;
		contactLink.setTextSize(textSize);
		
		//link
		contactLink.setTitle(Settings.getGbsettingsSectionsLinksTitle(mSectionId, i));
		
		// The link is read once here and captured by the click listener, so each tap hands that
		// string and the hosting activity to GBLinksManager.
		final String link = Settings.getGbsettingsSectionsLinksLink(mSectionId, i);
		contactLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GBLinksManager.instance().manageContactLink(getActivity(), link);
			}
		});
		
		return contactLink;
	}
}
