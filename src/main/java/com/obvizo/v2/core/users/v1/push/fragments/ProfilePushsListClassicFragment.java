/*
 * onCreateView hides the empty text, binds a BaseAdapter over mPushs to the list view and starts
 * the history request. A reply replaces mPushs wholesale, and showPushs refreshes the adapter and
 * shows the empty text only when the list holds nothing. On failure the list keeps what it had,
 * which on a first load is nothing, so the empty text shows. Cells are styled once when created
 * and only refilled with a push when reused.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.push.views.ProfilePushsListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The push history: the pushes the app sent, newest first, loaded from the user API, one
 * ProfilePushsListClassicCell each, styled by the section.
 */
public class ProfilePushsListClassicFragment extends ProfilePushFragment {

	/**
	 * The adapter reads this list directly, so every change must be followed by
	 * notifyDataSetChanged, which showPushs does.
	 */
	private final List<GBPush> mPushs = new ArrayList<>();
	private TextView mEmptyText;
	private BaseAdapter mAdapter;

	public static Fragment newInstance(String sectionId) {
		return withSection(new ProfilePushsListClassicFragment(), sectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(inflater, container, R.layout.profile_pushs_list_fragment, Languages.getMyPushs());
		mEmptyText = (TextView) view.findViewById(com.obvizo.v2.R.id.push_empty);
		mEmptyText.setText(Languages.getNoPushs());
		// Hidden until the first reply or failure, so the no-push message does not show before
		// data arrives.
		mEmptyText.setVisibility(View.GONE);

		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mPushs.size();
			}

			@Override
			public GBPush getItem(int position) {
				return mPushs.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position serves as id.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows come back as convertView; only a new cell runs the styling in
				// initUI, and refresh then fills any cell with this position's push.
				ProfilePushsListClassicCell cell = (ProfilePushsListClassicCell) convertView;
				if (cell == null) {
					cell = new ProfilePushsListClassicCell(parent.getContext());
					// Fonts, sizes and colours come from the section; the list background gets the
					// section's opacity through addOpacity.
					cell.initUI(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontFonttype(mSectionId)),
							Settings.getGbsettingsSectionsTextfontSize(mSectionId), Settings.getGbsettingsSectionsTextfontColor(mSectionId),
							DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(mSectionId)),
							Settings.getGbsettingsSectionsInfosfontSize(mSectionId), Settings.getGbsettingsSectionsInfosfontColor(mSectionId),
							UiUtils.convertDpToPixel(4),
							UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)),
							Settings.getGbsettingsSectionsSeparatortype(mSectionId), 1, mSectionId);
				}
				cell.refresh(getItem(position));
				return cell;
			}
		};
		((ListView) view.findViewById(com.obvizo.v2.R.id.push_list)).setAdapter(mAdapter);

		GBApiUserManager.instance().getPushHistory(new GBApiUserManager.GBApiResponseListener() {
			@Override
			public void onResponse(JsonNode response) {
				// Clearing first makes a reply replace the list rather than append to it.
				mPushs.clear();
				for (JsonNode push : response.path("pushs"))
					mPushs.add(new GBPush(push));
				showPushs();
			}

			@Override
			public void onFailure(String error) {
				// Failure still calls showPushs so an empty list shows the no-push text instead of
				// a blank screen.
				showPushs();
			}
		});
		return view;
	}

	private void showPushs() {
		// The reply can come after the view is destroyed; then there is nothing to refresh.
		if (getView() == null)
			return;
		mAdapter.notifyDataSetChanged();
		mEmptyText.setVisibility(mPushs.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
