/*
 * Reads the section id and keyword from the intent, builds a ListView whose adapter holds titles,
 * and asks DataManager for the search items with this activity as listener. The callbacks keep
 * mItems and the adapter's titles in the same order, so a tapped position indexes the same item
 * when the detail intent is built.
 */
package com.obvizo.v2.core.searchv4.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;

/**
 * Search results of a section: asks the backend (/apiv3/search/{section}?keyword=) for the
 * section's items matching the keyword (extras "sectionId" and "keyword") and lists their titles;
 * a tap opens the item's detail.
 */
public class SearchActivityClassic extends Activity implements IDataManager.ItemsListener {

	private final ArrayList<GBItem> mItems = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;
	private String mSectionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getIntent().getStringExtra("sectionId");
		String keyword = getIntent().getStringExtra("keyword");
		ListView list = new ListView(this);
		list.setId(com.obvizo.v2.R.id.list);
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			// Position matches mItems because titles are added in mItems order. A null intent
			// means nothing opens.
			android.content.Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(this, mSectionId, mItems, position, 0);
			if (intent != null) {
				startActivity(intent);
			}
		});
		setContentView(list);
		// A null keyword becomes an empty one. Uri.encode escapes spaces and reserved characters,
		// so "red shoes" is sent as red%20shoes.
		String url = "/apiv3/search/" + mSectionId + "?keyword=" + Uri.encode(keyword == null ? "" : keyword);
		DataManager.instance().getItems(this, url, mSectionId, -1, null, false, false, false, false, false);
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
		// Each result replaces the list rather than appending to it.
		mItems.clear();
		mItems.addAll(itemsContainer.items);
		mAdapter.clear();
		for (GBItem item : mItems) {
			mAdapter.add(item.getTitle());
		}
	}

	@Override
	public void itemsNotRetrieved() {
		// On failure both lists are emptied, so no stale titles remain tappable.
		mItems.clear();
		mAdapter.clear();
	}
}
