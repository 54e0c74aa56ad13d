/*
 * Shows each user's name in a plain TextView row, styled from the section's title font settings.
 * Rows and items are both read through getUser, and updateListItems swaps the list and redraws.
 */
package com.obvizo.v2.core.chat.search.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The users the new-message screen offers as recipients, one name a row. The list is kept by
 * reference (it may be null: no rows).
 */
public class MessagesUsersListAdapter extends BaseAdapter {

	private final String mSectionId;
	private ArrayList<GBUserChat> mUsers;

	public MessagesUsersListAdapter(String sectionId, ArrayList<GBUserChat> users) {
		mSectionId = sectionId;
		mUsers = users;
	}

	public void updateListItems(ArrayList<GBUserChat> users) {
		mUsers = users;
		notifyDataSetChanged();
	}

	public GBUserChat getUser(int position) {
		return mUsers.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mUsers == null ? 0 : mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(parent.getContext());
			// 16 dp in pixels, for example 32 at density 2. The style is set only on new rows, and
			// recycled rows keep it.
			int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
			row.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
			row.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		}
		row.setText(getUser(position).getName());
		return row;
	}
}
