/*
 * Shows one item in detail, picked from a serialized list and an index passed in the intent. It
 * inflates the detail layout into the content, places it below the navigation bar, and applies the
 * section's background colour and its fonts to the title, subtitle and infos. The picture is
 * loaded only when the item has a valid thumbnail. Subclasses change the infos line by overriding
 * getInfos.
 */
package com.obvizo.v2.core.events.detail.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * The detail of an event (EVENT_DETAIL_CLASSIC): the item at the "index" extra of the "items"
 * extra, with its picture, title, place and dates, and a back button. MapsDetailClassicActivity
 * shows a place the same way.
 */
public class EventDetailClassicActivity extends GBNavbarActivity {

	protected GBItem mItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are preconditions: "items" must be present and hold a GBItem at "index",
		// which defaults to 0, the first item.
		List<?> items = (List<?>) getIntent().getSerializableExtra("items");
		mItem = (GBItem) items.get(getIntent().getIntExtra("index", 0));
		getLayoutInflater().inflate(R.layout.item_detail_classic_activity, mContent, true);
		// A top padding of the nav bar's height makes the scroll content start below the bar.
		findViewById(com.obvizo.v2.R.id.detail_scroll).setPadding(0, mNavBar.getNavBarHeight(), 0, 0);
		mContent.setBackgroundColor(Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId));
		mNavBar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
		mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setText(com.obvizo.v2.R.id.detail_title, mItem.getTitle(), Settings.getGbsettingsSectionsDetailTitleFont(mSectionId));
		setText(com.obvizo.v2.R.id.detail_subtitle, mItem.formatSubtitle(mSectionId), Settings.getGbsettingsSectionsDetailSubtitleFont(mSectionId));
		setText(com.obvizo.v2.R.id.detail_infos, getInfos(), Settings.getGbsettingsSectionsDetailInfosFont(mSectionId));
		// Without a valid thumbnail the image view keeps the visibility the layout gives it.
		if (Utils.isStringValid(mItem.getThumbnail())) {
			ImageView image = (ImageView) findViewById(com.obvizo.v2.R.id.detail_image);
			image.setVisibility(View.VISIBLE);
			DataManager.instance().loadItemImage(mItem.getThumbnail(), image, null);
		}
	}

	/** The line under the subtitle: the event's dates. */
	protected CharSequence getInfos() {
		// Any item that is not a GBEvent gets an empty infos line.
		return mItem instanceof GBEvent ? ((GBEvent) mItem).getWhenString() : "";
	}

	private void setText(int id, CharSequence text, com.obvizo.v2.core.data.models.settings.GBSettingsFont font) {
		GBTextView view = (GBTextView) findViewById(id);
		view.setGBSettingsFont(font);
		view.setText(text);
	}
}
