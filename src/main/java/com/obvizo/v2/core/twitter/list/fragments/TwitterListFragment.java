/*
 * Shows a Twitter section as a list. The base list fragment loads the feed's tweets into a
 * TwitterListRecyclerAdapter, while a separate background request fetches the account's page infos
 * and hands them to that same adapter on the main thread. The page infos request starts once per
 * view creation, after the base class has built the recycler view and adapter. A tap on a cell
 * opens the item's url when the cell holds a GBItem that has one.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * A Twitter section: the account's profile header (its page infos, asked of the backend at
 * /apiv3/twitter/pageinfos/{section}) over the tweets of the section's feed. A tap on a tweet
 * opens its url.
 */
public class TwitterListFragment extends AbsBaseListFragment {

	private static final String TAG = "TwitterListFragment";

	public TwitterListFragment() {
		super();
	}

	public TwitterListFragment(String sectionId, int sectionTemplate) {
		super(sectionId, sectionTemplate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The list background combines the section's configured colour with its configured
		// opacity.
		getRecyclerView().setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));
		setTemplateMargins(0, 0, 0, 0, true);
		// Called after super.onCreateView, because loadPageInfos reads the adapter the base class
		// has just set up.
		loadPageInfos();
		return root;
	}

	private void loadPageInfos() {
		final String url = DataManager.instance().getItemsAbsoluteUrl("/apiv3/twitter/pageinfos/" + mSectionId);
		// The adapter is read here on the main thread, so the worker thread never touches the
		// fragment itself.
		final TwitterListRecyclerAdapter adapter = (TwitterListRecyclerAdapter) getRecyclerAdapter();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A non-2XX answer leaves the adapter without page infos and is not logged;
					// only exceptions, such as a failed parse, reach the log.
					HttpResult result = GBNetworkManager.instance().get(url, null);
					if (result.is2XX()) {
						final GBTwitterPageInfos infos = new GBTwitterPageInfos(new ObjectMapper().readTree(result.getDownloadStream()));
						// The adapter drives the UI, so the parsed infos are posted back to the
						// main looper before being set.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								adapter.setPageInfos(infos);
							}
						});
					}
				} catch (Exception e) {
					GBLog.e(TAG, "No page infos from " + url, e);
				}
			}
		}).start();
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		return new TwitterListRecyclerAdapter(context, sectionId, Settings.getGbsettingsSectionsTemplate(sectionId));
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		Object data = recyclerViewIndicator.getObjectData();
		if (data instanceof GBItem && Utils.isStringValid(((GBItem) data).getUrl())) {
			IntentUtils.doActionView(getActivity(), ((GBItem) data).getUrl());
		}
	}
}
