package com.obvizo.v2.core.roots.elements;

import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * The login element ("type": "login"): logged out, it shows its icon and title and opens login;
 * logged in, the user's photo and name, and it opens the profile section.
 */
public class GBBaseBrowsingElementLogin extends GBBaseBrowsingElementItem {

	public GBBaseBrowsingElementLogin(JsonNode node) {
		super(node);
	}

	@Override
	public String getSectionId() {
		// This ignores any "sectionid" in the node; the login element always leads to the profile
		// section.
		return Settings.getProfileSectionId();
	}

	/**
	 * Shows the logged in user's name and photo, else the element's title and icon (tinted with the
	 * element colour unless coloured).
	 */
	public void fillViews(TextView viewTitle, ImageView viewPhoto) {
		// The login state is checked on every call, so a refresh from onResume shows a login or
		// logout.
		if (GBApiUserManager.instance().isLoggedIn()) {
			viewTitle.setText(GBAppUser.instance().getDisplayName());
			// The profile placeholder is passed as the fallback image.
			DataManager.instance().loadItemImage(GBAppUser.instance().getClassicUser().getProfilePictureUrl(), viewPhoto, DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
		} else {
			viewTitle.setText(getTitle());
			// A coloured icon is shown as it is; any other icon is tinted with the element colour.
			if (getIcon().isColored())
				viewPhoto.setImageBitmap(DataManager.instance().getSettingsBitmap(getIcon().getImageUrl()));
			else
				viewPhoto.setImageBitmap(UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getIcon().getImageUrl()), getColor()));
		}
		// The title takes the element colour whether or not a user is logged in.
		viewTitle.setTextColor(getColor());
	}
}
