/*
 * One member row. The constructor inflates the cell layout and colours the name and info texts
 * from the section's settings. refresh fills them from a GBUser and loads the photo through
 * DataManager.
 */
package com.obvizo.v2.core.users.v1.list.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * A member row of the users list: photo, name and login with the profile summary, in the
 * section's fonts colours.
 */
public class UsersListClassicCell extends LinearLayout {

	private final ImageView mPhoto;
	private final TextView mName;
	private final TextView mInfos;

	public UsersListClassicCell(Context context, String sectionId) {
		super(context);
		inflate(context, R.layout.users_list_classic_cell, this);
		mPhoto = (ImageView) findViewById(com.obvizo.v2.R.id.user_photo);
		mName = (TextView) findViewById(com.obvizo.v2.R.id.user_name);
		mName.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
		mInfos = (TextView) findViewById(com.obvizo.v2.R.id.user_infos);
		mInfos.setTextColor(Settings.getGbsettingsSectionsInfosfontColor(sectionId));
	}

	public void refresh(GBUser user) {
		mName.setText(user.getName());
		// For login "abc" and subtitle "xyz" the second line reads "@abc - xyz"; a null or empty
		// subtitle leaves just "@abc".
		String infos = "@" + user.getLogin();
		if (user.getSubtitle() != null && !user.getSubtitle().isEmpty())
			infos += " - " + user.getSubtitle();
		mInfos.setText(infos);
		// The placeholder bitmap from resources is passed to loadItemImage as its fallback image.
		DataManager.instance().loadItemImage(user.getUrlPhoto(), mPhoto, DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
	}
}
